/* Stand-in for react-native-share's base of a single-app share target. */
package cl.json.social;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class SingleShareIntent {
    protected final ReactApplicationContext reactContext;
    protected Intent intent;

    public SingleShareIntent(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    /** The package of the target app; null when there is none. */
    protected abstract String getPackage();

    /** The web link used when the app is missing, with {url}, {media} (the url again: the shared
     * image's address) and {message} placeholders; or null. */
    protected abstract String getDefaultWebLink();

    /** The store link of the target app. */
    protected abstract String getPlayStoreLink();

    /** Prepares the share: the app when it is installed, else its web link, else its store page. */
    public void open(ReadableMap options) {
        String message = value(options, "message");
        String url = value(options, "url");
        String packageName = getPackage();
        if (isInstalled(packageName)) {
            // Unlike react-native-share, which can attach files passed as url, this stub always
            // sends plain text.
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage(packageName);
            intent.putExtra(Intent.EXTRA_TEXT, url.isEmpty() ? message : message + " " + url);
        } else if (getDefaultWebLink() != null) {
            String link = getDefaultWebLink().replace("{url}", encode(url))
                    .replace("{media}", encode(url)).replace("{message}", encode(message));
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getPlayStoreLink()));
        }
    }

    /** Opens the prepared share: this stand-in starts it with no chooser. */
    protected void openIntentChooser() {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        reactContext.startActivity(intent);
    }

    private boolean isInstalled(String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            reactContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static String value(ReadableMap options, String key) {
        return options.hasKey(key) && options.getString(key) != null ? options.getString(key) : "";
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
