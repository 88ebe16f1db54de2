/* Stand-in for the obfuscated name of SLF4J's LoggerFactory: each member hands on to it. */
package j.a;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class d_2 {
    public static ILoggerFactory h() {
        return LoggerFactory.getILoggerFactory();
    }

    public static Logger i(String name) {
        return LoggerFactory.getLogger(name);
    }
}
