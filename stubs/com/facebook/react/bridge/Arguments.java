/* Stand-in for React Native's Arguments: makes maps for JS and turns JS maps into Bundles. */
package com.facebook.react.bridge;

import android.os.Bundle;

import java.util.Map;

public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    /** JS numbers are doubles; nested maps become nested bundles. */
    @SuppressWarnings("unchecked")
    public static Bundle toBundle(ReadableMap map) {
        if (map == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : map.toHashMap().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                bundle.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Number) {
                bundle.putDouble(entry.getKey(), ((Number) value).doubleValue());
            } else if (value instanceof Map) {
                bundle.putBundle(entry.getKey(), toBundle(JavaOnlyMap.from((Map<String, Object>) value)));
            } else {
                // Lists become their toString text here, while React Native stores them as
                // serializable lists.
                bundle.putString(entry.getKey(), value == null ? null : value.toString());
            }
        }
        return bundle;
    }
}
