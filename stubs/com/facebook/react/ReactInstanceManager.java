/* Stand-in for React Native's ReactInstanceManager: creates the React context from the packages,
 * with every package's native modules and view managers. No JS engine runs here. */
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public class ReactInstanceManager {
    private final Context context;
    private final List<ReactPackage> packages;
    private ReactApplicationContext currentReactContext;

    ReactInstanceManager(Context context, List<ReactPackage> packages) {
        this.context = context;
        this.packages = packages;
    }

    public List<ReactPackage> getPackages() {
        return packages;
    }

    public ReactApplicationContext getCurrentReactContext() {
        return currentReactContext;
    }

    /** Creates the context once; the activity becomes its current activity. */
    public void onHostResume(Activity activity) {
        // React Native builds the context in the background rather than in onHostResume; here the
        // first onHostResume builds it at once.
        if (currentReactContext == null) {
            currentReactContext = new ReactApplicationContext(context);
            for (ReactPackage reactPackage : packages) {
                currentReactContext.addPackage(reactPackage);
            }
        }
        currentReactContext.setCurrentActivity(activity);
    }
}
