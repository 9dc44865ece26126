/*
 * A loading panel with a progress bar and a message: init inflates the layout into this view and
 * caches both children, setLoadingText changes the message, and startLoading and stopLoading show
 * and hide the panel.
 */
package com.obrovel.driver.common.view.request;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrovel.driver.R;

/**
 * 加载进度条提示
 *
 */
public class LoadingLayout extends RelativeLayout{
    private ProgressBar mLoadingProgressView = null;//进度条
    private TextView mLoadingTextView = null;//加载文字描述

    public LoadingLayout(Context context) {
        super(context);
        init();
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        final LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, root is this view, so the lookups find the inflated progress bar
        // and message.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.layout_dialog_loading, this, true);
        mLoadingProgressView = (ProgressBar) root.findViewById(R.id.progress_loading);
        mLoadingTextView = (TextView) root.findViewById(R.id.loading_msg);
    }

    public void setLoadingText(String msg) {
        mLoadingTextView.setText(msg);
    }

    public void startLoading(){
        setVisibility(View.VISIBLE);
        // The bar is forced visible in case something hid it; stopLoading never touches it, so
        // after the first start only the panel's own visibility changes.
        if (mLoadingProgressView.getVisibility() != View.VISIBLE) {
            mLoadingProgressView.setVisibility(View.VISIBLE);
        }
    }

    public void stopLoading(){
        // GONE frees the panel's space in its parent while nothing is loading.
        setVisibility(View.GONE);
    }
}
