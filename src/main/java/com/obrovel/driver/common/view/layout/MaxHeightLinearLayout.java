/*
 * Caps the measured height of a LinearLayout. The constructors first read two optional attributes,
 * a fraction of screen height and a fixed dimension, through initAttrs. Then init() folds them
 * into one pixel cap, mMaxHeight, and it must run second because it reads what initAttrs stored.
 * The cap is computed once at construction. onMeasure rewrites every incoming height spec against
 * that cap before handing it to LinearLayout.
 */
package com.obrovel.driver.common.view.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.obrovel.driver.R;

public class MaxHeightLinearLayout extends LinearLayout {
    private static final float DEFAULT_MAX_DIMEN = 0;
    private static final float DEFAULT_MAX_RATIO = 0;

    /**
     * 屏占比
     */
    private float mMaxRatio = DEFAULT_MAX_RATIO;
    /**
     * 固定dp
     */
    private float mMaxDimen = DEFAULT_MAX_DIMEN;
    /**
     * Resolved cap in pixels, set only by init() from the two attribute values or the 0.6
     * fallback.
     */
    private float mMaxHeight = 0;

    /**
     * Fraction of screen height used when neither attribute is given a positive value.
     */
    private static final float DEFAULT_MAX_RATIO_WITHOUT_ARGU = 0.6f;

    public MaxHeightLinearLayout(Context context) {
        this(context, null);
    }

    public MaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        init();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightView);
        // getIndexCount covers only the attributes actually set in XML or style, so unset ones
        // keep their zero defaults.
        int num = a.getIndexCount();
        for (int i = 0; i < num; i++) {
            int index = a.getIndex(i);
            // 1: 屏占比, 0: 固定尺寸
            if (index == R.styleable.MaxHeightView_maxHeightRatio) {
                mMaxRatio = a.getFloat(index, DEFAULT_MAX_RATIO);
            } else if (index == R.styleable.MaxHeightView_maxHeightDimen) {
                mMaxDimen = a.getDimension(index, DEFAULT_MAX_DIMEN);
            }
        }
        a.recycle();
    }

    private void init() {
        // A value of zero or less counts as not set. Example with a 1920 px screen: nothing set
        // gives 0.6 × 1920 = 1152; ratio 0.5 with a 400 px dimension gives min(400, 960) = 400.
        if (mMaxDimen <= 0 && mMaxRatio <= 0) {
            mMaxHeight = DEFAULT_MAX_RATIO_WITHOUT_ARGU * getScreenHeight(getContext());
        } else if (mMaxDimen <= 0 && mMaxRatio > 0) {
            mMaxHeight = mMaxRatio * getScreenHeight(getContext());
        } else if (mMaxDimen > 0 && mMaxRatio <= 0) {
            mMaxHeight = mMaxDimen;
        } else {
            mMaxHeight = Math.min(mMaxDimen, mMaxRatio * getScreenHeight(getContext()));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A spec size above the cap is lowered to the cap and the mode is kept. An EXACTLY parent
        // larger than the cap therefore gets exactly the cap. An UNSPECIFIED parent (a scrolling
        // one) gets AT_MOST the cap. The (int) cast drops any fractional pixel.
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            if (!(heightSize <= mMaxHeight)) {
                heightSize = (int) mMaxHeight;
            }
        }
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = (int) mMaxHeight;
            heightMode = MeasureSpec.AT_MOST;
        }
        // An AT_MOST size above the cap is also lowered. For example, with a cap of 1152, AT_MOST
        // 1500 becomes AT_MOST 1152 and AT_MOST 900 stays as it is.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                heightMode == MeasureSpec.AT_MOST ?
                        (
                                !(heightSize <= mMaxHeight) ?
                                        (int) mMaxHeight : heightSize
                        ) : heightSize
                , heightMode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Pixel height of the default display, read through the WindowManager system service of
        // the given context.
        return wm.getDefaultDisplay().getHeight();
    }
}
