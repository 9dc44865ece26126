/*
 * A text view with four states, normal, loading, success and fail, each with its own text and
 * color, that animates one to three dots after the loading text while loading. startLoad sets
 * isLoading and posts a first tick to mHandler; each tick draws the next dot count and posts the
 * following one, so ticks continue until stopLoad, success or fail clears isLoading. Texts come
 * from XML attributes or setters, colors only from setters or defaults, and a state's text is
 * applied only when it is not empty.
 */
package com.obrovel.driver.common.view.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.obrovel.driver.R;

/**
 * 加载中
 */
public class LoadingTextView extends AppCompatTextView {
    private static final String[] POINTS = new String[]{".", "..", "..."};
    private String normalText = "";
    private String loadingText = "";
    private String succText = "";
    private String failText = "";
    private int normalColor = Color.parseColor("#333333");
    private int loadingColor = Color.parseColor("#333333");
    private int succColor = Color.parseColor("#33c298");
    private int failColor = Color.parseColor("#f14f51");
    /**
     * Counts ticks and picks the dot count by updateCount % 3; it is never reset, so a restarted
     * load continues the cycle where the last one stopped.
     */
    private int updateCount = 0;
    private boolean isLoading = false;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so ticks run
     * on that thread; every tick uses message code 0, which removeMessages(0) relies on.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A tick already queued when loading ends still arrives; returning here without
            // posting a new one ends the chain.
            if (!isLoading) {//停止加载后不再刷新
                return;
            }
            // One cycle shows "." for 300 ms, ".." for 300 ms, then "..." for 1000 ms, 1600 ms in
            // all; loadingText is read on each tick, so setLoadingText takes effect on the next
            // tick.
            switch (updateCount % 3){
                case 0:{
                    setText(loadingText + POINTS[0]);
                    mHandler.sendEmptyMessageDelayed(0, 300);
                    break;
                }
                case 1:{
                    setText(loadingText + POINTS[1]);
                    mHandler.sendEmptyMessageDelayed(0, 300);
                    break;
                }
                case 2:{
                    setText(loadingText + POINTS[2]);
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                    break;
                }
            }
            updateCount++;
        }
    };
    private Context mContext;

    public LoadingTextView(Context context) {
        this(context, null);
    }

    public LoadingTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = getContext();

        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.LoadingTextView,defStyleAttr, 0);
        // The indices follow the attribute order in R.styleable.LoadingTextView: 0 fail, 1
        // loading, 2 normal, 3 succ. getString returns null for an absent attribute, so these
        // fields can be null, except the loading text, which the ticks add the dots to.
        normalText = a.getString(R.styleable.LoadingTextView_normalText);
        loadingText = a.hasValue(R.styleable.LoadingTextView_loadingText) ? a.getString(R.styleable.LoadingTextView_loadingText) : "";
        succText = a.getString(R.styleable.LoadingTextView_succText);
        failText = a.getString(R.styleable.LoadingTextView_failText);
        a.recycle();
    }

    public void startLoad() {
        isLoading = true;
        setTextColor(loadingColor);
        // With no loading text, the current text stays until the first tick, which is posted right
        // away below, in place of any tick still queued, so only one chain of ticks runs.
        if(!TextUtils.isEmpty(loadingText)) {
            setText(loadingText);
        }
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessage(0);
    }

    /**
     * The ticks stop while the view is off the window (e.g. its screen closed) and start again
     * when it comes back while still loading.
     */
    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isLoading survives detaching, so this restarts the chain from the current updateCount.
        if (isLoading) {
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessage(0);
        }
    }

    public void stopLoad() {
        // The pending tick stays queued; the isLoading check in handleMessage turns it into a
        // no-op.
        isLoading = false;
        setTextColor(normalColor);
        // Without a normal text, the last loading frame, dots included, stays on screen in the
        // normal color; success and fail behave the same way with their texts.
        if(!TextUtils.isEmpty(normalText)) {
            setText(normalText);
        }
    }

    public void success() {
        isLoading = false;
        setTextColor(succColor);
        if(!TextUtils.isEmpty(succText)) {
            setText(succText);
        }
    }

    public void fail() {
        isLoading = false;
        setTextColor(failColor);
        if(!TextUtils.isEmpty(failText)) {
            setText(failText);
        }
    }

    /**
     * The text setters only store the value; the shown text changes at the next state call, or for
     * the loading text at the next tick.
     */
    public void setNormalText(String normalText) {
        this.normalText = normalText;
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    public void setSuccText(String succText) {
        this.succText = succText;
    }

    public void setFailText(String failText) {
        this.failText = failText;
    }

    public void setNormalColor(String color) {
        if(TextUtils.isEmpty(color)) return;
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, leaving
        // the old color in place; only null or empty strings are skipped quietly, here and in the
        // other color setters.
        this.normalColor = Color.parseColor(color);
    }

    public void setLoadingColor(String color) {
        if(TextUtils.isEmpty(color)) return;
        this.loadingColor = Color.parseColor(color);
    }

    public void setSuccColor(String color) {
        if(TextUtils.isEmpty(color)) return;
        this.succColor = Color.parseColor(color);
    }

    public void setFailColor(String color) {
        if(TextUtils.isEmpty(color)) return;
        this.failColor = Color.parseColor(color);
    }
}
