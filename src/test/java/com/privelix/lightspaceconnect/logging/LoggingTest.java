/*
 * Checks the loggers the app plants at start. A SyslogReceiver opened once for the class gathers
 * remote lines into a shared queue, and the syslog tree must pass INFO but not DEBUG in the
 * expected syslog format. The Crashlytics tree and ReactLogger are observed through Robolectric
 * log entries whose tag starts with "Firebase".
 */
package com.privelix.lightspaceconnect.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.Log;

import com.facebook.react.bridge.JavaOnlyMap;
import com.privelix.lightspaceconnect.AppTest;
import com.privelix.lightspaceconnect.modules.ReactLogger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.SyslogReceiver;
import timber.log.Timber;

/** The remote syslog tree, the Crashlytics tree and ReactLogger, as the app plants them. */
public class LoggingTest extends AppTest {

    /**
     * Filters Robolectric's captured log to Firebase tags, formatted as "tag msg".
     */
    private static List<String> firebaseLogs() {
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith("Firebase")) {
                logs.add(item.tag + " " + item.msg);
            }
        }
        return logs;
    }

    /**
     * Static, so every test of the class reads the same queue, and lines left over from earlier
     * tests may still be in it.
     */
    private static final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
    private static SyslogReceiver receiver;

    @BeforeClass
    public static void startReceiver() throws Exception {
        receiver = new SyslogReceiver(lines::add);
    }

    @AfterClass
    public static void stopReceiver() throws Exception {
        receiver.close();
    }

    /** Logs a DEBUG and an INFO message through Timber; gives the line the receiver got for INFO. */
    private static String sendToReceiver(String message) throws Exception {
        // DEBUG goes first: if the threshold let it through, its line would come before the INFO
        // line and fail the assertFalse below.
        Timber.log(Log.DEBUG, "below priority %s", message);
        Timber.log(Log.INFO, "%s", message);
        // Each poll waits up to ten seconds, and lines not ending with the message are skipped.
        for (String line; (line = lines.poll(10, TimeUnit.SECONDS)) != null; ) {
            assertFalse(line, line.contains("below priority"));
            if (line.endsWith(message)) {
                return line;
            }
        }
        throw new AssertionError("no syslog line for " + message);
    }

    @Test
    public void remoteTreeSendsInfoAsSyslogLine() throws Exception {
        String line = sendToReceiver("patch 1 shown");
        // <14> is the syslog priority for facility user (1 × 8) plus severity informational (6).
        // The name field is the program because ANDROID_ID is unset.
        assertTrue(line, line.matches("<14>\\w{3} [ \\d]\\d \\d\\d:\\d\\d:\\d\\d Google LightSpaceConnect: LightSpaceConnect INFO  patch 1 shown"));
    }

    @Test
    public void remoteTreeNamesTheDeviceAndTheTelevision() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
        shadowOf((UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        // Replanting makes createLogger read the new ANDROID_ID and UI mode; the trees from start
        // kept the old values.
        Timber.uprootAll();
        Timber.plant(LoggerFactory.createLogger(app));

        // In television mode the host field becomes GoogleTv, and the logger name is the device
        // id.
        assertTrue(sendToReceiver("on tv").endsWith(" GoogleTv LightSpaceConnect: device-42 INFO  on tv"));
    }

    @Test
    public void crashlyticsTreeLogsInfoAndUpAndRecordsThrowables() {
        // Cleared so only this test's entries count.
        ShadowLog.clear();
        Timber.log(Log.INFO, "shown %d", 1);
        Timber.log(Log.DEBUG, "quiet");
        Timber.log(Log.WARN, new IllegalStateException("boom"), "failed");

        // DEBUG is absent, and the WARN with a throwable only records the exception, with no log
        // line.
        assertEquals(List.of("FirebaseCrashlytics log shown 1",
                "FirebaseCrashlytics recordException java.lang.IllegalStateException: boom"), firebaseLogs());
    }

    @Test
    public void reactLoggerReachesTreesCrashlyticsAndAnalytics() {
        ReactLogger logger = (ReactLogger) module("ReactLogger");
        assertNotNull(logger);
        ShadowLog.clear();

        logger.info("Patch", "shown");
        logger.warning("Patch", "late");
        logger.debug("Patch", "quiet");
        // An error with code 7 both logs the message and records an Exception whose message
        // carries the code in brackets.
        logger.error("Patch", "failed", 7);
        logger.logEvent("patch_shown", JavaOnlyMap.from(Map.of("index", 3)));
        logger.setUserProperty("plan", "pro");
        logger.setScreenName("Patch", "PatchScreen");

        // debug leaves nothing, and the integer 3 reaches Analytics as 3.0. A user property
        // reaches both Crashlytics and Analytics.
        assertEquals(List.of("FirebaseCrashlytics log [Patch] shown",
                "FirebaseCrashlytics log [Patch] late",
                "FirebaseCrashlytics log [Patch] failed",
                "FirebaseCrashlytics recordException java.lang.Exception: failed [7]",
                "FirebaseCrashlytics log [Event] patch_shown",
                "FirebaseAnalytics logEvent patch_shown Bundle[{index=3.0}]",
                "FirebaseCrashlytics setCustomKey plan=pro",
                "FirebaseAnalytics setUserProperty plan=pro",
                "FirebaseCrashlytics log [Screen] Patch",
                "FirebaseAnalytics setCurrentScreen com.privelix.lightspaceconnect.MainActivity Patch PatchScreen"), firebaseLogs());
    }
}
