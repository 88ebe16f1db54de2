/*
 * Runs a TCP server on a background thread that reads framed commands from one client at a time.
 * Each command's text is forwarded to JavaScript as a CALMAN_COMMAND event, and every command is
 * answered with an ACK byte. startListening binds the server socket on the new thread and settles
 * the promise once binding succeeds or fails. stopListening interrupts the thread and closes the
 * shared server socket, which makes the blocking accept throw SocketException and ends the thread.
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

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import timber.log.Timber;

@ReactModule(name = "CalManReceiver")
public class CalManModule extends ReactContextBaseJavaModule {
    private static final int CALMAN_LISTENING_PORT = 2100;
    /**
     * Exported through getConstants so that JavaScript subscribes with the same event name that
     * sendEventWithName emits.
     */
    private static final String CALMAN_COMMAND = "CalManReceiver:didReadCommand";

    /**
     * Each frame constant is a one-character string built from a single control byte.
     */
    private static final String CMD_START = new String(new byte[]{0x02});
    private static final String CMD_END = new String(new byte[]{0x03});
    private static final String RSP_ACK = new String(new byte[]{0x06});
    private static final String RSP_NAK = new String(new byte[]{0x15});

    private Thread calManThread = null;
    /**
     * Assigned on the server thread and closed from stopListening on the bridge thread.
     */
    private ServerSocket serverSocket;

    CalManModule(ReactApplicationContext calllingContext) {
        super(calllingContext);
    }

    /**
     * Events reach JavaScript listeners through RCTDeviceEventEmitter.
     */
    private void sendEventWithName(String eventName, WritableMap params) {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        constants.put("CALMAN_COMMAND", CALMAN_COMMAND);
        return constants;
    }

    @ReactMethod
    public void startListening(Promise promise) {
        // Each call starts another server thread and overwrites the reference. A second bind on
        // the same port fails and rejects that call's promise.
        calManThread = new Thread(new CalManServer(promise), "com.example.lightspaceconnect.calman");
        calManThread.start();
    }

    @ReactMethod
    public void stopListening() {
        Timber.log(Log.INFO, "[CalMan] stopped on port %d", CALMAN_LISTENING_PORT);

        if (calManThread != null) {
            calManThread.interrupt();
        }

        // ServerSocket.close throws a checked IOException, so it is caught and logged rather than
        // passed to the bridge.
        if (serverSocket != null)
            try {
                serverSocket.close();
            } catch (IOException e) {
                Timber.e(e);
            }
    }

    @Override
    public String getName() {
        return "CalManReceiver";
    }

    private class CalManServer implements Runnable {
        private Promise promise;

        CalManServer(Promise promise) {
            this.promise = promise;
        }

        @Override
        public void run() {
            try {
                // The bind happens on the worker thread, so the promise is settled from here and
                // not from startListening.
                serverSocket = new ServerSocket(CALMAN_LISTENING_PORT);
                Timber.log(Log.DEBUG, "[CalMan] started on port %d", CALMAN_LISTENING_PORT);
                promise.resolve(null);
                promise = null;

                while (true) {
                    Timber.log(Log.INFO, "[CalMan] receiving on port %d", CALMAN_LISTENING_PORT);
                    // Clients are served one at a time: the next accept happens only after the
                    // current client's stream ends or its ACK write fails.
                    Socket socket = serverSocket.accept();
                    Scanner scanner = new Scanner(socket.getInputStream()).useDelimiter(CMD_START + "*" + CMD_END);
                    DataOutputStream os = new DataOutputStream(socket.getOutputStream());

                    while (scanner.hasNext()) {
                        // Drop the leading start byte of the command
                        String command = scanner.next().substring(1);

                        // Each command is sent as a map with a single "command" string.
                        WritableMap payload = Arguments.createMap();
                        payload.putString("command", command);
                        sendEventWithName(CALMAN_COMMAND, payload);

                        // Always return ACK; a client that is gone ends its own session only
                        try {
                            // One ACK byte is written per command. A failed write breaks out and
                            // drops any commands still buffered from that client.
                            os.writeBytes(RSP_ACK);
                        } catch (IOException e) {
                            Timber.log(Log.WARN, e);
                            break;
                        }
                    }
                    // Closing the scanner closes the socket's input stream, which closes the
                    // client socket before the next accept.
                    scanner.close();
                }
            } catch (SocketException e) {
                // Also reached when stopListening closes the server socket; the promise is null by
                // then, so nothing is rejected twice.
                Timber.log(Log.WARN, "[CalMan] %s", e.getMessage());
                if (promise != null) {
                    promise.reject("E_BIND", e.toString(), e);
                    promise = null;
                }
            } catch (IOException e) {
                Timber.log(Log.WARN, e);
                if (promise != null) {
                    promise.reject("E_BIND", e.toString(), e);
                    promise = null;
                }
            }
        }
    }
}
