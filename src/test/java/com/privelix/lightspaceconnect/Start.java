/*
 * main starts a SyslogReceiver that prints what it receives, runs the run test under JUnit, prints
 * failure traces, closes the receiver and exits 0 only when the test passed. run prints each
 * module and its constants, then reads standard input line by line, passes each line to call and
 * prints any activities it started. At end of input it stops the three network modules and
 * logback. Output lines begin with module, event, resolve, reject, view, activity, error or
 * syslog.
 */
package com.privelix.lightspaceconnect;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import ch.qos.logback.classic.LoggerContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import standin.SyslogReceiver;

/**
 * The app's start here: Robolectric is the Android host, MainActivity is built as the launcher
 * builds it, and standard input plays the JS side, one call a line:
 * {@code Module.method [json args]} or {@code View {json props}}.
 */
public class Start extends AppTest {

    public static void main(String[] args) throws Exception {
        // Opened before the app starts, so lines logged during start are caught too.
        SyslogReceiver receiver = new SyslogReceiver(line -> System.out.println("syslog " + line));
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        receiver.close();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * A ReadableMap becomes a JSON object. Any other value is wrapped in a one-element array whose
     * brackets are then cut off, so "hi" gives "\"hi\"" with its quotes.
     */
    private static String json(Object value) {
        if (value instanceof ReadableMap) {
            return new JSONObject(((ReadableMap) value).toHashMap()).toString();
        }
        String array = new JSONArray().put(value).toString();
        return array.substring(1, array.length() - 1);
    }

    /**
     * Recurses into nested objects and turns JSONObject.NULL into Java null. Arrays stay as
     * JSONArray.
     */
    private static Map<String, Object> map(JSONObject object) throws Exception {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = object.get(key);
            map.put(key, value instanceof JSONObject ? map((JSONObject) value) : value == JSONObject.NULL ? null : value);
        }
        return map;
    }

    /**
     * Shapes a JSON value for one parameter type: numbers are narrowed, so 3.7 for an int gives 3,
     * and objects become a ReadableMap. Other values pass through unchanged.
     */
    private static Object argument(Class<?> type, Object value) throws Exception {
        if (type == int.class || type == Integer.class) {
            return ((Number) value).intValue();
        } else if (type == double.class) {
            return ((Number) value).doubleValue();
        } else if (type == ReadableMap.class) {
            return JavaOnlyMap.from(map((JSONObject) value));
        }
        return value == JSONObject.NULL ? null : value;
    }

    @Override
    protected void onEvent(String name, Object data) {
        // Prints instead of queuing, so awaitEvent is not used here.
        System.out.println("event " + name + " " + json(data));
    }

    @Test
    public void run() throws Exception {
        for (NativeModule module : reactContext.getNativeModules().values()) {
            // Assumes every module extends ReactContextBaseJavaModule.
            Map<String, Object> constants = ((ReactContextBaseJavaModule) module).getConstants();
            if (constants != null && constants.containsKey("PUBLIC_KEY")) {
                // The key is printed as its length rather than its text.
                constants.put("PUBLIC_KEY", ((String) constants.get("PUBLIC_KEY")).length());
            }
            System.out.println("module " + module.getName() + " " + (constants == null ? "{}" : new JSONObject(constants)));
        }
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            try {
                call(line.trim());
            } catch (Exception e) {
                System.out.println("error " + e);
            }
            // After each line, drains every intent started since and prints its URI.
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                System.out.println("activity " + intent.toUri(0));
            }
        }
        // Runs only once standard input has closed.
        call("BroadcastReceiver.stopListening");
        call("CalManReceiver.stopListening");
        call("ColorPatchReceiver.disconnect");
        // Stopping logback drains its queue, so the last lines still reach the syslog receiver.
        ((LoggerContext) org.slf4j.LoggerFactory.getILoggerFactory()).stop();
    }

    private void call(String line) throws Exception {
        if (line.isEmpty()) {
            return;
        }
        // Splits at the first run of whitespace, so "Mod.fn [1]" gives "Mod.fn" and "[1]".
        String[] parts = line.split("\\s+", 2);
        // A first word without a dot names a view manager, and the rest is a JSON object of props.
        if (!parts[0].contains(".")) {
            ViewManager manager = viewManager(parts[0]);
            View view = createView(parts[0]);
            JSONObject props = new JSONObject(parts.length > 1 ? parts[1] : "{}");
            // Only props matching a @ReactProp name are applied; the setter's second parameter
            // type chooses the conversion, and other props are ignored.
            for (Method setter : manager.getClass().getMethods()) {
                ReactProp prop = setter.getAnnotation(ReactProp.class);
                if (prop != null && props.has(prop.name())) {
                    setter.invoke(manager, view, argument(setter.getParameterTypes()[1], props.get(prop.name())));
                }
            }
            System.out.println("view " + parts[0] + " " + view.getClass().getName());
            return;
        }
        // "Module.method" is split at the first dot.
        String[] name = parts[0].split("\\.", 2);
        NativeModule module = module(name[0]);
        JSONArray args = new JSONArray(parts.length > 1 ? parts[1] : "[]");
        // The first @ReactMethod with that name is invoked whatever its parameter count; arguments
        // missing from the JSON come from opt as null.
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(name[1]) && method.isAnnotationPresent(ReactMethod.class)) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    // A Promise parameter takes a printing promise but still uses its index, so
                    // JSON arguments line up with parameter positions: fn(String, Promise) takes
                    // ["x"].
                    values[i] = types[i] == Promise.class ? new Promise() {
                        @Override
                        public void resolve(Object value) {
                            System.out.println("resolve " + json(value));
                        }

                        @Override
                        public void reject(String code, String message, Throwable throwable) {
                            System.out.println("reject " + code + " " + message);
                        }
                    } : argument(types[i], args.opt(i));
                }
                // Lets a public method be invoked even when its declaring class is not public.
                method.setAccessible(true);
                method.invoke(module, values);
                return;
            }
        }
        // Reached when no @ReactMethod matched; run catches it and prints it as an error line.
        throw new NoSuchMethodException(line);
    }
}
