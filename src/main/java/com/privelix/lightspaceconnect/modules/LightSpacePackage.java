/*
 * Registers the app's native modules and its single view manager with React Native, giving every
 * module the same application context. BroadcastModule finds ColorPatchModule through that
 * context, so both must be registered in the same package.
 */
package com.privelix.lightspaceconnect.modules;

import com.privelix.lightspaceconnect.modules.views.PatchViewGLManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

public class LightSpacePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new instance of each module is created for every call, each bound to the given
        // context.
        return Arrays.<NativeModule>asList(
                new BroadcastModule(reactContext),
                new CalManModule(reactContext),
                new ColorPatchModule(reactContext),
                new ReactLogger(reactContext),
                new UtilityModule(reactContext)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // PatchViewGLManager is the only view manager, and it takes no context.
        return Arrays.<ViewManager>asList(
                new PatchViewGLManager()
        );
    }
}
