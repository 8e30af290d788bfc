/*
 * Lets a type serialize itself as a JSON object; report contexts and the SentryUtils converters
 * rely on it.
 */
package sentry;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonObjectProvider {
  @NonNull
  JSONObject toJson() throws JSONException;
}
