/* Stand-in for SoLoader: the app ships no native library, so there is nothing to load. */
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
    }
}
