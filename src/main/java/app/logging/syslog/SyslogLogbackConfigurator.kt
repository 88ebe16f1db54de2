/*
 * Replaces any existing Logback setup with one that sends every root-logger event to a remote
 * syslog server over an SSL TCP socket, all during construction. A socket config and a pattern
 * layout naming the given system and program feed a syslog appender, which is wrapped in an
 * asynchronous appender attached to the root logger. Each piece is started before the next one
 * takes it.
 */
package app.logging.syslog

import ch.qos.logback.classic.AsyncAppender
import ch.qos.logback.classic.Logger
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.PatternLayout
import ch.qos.logback.classic.spi.ILoggingEvent
import com.papertrailapp.logback.Syslog4jAppender
import org.productivity.java.syslog4j.impl.net.tcp.ssl.SSLTCPNetSyslogConfig
import org.slf4j.LoggerFactory

/**
 * Programmatic Logback configurator that routes all root logger output
 * to a remote syslog server over TCP.
 */
internal class SyslogLogbackConfigurator(
  system: String,
  program: String,
  host: String,
  port: Int,
) {
  init {
    val loggerContext = LoggerFactory.getILoggerFactory() as LoggerContext
    // Clears previously configured appenders and levels, so afterwards the root logger holds only
    // the appender added below.
    loggerContext.reset()

    // -----------------------------------------------------------------------
    // Syslog TCP/SSL socket config
    // -----------------------------------------------------------------------
    val socketConfig = SSLTCPNetSyslogConfig()
    socketConfig.setHost(host)
    socketConfig.setPort(port)
    // The layout pattern supplies its own timestamp and system name, so the socket adds neither.
    socketConfig.setSendLocalName(false)
    socketConfig.setSendLocalTimestamp(false)
    socketConfig.setMaxMessageLength(128000)
    // -----------------------------------------------------------------------
    // Layout -- timestamp, system, program, logger, level and message
    // -----------------------------------------------------------------------
    val layout = PatternLayout()
    layout.setContext(loggerContext)
    // For system "web" and program "api" a line reads like "Jan 05 14:03:07 web api: app.Foo INFO
    // started", with the logger name abbreviated to about 35 characters.
    layout.setPattern(
      "%d{MMM dd HH:mm:ss} $system $program: %logger{35} %-5level %m%n"
    )
    layout.start()

    // -----------------------------------------------------------------------
    // Appender
    // -----------------------------------------------------------------------
    val appender = Syslog4jAppender<ILoggingEvent>()
    appender.setContext(loggerContext)
    appender.setSyslogConfig(socketConfig)
    appender.setLayout(layout)
    appender.start()

    // -----------------------------------------------------------------------
    // Wrapping appender around the syslog appender
    // -----------------------------------------------------------------------
    val asyncAppender = AsyncAppender()
    // Events are queued and delivered on a separate thread, so logging calls do not wait on the
    // network.
    asyncAppender.addAppender(appender)
    asyncAppender.start()

    // -----------------------------------------------------------------------
    // Attach to root logger
    // -----------------------------------------------------------------------
    val rootLogger = LoggerFactory.getLogger("ROOT") as Logger
    // The appender is added after the reset above, so no earlier appenders remain alongside it.
    rootLogger.addAppender(asyncAppender)
  }
}
