package com.melrafen.pt.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
    /**
     * Shows a toast; type 1 success, 2 notice, 3 error (shown longer). Off the main thread the toast
     * is posted to it. A null message shows an empty toast.
     */
    public static void show(final Context context, final String message, final int type) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(context, message, type);
                }
            });
            return;
        }
        Toast.makeText(context, message == null ? "" : message,
                type == 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
