/*
 * Builds the Timber syslog tree that ships logs to a fixed Papertrail host and port, tagging them
 * with the device's Android ID, the program name and a system label. The label starts as "Google"
 * and gains a "Tv" suffix when the device is detected as a television, either by the Fire TV
 * feature flag or by the UI mode.
 */
package com.privelix.lightspaceconnect.logging;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.Log;

import com.learnium.RNDeviceInfo.DeviceType;

import app.logging.syslog.SyslogTree;

public class LoggerFactory {
    public static final String PROGRAM = "LightSpaceConnect";

    public static SyslogTree createLogger(Context context) {
        return buildLogger("Google", context);
    }

    private static SyslogTree buildLogger(String system, Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        SyslogTree.Builder builder = new SyslogTree.Builder();
        builder.priority(Log.INFO);
        builder.deviceId(id);
        builder.program(PROGRAM);
        // For example, a phone yields the label "Google", while a Fire TV or Android TV device
        // yields "GoogleTv".
        if (getDeviceType(context) == DeviceType.TV) {
            system = system + "Tv";
        }
        builder.system(system);
        builder.host("logs6.papertrailapp.com");
        builder.port(18753);
        return builder.build();
    }

    private static DeviceType getDeviceType(Context context) {
        PackageManager packageManager = context.getPackageManager();

        // The Fire TV feature is checked first; other devices fall back to the UI mode, and a
        // missing UiModeManager is treated as not a TV.
        if (packageManager.hasSystemFeature("amazon.hardware.fire_tv")) { //Amazon
            return DeviceType.TV;
        } else {
            UiModeManager uiMM = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
            if (uiMM != null && uiMM.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) { // Google
                return DeviceType.TV;
            }
        }

        // Anything not detected as a TV returns UNKNOWN, because the caller only distinguishes TV
        // from everything else.
        return DeviceType.UNKNOWN;
    }
}
