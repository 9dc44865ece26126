/*
 * Inflates a fixed layout into this frame and keeps references to its three picture containers and
 * three image views. The slots are indexed 0 to 2, so other code in the class can address each one
 * by position.
 */
package com.obrovel.driver.business.view.controllerview.signin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrovel.driver.R;

public class SigninPicView extends FrameLayout {

    private static final int BG_SELECTED = R.drawable.bg_signin_pic_selected;
    private static final int BG_UNSELECTED = R.drawable.bg_signin_pic_un_selected;
    /**
     * Sizes both slot arrays. init fills exactly indices 0, 1 and 2, so changing this count also
     * needs matching ids in the layout and matching lookups in init.
     */
    public static final int TOTAL_ITEM = 3;
    private Context mContext;

    private View[] picContainer = new View[TOTAL_ITEM];
    private ImageView[] pics = new ImageView[TOTAL_ITEM];
    private TextView title;

    public SigninPicView(@NonNull Context context) {
        this(context, null);
    }

    public SigninPicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain into this one, so every construction path ends in init and
     * the slot arrays are filled before the view is used.
     */
    public SigninPicView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = getContext();
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated children to this view, which is why the
        // findViewById calls after it can find them; the lookups must come after this line.
        inflate(mContext, R.layout.view_signin_pic, this);
        picContainer[0] = findViewById(R.id.rl_pic_sign_display0);
        picContainer[1] = findViewById(R.id.rl_pic_sign_display1);
        picContainer[2] = findViewById(R.id.rl_pic_sign_display2);
        pics[0] = (ImageView) findViewById(R.id.iv_pic_sign_display0);
        pics[1] = (ImageView) findViewById(R.id.iv_pic_sign_display1);
        pics[2] = (ImageView) findViewById(R.id.iv_pic_sign_display2);
    }

}
