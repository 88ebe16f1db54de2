/* Stand-in for the remote syslog host that LoggerFactory names: a TLS syslog receiver on
 * 127.0.0.2:18753 that hands on each line it reads, skipping blank ones as the real host does.
 * The JVM settings in stubs/jvm.args point the host's name here and give the key store in stubs/. */
package standin;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import javax.net.ssl.SSLServerSocketFactory;

public class SyslogReceiver implements Closeable {
    private final ServerSocket serverSocket;

    public SyslogReceiver(Consumer<String> lines) throws IOException {
        serverSocket = SSLServerSocketFactory.getDefault().createServerSocket(18753, 50, InetAddress.getByName("127.0.0.2"));
        daemon(() -> {
            try {
                while (true) {
                    Socket socket = serverSocket.accept();
                    daemon(() -> read(socket, lines));
                }
            } catch (IOException closed) {
                // the receiver was closed
            }
        });
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task, "syslog-receiver");
        thread.setDaemon(true);
        thread.start();
    }

    private static void read(Socket socket, Consumer<String> lines) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.isBlank()) {
                    lines.accept(line);
                }
            }
        } catch (IOException e) {
            lines.accept("connection lost: " + e);
        }
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }
}
