package com.privelix.lightspaceconnect.logging;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import k.a.a_2;

public class CrashlyticsTree extends a_2.c_2 {
    private FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

    /**
     * A throwable is recorded by itself. The message is logged only when there is no throwable.
     */
    @Override
    protected void h(int priority, String tag, String message, Throwable t) {
        if (t != null) {
            crashlytics.recordException(t);
        }else {
            crashlytics.log(message);
        }
    }

    @Override
    protected boolean g(String tag, int priority) {
        return priority >= Log.INFO;
    }
}
