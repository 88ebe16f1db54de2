/*
 * Timber tree that forwards INFO and higher to Firebase Crashlytics: a call with a throwable
 * records it as a non-fatal exception, and otherwise the message text is appended to the crash
 * log.
 */
package com.privelix.lightspaceconnect.logging;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

public class CrashlyticsTree extends Timber.Tree {
    private FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // The tag is never sent, and when a throwable is present the message is dropped as well.
        if (t != null) {
            crashlytics.recordException(t);
        }else {
            crashlytics.log(message);
        }
    }

    @Override
    protected boolean isLoggable(String tag, int priority) {
        // Log.INFO is 4, so INFO, WARN (5), ERROR (6) and ASSERT (7) pass while VERBOSE and DEBUG
        // are skipped.
        return priority >= Log.INFO;
    }
}
