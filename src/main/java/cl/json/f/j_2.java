package cl.json.f;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

public class j_2 extends m {

    public j_2(ReactApplicationContext reactContext) {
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
        return "com.pinterest";
    }

    @Override
    protected String c() {
        // Web template whose parts in braces are placeholders. Of these variants, only this one
        // returns a non-null value here.
        return "https://pinterest.com/pin/create/button/?url={url}&media={media}&description={message}";
    }


    @Override
    protected String j() {

        // The store link names the same package that i() returns.
        return "market://details?id=com.pinterest";
    }

}
