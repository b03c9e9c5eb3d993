/*
 * Listener contract that is handed the DialogInterface passed to onDismiss.
 */
package com.veltavel.microPos.callback;

import android.content.DialogInterface;

public interface DismissListener {
    void onDismiss(DialogInterface dialog);
}
