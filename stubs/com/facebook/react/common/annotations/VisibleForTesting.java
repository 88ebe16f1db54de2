/* Stand-in for React Native's VisibleForTesting annotation. */
package com.facebook.react.common.annotations;

public @interface VisibleForTesting {
}
