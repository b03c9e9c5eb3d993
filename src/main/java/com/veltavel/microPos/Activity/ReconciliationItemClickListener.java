/*
 * Routes AdapterView item clicks to ReconciliationActivity's static onReconciliationItemClick,
 * passing along the activity captured by newInstance plus the parent, row view, position and row
 * id exactly as the framework supplied them.
 */
package com.veltavel.microPos.Activity;

import android.view.View;
import android.widget.AdapterView;

final class ReconciliationItemClickListener implements AdapterView.OnItemClickListener {
    private final ReconciliationActivity activity;

    private ReconciliationItemClickListener(ReconciliationActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener newInstance(ReconciliationActivity activity) {
        return new ReconciliationItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ReconciliationActivity.onReconciliationItemClick(this.activity, parent, view, position, id);
    }
}
