/*
 * Callback that receives an Android View.
 */
package com.veltavel.microPos.callback;

import android.view.View;

public interface SellTaskCallback {
    void sellTaskCallback(View view);
}
