/*
 * Boots React Native and app-wide logging. On create it initialises SoLoader, plants the
 * Crashlytics and syslog Timber trees, then hands the React instance manager to an empty hook. The
 * React host builds the native package list, adding either the Google Cast package or a fake cast
 * package depending on whether a shared Cast context can be obtained. The class also gives the
 * share library its file provider authority.
 */
package com.privelix.lightspaceconnect;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import app.logging.syslog.SyslogTree;

import cl.json.ShareApplication;

import com.privelix.lightspaceconnect.fakecast.FakeCastPackage;
import com.privelix.lightspaceconnect.logging.CrashlyticsTree;
import com.privelix.lightspaceconnect.logging.LoggerFactory;
import com.privelix.lightspaceconnect.modules.LightSpacePackage;
import com.dooboolab.RNIap.RNIapPackage;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.google.android.gms.cast.framework.CastContext;
import com.reactnative.googlecast.GoogleCastPackage;

import java.util.List;

import timber.log.Timber;

public class MainApplication extends MultiDexApplication implements ShareApplication, ReactApplication {
    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        // Any exception thrown while getting the shared context is caught, logged at info level
        // and reported as false; on success the returned instance is simply discarded.
        private boolean isCastAvailable() {
            // Cast is only available when its shared context can be created
            try {
                CastContext.getSharedInstance(getApplication());
                return true;
            }catch(Exception e) {
                Timber.i("[App] GoogleCast not available");
                return false;
            }
        }

        @Override
        public boolean getUseDeveloperSupport() {
            // With developer support off, React Native loads the JavaScript bundled with the app
            // rather than fetching it from a development server.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            @SuppressWarnings("UnnecessaryLocalVariable")
            final List<ReactPackage> packages = new PackageList(this).getPackages();
            // Packages that cannot be auto-linked are added manually here
             packages.add(new LightSpacePackage());
            packages.add(new RNIapPackage());
            packages.add(new e.b.a.c_2());

            // Exactly one of the two cast packages is added, chosen by whether the shared Cast
            // context could be created at the moment the package list is built.
            if(this.isCastAvailable()) {
                // Support cast feature
                packages.add(new GoogleCastPackage());
            } else {
                // Don't support cast
                packages.add(new FakeCastPackage());
            }
            return packages;
        }

        @Override
        protected String getJSMainModuleName() {
            // Entry module that React Native resolves first inside the JavaScript bundle.
            return "index";
        }
    };

    /**
     * Plants two trees in Timber: the Crashlytics tree first, then the remote logger built by
     * LoggerFactory.
     */
    private static void plantLoggers(Context context) {
        Timber.plant(new CrashlyticsTree());

        final SyslogTree papertrailLogger = LoggerFactory.createLogger(context);
        Timber.plant(papertrailLogger);
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // SoLoader must be ready before React Native loads any native library, so it runs right
        // after the superclass setup.
        SoLoader.init(this, /* native exopackage */ false);
        // Getting the instance manager on the next line creates it and builds the package list,
        // including the cast check's log call, so the trees are planted first to catch that
        // message.
        MainApplication.plantLoggers(this);
        MainApplication.attachReactManager(this, this.getReactNativeHost().getReactInstanceManager());
    }

    /**
     * Neither argument is used; the method body is empty.
     */
    static private void attachReactManager(Context context, ReactInstanceManager reactInstanceManager) {
  }

  @Override
  public String getFileProviderAuthority() {
    // Used by the share library as the FileProvider authority, so it must equal the authority
    // declared for that provider.
    return "com.privelix.lightspaceconnect.provider";
  }
}
