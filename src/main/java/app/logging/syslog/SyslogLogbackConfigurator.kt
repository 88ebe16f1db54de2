package app.logging.syslog

import ch.qos.logback.classic.Logger
import ch.qos.logback.classic.LoggerContext
import d.a.a.a.f_2
import j.a.d_2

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
    // The cast throws ClassCastException when the bound logger factory is not a Logback
    // LoggerContext, so construction fails loudly instead of silently configuring nothing.
    val loggerContext = d_2.h() as LoggerContext
    loggerContext.reset()

    // -----------------------------------------------------------------------
    // Syslog TCP/SSL socket config
    // -----------------------------------------------------------------------
    val socketConfig = org.productivity.java.syslog4j.impl.net.tcp.ssl.a_2()
    socketConfig.d(host)
    socketConfig.e(port)
    socketConfig.b(false)
    socketConfig.c(false)
    socketConfig.a(128000)
    // -----------------------------------------------------------------------
    // Layout -- timestamp, system, program, logger, level and message
    // -----------------------------------------------------------------------
    val layout = f_2()
    layout.u(loggerContext)
    // system and program become part of the pattern text itself, so a % in either is parsed as a
    // conversion word. %logger{35} abbreviates logger names toward 35 characters, and %-5level
    // pads levels to five.
    layout.I(
      "%d{MMM dd HH:mm:ss} $system $program: %logger{35} %-5level %m%n"
    )
    layout.start()

    // -----------------------------------------------------------------------
    // Appender
    // -----------------------------------------------------------------------
    val appender = e.e.a.a_2()
    appender.u(loggerContext)
    appender.I(socketConfig)
    appender.H(layout)
    appender.start()

    // -----------------------------------------------------------------------
    // Wrapping appender around the syslog appender
    // -----------------------------------------------------------------------
    val asyncAppender = d.a.a.a.a_2()
    asyncAppender.f(appender)
    asyncAppender.start()

    // -----------------------------------------------------------------------
    // Attach to root logger
    // -----------------------------------------------------------------------
    val rootLogger = d_2.i("ROOT") as Logger
    rootLogger.addAppender(asyncAppender)
  }
}
