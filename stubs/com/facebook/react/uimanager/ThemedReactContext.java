/* Stand-in for React Native's ThemedReactContext: the context that views are created in. */
package com.facebook.react.uimanager;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThemedReactContext extends ReactApplicationContext {
    private final ReactApplicationContext reactApplicationContext;

    public ThemedReactContext(ReactApplicationContext reactApplicationContext) {
        // React Native passes the base context in, but this stub derives it.
        super(reactApplicationContext.getBaseContext());
        this.reactApplicationContext = reactApplicationContext;
    }

    @Override
    public Activity getCurrentActivity() {
        return reactApplicationContext.getCurrentActivity();
    }
}
