/*
 * Bottom popup that lets the user pick one of three payment modes from a radio group and reports
 * the choice as an index and its label. relations and radioButtons are parallel arrays of
 * ITEM_COUNT entries, so index i in one matches index i in the other. initData and initView fill
 * them, and initListener must run after initView because it needs radioGroup. A checked change
 * maps the button id to an index, recolors the buttons, records the label and dismisses the popup.
 */
package com.obrovel.driver.business.view.controllerview.bill;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;

public class PayModeSelector extends PopupWindow {
    /**
     * Size of both parallel arrays and the loop bound in updateState and setCurrentItem.
     */
    private static final int ITEM_COUNT = 3;

    private Activity mActivity;
    private OnItemClickListener mListener = null;
    private RadioButton[] radioButtons = null;
    private String[] relations = null;
    private RadioGroup radioGroup;
    private View rootView;

    /**
     * Holds the label of the last checked button, or the label passed to setCurrentItem even when
     * it matches no entry.
     */
    private String currentSelected = null;

    public PayModeSelector(Activity activity) {
        super(activity);

        mActivity = activity;
        radioButtons = new RadioButton[ITEM_COUNT];
        relations = new String[ITEM_COUNT];

        initData();
        initView();
        initListener();
    }

    private void initData() {
        relations[0] = "转账";
        relations[1] = "现金";
        relations[2] = "欠条";
    }

    private void initView() {
        rootView = View.inflate(mActivity, R.layout.view_pay_mode_select, null);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.rg_relation_sele);
        radioButtons[0] = (RadioButton) rootView.findViewById(R.id.rb_relation_sele_0);
        radioButtons[1] = (RadioButton) rootView.findViewById(R.id.rb_relation_sele_1);
        radioButtons[2] = (RadioButton) rootView.findViewById(R.id.rb_relation_sele_2);

        setContentView(rootView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes input while shown.
        setFocusable(true);
        setAnimationStyle(R.style.BottomInBottomOut);
        // Translucent dark background; setAlpha further lowers its opacity.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        dw.setAlpha(50);
        setBackgroundDrawable(dw);
    }

    private void initListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                // With no listener set, the selection is neither recolored nor recorded, but the
                // popup still dismisses.
                if (mListener != null) {
                    int num = 0;
                    switch (checkedId) {
                        case R.id.rb_relation_sele_0:
                            num = 0;
                            break;
                        case R.id.rb_relation_sele_1:
                            num = 1;
                            break;
                        case R.id.rb_relation_sele_2:
                            num = 2;
                            break;
                        // An unknown id leaves num at 0, treating it as the first mode.
                        default:
                            break;
                    }
                    updateState(num);
                    currentSelected = relations[num];
                    if (mListener != null) {
                        mListener.onItemClick(num, currentSelected);
                    }
                }
                dismiss();
            }
        });
    }

    /**
     * Colors the chosen index with the highlight color and every other button with the dark
     * default, so only one stays highlighted.
     */
    private void updateState(int num) {
        for (int i = 0; i < ITEM_COUNT; i++) {
            if (i == num) {
                radioButtons[i].setTextColor(Color.parseColor("#33c298"));
            } else {
                radioButtons[i].setTextColor(Color.parseColor("#333333"));
            }

        }
    }

    /**
     * Empty or null input changes nothing. The label is matched by equals against relations:
     * passing the second label checks radioButtons[1] and highlights it, while a label with no
     * match is still stored in currentSelected.
     */
    public void setCurrentItem(String relation) {
        if (!TextUtils.isEmpty(relation)) {
            currentSelected = relation;
            for (int i = 0; i < ITEM_COUNT; i++) {
                if (relation.equals(relations[i])) {
                    radioButtons[i].setChecked(true);
                    radioButtons[i].setTextColor(Color.parseColor("#33c298"));
                }
            }
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int typeNum, String name);
    }
}
