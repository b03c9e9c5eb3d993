/*
 * Shows three text lines over the report page, inflated from report_hovering_layout, with one
 * setter for each line.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;

/**
 * 报表悬浮框: three lines of text (store count, period, data time) over the report page.
 */
public class HoveringRelativelayout extends RelativeLayout {

    private TextView storeText;
    private TextView timeText;
    private TextView dataTimeText;

    public HoveringRelativelayout(Context context) {
        this(context, null);
    }

    public HoveringRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the parent attaches the layout's views directly under this
        // RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.report_hovering_layout, this);
        // The three TextViews are looked up once here; the setters use them and depend on the
        // layout holding these ids.
        storeText = (TextView) findViewById(R.id.tv_hovering_store);
        timeText = (TextView) findViewById(R.id.tv_hovering_time);
        dataTimeText = (TextView) findViewById(R.id.tv_hovering_datatime);
    }

    public void setHovering_Store(String text) {
        storeText.setText(text);
    }

    public void setHovering_Time(String text) {
        timeText.setText(text);
    }

    public void setHovering_DataTime(String text) {
        dataTimeText.setText(text);
    }
}
