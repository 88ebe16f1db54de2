/*
 * Bridges Timber to SLF4J. The Builder first constructs a SyslogLogbackConfigurator for its effect
 * and drops the instance, then builds a tree that holds a minimum priority and one logger. Timber
 * asks isLoggable before it calls log, so only messages at or above the threshold reach log. log
 * then maps the Android priority to an SLF4J level. The tag and the throwable are never forwarded;
 * only the message text is.
 */
package app.logging.syslog;

import android.util.Log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import timber.log.Timber;

/**
 * Timber tree that sends each message at or above its priority to the remote syslog host, through
 * the SLF4J logger named by the device id.
 */
public class SyslogTree extends Timber.Tree {
    /**
     * Minimum Android priority to pass. It stays 0 when Builder.priority() is never called, which
     * lets everything through, since Log.VERBOSE is 2.
     */
    private final int priority;
    private final Logger logger;

    private SyslogTree(int priority, Logger logger) {
        this.priority = priority;
        this.logger = logger;
    }

    @Override
    protected boolean isLoggable(String tag, int priority) {
        // With a threshold of Log.INFO (4), DEBUG (3) gives false and WARN (5) gives true.
        return priority >= this.priority;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // Log.ERROR, Log.ASSERT and any other value all fall to the default and are logged as
        // error, because SLF4J has no assert level.
        switch (priority) {
            case Log.VERBOSE:
                logger.trace(message);
                break;
            case Log.DEBUG:
                logger.debug(message);
                break;
            case Log.INFO:
                logger.info(message);
                break;
            case Log.WARN:
                logger.warn(message);
                break;
            default:
                logger.error(message);
        }
    }

    /**
     * Setters may be called in any order. An unset string stays null and an unset int stays 0.
     */
    public static class Builder {
        private int priority;
        private String deviceId;
        private String program;
        private String system;
        private String host;
        private int port;

        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder program(String program) {
            this.program = program;
            return this;
        }

        public Builder system(String system) {
            this.system = system;
            return this;
        }

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        public Builder port(int port) {
            this.port = port;
            return this;
        }

        /** Routes the root logger to the syslog host, then gives the tree. */
        public SyslogTree build() {
            new SyslogLogbackConfigurator(system, program, host, port);
            // The logger name falls back to program when no device id was given.
            return new SyslogTree(priority, LoggerFactory.getLogger(deviceId != null ? deviceId : program));
        }
    }
}
