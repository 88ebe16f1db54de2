/* Stand-in for React Native's ReactApplicationContext: holds the packages' native modules and view
 * managers, the current activity, and the JS side's event listeners. */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.ReactPackage;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactApplicationContext extends ContextWrapper {
    private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
    private final List<ViewManager> viewManagers = new ArrayList<>();
    private final List<RCTDeviceEventEmitter> jsListeners = new CopyOnWriteArrayList<>();
    /**
     * Each emit reaches every listener at once on the calling thread, while React Native queues
     * events to the JS thread.
     */
    private final RCTDeviceEventEmitter eventEmitter = (eventName, data) -> {
        for (RCTDeviceEventEmitter listener : jsListeners) {
            listener.emit(eventName, data);
        }
    };
    private Activity currentActivity;

    public ReactApplicationContext(Context base) {
        super(base);
    }

    public void addPackage(ReactPackage reactPackage) {
        for (NativeModule module : reactPackage.createNativeModules(this)) {
            nativeModules.put(module.getName(), module);
        }
        viewManagers.addAll(reactPackage.createViewManagers(this));
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : nativeModules.values()) {
            if (moduleInterface.isInstance(module)) {
                return moduleInterface.cast(module);
            }
        }
        return null;
    }

    public Map<String, NativeModule> getNativeModules() {
        return nativeModules;
    }

    public List<ViewManager> getViewManagers() {
        return viewManagers;
    }

    /** The only JS module here is the device event emitter. */
    public <T> T getJSModule(Class<T> jsInterface) {
        // Any interface other than RCTDeviceEventEmitter throws ClassCastException here, where
        // React Native would return a proxy to that JS module.
        return jsInterface.cast(eventEmitter);
    }

    /** The JS side listens to every event that the native side emits. */
    public void addJSListener(RCTDeviceEventEmitter listener) {
        jsListeners.add(listener);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }
}
