/*
 * Configures MPAndroidChart line charts. getLineData wraps the y entries in a single styled,
 * filled cubic data set labelled by xValues. initLineChart fixes the chart's touch, axis, legend
 * and animation behaviour and attaches a price marker. Neither method calls the other, so a caller
 * applies the returned data to the configured chart itself.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Widget.dialog.PriceMarkerView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineChartHelper {
	  
	/**
	 * Resolves the colour, the fill drawable and the marker layout, and is held for the helper's
	 * whole lifetime.
	 */
	private Context context;
	  
	public LineChartHelper(Context context) {
	    super();
	    this.context = context;
	}
	
	public LineData getLineData(ArrayList<String> xValues,ArrayList<Entry> yValues) {
	      
	    // y轴的数据  
	    LineDataSet dataSet = new LineDataSet(yValues, "");  
		
		// The line and the point circles share one colour, so the points blend into the curve.
		int chartingColor=ResourceStringUtils.getColorResources(context, R.color.color_0b9fff);
		
		dataSet.setColor(chartingColor);// 线的颜色  
		dataSet.setCircleColor(chartingColor);// 圆形的颜色   
	    dataSet.setDrawCubic(true);//设置曲线为圆滑的线  
	    dataSet.setDrawCircles(true);//设置是否显示圆点  
	    // Inverts whatever the new data set currently reports, so value labels appear only if the
	    // library's default for this flag is off.
	    dataSet.setDrawValues(!dataSet.isDrawValuesEnabled());//是否在拐点处显示数据  
	    dataSet.setLineWidth(0.8f);// 设置线宽  
	    dataSet.setCircleRadius(1.5f);// 设置焦点圆心的大小   
	    dataSet.setDrawCircleHole(false);// 不显示焦点圆心  
	    dataSet.setValueTextSize(9f);//设置折线图上数据的字体大小  
	    dataSet.setFillDrawable(ContextCompat.getDrawable(context   ,R.drawable.orderstatistics_charting_backgroud));  
	    dataSet.setDrawFilled(true);//设置折线图填充  
	    List<ILineDataSet> dataSets = new ArrayList<>();  
	    dataSets.add(dataSet);  
	    // 创建LineData对象 属于LineChart折线图的数据集合   
	    LineData mLineData = new LineData(xValues, dataSets);
	    return mLineData;
	}
	
	public LineChart initLineChart(LineChart lineChart) {
		  
	        lineChart.setDrawGridBackground(false);  
	        lineChart.setDescription("");  
	        lineChart.setTouchEnabled(true);  
	        // Touch stays on while drag, scale and pinch are off, so a touch can only highlight
	        // points for the marker view.
	        lineChart.setDragEnabled(false);  
	        lineChart.setScaleEnabled(false);  
	        lineChart.setPinchZoom(false);  
	        lineChart.getAxisRight().setEnabled(false);  
	        // Draws the line in from left to right over 2500 ms with an ease-in-out quart curve.
	        lineChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);  
	  
	        Legend lineAxis = lineChart.getLegend();  
	        lineAxis.setForm(Legend.LegendForm.LINE);  // 设置比例图标样式，这里使用线  
	       
	        PriceMarkerView mv = new PriceMarkerView(context,  
                    R.layout.report_chart_marker);  
	        lineChart.setMarkerView(mv);  
	        return lineChart;
	    }
	
	
}
