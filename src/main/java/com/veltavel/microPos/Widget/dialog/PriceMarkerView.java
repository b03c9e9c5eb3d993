/*
 * A chart marker that shows the value of the highlighted entry in a single text view, placed
 * centred above the touched point.
 */
package com.veltavel.microPos.Widget.dialog;

import android.content.Context;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

/**
 * Custom implementation of the MarkerView.
 * 
 */
public class PriceMarkerView extends MarkerView {

    private TextView contentView;
    
        public PriceMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
       // The layout passed in must contain a tvContent TextView for refreshContent to have a view
       // to write to.
       contentView = (TextView) findViewById(R.id.tvContent);
    }
    
    @Override
    public int getXOffset(float xpos) {
    	// this will center the marker-view horizontally
        return -(getWidth() / 2);
    }
    
    @Override
    public int getYOffset(float ypos) {
    	// this will cause the marker-view to be above the selected value
        return -getHeight();
    }
    
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
    	
        // Candle entries carry several prices, so the high is shown; any other entry shows its
        // single value. Both are formatted with zero decimal digits and thousands separators.
        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;
	        
	        contentView.setText(""+Utils.formatNumber(ce.getHigh(), 0, true));
        } else {
       		
	        contentView.setText(""+Utils.formatNumber(e.getVal(), 0, true));
        }
    }
}
