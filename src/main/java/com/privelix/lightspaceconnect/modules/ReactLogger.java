/*
 * Lets JavaScript write to the Timber log and to Firebase Analytics and Crashlytics. Each level
 * method maps to a Timber priority using a "[tag] message" format. error also records a non-fatal
 * exception in Crashlytics, and the analytics calls also write an info line.
 */
package com.privelix.lightspaceconnect.modules;

import android.app.Activity;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

@ReactModule(name = "ReactLogger")
public class ReactLogger extends ReactContextBaseJavaModule {
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseCrashlytics mCrashlytics;

    public ReactLogger(ReactApplicationContext context) {
        super(context);

        // Both Firebase instances are fetched once, here, and reused by every method.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mCrashlytics = FirebaseCrashlytics.getInstance();
    }

    @ReactMethod
    public void debug(String tag, String message) {
        Timber.log(Log.DEBUG, "[%s] %s", tag, message);
    }

    @ReactMethod
    public void error(String tag, String message, int code) {
        Timber.log(Log.ERROR, "[%s] %s", tag, message);
        // Example: error("Net", "timeout", 5) records an Exception whose message is "timeout [5]".
        mCrashlytics.recordException(new Exception(message + " [" + code + "]"));
    }

    @ReactMethod
    public void info(String tag, String message) {
        Timber.log(Log.INFO, "[%s] %s", tag, message);
    }

    @ReactMethod
    public void logEvent(String event, ReadableMap params) {
        info("Event", event);
        // Arguments.toBundle converts the JavaScript map into the Bundle that logEvent expects.
        mFirebaseAnalytics.logEvent(event, Arguments.toBundle(params));
    }

    @ReactMethod
    public void setScreenName(final String screenName, final String screenClass) {
        info("Screen", screenName);
        // When no activity is current, the screen name is only logged and not sent to Analytics.
        final Activity activity = getCurrentActivity();

        if (activity != null) {
            // setCurrentScreen is posted to the current activity's UI thread instead of running on
            // the bridge thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FirebaseAnalytics.getInstance(getReactApplicationContext())
                            .setCurrentScreen(activity, screenName, screenClass);
                }
            });
        }
    }

    @ReactMethod
    public void setUserProperty(String name, String value) {
        // The same name and value are set in both Crashlytics and Analytics.
        mCrashlytics.setCustomKey(name, value);
        mFirebaseAnalytics.setUserProperty(name, value);
    }

    @ReactMethod
    public void warning(String tag, String message) {
        Timber.log(Log.WARN, "[%s] %s", tag, message);
    }

    @Override
    public String getName() {
        return "ReactLogger";
    }
}
