/*
 * Serializes a fixed name and version that identify this reporting library; neither value changes
 * at runtime.
 */
package sentry;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkContext implements JsonObjectProvider {

  @NonNull
  final String name = "nimbel.java.android";
  @NonNull
  final String version = "1.0.0";

  @NonNull
  @Override
  public JSONObject toJson() throws JSONException {
    return new JSONObject()
        .put("name", name)
        .put("version", version);
  }

}
