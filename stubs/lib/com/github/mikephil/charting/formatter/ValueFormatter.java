// Stand-in for MPAndroidChart's ValueFormatter (com.github.mikephil.charting.formatter): text for values drawn on a chart.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

public interface ValueFormatter {

    String getFormattedValue(float value, Entry entry, int dataSetIndex);
}
