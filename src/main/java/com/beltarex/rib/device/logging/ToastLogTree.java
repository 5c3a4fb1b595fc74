package com.beltarex.rib.device.logging;

import android.content.Context;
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
        // Only INFO messages show a toast; Toast.makeText needs a thread with a Looper.
        if (priority == Log.INFO) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }
}
