/*
 * Lists the React packages linked into the app, which here is only RNSharePackage. The host
 * argument is not used.
 */
package com.facebook.react;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cl.json.RNSharePackage;

/**
 * The app's auto-linked packages.
 */
public class PackageList {

    public PackageList(ReactNativeHost reactNativeHost) {
    }

    public List<ReactPackage> getPackages() {
        // Copied into an ArrayList so callers can add packages; Arrays.asList alone would be
        // fixed-size.
        return new ArrayList<>(Arrays.<ReactPackage>asList(
                new RNSharePackage()
        ));
    }
}
