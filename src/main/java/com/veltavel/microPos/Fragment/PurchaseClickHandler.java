/*
 * Click listener bound to one PurchaseFragment through lambdaFactory$. Every click forwards the
 * clicked view to PurchaseFragment.access$2400, which handles the click.
 */
package com.veltavel.microPos.Fragment;

import android.view.View;

final class PurchaseClickHandler implements View.OnClickListener {
    private final PurchaseFragment fragment;

    private PurchaseClickHandler(PurchaseFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener lambdaFactory$(PurchaseFragment fragment) {
        return new PurchaseClickHandler(fragment);
    }

    @Override
    public void onClick(View view) {
        PurchaseFragment.access$2400(this.fragment, view);
    }
}
