package cl.json.f;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

/**
 * Variant bound to the com.facebook.orca package. c() returns null, and j() points to that same
 * package's store page.
 */
public class i_2 extends m {

    public i_2(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void m(ReadableMap options) {
        super.m(options);
        this.n();
        return;
    }

    @Override
    protected String i() {
        return "com.facebook.orca";
    }

    @Override
    protected String c() {
        return null;
    }


    @Override
    protected String j() {

        return "market://details?id=com.facebook.orca";
    }

}
