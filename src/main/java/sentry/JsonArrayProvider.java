/*
 * Lets a type serialize itself as a JSON array for the SentryUtils converters.
 */
package sentry;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;

public interface JsonArrayProvider {
  @NonNull
  JSONArray toJsonArray() throws JSONException;
}
