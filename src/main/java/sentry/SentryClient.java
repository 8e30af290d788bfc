package sentry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.adjoe.core.net.LogLevel;

import java.util.HashMap;
import java.util.Locale;

/**
 * The error reporter: builds events at or above minLevel, stamps them with the device and user
 * sections of settings, and sends them while a dsn is configured. As a Logger it logs with no tags.
 */
public final class SentryClient implements Logger {
  @NonNull public final Settings settings;
  @Nullable public final String dsn;
  @NonNull public final String loggerName;
  @NonNull public final LogLevel minLevel;
  private final SentryLogger root;

  public SentryClient(@NonNull Settings settings, @Nullable String dsn, @NonNull String loggerName, @NonNull LogLevel minLevel) {
    this.settings = settings;
    this.dsn = dsn;
    this.loggerName = loggerName;
    this.minLevel = minLevel;
    this.root = new SentryLogger(this, new Tags());
  }

  public boolean isLevelEnabled(LogLevel level) {
    return level.ordinal() <= minLevel.ordinal();
  }

  public void capture(Event event) {
    if (SentryUtils.isNullOrEmpty(dsn)) {
      return;
    }
    event.device = new DeviceContext(settings);
    event.user = new UserContext(settings);
    SentryUtils.capture(event);
  }

  public void log(String tag, String message, Throwable throwable, LogLevel level, HashMap tags) {
    if (!isLevelEnabled(level)) {
      return;
    }
    String name = tag.trim().toLowerCase(Locale.ROOT).replaceAll("\\s", ".");
    LogEvent event = level == LogLevel.ERROR ? new ErrorEvent(name) : new LogEvent(name, level);
    event.message = message;
    if (throwable != null) {
      event.exception = new ExceptionContext(throwable);
    }
    event.setTags(tags);
    capture(event);
  }

  /**
   * Events are sent as they are captured, so nothing waits here.
   */
  public void flushWithTags(HashMap tags) {
  }

  @Override
  public void error(@NonNull String tag, @NonNull String message) {
    root.error(tag, message);
  }

  @Override
  public void warn(@NonNull String tag, @NonNull String message) {
    root.warn(tag, message);
  }

  @Override
  public void info(@NonNull String tag, @NonNull String message) {
    root.info(tag, message);
  }

  @Override
  public void debug(@NonNull String tag, @NonNull String message) {
    root.debug(tag, message);
  }

  @Override
  public void logError(String tag, String message, Throwable throwable) {
    root.logError(tag, message, throwable);
  }

  @Override
  public void debugException(String tag, Exception e) {
    root.debugException(tag, e);
  }

  @Override
  public void warnWithThrowable(String tag, String message, Throwable throwable) {
    root.warnWithThrowable(tag, message, throwable);
  }

  @Override
  public void warning(String tag, Throwable e) {
    root.warning(tag, e);
  }

  @Override
  public void captureMessage(String message) {
    root.captureMessage(message);
  }

  @NonNull
  @Override
  public SentryLogger withScope(Tags scope) {
    return root.withScope(scope);
  }

  @Override
  public void flush() {
    root.flush();
  }
}
