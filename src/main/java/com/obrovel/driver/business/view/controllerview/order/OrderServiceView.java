/*
 * Displays an order's service alert: a tip text plus an optional score row with five star images
 * and a caption, tinted red or yellow. The constructor inflates the layout before init looks up
 * the child views. Every public method depends on those lookups, so none may be called before
 * construction finishes. Callers pick the tint with setStyle and then call showScore or hideScore,
 * which also reset the tip's padding.
 */
package com.obrovel.driver.business.view.controllerview.order;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrovel.driver.R;
import com.obrovel.driver.common.utils.DisplayUtil;

public class OrderServiceView extends FrameLayout {
    /**
     * Fixed at five slots, filled in index order by init; showScore walks all five.
     */
    private ImageView[] starts = new ImageView[5];
    private TextView scoreTip;
    private TextView serviceTip;
    private View scoreContianer;
    private Context mContext;
    private View bottomTriangle;

    public OrderServiceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = getContext();
        inflate(mContext, R.layout.view_order_serivce, this);
        init();
    }

    public OrderServiceView(@NonNull Context context) {
        this(context, null);
    }

    public OrderServiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Any value other than STYLE_RED_ALERT, including null, takes the yellow branch. One
     * ColorDrawable instance backs both the score row and the tip, so they always share a colour.
     */
    public void setStyle(ServiewViewStyle style){
        if (style == ServiewViewStyle.STYLE_RED_ALERT) {
            ColorDrawable drawable = new ColorDrawable(getResources().getColor(R.color.theme_warn_bg_red));
            scoreContianer.setBackground(drawable);
            serviceTip.setBackground(drawable);
            bottomTriangle.setBackground(getResources().getDrawable(R.drawable.triangle_red_arrow_left_bottom));
        } else {
            ColorDrawable drawable = new ColorDrawable(getResources().getColor(R.color.theme_warn_bg_yellow));
            scoreContianer.setBackground(drawable);
            serviceTip.setBackground(drawable);
            bottomTriangle.setBackground(getResources().getDrawable(R.drawable.triangle_yellow_arrow_left_bottom));

        }

    }

    public void showScore(int score){
        // A negative score leaves the visibility, caption and stars exactly as they were.
        if(score < 0){
            return;
        }
        scoreContianer.setVisibility(VISIBLE);
        // Caption is the score followed by a fixed suffix, for example 3 gives "3星订单".
        scoreTip.setText(score + "星订单");
        int px16 = DisplayUtil.dip2px(mContext,16);
        int px4 = DisplayUtil.dip2px(mContext,4);
        int px16_ = DisplayUtil.dip2px(mContext,16);
        int px7 = DisplayUtil.dip2px(mContext,7);
        // Top padding is 4dp while the score row is shown, versus 7dp in hideScore. The sides stay
        // 16dp and the bottom 7dp in both cases.
        serviceTip.setPadding(px16,px4,px16_,px7);
        for(int i =0; i < starts.length; i++){
            // Stars below the score are solid and the rest hollow. Score 3 gives solid at 0–2 and
            // hollow at 3–4, 0 gives all hollow, and any score above 5 gives all solid.
            if(i < score){
                starts[i].setImageResource(R.mipmap.score_star_solid);
            }else {
                starts[i].setImageResource(R.mipmap.score_star_hollow);
            }

        }

    }

    public void hideScore(){
        scoreContianer.setVisibility(GONE);

        int px16 = DisplayUtil.dip2px(mContext,16);
        int px7 = DisplayUtil.dip2px(mContext,7);
        int px16_ = DisplayUtil.dip2px(mContext,16);
        int px7_ = DisplayUtil.dip2px(mContext,7);
        serviceTip.setPadding(px16,px7,px16_,px7_);
    }

    public void setAlertMsg(String text){
        // Null or empty text keeps whatever the tip already shows.
        if(TextUtils.isEmpty(text)){
            return;
        }
        serviceTip.setText(text);
    }

    private void init(){
        starts[0] = (ImageView) findViewById(R.id.iv_item_order_service_start_0);
        starts[1] = (ImageView) findViewById(R.id.iv_item_order_service_start_1);
        starts[2] = (ImageView) findViewById(R.id.iv_item_order_service_start_2);
        starts[3] = (ImageView) findViewById(R.id.iv_item_order_service_start_3);
        starts[4] = (ImageView) findViewById(R.id.iv_item_order_service_start_4);
        scoreTip = (TextView) findViewById(R.id.tv_item_order_service_score_tip);
        serviceTip = (TextView) findViewById(R.id.tv_item_order_service_tip);
        scoreContianer = findViewById(R.id.ll_item_order_service_score);
        bottomTriangle = findViewById(R.id.view_item_order_triangle);
    }

    /**
     * setStyle tests only STYLE_RED_ALERT; STYLE_YELLOW_STYLE simply names the default branch.
     */
    public enum ServiewViewStyle{
        STYLE_RED_ALERT,
        STYLE_YELLOW_STYLE
    }

}
