/*
 * Listens for UDP discovery broadcasts on a fixed port on a background thread. When a broadcast
 * lists the sender's own address, it asks ColorPatchModule to open a TCP connection to that
 * sender. startListening creates the thread, which binds the socket, settles the promise once
 * binding succeeds or fails, and then loops on receive. stopListening interrupts the thread and
 * closes the shared socket field; the close makes the blocking receive throw SocketException,
 * which ends the loop. Broadcasts are ignored while ColorPatchModule reports an open connection.
 */
package com.privelix.lightspaceconnect.modules;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import timber.log.Timber;

@ReactModule(name = "BroadcastReceiver")
class BroadcastModule extends ReactContextBaseJavaModule {
    private static final int BROADCAST_PORT = 20123;

    /**
     * Written by the listener thread and closed by stopListening on the bridge thread, so it only
     * refers to the most recently bound socket.
     */
    private DatagramSocket socket;
    private Thread broadcastThread = null;

    BroadcastModule(ReactApplicationContext calllingContext) {
        super(calllingContext);
    }

    private class BroadcastListener implements Runnable {
        private Promise promise;
        /**
         * Looked up once, when the listener is constructed on the bridge thread, and reused for
         * every packet.
         */
        ColorPatchModule colorPatchModule = getReactApplicationContext().getNativeModule(ColorPatchModule.class);

        BroadcastListener(Promise promise) {
            this.promise = promise;
        }

        // Expected payload: "LS:<host>, <host>, ...:<port>"
        private void handleBroadcast(String message, InetAddress originator) {
            String hostAddress = originator.getHostAddress();

            String[] packetPayload = message.split(":");
            if (packetPayload.length == 3 &&
                    packetPayload[0].equals("LS")) {
                String[] hostArray = packetPayload[1].split(", ");

                for (String host: hostArray) {
                    // Only the listed entry equal to the packet's source address triggers a
                    // connection, so hosts that a different sender names are never contacted.
                    if (host.equals(hostAddress)) {
                        Timber.log(Log.INFO, "[UDP server] discovered host %s", hostAddress);
                        try {
                            // The catch covers NumberFormatException from a non-numeric port, and
                            // the IllegalArgumentException that InetSocketAddress throws inside
                            // connectToHost for a port outside 0 to 65535.
                            int port = Integer.parseInt(packetPayload[2]);
                            // Passing null is allowed because connectToHost and its connection
                            // thread check the promise for null before settling it.
                            colorPatchModule.connectToHost(hostAddress, port, null);
                        } catch (IllegalArgumentException e) {
                            Timber.log(Log.WARN, e);
                        }
                    }
                }
            }
        }

        @Override
        public void run() {
            try {
                socket = new DatagramSocket(BROADCAST_PORT);
                Timber.log(Log.DEBUG, "[UDP server] bound on port %d", BROADCAST_PORT);
                // The promise is resolved only after the bind succeeds, then cleared so that the
                // catch blocks never settle it a second time.
                promise.resolve(null);
                promise = null;

                while (true) {
                    // A fresh 1024-byte buffer is used per packet, and longer datagrams are
                    // truncated to 1024 bytes.
                    byte[] buffer = new byte[1024];
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    Timber.log(Log.INFO, "[UDP server] receiving on port %d", BROADCAST_PORT);
                    socket.receive(packet);
                    // Only the received length is decoded, using the platform default charset.
                    String message = new String(packet.getData(), 0, packet.getLength());
                    Timber.log(Log.DEBUG, "[UDP server] received broadcast message: '%s'", message);
                    if (!colorPatchModule.isConnected()) {
                        handleBroadcast(message, packet.getAddress());
                    }
                }
            } catch (SocketException e) {
                // Closing the socket in stopListening also lands here, so this is the normal stop
                // path. The promise is already null by then.
                Timber.log(Log.INFO, "[UDP server] stopped on port %d: %s", BROADCAST_PORT, e.getMessage());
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

    @ReactMethod
    public void startListening(Promise promise) {
        Timber.log(Log.INFO, "[UDP server] initializing");
        // Each call starts a new thread and overwrites this reference; an earlier thread keeps
        // running until its socket is closed.
        broadcastThread = new Thread(new BroadcastListener(promise), "com.example.lightspaceconnect.broadcast");
        broadcastThread.start();
    }

    @ReactMethod
    public void stopListening() {
        if (broadcastThread != null) {
            // Interrupting does not unblock DatagramSocket.receive; closing the socket below is
            // what ends the loop.
            broadcastThread.interrupt();
        }

        if (socket != null) {
            socket.close();
        }
    }

    @Override
    public String getName() {
        return "BroadcastReceiver";
    }
}
