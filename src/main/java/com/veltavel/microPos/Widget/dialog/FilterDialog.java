/*
 * Lets the user pick one of four time ranges in a radio group, plus a start and end date from
 * system date pickers for the custom range. The choice is kept in timeType, startTime and endTime,
 * which the caller reads through the getters. The two bottom buttons only report to the
 * OnStatusClickListener, so the caller decides when to read the values and close the dialog. Dates
 * are kept as yyyy-MM-dd strings and checked against each other each time one is picked.
 */
package com.veltavel.microPos.Widget.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DateUtils;
import com.veltavel.microPos.Utils.ToastUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * @function 时间筛选弹窗：今天 / 7天 / 30天 / 自定义起止日期
 */
public class FilterDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    // 时间类型，与接口的 type 一致
    public static final int TIMETYPE_ONE = 1;
    public static final int TIMETYPE_TWO = 2;
    public static final int TIMETYPE_THREE = 3;
    public static final int TIMETYPE_FOUR = 4;

    private Context context;
    private RadioGroup timeGroup;
    private LinearLayout customLayout;//自定义时间段
    private TextView startText;
    private TextView endText;
    /**
     * Value until the radio group changes; any checked id other than the three known ones also
     * maps back to it.
     */
    private int timeType = TIMETYPE_ONE;
    /**
     * Empty means not chosen yet, in which case pickDate opens on today and skips the order check
     * against it.
     */
    private String startTime = "";//起始日期 yyyy-MM-dd
    private String endTime = "";//终止日期 yyyy-MM-dd

    public FilterDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        // Runs in the constructor, so the listeners are in place before the dialog is first shown.
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.filter_time_dialog, null);
        timeGroup = (RadioGroup) rootView.findViewById(R.id.rg_filter_time);
        customLayout = (LinearLayout) rootView.findViewById(R.id.ll_filter_custom);
        startText = (TextView) rootView.findViewById(R.id.tv_filter_start);
        endText = (TextView) rootView.findViewById(R.id.tv_filter_end);
        timeGroup.setOnCheckedChangeListener(this);
        startText.setOnClickListener(this);
        endText.setOnClickListener(this);
        rootView.findViewById(R.id.tv_filter_left).setOnClickListener(this);
        rootView.findViewById(R.id.tv_filter_right).setOnClickListener(this);
        setContentView(rootView);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_filter_seven) {
            timeType = TIMETYPE_TWO;
        } else if (checkedId == R.id.rb_filter_thirty) {
            timeType = TIMETYPE_THREE;
        } else if (checkedId == R.id.rb_filter_custom) {
            timeType = TIMETYPE_FOUR;
        } else {
            timeType = TIMETYPE_ONE;
        }
        // The date row shows only for the custom range; switching away hides it but keeps
        // startTime and endTime.
        customLayout.setVisibility(timeType == TIMETYPE_FOUR ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_filter_start:
                pickDate(true);
                break;
            case R.id.tv_filter_end:
                pickDate(false);
                break;
            case R.id.tv_filter_left:
                // With no listener set, both buttons do nothing.
                if (OnStatusClickListener != null) {
                    OnStatusClickListener.Leftlick();
                }
                break;
            case R.id.tv_filter_right:
                if (OnStatusClickListener != null) {
                    OnStatusClickListener.Rightlick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens on the date already chosen, or today; a start after the end (or an end before the
     * start) is refused with a toast.
     */
    private void pickDate(final boolean isStart) {
        Calendar calendar = Calendar.getInstance();
        String current = isStart ? startTime : endTime;
        if (!TextUtils.isEmpty(current)) {
            // Splits the stored yyyy-MM-dd string back into fields; Calendar months are 0-based,
            // hence the -1.
            String[] parts = current.split("-");
            calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // month + 1 undoes the picker's 0-based month, and zero padding gives fixed
                // widths, so month 8 and day 3 become 09-03.
                String time = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                if (isStart) {
                    // A refused pick keeps the previous value and text; only a positive
                    // compareTime result is refused, so a result of 0 is accepted.
                    if (!TextUtils.isEmpty(endTime) && DateUtils.compareTime(time, endTime) > 0) {
                        ToastUtils.toast(context, "起始时间不能大于结束时间");
                        return;
                    }
                    startTime = time;
                    startText.setText(time);
                } else {
                    // Same check with the new end date as the second argument, so a positive
                    // result again means start comes after end.
                    if (!TextUtils.isEmpty(startTime) && DateUtils.compareTime(startTime, time) > 0) {
                        ToastUtils.toast(context, "结束时间不能小于起始时间");
                        return;
                    }
                    endTime = time;
                    endText.setText(time);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public int getTimeType() {
        return timeType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void disDialog() {
        // Both guards make the call a no-op when the dialog is already in the requested state.
        if (isShowing()) {
            dismiss();
        }
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Public field, also set by setOnStatusClickListener; onClick reads it on every tap.
     */
    public OnStatusClickListener OnStatusClickListener;

    public interface OnStatusClickListener {
        void Leftlick();

        void Rightlick();
    }

    public void setOnStatusClickListener(OnStatusClickListener listener) {
        this.OnStatusClickListener = listener;
    }
}
