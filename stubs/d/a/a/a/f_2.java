/* Stand-in for the obfuscated name of logback's PatternLayout: u is setContext, I setPattern. */
package d.a.a.a;

import ch.qos.logback.classic.PatternLayout;
import ch.qos.logback.core.Context;

public class f_2 extends PatternLayout {
    public void u(Context context) {
        setContext(context);
    }

    public void I(String pattern) {
        setPattern(pattern);
    }
}
