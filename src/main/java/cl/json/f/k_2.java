package cl.json.f;

import android.os.Build;
import android.provider.Telephony;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

public class k_2 extends m {
    private ReactApplicationContext context = null;

    public k_2(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
    }

    /**
     * On KitKat and later this is the current default SMS app, which is null when none is set.
     * Older releases use a fixed package.
     */
    @Override
    protected String i() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Telephony.Sms.getDefaultSmsPackage(context);
        } else {
            return "com.android.mms";
        }
    }

    @Override
    public void m(ReadableMap options) {
        super.m(options);
        this.n();
        return;
    }

    @Override
    protected String c() {
        return null;
    }


    /**
     * This link always names com.android.mms, even when i() returned a different default app.
     */
    @Override
    protected String j() {

        return "market://details?id=com.android.mms";
    }
}
