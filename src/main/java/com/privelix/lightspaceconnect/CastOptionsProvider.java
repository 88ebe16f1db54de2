/*
 * Supplies the Cast framework's options for the React Native Google Cast integration, built with a
 * fixed receiver application id and no other settings.
 */
package com.privelix.lightspaceconnect;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.reactnative.googlecast.GoogleCastOptionsProvider;

public class CastOptionsProvider extends GoogleCastOptionsProvider {
    @Override
    public CastOptions getCastOptions(Context context) {
        return new CastOptions.Builder()
                .setReceiverApplicationId("YOUR_CAST_APP_ID")
                .build();
    }
}
