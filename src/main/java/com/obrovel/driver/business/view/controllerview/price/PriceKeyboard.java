/*
 * Shows a bottom popup keypad for typing a new price, with the current price shown for reference.
 * Digit, point and delete taps go through onClick into inputString or deleteString. Both edit the
 * shared buffer mString and mirror it into newPrice. Confirm hands the buffer text to the
 * registered listener and then dismisses. Dismiss always empties the buffer, so each showing
 * starts blank, and a touch released above the keypad container also dismisses.
 */
package com.obrovel.driver.business.view.controllerview.price;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;

public class PriceKeyboard extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private View rootView;
    private TextView newPrice, currentPrice, point, confirm;
    private ImageView delete, hide;
    /**
     * 数字按钮数
     */
    private int buttonCount = 10;
    /**
     * Indexed by digit value: buttons[d] is the key for d. buttonCount sizes this array and bounds
     * the listener loop in bindListener, so both must agree with the ten lookups in initView.
     */
    private TextView[] buttons = new TextView[buttonCount];
    /**
     * 存储用户新输入的字符串
     */
    private StringBuilder mString = null;
    /**
     * 回调接口
     */
    private OnPriceChangeFinishedListener onPriceChangeFinishedListener = null;

    /**
     * Receives the raw buffer text on confirm. It may be empty or end with a point, such as "12.",
     * since nothing checks it before the call.
     */
    public interface OnPriceChangeFinishedListener {
        void onChanged(String price);
    }

    /**
     * The order matters: initView must create the views before bindListener attaches listeners to
     * them, and initData must create the buffer before dismiss or inputString can touch it.
     */
    public PriceKeyboard(Context context) {
        super(context);
        this.mContext = context;
        initView();
        initData();
        configStyle();
        bindListener();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Reports the click to the analytics helper before dispatching on the view id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.tv_price_keyboard_0:
                inputString("0");
                break;
            case R.id.tv_price_keyboard_1:
                inputString("1");
                break;
            case R.id.tv_price_keyboard_2:
                inputString("2");
                break;
            case R.id.tv_price_keyboard_3:
                inputString("3");
                break;
            case R.id.tv_price_keyboard_4:
                inputString("4");
                break;
            case R.id.tv_price_keyboard_5:
                inputString("5");
                break;
            case R.id.tv_price_keyboard_6:
                inputString("6");
                break;
            case R.id.tv_price_keyboard_7:
                inputString("7");
                break;
            case R.id.tv_price_keyboard_8:
                inputString("8");
                break;
            case R.id.tv_price_keyboard_9:
                inputString("9");
                break;
            case R.id.tv_price_keyboard_point:
                inputString(".");
                break;

            case R.id.iv_price_keyboard_dele:
                deleteString();
                break;

            case R.id.iv_price_keyboard_hide:
                dismiss();
                break;

            case R.id.tv_price_keyboard_confirm:
                if (onPriceChangeFinishedListener != null) {
                    // The listener must run before dismiss, because dismiss clears mString;
                    // swapping the two would always deliver an empty string.
                    onPriceChangeFinishedListener.onChanged(mString.toString());
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // 清空输入, 否则显示的时候会把上次的号码带出来
        if (mString.length() > 0) {
            mString.delete(0, mString.length());
            newPrice.setText("");
        }
    }

    public void setCurrentPrice(String price) {
        // A null or empty price leaves the previous text in place. Otherwise the text is the
        // currency symbol resource, a space and the price, so "12.5" shows as the symbol followed
        // by " 12.5".
        if (!TextUtils.isEmpty(price)) {
            currentPrice.setText(mContext.getResources().getString(
                    R.string.symbol_money_rmb) + " " + price);
        }
    }

    public void setOnPriceChangedListener(OnPriceChangeFinishedListener
                                                  onPriceKeyBoardClickListener) {
        this.onPriceChangeFinishedListener = onPriceKeyBoardClickListener;
    }

    private void initView() {
        rootView = View.inflate(mContext, R.layout.widget_price_keyboard, null);
        setContentView(rootView);

        newPrice = (TextView) rootView.findViewById(R.id.tv_price_keyboard_price_changed);
        currentPrice = (TextView) rootView.findViewById(R.id.tv_price_keyboard_price_current);
        point = (TextView) rootView.findViewById(R.id.tv_price_keyboard_point);
        confirm = (TextView) rootView.findViewById(R.id.tv_price_keyboard_confirm);
        delete = (ImageView) rootView.findViewById(R.id.iv_price_keyboard_dele);
        hide = (ImageView) rootView.findViewById(R.id.iv_price_keyboard_hide);

        buttons[0] = (TextView) rootView.findViewById(R.id.tv_price_keyboard_0);
        buttons[1] = (TextView) rootView.findViewById(R.id.tv_price_keyboard_1);
        buttons[2] = (TextView) rootView.findViewById(R.id.tv_price_keyboard_2);
        buttons[3] = (TextView) rootView.findViewById(R.id.tv_price_keyboard_3);
        buttons[4] = (TextView) rootView.findViewById(R.id.tv_price_keyboard_4);
        buttons[5] = (TextView) rootView.findViewById(R.id.tv_price_keyboard_5);
        buttons[6] = (TextView) rootView.findViewById(R.id.tv_price_keyboard_6);
        buttons[7] = (TextView) rootView.findViewById(R.id.tv_price_keyboard_7);
        buttons[8] = (TextView) rootView.findViewById(R.id.tv_price_keyboard_8);
        buttons[9] = (TextView) rootView.findViewById(R.id.tv_price_keyboard_9);
    }

    private void configStyle() {
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置可以获得焦点
        setFocusable(true);
        // 修改动画样式
        setAnimationStyle(R.style.BottomInBottomOut);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        dw.setAlpha(50);// 设置弹出窗体的背景
        setBackgroundDrawable(dw);
    }

    private void initData() {
        mString = new StringBuilder();
    }

    /**
     * 初始化监听器
     */
    private void bindListener() {
        // Consumes every touch on the root view by returning true. Only an ACTION_UP whose Y, in
        // rootView coordinates, lies above the top of the keypad container dismisses, so a release
        // above the keys closes the popup while touches on the keys are left to their own
        // listeners.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 获取输入框所在的位置Top值
                int height = rootView.findViewById(R.id.ll_price_keyboard_container).getTop();
                // 获取触摸的Y坐标
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        for (int i = 0; i < buttonCount; i++) {
            buttons[i].setOnClickListener(this);
        }

        hide.setOnClickListener(this);
        delete.setOnClickListener(this);
        confirm.setOnClickListener(this);
        point.setOnClickListener(this);
    }

    /**
     * 输入字符串
     *
     * @param number
     */
    private void inputString(String number) {
        if (TextUtils.isEmpty(number)) return;
        // Caps the buffer at 10 characters, point included, before any other rule is checked.
        if (mString.length() == 10) return;
        if (number.equals(".")) {
            if (mString.length() == 0) {
                return;
            } else if (mString.indexOf(number) > 0) {
                return;
            }
        }
        // A lone "0" is special-cased so the price never gains a leading zero: "0" then "0" is
        // ignored, "0" then "." gives "0.", and "0" then "7" replaces it to give "7".
        if (mString.toString().equals("0")) {
            if (number.equals("0")) {
                return;
            } else if (number.equals(".")) {
                mString.append(number);
                newPrice.setText(mString.toString());
                return;
            } else {
                mString.deleteCharAt(0);
                mString.append(number);
                newPrice.setText(mString.toString());
                return;
            }
        }
        // Once two digits follow the point, further keys are refused: for "12.34" the point is at
        // 2 and the length 5 equals 2 + 3. Deleting still works, because deleteString does not
        // pass through here.
        if (mString.indexOf(".") > 0 && mString.length() == mString.indexOf(".") + 3) {
            return;
        }
        mString.append(number);
        newPrice.setText(mString.toString());
    }

    /**
     * 删除字符串操作
     */
    private void deleteString() {
        // Removes only the last character, so an empty buffer is left as is. Deleting a trailing
        // point allows a new point to be typed.
        if (mString.length() > 0) {
            mString.deleteCharAt(mString.length() - 1);
            newPrice.setText(mString.toString());
        }
    }
}
