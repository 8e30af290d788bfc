package sentry;

import androidx.annotation.NonNull;

import io.adjoe.core.net.LogLevel;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event with a logger name, level and message.
 */
public class LogEvent extends Event {
  @NonNull public final String loggerName;
  @NonNull public final LogLevel level;
  public String message;

  public LogEvent(@NonNull String loggerName, @NonNull LogLevel level) {
    this.loggerName = loggerName;
    this.level = level;
  }

  public final void setTags(Map<String, Object> tags) {
    if (tags != null) {
      this.tags.putAll(tags);
    }
  }

  @NonNull
  public String levelName() {
    return level.name().toLowerCase(Locale.ROOT);
  }

  @NonNull
  @Override
  public JSONObject toJson() throws JSONException {
    return super.toJson()
        .put("logger", loggerName)
        .put("level", levelName())
        .put("message", message);
  }
}
