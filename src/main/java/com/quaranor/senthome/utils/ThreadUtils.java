/*
 * Queues a Runnable on the main looper, so it runs later even when posted from the main thread.
 */
package com.quaranor.senthome.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    public static void postOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
