/*
 * Formats, parses and compares dates for the UI. Three picker methods open a DatePickerDialog
 * seeded from a TextView's "yyyy-MM-dd" text and write the picked date back zero-padded; the two
 * chooseDisTime overloads reject dates after today through compareTime. The other static helpers
 * build relative-age labels (date2CurrentDistance parses a timestamp and hands it to diffTime),
 * reshape "yyyyMMdd" strings, or format the current time for report and refresh headers. The two
 * ThreadLocal formatters give each thread its own SimpleDateFormat, because that class must not be
 * shared across threads; the remaining methods build a new formatter on every call.
 */
package com.veltavel.microPos.Utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Per-thread "yyyy-MM-dd HH:mm:ss" parser used by date2CurrentDistance; initialValue delegates
     * to create, so a thread's first get() builds its own instance and later calls reuse it.
     */
    private static final ThreadLocal<SimpleDateFormat> dateTimeFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return this.create();
        }
        protected SimpleDateFormat create() {
            final SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            return sdf;
        }
    };
    /**
     * Per-thread "yyyy-MM-dd" formatter that timeFormat(String) uses both to parse and to
     * re-format its input.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return this.create();
        }

        protected SimpleDateFormat create() {
            final SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd");
            return sdf;
        }
    };

    /**
     * 选择分销订单时间
     * @param dateText
     * @param context
     */
    public static void chooseDisTime(final TextView dateText, final Context context){
        // The calendar gives the dialog its starting date: now when the field is empty, otherwise
        // the parsed field text. If parsing fails the stack trace is printed and the calendar
        // keeps the current time that getInstance already gave it.
        Calendar calendar = Calendar.getInstance();
        final String text = dateText.getText().toString();
        // Today's date is captured when the dialog opens, not when a date is set, so the upper
        // bound is fixed at the moment the picker appears.
        final Date curDate = new Date();
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        final String curDateStr = formatter.format(curDate);

        if("".equals(text)){
            calendar.setTimeInMillis(System.currentTimeMillis());
        }else{
            try {
                calendar.setTime(formatter.parse(text));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            // Only the first onDateSet call on this listener writes to the TextView; any later
            // call on the same listener is ignored.
            boolean handled = false;

            @Override
            public void onDateSet(DatePicker startView, int year, int monthOfYear, int dayOfMonth) {
                if (!handled) {
                    // monthOfYear is zero-based, hence the +1, and the string is not padded: index
                    // 2 with day 5 gives "Y-3-5", which the yyyy-MM-dd parse in compareTime still
                    // accepts. A positive result means the pick is after today, so the user sees a
                    // toast and the field is reset to today.
                    if (DateUtils.compareTime(year + "-" + (monthOfYear+1) + "-" + dayOfMonth, curDateStr) > 0) {
                        ToastUtils.toast(context, ResourceStringUtils.getStringResources(context, R.string.dis_again_time));
                        dateText.setText(curDateStr);
                    } else{
                        // Month and day each get a leading zero below 10, so index 2 and day 5
                        // become "Y-03-05". When both need padding, the outer setText is
                        // immediately overwritten by the nested one.
                        if ((monthOfYear + 1) < 10) {
                            dateText.setText(year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth);
                            if (dayOfMonth < 10) {
                                dateText.setText(year + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth);
                            }
                        } else {
                            if (dayOfMonth < 10) {
                                dateText.setText(year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth);
                            } else {
                                dateText.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }
                    }
                    handled = true;
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Touching outside does not dismiss the picker, so it closes only through its own buttons.
        datePickerDialog.setCanceledOnTouchOutside(false);
        datePickerDialog.show();
    }


    /**
     * 选择分销订单时间
     * @param dateText
     * @param context
     */
    public static void chooseDisTime(final TextView dateText, final Context context,
                                     final RelativeLayout parent,
                                     final int status){

        // Seeds and validates the date exactly like the two-argument overload; in addition, on
        // dismissal it restores the parent's background chosen by status.
        Calendar calendar = Calendar.getInstance();
        final String text = dateText.getText().toString();
        final Date curDate = new Date();
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        final String curDateStr = formatter.format(curDate);

        if("".equals(text)){
            calendar.setTimeInMillis(System.currentTimeMillis());
        }else{
            try {
                calendar.setTime(formatter.parse(text));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            boolean handled = false;

            @Override
            public void onDateSet(DatePicker startView, int year, int monthOfYear, int dayOfMonth) {
                if (!handled) {
                    // Same future-date check as the two-argument overload: a date after today
                    // shows a toast and puts today's date back into the field.
                    if (DateUtils.compareTime(year + "-" + (monthOfYear+1) + "-" + dayOfMonth, curDateStr) > 0) {
                        ToastUtils.toast(context, ResourceStringUtils.getStringResources(context, R.string.dis_again_time));
                        dateText.setText(curDateStr);
                    } else{
                        if ((monthOfYear + 1) < 10) {
                            dateText.setText(year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth);
                            if (dayOfMonth < 10) {
                                dateText.setText(year + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth);
                            }
                        } else {
                            if (dayOfMonth < 10) {
                                dateText.setText(year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth);
                            } else {
                                dateText.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }
                    }
                    handled = true;
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setCanceledOnTouchOutside(false);
        // Runs on every dismissal, whether a date was set or the dialog was cancelled. When the
        // field is still empty, status 1 restores the left-hand background, 2 the right-hand one,
        // and any other value the generic time background.
        datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dateText.getText().equals("")){
                    if (status == 1){
                        parent.setBackgroundResource(R.drawable.report_filter_textview_left_normal);
                    } else if (status == 2){
                        parent.setBackgroundResource(R.drawable.report_filter_textview_right_normal);
                    } else {
                        parent.setBackgroundResource(R.drawable.report_filter_bg_time);
                    }
                }
            }
        });
        datePickerDialog.show();
    }


    /**
     * 计时服选择时间
     * @param dateText
     * @param context
     */
    public static void chooseTicketTime(final TextView dateText, final Context context){

        // Unlike chooseDisTime, there is no upper bound: any picked date is written to the field.
        Calendar calendar = Calendar.getInstance();
        final String text = dateText.getText().toString();
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);;

        if("".equals(text)){
            calendar.setTimeInMillis(System.currentTimeMillis());
        }else{
            try {
                calendar.setTime(formatter.parse(text));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            boolean handled = false;

            @Override
            public void onDateSet(DatePicker startView, int year, int monthOfYear, int dayOfMonth) {
                if (!handled) {
                   // Logs the raw zero-based month and the day before padding.
                   LogUtils.e("month="+monthOfYear + "==day="+dayOfMonth);
                   if ((monthOfYear+1) < 10){
                       dateText.setText(year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth);
                       if (dayOfMonth < 10 ){
                           dateText.setText(year + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth);
                       }
                   } else {
                       if (dayOfMonth < 10 ){
                           dateText.setText(year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth);
                       } else {
                           dateText.setText(year + "-" + (monthOfYear + 1)  + "-" + dayOfMonth);
                       }
                   }

                    handled = true;
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setCanceledOnTouchOutside(false);
        datePickerDialog.show();
    }
    // 比较两个日期的大小，日期格式为yyyy-MM-dd
    public static int compareTime(String date1, String date2) {
        // 日期格式
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Both calendars start at the current instant; a successful parse moves each one to
        // midnight of the given day.
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {
            // 给日历类设置时间
            c1.setTime(df.parse(date1));
            // If date1 fails to parse, this line is skipped, so both calendars stay near the
            // current time and the result reflects only when each getInstance ran. If only date2
            // fails, date1 at midnight is compared with the current time.
            c2.setTime(df.parse(date2));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 返回比较结果
        return c1.compareTo(c2);
    }

    /**
     * 距离当前时间间隔值显示 比如 2小时前 3天前
     *
     * @param dateString
     *            2013-11-25 14:28:29
     * @return String
     */
    public static String date2CurrentDistance(String dateString) {
        Date mDate = null;
        try {
            // Trims the input, then expects the full "yyyy-MM-dd HH:mm:ss" form; any unparseable
            // text returns "刚刚" straight away without reaching diffTime.
            mDate = dateTimeFormat.get().parse(dateString.trim());
        } catch (ParseException e) {
            e.printStackTrace();
            return "刚刚";
        }
        long timeDistance = mDate.getTime();
        // The parsed time is the start and the current clock is the end, so past timestamps give a
        // positive difference.
        String result = diffTime(timeDistance, System.currentTimeMillis());
        return result;
    }

    public static String diffTime(long startTime, long endTime) {
        Date d1 = new Date(startTime);
        Date d2 = new Date(endTime);

        // 毫秒ms
        long diff = d2.getTime() - d1.getTime();

        // Seconds, minutes and hours are remainders within their larger unit, while days is the
        // whole count. For example, 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second,
        // which returns "1天前".
        long diffSeconds = diff / 1000 % 60;
        long diffMinutes = diff / (60 * 1000) % 60;
        long diffHours = diff / (60 * 60 * 1000) % 24;
        long diffDays = diff / (24 * 60 * 60 * 1000);

        if (diffDays > 0) { // 天
            // Weeks round up unless the day count is an exact multiple of 7: 7 days gives 1, 8
            // days gives 2, and 14 days gives 2.
            if (diffDays >= 7) { // 周
                return diffDays % 7 == 0 ? (diffDays / 7) + "周前" : (diffDays / 7 + 1)
                        + "周前";
            }
            return diffDays + "天前";
        }
        // Larger units are checked first, so only the largest nonzero unit ever appears in the
        // label.
        if (diffHours > 0) { // 小时
            return diffHours + "小时前";
        }

        if (diffMinutes > 0) { // 分钟
            return diffMinutes + "分钟前";
        }
        // Any difference under a minute returns "刚刚" whatever the second count. A negative
        // difference, meaning a start time in the future, fails every check above and also ends
        // with "刚刚".
        if (diffSeconds > 0) { // 秒
            if (diffSeconds >= 30) {
                return "刚刚";
            } else {
                return "刚刚";
            }
        }
        return "刚刚";
    }
    public static String formatTimeStr(String str){
        // Adds a space after every hyphen, so "a-b" becomes "a- b"; a null input gives "".
        return str==null?"":str.replaceAll("-", "- ");
    }


    public static String strToDateLong(String strDate) {
        String str = "";
        // Null, empty or "0" input returns an empty string.
        if(TextUtils.isEmpty(strDate)||strDate.equals("0")){
            return str;
        }
        try {
            // Treats the first eight characters as year, month and day, so "12345678" becomes
            // "1234-56-78" and anything past the eighth character is dropped. Input shorter than
            // eight characters makes substring throw, and the input is then returned unchanged.
            str = strDate.substring(0,4)+"-"+strDate.substring(4,6)+"-"+strDate.substring(6,8);

        } catch (Exception e) {
            e.printStackTrace();
            str = strDate;
        }
        return str;
    }

    /**
     * 时间格式化
     * @param time
     * @return
     */
    public static String timeFormat(String time){
        String result = "";
        if (TextUtils.isEmpty(time)){
            return result;
        }
        try {
            // Parsing and re-formatting normalises the input: an unpadded month or day comes back
            // zero-padded, and text after the date, such as a time, is dropped because parse does
            // not require the whole string to match. Unparseable input is returned as it was.
            result = dateFormat.get().format(dateFormat.get().parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
            result = time;
        }
        return result;
    }
    /**
     * 时间格式化
     * @param time
     * @return
     */
    public static String timeFormat(long time){
        // Formats epoch milliseconds as a date in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }


    public static String getReportFrgTime(){
        // Current month and day as "MM.dd".
        SimpleDateFormat formatter = new SimpleDateFormat("MM.dd", Locale.getDefault());
        return formatter.format(new Date());
    }

    public static String getReportDataTime(){
        // Current hour and minute in 24-hour "HH:mm" form.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return formatter.format(new Date());
    }

    public static String getOrderStatisTime(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return formatter.format(new Date());
    }

    public static String getRefreshTime(Context context){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String time = formatter.format(new Date());
        // substring(10, 16) of "yyyy-MM-dd HH:mm:ss" is " HH:mm" with its leading space, because
        // index 10 is the space between date and time; that text fills the refresh string
        // resource.
        return String.format(ResourceStringUtils.getStringResources(context, R.string.store_member_refresh), time.substring(10, 16));
    }

    public static String getTodayTime(Context context){
        long time = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Calendar.MONTH is zero-based, hence the +1; month and day are then padded to two digits
        // and passed as the two arguments of the header string resource.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        String mStr,dStr;
        if (month < 10){
            mStr = "0"+month;
        } else {
            mStr = month+"";
        }
        if (day < 10){
            dStr = "0"+day;
        } else {
            dStr = day+"";
        }
        return String.format(ResourceStringUtils.getStringResources(context, R.string.store_head_time), mStr, dStr);
    }

    /**
     * 获取当前时间
     */
    public static String getDateString(){
        Calendar calendar = Calendar.getInstance();
        // Local time with a literal 'T' between date and time, and no milliseconds or zone offset.
        SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String date = dateFormat.format(calendar.getTime());
        return date;
    }
}
