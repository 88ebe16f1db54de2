/*
 * Shares through the device's SMS app. The React context is kept so getPackage can ask Telephony
 * for the current default app. open follows the same base-then-chooser order as the other
 * variants, and there is no web fallback, only the store link.
 */
package cl.json.social;

import android.os.Build;
import android.provider.Telephony;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

public class SMSShare extends SingleShareIntent {
    /**
     * Read only by getPackage, for the default-SMS-app query.
     */
    private ReactApplicationContext context = null;

    public SMSShare(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
    }

    /**
     * On KitKat and later this is the current default SMS app, which is null when none is set.
     * Older releases use a fixed package.
     */
    @Override
    protected String getPackage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // When this returns null, ShareTest shows that the store page named by
            // getPlayStoreLink is opened instead.
            return Telephony.Sms.getDefaultSmsPackage(context);
        } else {
            return "com.android.mms";
        }
    }

    @Override
    public void open(ReadableMap options) {
        super.open(options);
        this.openIntentChooser();
        return;
    }

    @Override
    protected String getDefaultWebLink() {
        return null;
    }


    /**
     * This link always names com.android.mms, even when getPackage() returned a different default
     * app.
     */
    @Override
    protected String getPlayStoreLink() {

        return "market://details?id=com.android.mms";
    }
}
