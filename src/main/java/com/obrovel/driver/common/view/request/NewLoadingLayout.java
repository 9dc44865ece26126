/*
 * A progress-bar-only loading panel built on LinearLayout: init inflates its layout into this view
 * and caches the bar, and startLoading and stopLoading toggle the whole panel.
 */
package com.obrovel.driver.common.view.request;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.obrovel.driver.R;

/**
 * 加载进度条提示
 *
 */
public class NewLoadingLayout extends LinearLayout {
    private ProgressBar mLoadingProgressView = null;//进度条

    public NewLoadingLayout(Context context) {
        super(context);
        init();
    }

    public NewLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        final LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.new_loading_layout, this, true);
        mLoadingProgressView = (ProgressBar) root.findViewById(R.id.new_progress_loading);
    }

    public void startLoading(){
        setVisibility(View.VISIBLE);
        // The bar is forced visible only if something hid it; stopLoading hides just the panel, so
        // the bar keeps its visibility between runs.
        if (mLoadingProgressView.getVisibility() != View.VISIBLE) {
            mLoadingProgressView.setVisibility(View.VISIBLE);
        }
    }

    public void stopLoading(){
        // GONE, so the panel gives its space back to the parent while stopped.
        setVisibility(View.GONE);
    }
}
