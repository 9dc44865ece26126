/*
 * A reusable error panel: each constructor inflates one layout into this view and caches its
 * image, message and action button, and callers then fill them through the setters and toggle the
 * panel with show, hide or setNetError. The setters only forward to the cached children, so they
 * rely on init having run, which every constructor does.
 */
package com.obrovel.driver.common.view.request;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrovel.driver.R;

/**
 * 错误页面
 *
 */
public class ErrorLayout extends RelativeLayout {

    private ImageView mErrorImg;
    private TextView mErrorMsg;
    private TextView mErrorBtn;

    public ErrorLayout(Context context) {
        super(context);
        init();
    }

    public ErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        final LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this with attachToRoot true adds the inflated children to this view and returns
        // this view itself, so the lookups below search only this panel's children.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.layout_error, this, true);
        mErrorImg = (ImageView) root.findViewById(R.id.error_image);
        mErrorMsg = (TextView) root.findViewById(R.id.error_message);
        mErrorBtn = (TextView) root.findViewById(R.id.error_btn);
    }

    public void setErrorMsg(String msg) {
        mErrorMsg.setText(msg);
    }

    public void setErrorImg(int resId) {
        mErrorImg.setImageResource(resId);
    }

    /**
     * The listener goes on the action button alone, not on the whole panel.
     */
    public void setFixActionLisener(OnClickListener click) {
        mErrorBtn.setOnClickListener(click);
    }

    public void setFixActionTitle(String title) {
        mErrorBtn.setText(title);
    }

    /**
     * 判断是否显示网络提示
     * @param isNetError true显示，false隐藏
     */
    public void setNetError(boolean isNetError){
        // Both branches leave the button as it is; only the panel, message and image change.
        if(isNetError){
            this.setVisibility(VISIBLE);
            mErrorMsg.setVisibility(VISIBLE);
            mErrorImg.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the panel's space in its parent, unlike hide, which uses GONE and
            // lets the surrounding layout close the gap.
            this.setVisibility(INVISIBLE);
            mErrorMsg.setVisibility(INVISIBLE);
            mErrorImg.setVisibility(INVISIBLE);
        }
    }


    public void show() {
        setVisibility(VISIBLE);
    }
    public void hide() {
        setVisibility(GONE);
    }
}
