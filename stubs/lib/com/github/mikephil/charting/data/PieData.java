// Stand-in for MPAndroidChart's PieData (com.github.mikephil.charting.data): the data of a PieChart, one data set.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieData extends ChartData<PieDataSet> {

    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals, new ArrayList<PieDataSet>());
        mDataSets.add(dataSet);
    }

    public PieDataSet getDataSet() {
        return mDataSets.get(0);
    }
}
