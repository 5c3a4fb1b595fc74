package com.beltarex.rib.device.logging;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import timber.log.Timber;

class ToastLogTree extends Timber.Tree {
    private final Context context;

    ToastLogTree(Context context) {
        this.context = context;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // Only INFO messages show a toast; messages logged on any thread are toasted on the main
        // thread, whose Looper Toast.makeText needs.
        if (priority == Log.INFO) {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, Toast.LENGTH_LONG).show());
        }
    }
}
