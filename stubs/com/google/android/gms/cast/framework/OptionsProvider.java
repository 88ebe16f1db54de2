/* Stand-in for the Cast framework's OptionsProvider: the app's source of Cast options. */
package com.google.android.gms.cast.framework;

import android.content.Context;

public interface OptionsProvider {
    CastOptions getCastOptions(Context context);
}
