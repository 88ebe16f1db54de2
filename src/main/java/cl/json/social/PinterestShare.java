/*
 * Pinterest share target with the same open sequence as the other variants. When the app is not
 * installed, ShareTest shows that its web template is opened with url, media and message
 * URL-encoded, and with media filled from the url.
 */
package cl.json.social;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

public class PinterestShare extends SingleShareIntent {

    public PinterestShare(ReactApplicationContext reactContext) {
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
        // Package that decides whether the app path or the web path is taken.
        return "com.pinterest";
    }

    @Override
    protected String getDefaultWebLink() {
        // Web template whose parts in braces are placeholders. Of these variants, only this one
        // returns a non-null value here.
        return "https://pinterest.com/pin/create/button/?url={url}&media={media}&description={message}";
    }


    @Override
    protected String getPlayStoreLink() {

        // The store link names the same package that getPackage() returns.
        return "market://details?id=com.pinterest";
    }

}
