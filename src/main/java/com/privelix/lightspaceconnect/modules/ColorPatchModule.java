/*
 * Keeps at most one TCP connection to a host, reads length-prefixed messages from it on a
 * background thread, and reports connect, disconnect and each message to JavaScript as events.
 * connectToHost first interrupts any existing connection thread, resolves the host, and starts a
 * HostConnection thread that opens the channel, settles the optional promise and loops reading.
 * Interrupting that thread closes its channel, and the blocking read throws
 * ClosedByInterruptException, which sends a disconnect event without an error. BroadcastModule
 * calls connectToHost and isConnected directly from its own thread.
 */
package com.privelix.lightspaceconnect.modules;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

@ReactModule(name = "ColorPatchReceiver")
public class ColorPatchModule extends ReactContextBaseJavaModule {
    private static final String EVENT_CONNECT = "ColorPatchReceiver:didConnect";
    private static final String EVENT_DISCONNECT = "ColorPatchReceiver:didDisconnect";
    private static final String EVENT_READ_DATA = "ColorPatchReceiver:didReadData";

    private static final String APP_NAME = "LightSpace";

    /**
     * Only passed through to JavaScript via getConstants.
     */
    public static final Integer MAX_TRIAL_PATCH = 25;
    /**
     * In seconds; createChannel multiplies it by 1000 for the millisecond connect timeout.
     */
    private static final Integer SOCKET_TIMEOUT = 10;

    /**
     * Written by connectToHost and disconnect, and read by isConnected from the broadcast thread.
     */
    private Thread connectionThread = null;

    ColorPatchModule(ReactApplicationContext calllingContext) {
        super(calllingContext);
    }

    private class HostConnection implements Runnable {
        private final InetSocketAddress address;
        /**
         * May be null when BroadcastModule starts the connection, so every settle checks for null.
         */
        private final Promise promise;

        HostConnection(InetSocketAddress address, Promise promise) {
            this.address = address;
            this.promise = promise;
        }

        @Override
        public void run() {
            SocketChannel socket = null;

            try {
                // createChannel also emits the connect event, so JavaScript sees the event before
                // the promise resolves.
                socket = createChannel(address);
                if (promise != null) promise.resolve(address.getHostName());
            } catch (IOException e) {
                Timber.log(Log.WARN, e, "[Network] Failed to connect to host %s with port %d", address.getHostName(), address.getPort());
                if (promise != null) promise.reject("E_CONNECT", e.getLocalizedMessage(), e);
                // Returning here skips the read loop, so a failed connect produces no disconnect
                // event, only the rejection or a log line.
                return;
            }

            try {
                while (true) {
                    // Each message is prefixed with its length as a 4-byte integer; either may
                    // arrive in pieces. At end of stream the length stays 0.
                    ByteBuffer bufferLength = ByteBuffer.allocate(4);
                    while (bufferLength.hasRemaining() && socket.read(bufferLength) >= 0);
                    ((Buffer) bufferLength).clear();
                    // The ByteBuffer is big-endian, so the bytes 00 00 01 2C give 300. clear
                    // resets the position to 0 so getInt reads from the start.
                    int length = bufferLength.getInt();
                    Timber.log(Log.DEBUG, "[Network] received message length: %d bytes", length);

                    // Covers end of stream, where the length stays 0, and negative lengths.
                    // disconnect interrupts this very thread, so the next read throws
                    // ClosedByInterruptException and the loop ends as a clean disconnect.
                    if (length <= 0) {
                        disconnect();
                    } else {
                        // Reads until exactly length bytes have arrived or the stream ends.
                        ByteBuffer buffer = ByteBuffer.allocate(length);
                        while (buffer.hasRemaining() && socket.read(buffer) >= 0);
                        ((Buffer) buffer).flip();

                        byte[] bytesBuffer = new byte[length];
                        buffer.get(bytesBuffer, 0, length);

                        // Decoded with the platform default charset.
                        String message = new String(bytesBuffer, 0, length);
                        showMessage(message, true);
                    }
                }
            } catch (ClosedByInterruptException e) {
                // Interruption comes from disconnect, so it is reported with hasError false.
                WritableMap disconnectPayload = Arguments.createMap();
                disconnectPayload.putBoolean("hasError", false);
                sendEventWithName(EVENT_DISCONNECT, disconnectPayload);
            } catch (Exception e) {
                // Any other failure, such as a read error or a short message, sends the
                // exception's message with hasError true.
                Timber.log(Log.WARN, e);
                WritableMap disconnectPayload = Arguments.createMap();
                disconnectPayload.putString("message", e.getLocalizedMessage());
                disconnectPayload.putBoolean("hasError", true);
                sendEventWithName(EVENT_DISCONNECT, disconnectPayload);
            } finally {
                try {
                    // Runs on every exit of the read loop, so the channel is closed once per
                    // connection.
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e) {
                    Timber.log(Log.WARN, e);
                } finally {
                    Timber.log(Log.INFO, "[Network] disconnected from LightSpace");
                }
            }

        }
    }

    private void sendEventWithName(String eventName, WritableMap params) {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    /**
     * remote is true for data read from the host and false for text passed in by JavaScript
     * through readPatchMessage.
     */
    private void showMessage(String message, boolean remote) {
        WritableMap dataPayload = Arguments.createMap();
        dataPayload.putString("app", APP_NAME);
        dataPayload.putString("message", message);
        dataPayload.putBoolean("remote", remote);
        sendEventWithName(EVENT_READ_DATA, dataPayload);
    }

    @ReactMethod
    public void connectToHost(String host, int port, Promise promise) {
        // Interrupts the previous connection first so that only one reader thread is active.
        disconnect();

        Timber.log(Log.DEBUG, "[Network] connecting to LightSpace at %s with port %d", host, port);

        try {
            // DNS resolution runs on the calling thread. An unknown host throws
            // UnknownHostException, an IOException, and rejects here without starting a thread.
            InetAddress address = InetAddress.getByName(host);
            InetSocketAddress name = new InetSocketAddress(address, port);
            HostConnection connection = new HostConnection(name, promise);

            // The connection itself happens asynchronously; this method returns before the connect
            // completes.
            connectionThread = new Thread(connection, "com.example.lightspaceconnect.receiver");
            connectionThread.start();
        } catch (IOException e) {
            Timber.log(Log.WARN, e, "[Network] Failed to resolve the host: %s", host);
            if (promise != null) {
                promise.reject("E_CONNECT", e.getLocalizedMessage(), e);
            }
        }
    }


    /**
     * Uses a blocking channel so that the socket connect honours the timeout and later reads
     * block.
     */
    SocketChannel createChannel(InetSocketAddress name) throws IOException {

        String host = name.getHostName();
        int port = name.getPort();

        SocketChannel socket = SocketChannel.open();
        socket.configureBlocking(true);

        // In blocking mode this either completes the connection or throws, for example
        // SocketTimeoutException after 10 seconds, so the finishConnect loop below returns at
        // once.
        socket.socket().connect(name, SOCKET_TIMEOUT * 1000);

        while (!socket.finishConnect()) {
            Timber.log(Log.DEBUG, "[Network] trying to connect to: " + host);
        }

        Timber.log(Log.INFO, "[Network] connected to LightSpace at %s on %d", host, port);

        WritableMap connectPayload = Arguments.createMap();
        connectPayload.putString("host", host);
        connectPayload.putInt("port", port);
        sendEventWithName(EVENT_CONNECT, connectPayload);

        return socket;
    }

    @ReactMethod
    public void disconnect() {
        if (connectionThread != null) {
            connectionThread.interrupt();
            // Clearing the reference makes isConnected report false immediately, even before the
            // old thread has exited.
            connectionThread = null;
        }
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        constants.put("EVENT_CONNECT", EVENT_CONNECT);
        constants.put("EVENT_DISCONNECT", EVENT_DISCONNECT);
        constants.put("EVENT_READ_DATA", EVENT_READ_DATA);
        constants.put("MAX_TRIAL_PATCH", MAX_TRIAL_PATCH);
        return constants;
    }

    boolean isConnected() {
        // Copied to a local so that a concurrent disconnect cannot null the field between the null
        // check and isAlive.
        Thread thread = connectionThread;
        return thread != null && thread.isAlive();
    }

    @ReactMethod
    public void readPatchMessage(String message) {
        // A null message is not logged but is still emitted with a null "message" value.
        if (message != null) {
            Timber.log(Log.DEBUG, "[Network] broadcast message: %s", message);
        }

        showMessage(message, false);
    }

    @Override
    public String getName() {
        return "ColorPatchReceiver";
    }
}
