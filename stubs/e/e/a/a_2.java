/* Stand-in for the obfuscated name of logback-syslog4j's Syslog4jAppender of logging events: u is
 * setContext, I setSyslogConfig, H setLayout. */
package e.e.a;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Context;
import ch.qos.logback.core.Layout;

import com.papertrailapp.logback.Syslog4jAppender;

import org.productivity.java.syslog4j.SyslogConfigIF;

public class a_2 extends Syslog4jAppender<ILoggingEvent> {
    public void u(Context context) {
        setContext(context);
    }

    public void I(SyslogConfigIF syslogConfig) {
        setSyslogConfig(syslogConfig);
    }

    public void H(Layout<ILoggingEvent> layout) {
        setLayout(layout);
    }
}
