/*
 * Shares to the Messenger app. open runs the base class's handling of the options and then opens
 * the chooser, while the overrides supply the target package and the fallbacks. As ShareTest
 * shows, an installed app gets an ACTION_SEND, and a missing one leads to its store page.
 */
package cl.json.social;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

/**
 * Variant bound to the com.facebook.orca package. getDefaultWebLink() returns null, and
 * getPlayStoreLink() points to that same package's store page.
 */
public class MessengerShare extends SingleShareIntent {

    public MessengerShare(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void open(ReadableMap options) {
        super.open(options);
        this.openIntentChooser();
        return;
    }

    @Override
    protected String getPackage() {
        return "com.facebook.orca";
    }

    @Override
    protected String getDefaultWebLink() {
        return null;
    }


    @Override
    protected String getPlayStoreLink() {

        return "market://details?id=com.facebook.orca";
    }

}
