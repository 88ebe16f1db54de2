/*
 * Base for the app's Robolectric tests. Before each test, startApp builds the activity, keeps the
 * application and React context, and hooks a JS listener that passes emitted events to onEvent,
 * which queues them. Helpers find native modules and view managers by name, install packages on
 * the shadow package manager and wait for named events. Trees planted in Timber are removed after
 * each test.
 */
package com.privelix.lightspaceconnect;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Starts the app as the launcher does: building MainActivity creates MainApplication first, then
 * the React context. Events that the app emits to the JS side are queued.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * These three are set by startApp before every test.
     */
    protected MainApplication app;
    protected MainActivity activity;
    protected ReactApplicationContext reactContext;
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty queue. The
     * queue is blocking so awaitEvent can wait on it.
     */
    protected final BlockingQueue<Event> events = new LinkedBlockingQueue<>();

    public static class Event {
        public final String name;
        public final Object data;

        Event(String name, Object data) {
            this.name = name;
            this.data = data;
        }
    }

    /** A promise whose outcome reads "resolve <value>" or "reject <code>". */
    public static class Outcome implements Promise {
        /**
         * Completes only once: a later resolve or reject is ignored, because complete does nothing
         * on a future that is already done.
         */
        private final CompletableFuture<String> outcome = new CompletableFuture<>();

        @Override
        public void resolve(Object value) {
            // resolve(null) gives "resolve null", as ShareTest expects.
            outcome.complete("resolve " + value);
        }

        @Override
        public void reject(String code, String message, Throwable throwable) {
            // Message and throwable are dropped; only the code is kept.
            outcome.complete("reject " + code);
        }

        public String get() throws Exception {
            // Throws TimeoutException if neither resolve nor reject came within five seconds.
            return outcome.get(5, TimeUnit.SECONDS);
        }
    }

    @Before
    public void startApp() {
        // setup() takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = (MainApplication) activity.getApplication();
        // The context must already exist once setup returns, since it is used at once.
        reactContext = app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        // Calls onEvent virtually, so a subclass such as Start can print events instead of queuing
        // them.
        reactContext.addJSListener((name, data) -> onEvent(name, data));
    }

    /** The trees live in Timber, which outlives each test's application. */
    @After
    public void uprootTrees() {
        Timber.uprootAll();
    }

    protected void onEvent(String name, Object data) {
        events.add(new Event(name, data));
    }

    /**
     * Bare PackageInfo with matching ApplicationInfo, enough for package-manager lookups to report
     * the package present.
     */
    protected void installPackage(String packageName) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
    }

    protected NativeModule module(String name) {
        // Gives null for an unknown name rather than throwing.
        return reactContext.getNativeModules().get(name);
    }

    protected ViewManager viewManager(String name) {
        // Linear search by getName; the first match wins.
        for (ViewManager manager : reactContext.getViewManagers()) {
            if (manager.getName().equals(name)) {
                return manager;
            }
        }
        throw new AssertionError("no view manager " + name);
    }

    protected View createView(String name) {
        // Each call makes a fresh view with a new ThemedReactContext around the React context.
        return viewManager(name).createView(new ThemedReactContext(reactContext));
    }

    /** The next event of that name, skipping others; fails after five seconds. */
    protected Event awaitEvent(String name) throws InterruptedException {
        // A fixed deadline keeps the total wait at five seconds even while skipping other events.
        // If one skipped event came after 1800 ms, the next poll waits 3200 ms.
        long deadline = System.currentTimeMillis() + 5000;
        for (Event event; (event = events.poll(deadline - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
            if (event.name.equals(name)) {
                return event;
            }
        }
        // fail throws AssertionError, so the return below is never reached.
        fail("no event " + name + " within 5 s");
        return null;
    }
}
