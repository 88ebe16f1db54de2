/* Stand-in for react-native-share's module: shareSingle opens the target named by options.social. */
package cl.json;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import cl.json.f.i_2;
import cl.json.f.j_2;
import cl.json.f.k_2;
import cl.json.f.m;

public class RNShareModule extends ReactContextBaseJavaModule {
    public RNShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNShare";
    }

    @ReactMethod
    public void shareSingle(ReadableMap options, Promise promise) {
        String social = options.hasKey("social") ? options.getString("social") : null;
        m target;
        if ("messenger".equals(social)) {
            target = new i_2(getReactApplicationContext());
        } else if ("pinterest".equals(social)) {
            target = new j_2(getReactApplicationContext());
        } else if ("sms".equals(social)) {
            target = new k_2(getReactApplicationContext());
        } else {
            promise.reject("E_SHARE", "No share target for social: " + social, null);
            return;
        }
        target.m(options);
        promise.resolve(null);
    }
}
