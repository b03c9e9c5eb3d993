/*
 * Click listener that holds one MallFragment and forwards each click, with the clicked view, to
 * MallFragment.access$2600. Instances are created only through lambdaFactory$.
 */
package com.veltavel.microPos.Fragment;

import android.view.View;

final class MallClickHandler implements View.OnClickListener {
    private final MallFragment fragment;

    private MallClickHandler(MallFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener lambdaFactory$(MallFragment fragment) {
        return new MallClickHandler(fragment);
    }

    @Override
    public void onClick(View view) {
        MallFragment.access$2600(this.fragment, view);
    }
}
