/*
 * Logging contract for tagged messages and exceptions at several levels, plus flushing and
 * deriving a logger with extra tags. SentryLogger implements it.
 */
package sentry;

import androidx.annotation.NonNull;

public interface Logger {
  void error(@NonNull String tag, @NonNull String message);

  void warn(@NonNull String tag, @NonNull String message);

  void info(@NonNull String tag, @NonNull String message);

  void debug(@NonNull String tag, @NonNull String message);

  void logError(String tag, String message, Throwable throwable);

  void debugException(String tag, Exception message);

  void warnWithThrowable(String tag, String message, Throwable throwable);

  void warning(String tag, Throwable e);

  void captureMessage(String message);

  /**
   * Returns a new logger whose tags extend this logger's tags.
   */
  @NonNull
  SentryLogger withScope(Tags scope);

  void flush();
}
