/*
 * Log event fixed at the ERROR level, whose level name serializes as "error".
 */
package sentry;

import androidx.annotation.NonNull;

import io.adjoe.core.net.LogLevel;

public final class ErrorEvent extends LogEvent {

  public ErrorEvent(@NonNull String loggerName) {
    super(loggerName, LogLevel.ERROR);
  }

  @Override
  @NonNull
  public String levelName() {
    return "error";
  }
}
