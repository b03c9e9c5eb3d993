// Stand-in for MPAndroidChart's RealmPieData (com.github.mikephil.charting.data.realm.implementation):
// pie data whose x labels are read from the named field of Realm results.
package com.github.mikephil.charting.data.realm.implementation;

import com.github.mikephil.charting.data.PieData;

import java.util.ArrayList;
import java.util.List;

import io.realm.RealmResults;

public class RealmPieData extends PieData {

    public RealmPieData(RealmResults<?> result, String xValuesField, RealmPieDataSet<?> dataSet) {
        super(toXVals(result, xValuesField), dataSet);
    }

    private static List<String> toXVals(RealmResults<?> result, String xValuesField) {
        List<String> xVals = new ArrayList<>();
        for (Object object : result) {
            xVals.add(String.valueOf(RealmPieDataSet.fieldValue(object, xValuesField)));
        }
        return xVals;
    }
}
