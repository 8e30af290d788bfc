/*
 * Log event fixed at the INFO level, whose level name serializes as "info".
 */
package sentry;

import androidx.annotation.NonNull;

import io.adjoe.core.net.LogLevel;

public final class InfoEvent extends LogEvent {

  public InfoEvent(@NonNull String loggerName) {
    super(loggerName, LogLevel.INFO);
  }

  @Override
  @NonNull
  public String levelName() {
    return "info";
  }
}
