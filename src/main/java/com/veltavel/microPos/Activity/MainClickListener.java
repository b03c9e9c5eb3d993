/*
 * Forwards clicks to MainActivity.access$2400 with three values fixed when create is called (the
 * activity, an int index and a TextView) plus the view that was clicked.
 */
package com.veltavel.microPos.Activity;

import android.view.View;
import android.widget.TextView;

final class MainClickListener implements View.OnClickListener {
    private final MainActivity activity;

    private final int index;

    private final TextView view;

    private MainClickListener(MainActivity activity, int index, TextView view) {
        this.activity = activity;
        this.index = index;
        this.view = view;
    }

    public static View.OnClickListener create(MainActivity activity, int index, TextView view) {
        return new MainClickListener(activity, index, view);
    }

    @Override
    public void onClick(View view) {
        // this.view is the stored TextView, while the bare view is the parameter naming the
        // clicked view; the parameter shadows the field, and the two may differ.
        MainActivity.access$2400(activity, index, this.view, view);
    }
}
