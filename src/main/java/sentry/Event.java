package sentry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An error-report event: id, time, SDK, and the device, user and exception sections when known.
 */
public abstract class Event implements JsonObjectProvider {
  @NonNull public final String eventId = UUID.randomUUID().toString().replace("-", "");
  public final long timestamp = System.currentTimeMillis() / 1000;
  @NonNull public final SdkContext sdk = new SdkContext();
  @NonNull public final HashMap<String, Object> tags = new HashMap<>();
  @Nullable public DeviceContext device;
  @Nullable public UserContext user;
  @Nullable public ExceptionContext exception;

  @NonNull
  @Override
  public JSONObject toJson() throws JSONException {
    JSONObject json = new JSONObject()
        .put("event_id", eventId)
        .put("timestamp", timestamp)
        .put("platform", "java")
        .put("sdk", sdk.toJson())
        .put("tags", SentryUtils.mapToJson(tags));
    if (device != null) {
      json.put("contexts", new JSONObject().put("os", device.toJson()));
    }
    if (user != null) {
      json.put("user", user.toJson());
    }
    if (exception != null) {
      json.put("exception", new JSONObject().put("values", new org.json.JSONArray().put(exception.toJson())));
    }
    return json;
  }
}
