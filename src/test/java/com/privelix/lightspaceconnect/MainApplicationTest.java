/*
 * Checks what app start produces in the default Robolectric setting: two Timber trees, the native
 * modules by name with the fake Cast module as RNGoogleCast, and the two view managers in order. A
 * second test installs the Play services package and rebuilds the React instance to see the real
 * Cast package chosen.
 */
package com.privelix.lightspaceconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.ReactPackage;
import com.facebook.react.uimanager.ViewManager;
import com.privelix.lightspaceconnect.fakecast.FakeCastModule;
import com.privelix.lightspaceconnect.fakecast.FakeCastPackage;
import com.reactnative.googlecast.GoogleCastPackage;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class MainApplicationTest extends AppTest {

    @Test
    public void startPlantsTreesAndRegistersEveryModuleAndView() {
        // AppTest uproots the trees after each test, so the count is not cumulative.
        assertEquals(2, Timber.treeCount());
        assertEquals(Set.of("BroadcastReceiver", "CalManReceiver", "ColorPatchReceiver", "ReactLogger",
                "UtilityModule", "RNShare", "RNGoogleCast"), reactContext.getNativeModules().keySet());
        assertTrue(module("RNGoogleCast") instanceof FakeCastModule);
        List<String> views = new ArrayList<>();
        for (ViewManager manager : reactContext.getViewManagers()) {
            views.add(manager.getName());
        }
        // List equality checks the order of the view managers too.
        assertEquals(List.of("PatchView", "RNGoogleCastButton"), views);
        // The activity is attached to the context by the time setup returns.
        assertEquals(activity, reactContext.getCurrentActivity());
    }

    @Test
    public void playServicesInstalledGivesGoogleCastInsteadOfTheFake() {
        installPackage("com.google.android.gms");
        // clear drops the current instance manager, so the next getReactInstanceManager builds a
        // new one and chooses its packages again with Play services present.
        app.getReactNativeHost().clear();

        List<ReactPackage> packages = app.getReactNativeHost().getReactInstanceManager().getPackages();

        assertTrue(packages.stream().anyMatch(p -> p instanceof GoogleCastPackage));
        assertTrue(packages.stream().noneMatch(p -> p instanceof FakeCastPackage));
    }
}
