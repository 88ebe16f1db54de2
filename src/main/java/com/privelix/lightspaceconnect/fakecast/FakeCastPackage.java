/*
 * React package that offers a fake Cast module and a fake Cast button view. MainApplicationTest
 * shows that it is used in place of GoogleCastPackage when the Play services package is absent,
 * and that the module registers as RNGoogleCast.
 */
package com.privelix.lightspaceconnect.fakecast;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

/**
 * Registers the fake Cast module and button when Cast cannot start.
 */
public class FakeCastPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds new instances bound to the given context.
        return Arrays.<NativeModule>asList(
                new FakeCastModule(reactContext)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(
                new FakeCastButtonManager()
        );
    }
}
