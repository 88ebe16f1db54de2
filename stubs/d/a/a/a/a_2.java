/* Stand-in for the obfuscated name of logback's AsyncAppender: f is addAppender. */
package d.a.a.a;

import ch.qos.logback.classic.AsyncAppender;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Appender;

public class a_2 extends AsyncAppender {
    public void f(Appender<ILoggingEvent> appender) {
        addAppender(appender);
    }
}
