/*
 * Shows short toasts from a string resource or plain text. pareseToast takes its Context from
 * MicroApplication.getInstance(), so callers need not supply one.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;
import android.widget.Toast;

import com.veltavel.microPos.Activity.MicroApplication;

public class ToastUtils {

    public static void pareseToast(int resId) {
        Context context = MicroApplication.getInstance();
        Toast.makeText(context, context.getResources().getText(resId), Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context ct, int resId) {
        Toast.makeText(ct, ct.getResources().getText(resId), Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context ct, CharSequence text) {
        // Null or "" shows nothing. Other text is trimmed first, so whitespace-only text shows an
        // empty toast.
        if (text != null && !text.toString().equals(""))
            Toast.makeText(ct, text.toString().trim(), Toast.LENGTH_SHORT).show();
    }

}
