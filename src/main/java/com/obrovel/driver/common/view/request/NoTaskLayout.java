/*
 * An empty-state panel with an image and a text: init inflates its layout into this FrameLayout
 * and keeps the two children, and show and hide switch the panel and both children together.
 */
package com.obrovel.driver.common.view.request;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrovel.driver.R;

/**
 * 空页面
 *
 */
public class NoTaskLayout extends FrameLayout {
    private ImageView imageView;
    private TextView textView;
    private ViewGroup viewGroup;

    public NoTaskLayout(Context context) {
        super(context);
        init();
    }

    public NoTaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoTaskLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        final LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the returned group is this view itself, so the lookups search its
        // inflated children.
        viewGroup = (ViewGroup) inflater.inflate(R.layout.layout_task_null, this, true);
        imageView = (ImageView) viewGroup.findViewById(R.id.iv_task_null);
        textView = (TextView) viewGroup.findViewById(R.id.tv_task_null);

    }

    public void show(){
        setVisibility(VISIBLE);
        imageView.setVisibility(VISIBLE);
        textView.setVisibility(VISIBLE);
    }

    public void hide(){
        // INVISIBLE, not GONE, so the panel keeps its size in the parent; the children are hidden
        // too, so a later setVisibility(VISIBLE) on the panel alone still shows nothing until show
        // is called.
        setVisibility(INVISIBLE);
        imageView.setVisibility(INVISIBLE);
        textView.setVisibility(INVISIBLE);
    }

}
