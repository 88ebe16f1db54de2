/* Stand-in for the remote syslog host that LoggerFactory names: syslog4j's own SSL TCP syslog
 * server on 127.0.0.2:18753. The JVM settings of the build point the host name here and give the
 * key store in stubs/; each line received goes to the given handler. */
package standin;

import org.productivity.java.syslog4j.server.SyslogServer;
import org.productivity.java.syslog4j.server.SyslogServerEventHandlerIF;
import org.productivity.java.syslog4j.server.SyslogServerIF;
import org.productivity.java.syslog4j.server.impl.net.tcp.ssl.SSLTCPNetSyslogServerConfig;

public class SyslogReceiver {
    public static SyslogServerIF start(SyslogServerEventHandlerIF handler) {
        SSLTCPNetSyslogServerConfig config = new SSLTCPNetSyslogServerConfig();
        config.setHost("127.0.0.2");
        config.setPort(18753);
        config.addEventHandler(handler);
        return SyslogServer.createThreadedInstance("papertrail", config);
    }
}
