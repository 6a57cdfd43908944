/*
 * Shows a long toast using App's application context, so no activity reference is needed.
 */
package com.quaranor.senthome.utils;

import android.widget.Toast;

import com.quaranor.senthome.base.App;

public class ToastUtil {

    public static void showLong(String msg) {
        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_LONG).show();
    }
}
