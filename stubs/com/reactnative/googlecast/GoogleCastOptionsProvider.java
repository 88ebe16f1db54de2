/* Stand-in for react-native-google-cast's GoogleCastOptionsProvider: the app's options provider
 * base. */
package com.reactnative.googlecast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;

public abstract class GoogleCastOptionsProvider implements OptionsProvider {
    /**
     * Abstract here, while react-native-google-cast's provider builds default options itself.
     */
    @Override
    public abstract CastOptions getCastOptions(Context context);
}
