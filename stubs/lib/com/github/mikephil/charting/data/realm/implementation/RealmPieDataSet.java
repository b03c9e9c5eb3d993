// Stand-in for MPAndroidChart's RealmPieDataSet (com.github.mikephil.charting.data.realm.implementation):
// pie slices read from the named value and x-index fields of Realm results.
package com.github.mikephil.charting.data.realm.implementation;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import io.realm.RealmResults;

public class RealmPieDataSet<T> extends PieDataSet {

    public RealmPieDataSet(RealmResults<T> result, String yValuesField, String xIndexField) {
        super(toEntries(result, yValuesField, xIndexField), "");
    }

    private static List<Entry> toEntries(RealmResults<?> result, String yValuesField, String xIndexField) {
        List<Entry> entries = new ArrayList<>();
        for (Object object : result) {
            float value = ((Number) fieldValue(object, yValuesField)).floatValue();
            int xIndex = ((Number) fieldValue(object, xIndexField)).intValue();
            entries.add(new Entry(value, xIndex));
        }
        return entries;
    }

    static Object fieldValue(Object object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass().getName(), e);
        }
    }
}
