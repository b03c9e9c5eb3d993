/*
 * Either constructor finds the three caliber text views once, from an activity or from a
 * fragment's root view. The views are filled from string resources formatted with the store count,
 * a period label and times taken from DateUtils. initStatisticalCaliber sets all three lines.
 * setExtractionTime writes an extraction time into whichever text view the caller passes.
 */
package com.veltavel.microPos.Utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veltavel.microPos.R;

/**
 * 报表页的统计口径：门店数、统计时间、数据时间。
 * The page's layout includes layout/statistical_caliber_layout.
 */
public class StatisticalCaliberHelper {

    private Context context;
    private TextView storeText;
    private TextView timeText;
    private TextView dataTimeText;

    public StatisticalCaliberHelper(Activity activity, Context context) {
        this.context = context;
        // findViewById returns null when the layout lacks these ids, and the later setText calls
        // would then throw NullPointerException.
        storeText = (TextView) activity.findViewById(R.id.tv_caliber_store);
        timeText = (TextView) activity.findViewById(R.id.tv_caliber_time);
        dataTimeText = (TextView) activity.findViewById(R.id.tv_caliber_data_time);
    }

    public StatisticalCaliberHelper(View rootView, Context context) {
        this.context = context;
        storeText = (TextView) rootView.findViewById(R.id.tv_caliber_store);
        timeText = (TextView) rootView.findViewById(R.id.tv_caliber_time);
        dataTimeText = (TextView) rootView.findViewById(R.id.tv_caliber_data_time);
    }

    /**
     * timeType 1 today, 2 seven days, 3 thirty days, 4 custom range; another value leaves the
     * time line as it was.
     */
    public void initStatisticalCaliber(int storeSize, int timeType) {
        // The store and data-time lines are rewritten on every call, whatever the timeType.
        storeText.setText(context.getString(R.string.report_hovering_store, storeSize));
        String period = getPeriod(timeType);
        if (period != null) {
            timeText.setText(context.getString(R.string.report_hovering_time, period));
        }
        dataTimeText.setText(context.getString(R.string.report_hovering_Ctime, DateUtils.getReportDataTime()));
    }

    /**
     * 数据提取时间：今日的数据只显示时分，其它时间段带上日期
     */
    public void setExtractionTime(TextView textView, int timeType) {
        String time = DateUtils.getReportDataTime();
        // TIMETYPE_ONE shows the time alone. Any other value, including one that getPeriod does
        // not know, gets the date from getReportFrgTime and a space in front.
        if (timeType != AppConstants.TIMETYPE_ONE) {
            time = DateUtils.getReportFrgTime() + " " + time;
        }
        textView.setText(context.getString(R.string.report_extraction_time, time));
    }

    private String getPeriod(int timeType) {
        switch (timeType) {
            case AppConstants.TIMETYPE_ONE:
                // Today's period is shown as a date from DateUtils, while the other three periods
                // are fixed string labels.
                return DateUtils.getReportFrgTime();
            case AppConstants.TIMETYPE_TWO:
                return context.getString(R.string.report_filter_seven);
            case AppConstants.TIMETYPE_THREE:
                return context.getString(R.string.report_filter_thiry);
            case AppConstants.TIMETYPE_FOUR:
                return context.getString(R.string.report_filter_widget);
            default:
                return null;
        }
    }
}
