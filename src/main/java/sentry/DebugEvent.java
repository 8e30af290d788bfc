package sentry;

import androidx.annotation.NonNull;

import io.adjoe.core.net.LogLevel;

/**
 * Log event fixed at DEBUG level. Its level name is "debug".
 */
public final class DebugEvent extends LogEvent {

  public DebugEvent(@NonNull String loggerName) {
    super(loggerName, LogLevel.DEBUG);
  }
}
