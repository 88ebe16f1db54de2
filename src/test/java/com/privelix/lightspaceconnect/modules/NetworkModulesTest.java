package com.privelix.lightspaceconnect.modules;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.ReadableMap;
import com.privelix.lightspaceconnect.AppTest;

import org.junit.After;
import org.junit.Test;

import java.io.Closeable;
import java.io.InputStream;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;

/** Discovery, the patch stream and the command server, against peers on loopback. */
public class NetworkModulesTest extends AppTest {
    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    private BroadcastModule broadcast() {
        return (BroadcastModule) module("BroadcastReceiver");
    }

    private ColorPatchModule colorPatch() {
        return (ColorPatchModule) module("ColorPatchReceiver");
    }

    private CalManModule calMan() {
        return (CalManModule) module("CalManReceiver");
    }

    private Map<String, Object> data(String eventName) throws InterruptedException {
        return ((ReadableMap) awaitEvent(eventName).data).toHashMap();
    }

    private static void sendDatagram(String message) throws Exception {
        byte[] bytes = message.getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket(0, LOOPBACK)) {
            socket.send(new DatagramPacket(bytes, bytes.length, LOOPBACK, 20123));
        }
    }

    /** A socket closes once its listener thread has woken from its wait, so binding is tried a while. */
    private static void assertPortFreed(Callable<Closeable> bind) throws Exception {
        for (int tries = 0; ; tries++) {
            try {
                bind.call().close();
                return;
            } catch (BindException e) {
                if (tries == 20) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    private static int closedPort() throws Exception {
        try (ServerSocket free = new ServerSocket(0, 1, LOOPBACK)) {
            return free.getLocalPort();
        }
    }

    @After
    public void stopModules() {
        broadcast().stopListening();
        colorPatch().disconnect();
        calMan().stopListening();
    }

    @Test
    public void broadcastFromAListedHostConnectsColorPatchReceiver() throws Exception {
        Outcome started = new Outcome();
        try (ServerSocket ignored = new ServerSocket(0, 1, LOOPBACK); ServerSocket lightSpace = new ServerSocket(0, 1, LOOPBACK)) {
            broadcast().startListening(started);
            assertEquals("resolve null", started.get());

            sendDatagram("LS:10.1.2.3:" + ignored.getLocalPort());
            sendDatagram("XX:127.0.0.1:" + ignored.getLocalPort());
            sendDatagram("LS:127.0.0.1:abc");
            sendDatagram("LS:127.0.0.1:" + closedPort());
            Thread.sleep(500);
            sendDatagram("LS:10.1.2.3, 127.0.0.1:" + lightSpace.getLocalPort());

            assertEquals(Map.of("host", "127.0.0.1", "port", lightSpace.getLocalPort()), data("ColorPatchReceiver:didConnect"));
        }
    }

    @Test
    public void broadcastPortIsHeldUntilStopListening() throws Exception {
        Outcome first = new Outcome();
        Outcome second = new Outcome();
        broadcast().startListening(first);
        assertEquals("resolve null", first.get());
        broadcast().startListening(second);
        assertEquals("reject E_BIND", second.get());

        broadcast().stopListening();
        assertPortFreed(() -> new DatagramSocket(20123));
    }

    @Test
    public void patchStreamConnectsReadsAndDisconnects() throws Exception {
        try (ServerSocket lightSpace = new ServerSocket(0, 1, LOOPBACK)) {
            Outcome connected = new Outcome();
            colorPatch().connectToHost("127.0.0.1", lightSpace.getLocalPort(), connected);
            try (Socket peer = lightSpace.accept()) {
                assertEquals("resolve 127.0.0.1", connected.get());
                assertEquals(Map.of("host", "127.0.0.1", "port", lightSpace.getLocalPort()), data("ColorPatchReceiver:didConnect"));

                for (String message : new String[]{"R:255 G:0 B:0", "long patch ".repeat(150)}) {
                    // Each message arrives in three pieces, its length split too.
                    byte[] bytes = message.getBytes(StandardCharsets.UTF_8);
                    byte[] frame = ByteBuffer.allocate(4 + bytes.length).putInt(bytes.length).put(bytes).array();
                    for (int[] piece : new int[][]{{0, 2}, {2, frame.length / 2}, {frame.length / 2, frame.length}}) {
                        peer.getOutputStream().write(frame, piece[0], piece[1] - piece[0]);
                        Thread.sleep(100);
                    }
                    assertEquals(Map.of("app", "LightSpace", "message", message, "remote", true), data("ColorPatchReceiver:didReadData"));
                }
            }
            assertEquals(Map.of("hasError", false), data("ColorPatchReceiver:didDisconnect"));
        }
    }

    @Test
    public void connectingToNoListenerOrAnUnknownHostRejects() throws Exception {
        Outcome refused = new Outcome();
        colorPatch().connectToHost("127.0.0.1", closedPort(), refused);
        assertEquals("reject E_CONNECT", refused.get());

        Outcome unknown = new Outcome();
        colorPatch().connectToHost("no-such-host.invalid", 5000, unknown);
        assertEquals("reject E_CONNECT", unknown.get());
    }

    @Test
    public void localPatchMessageAndConstants() throws Exception {
        colorPatch().readPatchMessage("hello");

        assertEquals(Map.of("app", "LightSpace", "message", "hello", "remote", false), data("ColorPatchReceiver:didReadData"));
        assertEquals(Map.of("EVENT_CONNECT", "ColorPatchReceiver:didConnect",
                "EVENT_DISCONNECT", "ColorPatchReceiver:didDisconnect",
                "EVENT_READ_DATA", "ColorPatchReceiver:didReadData",
                "MAX_TRIAL_PATCH", 25), colorPatch().getConstants());
    }

    @Test
    public void commandServerAcknowledgesEachCommand() throws Exception {
        Outcome started = new Outcome();
        calMan().startListening(started);
        assertEquals("resolve null", started.get());

        try (Socket gone = new Socket(LOOPBACK, 2100)) {
            // Leaves without reading its ACKs: only its own session ends.
            gone.getOutputStream().write("\u0002C\u0003".repeat(300).getBytes(StandardCharsets.US_ASCII));
        }
        try (Socket client = new Socket(LOOPBACK, 2100)) {
            client.setSoTimeout(5000);
            client.getOutputStream().write("\u0002CMD1\u0003\u0002CMD2\u0003".getBytes(StandardCharsets.US_ASCII));
            InputStream in = client.getInputStream();
            assertEquals(0x06, in.read());
            assertEquals(0x06, in.read());
        }
        Map<String, Object> command = data("CalManReceiver:didReadCommand");
        while (command.equals(Map.of("command", "C"))) {
            command = data("CalManReceiver:didReadCommand");
        }
        assertEquals(Map.of("command", "CMD1"), command);
        assertEquals(Map.of("command", "CMD2"), data("CalManReceiver:didReadCommand"));

        Outcome again = new Outcome();
        calMan().startListening(again);
        assertEquals("reject E_BIND", again.get());

        calMan().stopListening();
        assertPortFreed(() -> new ServerSocket(2100));
    }
}
