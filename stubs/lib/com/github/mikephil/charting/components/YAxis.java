// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting.components): a value axis and its label formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends ComponentBase {

    private YAxisValueFormatter mValueFormatter;

    public void setValueFormatter(YAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public YAxisValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void removeAllLimitLines() {
        // limit lines cannot be added in this stand-in, so there are none to remove
    }
}
