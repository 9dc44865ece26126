/*
 * A date bar with previous-day, next-day and pick-a-date controls, built on a FrameLayout that
 * inflates R.layout.view_date_sele. The constructor chain ends in init(), which looks up the child
 * views, loads today's date into both date arrays and wires the click handlers. Each action
 * replaces selectedDate and then calls doOnFinishSelect(). That method relabels the centre text,
 * adds the today suffix when the date equals currentDate, and passes the date as one concatenated
 * string to the registered listener.
 */
package com.obrovel.driver.common.view.date;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;
import com.obrovel.driver.common.utils.DateTimeUtil;

import java.text.ParseException;

public class DateSeleView extends FrameLayout {

    private TextView dayBefore;
    private TextView dayAfter;
    private TextView dayCurrent;
    private LinearLayout daySele;

    /**
     * Both arrays hold year, month and day as strings at indexes 0, 1 and 2. currentDate is loaded
     * once in initDate; selectedDate is replaced by every navigation or pick.
     */
    private String[] currentDate = new String[3];
    private String[] selectedDate = new String[3];

    private DatePickerDialog datePickerDialog;
    private DatePickerDialog.OnDateSetListener onDateSetListener;

    private OnDateSelectedListener onDateSelectedListener;

    /**
     * Field initializers run after the super constructor and before init() is called from the
     * constructor body, so getContext() already returns the constructor's context here.
     */
    private Context mContext = getContext();

    public DateSeleView(@NonNull Context context) {
        this(context, null);
    }

    public DateSeleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateSeleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A null argument is ignored, so an earlier listener stays registered.
     */
    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        if (onDateSelectedListener != null) {
            this.onDateSelectedListener = onDateSelectedListener;
        }
    }

    /**
     * Builds a new dialog on each call, seeded from selectedDate. The month is lowered by one
     * because DatePickerDialog counts months from 0. Nothing opens while the year slot is empty.
     */
    public void showCalendar() {
        if (!TextUtils.isEmpty(selectedDate[0])) {
            int year = Integer.parseInt(selectedDate[0]);
            int month = Integer.parseInt(selectedDate[1]) - 1;
            int day = Integer.parseInt(selectedDate[2]);
            datePickerDialog = new DatePickerDialog(mContext, onDateSetListener, year, month, day);
            datePickerDialog.show();
        }
    }

    private void init() {
        inflate(mContext, R.layout.view_date_sele, this);

        this.dayBefore = (TextView) findViewById(R.id.tv_view_date_sele_day_before);
        this.dayAfter = (TextView) findViewById(R.id.tv_view_date_sele_day_after);
        this.dayCurrent = (TextView) findViewById(R.id.tv_view_date_sele_day_current);
        this.daySele = (LinearLayout) findViewById(R.id.tv_view_date_sele_select);

        initDate();
        bindListener();
    }

    private void initDate() {
        // The picker reports a 0-based month, and the handler pads month and day to two digits;
        // for example, month 2 and day 5 are stored as "03" and "05".
        onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                selectedDate[0] = String.valueOf(year);
                if (month + 1 > 9)
                    selectedDate[1] = String.valueOf(month + 1);
                else selectedDate[1] = "0" + (month + 1);
                if (day > 9)
                    selectedDate[2] = String.valueOf(day);
                else selectedDate[2] = "0" + day;

                doOnFinishSelect();
            }
        };

        currentDate = DateTimeUtil.getCurrentDateArray();
        selectedDate = DateTimeUtil.getCurrentDateArray();
        // The label is set directly here, with the today suffix, because selectedDate and
        // currentDate come from the same helper at this point.
        if (!TextUtils.isEmpty(selectedDate[0])) {
            dayCurrent.setText(selectedDate[1] + "月" + selectedDate[2] + "日 今天");

            int year = Integer.parseInt(selectedDate[0]);
            int month = Integer.parseInt(selectedDate[1]);
            int day = Integer.parseInt(selectedDate[2]);

            datePickerDialog = new DatePickerDialog(mContext, onDateSetListener, year, month, day);
        }
    }

    private void bindListener() {
        dayBefore.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                try {
                    // The helper's result replaces the whole array. If it throws ParseException,
                    // selectedDate is left as it was and no callback fires; the same holds for the
                    // next-day handler below.
                    selectedDate = DateTimeUtil.getBeforeDay(selectedDate[0], selectedDate[1], selectedDate[2]);
                    doOnFinishSelect();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        dayAfter.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                try {
                    selectedDate = DateTimeUtil.getAfterDay(selectedDate[0], selectedDate[1], selectedDate[2]);
                    doOnFinishSelect();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        daySele.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                showCalendar();
            }
        });
    }

    /**
     * Compares the three parts as strings, so a padded "03" and an unpadded "3" count as
     * different. The method returns false while either year slot is empty.
     */
    private boolean isSelectedDateIsEquealToCurrentDate() {
        if (TextUtils.isEmpty(currentDate[0]) || TextUtils.isEmpty(selectedDate[0])) {
            return false;
        }

        boolean retYear = currentDate[0].equals(selectedDate[0]);
        boolean retMonth = currentDate[1].equals(selectedDate[1]);
        boolean retDay = currentDate[2].equals(selectedDate[2]);

        return retYear && retMonth && retDay;
    }

    /**
     * The label is always refreshed, and the listener is told only when one is set and the year is
     * present. The listener gets year + month + day with no separators, for example the year
     * followed by "0305".
     */
    private void doOnFinishSelect() {
        String txtData = selectedDate[1] + "月" + selectedDate[2] + "日";
        txtData = isSelectedDateIsEquealToCurrentDate() ? txtData + " 今天" : txtData;
        dayCurrent.setText(txtData);

        if (onDateSelectedListener != null && !TextUtils.isEmpty(selectedDate[0])) {
            onDateSelectedListener.onResult(selectedDate[0] + selectedDate[1] + selectedDate[2]);
        }
    }

    public interface OnDateSelectedListener {
        void onResult(String dateStr);
    }
}
