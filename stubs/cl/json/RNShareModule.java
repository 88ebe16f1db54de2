/* Stand-in for react-native-share's module: shareSingle opens the target named by options.social. */
package cl.json;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import cl.json.social.MessengerShare;
import cl.json.social.PinterestShare;
import cl.json.social.SMSShare;
import cl.json.social.SingleShareIntent;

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
        SingleShareIntent target;
        // Only messenger, pinterest and sms are mapped here; react-native-share also shares to
        // other targets, such as whatsapp and email, which this stub rejects.
        if ("messenger".equals(social)) {
            target = new MessengerShare(getReactApplicationContext());
        } else if ("pinterest".equals(social)) {
            target = new PinterestShare(getReactApplicationContext());
        } else if ("sms".equals(social)) {
            target = new SMSShare(getReactApplicationContext());
        } else {
            promise.reject("E_SHARE", "No share target for social: " + social, null);
            return;
        }
        target.open(options);
        promise.resolve(null);
    }
}
