/*
 * Lets the user pick a start date and an end date through platform DatePickerDialogs, stored as
 * zero-padded year-MM-dd text. The startTime and endTime fields are shared by pickDate, checkTimes
 * and the two setters. Each new pick is compared with the other field through
 * DateUtils.compareTime before it is stored, so a pair picked here stays in order. Confirm
 * requires both values and passes them to the TimeRangeListener. The setters prefill values
 * without checking their order or format.
 */
package com.veltavel.microPos.Widget.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DateUtils;
import com.veltavel.microPos.Utils.ToastUtils;

import java.util.Calendar;

/**
 * @function 时间区间选择控件弹窗
 */

public class TimeRangeDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private TextView startText;//起始时间文本
    private TextView endText;//终止时间文本
    private TextView cancelText;//取消按钮
    private TextView confirmText;//确定按钮
    private RelativeLayout startLayout;
    private RelativeLayout endLayout;
    /**
     * Holds text built in onDateSet or passed to setStartTime, and is mirrored in startText;
     * endTime works the same way with endText.
     */
    private String startTime;//起始时间
    private String endTime;//终止时间

    public TimeRangeDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.time_selector_dialog, null);
        startLayout = (RelativeLayout) rootView.findViewById(R.id.rl_start);
        endLayout = (RelativeLayout) rootView.findViewById(R.id.rl_end);
        startText = (TextView) rootView.findViewById(R.id.tv_start_right);
        endText = (TextView) rootView.findViewById(R.id.tv_end_right);
        confirmText = (TextView) rootView.findViewById(R.id.tv_store_status_right);
        cancelText = (TextView) rootView.findViewById(R.id.tv_store_status_left);

        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        setContentView(rootView);
        // Neither an outside tap nor BACK closes the dialog; the cancel and confirm buttons do.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * 打开时间选择器
     *
     * @param type 1 起始时间，2 终止时间
     */
    private void pickDate(final int type) {
        // These zeros never reach the picker, because the try block replaces them or the catch
        // block sets today's date.
        int year = 0;
        int month = 0;
        int day = 0;
        try {
            String time = "";
            // The type picks which stored value seeds the picker. An empty value throws on
            // purpose, so the catch below falls back to the current date.
            if (type == 1 && !TextUtils.isEmpty(startTime)) {
                //选择起始时间
                time = startTime;
            } else if (type == 2 && !TextUtils.isEmpty(endTime)) {
                //选择终止时间
                time = endTime;
            } else {
                throw new NullPointerException();
            }
            String[] times = time.split("-");
            // The text must split into exactly three dash-separated numbers. A wrong count, or a
            // part that Integer.valueOf rejects, also lands in the catch and uses today.
            if (times.length != 3) throw new IllegalArgumentException();
            year = Integer.valueOf(times[0]);
            month = Integer.valueOf(times[1]);
            day = Integer.valueOf(times[2]);
        } catch (Exception e) {
            e.printStackTrace();
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so adding 1 gives the same 1-based month as the parsed
            // text. The picker call below subtracts 1 again.
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                String time = String.valueOf(year);
                // The picker's month is zero-based, so index 6 becomes 7 and is padded to "07". A
                // day of 5 becomes "05", which keeps every stored string in the same fixed width.
                time = time + "-" + (String.valueOf(month + 1).length() == 1 ? "0" + String.valueOf(month + 1) : String.valueOf(month + 1));
                time = time + "-" + (String.valueOf(dayOfMonth).length() == 1 ? "0" + String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth));
                if (type == 1) {
                    //选择起始时间
                    if (!TextUtils.isEmpty(endTime)) {
                        // A new start that compareTime ranks after the current end is refused with
                        // a toast and nothing is stored. Equal dates give no positive result and
                        // are accepted.
                        if (DateUtils.compareTime(time, endTime) > 0) {
                            //起始时间和终止时间比较
                            ToastUtils.toast(context, "起始时间不能大于结束时间");
                            return;
                        }
                    }
                    //校验成功，设置起始时间的文本和变量值
                    startTime = time;
                    startText.setText(time);
                } else {
                    //选择终止时间
                    if (!TextUtils.isEmpty(startTime)) {
                        // This is the mirror check: an end is refused when the stored start
                        // compares after it.
                        if (DateUtils.compareTime(startTime, time) > 0) {
                            ToastUtils.toast(context, "结束时间不能小于起始时间");
                            return;
                        }
                    }
                    endTime = time;
                    endText.setText(endTime);
                }
            }
        }, year, month - 1, day).show();
    }

    /**
     * 校验时间
     */
    private boolean checkTimes() {
        // Only checks that both values are present, because pickDate already kept the picked
        // values in order.
        if (TextUtils.isEmpty(startTime)) {
            ToastUtils.toast(context, "请选择起始时间");
            return false;
        }
        if (TextUtils.isEmpty(endTime)) {
            ToastUtils.toast(context, "请选择结束时间");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_start://选择开始日期
                pickDate(1);
                break;
            case R.id.rl_end://选择终止日期
                pickDate(2);
                break;
            case R.id.tv_store_status_left://取消按钮
                // Cancel keeps startTime, endTime and their texts, so reopening the same instance
                // shows the earlier picks.
                dismiss();
                break;
            case R.id.tv_store_status_right://确认按钮
                if (checkTimes()) {
                    //校验成功，调用接口
                    if (OnItemClickListener != null) {
                        // The dialog is dismissed only after the listener runs; with no listener
                        // set, a valid confirm leaves it open.
                        OnItemClickListener.itemClick(startTime, endTime);
                        dismiss();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置结束日期
     */
    public void setEndTime(String endTime) {
        // Stored as given. A value that does not split into three numbers is shown here, but
        // pickDate then opens on today's date.
        this.endTime = endTime;
        if (TextUtils.isEmpty(this.endTime)) {
            endText.setText("");
        } else {
            endText.setText(endTime);
        }
    }

    public void setOnItemClickListener(TimeRangeListener listener) {
        this.OnItemClickListener = listener;
    }

    public TimeRangeListener OnItemClickListener;

    public interface TimeRangeListener {
        void itemClick(String startTime, String endTime);
    }

    /**
     * 设置开始日期
     */
    public void setStartTime(String startTime) {
        // Same as setEndTime: no format check, and no comparison with the stored end.
        this.startTime = startTime;
        if (TextUtils.isEmpty(this.startTime)) {
            startText.setText("");
        } else {
            startText.setText(startTime);
        }
    }
}
