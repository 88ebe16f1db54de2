/* Stand-in for the Cast framework's CastContext. No Cast device is reached: it needs Google Play
 * services installed, then gives the options of the provider that the manifest names. */
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.PackageManager;

public class CastContext {
    private static final String OPTIONS_PROVIDER = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";
    private final CastOptions castOptions;

    private CastContext(CastOptions castOptions) {
        this.castOptions = castOptions;
    }

    public static CastContext getSharedInstance(Context context) {
        Context app = context.getApplicationContext();
        try {
            app.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            String provider = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString(OPTIONS_PROVIDER);
            OptionsProvider optionsProvider = (OptionsProvider) Class.forName(provider).getDeclaredConstructor().newInstance();
            return new CastContext(optionsProvider.getCastOptions(app));
        } catch (Exception e) {
            // Every failure, such as missing meta-data or a provider that cannot be built, gets
            // this one message here.
            throw new IllegalStateException("Failed to load module: Google Play services is missing", e);
        }
    }

    public CastOptions getCastOptions() {
        return castOptions;
    }
}
