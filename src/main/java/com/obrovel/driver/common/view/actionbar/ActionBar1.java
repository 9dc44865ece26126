/*
 * Builds a title bar from layout_actionbar with a back button on the left, a title in the middle
 * and an optional right item shown as text or an image. The three-argument constructor reads the
 * XML attributes into fields; init then looks up the child views and applies those fields, so the
 * layout must be inflated first. By default, tapping the left area finishes the host Activity. The
 * public setters change text, colours, icons, listeners and visibility afterwards.
 */
package com.obrovel.driver.common.view.actionbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;

//用于存放左边的返回钮,中间的标题,右边可能存在的第二个按钮的文字或图片(或无)两个布局,根据需求显示
public class ActionBar1 extends RelativeLayout {

    /**
     * Values of the rightMode attribute: 1 shows the right text and hides the image, and 2 does
     * the reverse.
     */
    public static final int RIGHT_TXT = 1;// 右边是文字
    public static final int RIGHT_IMG = 2;// 右边是图片

    private ImageView leftImage;
    private TextView pageTitle;
    private TextView rightText;
    private ImageView rightImage;
    private RelativeLayout rightView;
    private RelativeLayout leftView;
    private RelativeLayout rootView;

    private int leftPic = 0;
    private int rightPic = 0;
    private String title = "";
    private String rightName = "";
    /**
     * Replaced in the constructor, where a missing rightMode attribute falls back to RIGHT_TXT.
     */
    private int rightMode = -1;


    public ActionBar1(Context context) {
        this(context, null);
    }

    public ActionBar1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBar1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Adds the layout's children to this view; the findViewById calls in init depend on this.
        inflate(context, R.layout.layout_actionbar, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ActionBar1, defStyle, 0);
        // Without a leftIcon attribute the left button shows the back icon. A missing rightIcon
        // gives 0, which init treats as no image.
        leftPic = typedArray.getResourceId(R.styleable.ActionBar1_leftIcon, R.mipmap.ic_back_mine);
        rightPic = typedArray.getResourceId(R.styleable.ActionBar1_rightIcon, 0);
        // getText returns null when titleText or rightText is absent, hence the null checks in
        // init.
        title = (String) typedArray.getText(R.styleable.ActionBar1_titleText);
        rightName = (String) typedArray.getText(R.styleable.ActionBar1_rightText);
        rightMode = typedArray.getInt(R.styleable.ActionBar1_rightMode, RIGHT_TXT);
        init();
    }

    private void init() {
        rootView = (RelativeLayout) findViewById(R.id.rl_actionbar_root);
        leftImage = (ImageView) findViewById(R.id.iv_actionbar_left);
        leftView = (RelativeLayout) findViewById(R.id.rl_actionbar_left);
        rightView = (RelativeLayout) findViewById(R.id.rl_actionbar_right);
        pageTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        rightText = (TextView) findViewById(R.id.tv_actionbar_right);
        rightImage = (ImageView) findViewById(R.id.iv_actionbar_right);

        leftImage.setImageResource(leftPic);
        if (title != null && !"".equals(title)) {
            pageTitle.setText(title);
        }
        if (rightName != null && !"".equals(rightName)) {
            rightText.setText(rightName);
        }

        // Any other mode leaves both right views as the layout sets them.
        if (rightMode == RIGHT_TXT) {
            rightImage.setVisibility(View.INVISIBLE);
            rightText.setVisibility(View.VISIBLE);
        } else if (rightMode == RIGHT_IMG) {
            rightImage.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.INVISIBLE);
            if (rightPic != 0)
                rightImage.setImageResource(rightPic);
        }

        leftView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Finishes only when the bar was created with an Activity as its context;
                // otherwise the tap is just tracked.
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    activity.finish();
                }
            }
        });
    }

    /**
     * 设置Title
     */
    public void setTitle(String title) {
        pageTitle.setText(title);
    }

    /**
     * 设置title字体颜色
     */
    public void setTitleColor(int color) {
        pageTitle.setTextColor(color);
    }

    /**
     * 设置右侧文字颜色
     */
    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    /**
     * 设置左侧图片样式
     *
     * @param resId 图片资源的资源id
     */
    public void setLeftImage(int resId) {
        leftImage.setImageResource(resId);
    }

    /**
     * 设置左侧点击事件
     */
    public void setLeftListener(View.OnClickListener leftListener) {
        // Replaces the default finish-on-tap listener set in init.
        leftView.setOnClickListener(leftListener);
    }

    /**
     * 设置右侧点击事件
     */
    public void setRightListener(View.OnClickListener rightListener) {
        rightView.setOnClickListener(rightListener);
    }

    /**
     * 显示Title
     */
    public void showTitle() {
        pageTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏Title
     */
    public void hideTitle() {
        pageTitle.setVisibility(View.GONE);
    }

    /**
     * 显示左侧组件
     */
    public void showLeftView() {
        leftView.setVisibility(View.VISIBLE);
    }

    /**
     * 不显示左侧组件
     */
    public void hideLeftView() {
        leftView.setVisibility(View.GONE);
    }

    /**
     * 不显示右侧组件
     */
    public void hideRightView() {
        // INVISIBLE keeps the right area's space in the layout, unlike the GONE used for the left
        // view and title.
        rightView.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示右侧组件
     */
    public void showRightView() {
        rightView.setVisibility(View.VISIBLE);
    }

    /**
     * May be null when the rightText attribute was absent and setRightName has not stored a value.
     */
    public String getRightName() {
        return rightName;
    }

    /**
     * 设置右侧文字
     */
    public void setRightName(String rightName) {
        // Null or empty names are ignored, leaving the earlier text. The image is not hidden here,
        // so in image mode both can become visible.
        if (!TextUtils.isEmpty(rightName)) {
            this.rightName = rightName;
            rightText.setText(this.rightName);
            rightText.setVisibility(View.VISIBLE);
        }
    }

    public View getRightView() {
        return rightView;
    }

    public View getLeftView() {
        return leftView;
    }

    /**
     * 设置actionbar背景
     */
    public void setBarBackColor(int color) {
        rootView.setBackgroundColor(color);
    }
}
