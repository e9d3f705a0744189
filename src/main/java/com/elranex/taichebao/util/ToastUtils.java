/*
 * Shows short toasts from either text or a string resource; the resource form looks up the string
 * and passes it to the text form.
 */
package com.elranex.taichebao.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, int resId) {
        showMessage(context, context.getString(resId));
    }
}
