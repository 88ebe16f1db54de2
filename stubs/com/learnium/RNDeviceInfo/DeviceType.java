/* Stand-in for react-native-device-info's DeviceType: the kinds that the app tells apart. */
package com.learnium.RNDeviceInfo;

public enum DeviceType {
    /**
     * There are no handset or tablet kinds here, unlike react-native-device-info.
     */
    TV,
    UNKNOWN
}
