/*
 * Native module under the Google Cast module's name that publishes the same event-name constants
 * and exposes bridged cast methods, all of which do nothing. getConstants hands thirteen event
 * names to JavaScript so listeners can subscribe by them, yet no code here ever emits an event.
 * Every React method has an empty body: arguments are discarded and no media, session or channel
 * is touched. Its only state is the React context kept by the superclass.
 */
package com.privelix.lightspaceconnect.fakecast;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.annotations.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;

public class FakeCastModule extends ReactContextBaseJavaModule {
    /**
     * getName returns this value, so JavaScript reaches the module as RNGoogleCast.
     */
    @VisibleForTesting
    public static final String REACT_CLASS = "RNGoogleCast";

    /**
     * Each event name carries the "GoogleCast:" prefix; getConstants exposes them under keys equal
     * to the field names without it.
     */
    protected static final String SESSION_STARTING = "GoogleCast:SessionStarting";
    protected static final String SESSION_STARTED = "GoogleCast:SessionStarted";
    protected static final String SESSION_START_FAILED = "GoogleCast:SessionStartFailed";
    protected static final String SESSION_SUSPENDED = "GoogleCast:SessionSuspended";
    protected static final String SESSION_RESUMING = "GoogleCast:SessionResuming";
    protected static final String SESSION_RESUMED = "GoogleCast:SessionResumed";
    protected static final String SESSION_ENDING = "GoogleCast:SessionEnding";
    protected static final String SESSION_ENDED = "GoogleCast:SessionEnded";
    protected static final String MEDIA_STATUS_UPDATED = "GoogleCast:MediaStatusUpdated";
    protected static final String MEDIA_PLAYBACK_STARTED = "GoogleCast:MediaPlaybackStarted";
    protected static final String MEDIA_PLAYBACK_ENDED = "GoogleCast:MediaPlaybackEnded";
    protected static final String MEDIA_PROGRESS_UPDATED = "GoogleCast:MediaProgressUpdated";
    protected static final String CHANNEL_MESSAGE_RECEIVED = "GoogleCast:ChannelMessageReceived";

    public FakeCastModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public Map<String, Object> getConstants() {
        // A new map is built on every call; for example, JavaScript reading the key
        // SESSION_STARTED gets "GoogleCast:SessionStarted".
        Map<String, Object> constants = new HashMap<>();

        constants.put("SESSION_STARTING", SESSION_STARTING);
        constants.put("SESSION_STARTED", SESSION_STARTED);
        constants.put("SESSION_START_FAILED", SESSION_START_FAILED);
        constants.put("SESSION_SUSPENDED", SESSION_SUSPENDED);
        constants.put("SESSION_RESUMING", SESSION_RESUMING);
        constants.put("SESSION_RESUMED", SESSION_RESUMED);
        constants.put("SESSION_ENDING", SESSION_ENDING);
        constants.put("SESSION_ENDED", SESSION_ENDED);
        constants.put("MEDIA_STATUS_UPDATED", MEDIA_STATUS_UPDATED);
        constants.put("MEDIA_PLAYBACK_STARTED", MEDIA_PLAYBACK_STARTED);
        constants.put("MEDIA_PLAYBACK_ENDED", MEDIA_PLAYBACK_ENDED);
        constants.put("MEDIA_PROGRESS_UPDATED", MEDIA_PROGRESS_UPDATED);
        constants.put("CHANNEL_MESSAGE_RECEIVED", CHANNEL_MESSAGE_RECEIVED);

        return constants;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * The cast request options are accepted and dropped; nothing is sent to any device.
     */
    @ReactMethod
    public void castMedia(ReadableMap options) {}

    @ReactMethod
    public void getCastDevice(Promise promise) {}

    @ReactMethod
    public void getCastState(Promise promise) {}

    @ReactMethod
    public void launchExpandedControls() {}

    /**
     * The stopCasting flag is ignored along with the promise, since no session exists to end.
     */
    @ReactMethod
    public void endSession(boolean stopCasting, Promise promise) {}

    /**
     * Channel setup and message sending both take their arguments and do nothing with them.
     */
    @ReactMethod
    public void initChannel(String channel, Promise promise) {}

    @ReactMethod
    public void sendMessage(String channel, String message, Promise promise) {}

    @ReactMethod
    public void play() {}

    @ReactMethod
    public void pause() {}

    @ReactMethod
    public void stop() {}

    /**
     * The position, given in whole seconds, is discarded like the play, pause and stop requests
     * above.
     */
    @ReactMethod
    public void seek(int seconds) {}
}
