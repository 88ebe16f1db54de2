/* Stand-in for the obfuscated name of syslog4j's SSLTCPNetSyslogConfig: d is setHost, e setPort,
 * b setSendLocalName, c setSendLocalTimestamp, a setMaxMessageLength. */
package org.productivity.java.syslog4j.impl.net.tcp.ssl;

public class a_2 extends SSLTCPNetSyslogConfig {
    public void d(String host) {
        setHost(host);
    }

    public void e(int port) {
        setPort(port);
    }

    public void b(boolean sendLocalName) {
        setSendLocalName(sendLocalName);
    }

    public void c(boolean sendLocalTimestamp) {
        setSendLocalTimestamp(sendLocalTimestamp);
    }

    public void a(int maxMessageLength) {
        setMaxMessageLength(maxMessageLength);
    }
}
