// Stand-in for MPAndroidChart's PercentFormatter (com.github.mikephil.charting.formatter): values as "12.5 %".
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

import java.util.Locale;

public class PercentFormatter implements ValueFormatter, YAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex) {
        // Always US separators, where the library's formatter follows the default locale.
        return String.format(Locale.US, "%,.1f %%", value);
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return getFormattedValue(value, null, 0);
    }
}
