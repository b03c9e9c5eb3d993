// Stand-in for MPAndroidChart's RealmDemoData (com.github.mikephil.charting.utils): one chart row kept in Realm
// (value, x index, x label).
package com.github.mikephil.charting.utils;

public class RealmDemoData {

    private float value;
    private int xIndex;
    private String xValue;

    public RealmDemoData(float value, int xIndex, String xValue) {
        this.value = value;
        this.xIndex = xIndex;
        this.xValue = xValue;
    }
}
