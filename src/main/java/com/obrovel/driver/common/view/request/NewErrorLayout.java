/*
 * An error panel that inflates its own layout and exposes its image, message and button as public
 * fields, so callers set their content, listeners and visibility directly rather than through
 * setters.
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
public class NewErrorLayout extends RelativeLayout {

    /**
     * These stay null until init runs, which each constructor does right after the superclass
     * constructor.
     */
    public ImageView mErrorImg;
    public TextView mErrorMsg;
    public TextView mErrorBtn;

    public NewErrorLayout(Context context) {
        super(context);
        init();
    }

    public NewErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        final LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated children join this view, so root is this view and the lookups search only
        // its children.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.new_error_layout, this, true);
        mErrorImg = (ImageView) root.findViewById(R.id.new_error_image);
        mErrorMsg = (TextView) root.findViewById(R.id.new_error_message);
        mErrorBtn = (TextView) root.findViewById(R.id.new_error_btn);
    }
}
