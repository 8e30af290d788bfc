/*
 * Builds the user section of a report from stored settings plus any extra fields.
 */
package sentry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.adjoe.sdk.SentrySettings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserContext implements JsonObjectProvider {

  @NonNull
  public final HashMap<String, Object> extras = new HashMap<>();
  @Nullable
  public final String id;
  @Nullable
  public final String username;


  /**
   * Settings must be a SentrySettings; missing config entries default to unknown.
   */
  public UserContext(Settings settings) {
    SentrySettings sentrySettings = (SentrySettings) settings;
    this.id = sentrySettings.config.getString("f", "unknown");
    this.username = sentrySettings.config.getString("c", "unknown");
  }

  @NonNull
  @Override
  public JSONObject toJson() throws JSONException {
    final JSONObject jsonObject = new JSONObject()
        .put("id", id)
        .put("username", username);
    // Extras are written after id and username, so an extra with either key replaces it. A null
    // extra value removes that key.
    for (Map.Entry<String, Object> entry : extras.entrySet()) {
      jsonObject.put(entry.getKey(), entry.getValue());
    }
    return jsonObject;
  }
}
