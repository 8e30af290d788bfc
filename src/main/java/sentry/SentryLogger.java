/*
 * Logger bound to a client and a set of tags. Most methods copy the tags, build a level-specific
 * event only when the client enables that level, and hand it to the client. Error calls go
 * straight to the client's log method. withScope derives child loggers with merged tags and leaves
 * this one unchanged.
 */
package sentry;

import androidx.annotation.NonNull;

import io.adjoe.core.net.LogLevel;

import java.util.HashMap;
import java.util.Locale;

public final class SentryLogger implements Logger {

  @NonNull
  public final Tags scope;
  @NonNull
  public final SentryClient hub;

  /**
   * The given Logger must be a SentryClient. The tags are copied, so later changes to the caller's
   * Tags don't affect this logger.
   */
  public SentryLogger(@NonNull Logger sentryClient, Tags tags) {
    this.hub = (SentryClient) sentryClient;
    this.scope = new Tags(tags);
  }

  @Override
  public void error(@NonNull String tag, @NonNull String message) {
    hub.log(tag, message, null, LogLevel.ERROR, this.scope.toMap());
  }

  @Override
  public void warn(@NonNull String tag, @NonNull String message) {
    SentryClient hub = this.hub;
    HashMap tags = this.scope.toMap();
    LogLevel level = LogLevel.WARN;
    if (hub.isLevelEnabled(level)) {
      // The tag becomes the logger name: trimmed, lower-cased, with each whitespace character
      // replaced by a dot, so " My Tag " becomes my.tag. The tag must not be null.
      LogEvent event = new LogEvent(tag.trim().toLowerCase(Locale.ROOT).replaceAll("\\s", "."), level);
      event.message = message;
      event.setTags(tags);
      hub.capture(event);
    }
  }

  @Override
  public void info(@NonNull String tag, @NonNull String message) {
    SentryClient hub = this.hub;
    HashMap tags = this.scope.toMap();
    if (hub.isLevelEnabled(LogLevel.INFO)) {
      LogEvent event = new InfoEvent(tag.trim().toLowerCase(Locale.ROOT).replaceAll("\\s", "."));
      event.message = message;
      event.setTags(tags);
      hub.capture(event);
    }
  }

  @Override
  public void debug(@NonNull String tag, @NonNull String message) {
    SentryClient hub = this.hub;
    HashMap tags = this.scope.toMap();
    // JSON dumps are not sent as debug events
    if (hub.isLevelEnabled(LogLevel.DEBUG) && (message == null || !message.startsWith("JSONObject"))) {
      LogEvent event = new DebugEvent(tag.trim().toLowerCase(Locale.ROOT).replaceAll("\\s", "."));
      event.message = message;
      event.setTags(tags);
      hub.capture(event);
    }
  }

  @Override
  public void debugException(String tag, Exception e) {
    SentryClient hub = this.hub;
    HashMap tags = this.scope.toMap();
    if (hub.isLevelEnabled(LogLevel.DEBUG) && (tag == null || !tag.startsWith("JSONObject"))) {
      // Uses a fixed logger name. This replace is literal, not a regex, so it only lower-cases the
      // name. The message joins the tag and the exception text with " - ".
      LogEvent event = new DebugEvent("Nimbel".toLowerCase(Locale.ROOT).replace("\\s", "."));
      event.message = tag + " - " + e.toString();
      event.setTags(tags);
      hub.capture(event);
    }
  }

  @Override
  public void captureMessage(String message) {
    SentryClient hub = this.hub;
    HashMap tags = this.scope.toMap();
    // Sends whenever the client has a non-empty dsn, whatever the level, and names the event after
    // the client's logger name.
    if (!SentryUtils.isNullOrEmpty(hub.dsn)) {
      LogEvent event = new InfoEvent(hub.loggerName.trim().toLowerCase(Locale.ROOT).replace("\\s", "."));
      event.message = message;
      event.setTags(tags);
      hub.capture(event);
    }
  }

  @Override
  public void flush() {
    // Passes a copy of this logger's tags to the client's flush.
    hub.flushWithTags(this.scope.toMap());
  }

  public void log(String tag, String message, Throwable throwable, LogLevel level) {
    hub.log(tag, message, throwable, level, this.scope.toMap());
  }

  @Override
  public void logError(String tag, String message, Throwable throwable) {
    hub.log(tag, message, throwable, LogLevel.ERROR, this.scope.toMap());
  }

  @Override
  public void warnWithThrowable(String tag, String message, Throwable throwable) {
    SentryClient hub = this.hub;
    HashMap tags = this.scope.toMap();
    LogLevel level = LogLevel.WARN;
    if (hub.isLevelEnabled(level)) {
      LogEvent event = new LogEvent(tag.trim().toLowerCase(Locale.ROOT).replaceAll("\\s", "."), level);
      event.message = message + " - " + throwable.toString();
      event.setTags(tags);
      hub.capture(event);
    }
  }

  @Override
  public void warning(String tag, Throwable throwable) {
    SentryClient hub = this.hub;
    HashMap tags = this.scope.toMap();
    LogLevel level = LogLevel.WARN;
    if (hub.isLevelEnabled(level)) {
      LogEvent event = new LogEvent(tag.trim().toLowerCase(Locale.ROOT).replaceAll("\\s", "."), level);
      event.message = throwable.toString();
      event.setTags(tags);
      hub.capture(event);
    }
  }

  @NonNull
  @Override
  public SentryLogger withScope(Tags tags) {
    // Tags from the argument are added after the current ones and win on key clashes. Scope {a=1}
    // with {a=2, b=3} yields {a=2, b=3}.
    Tags newScope = new Tags();
    newScope.addAll(scope);
    newScope.addAll(tags);
    return new SentryLogger(hub, newScope);
  }

}
