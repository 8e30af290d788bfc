/*
 * Collects operating-system facts for an error report and serializes them with toJson. Values are
 * read once at construction, and toJson writes only those that are set.
 */
package sentry;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.adjoe.sdk.SentrySettings;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceContext implements JsonObjectProvider {

  @NonNull
  private final String name = "Android";
  @Nullable
  public final String osVersion = Build.VERSION.RELEASE;
  @Nullable
  public final String buildId = Build.ID;
  @Nullable
  public final String kernelVersion;
  @Nullable
  public final Boolean rooted;

  /**
   * The settings argument must be a SentrySettings, because the rooted flag is read through that
   * cast.
   */
  public DeviceContext(@NonNull Settings settings) {
    String kernelVersion = null;
    // If the system property lookup fails, the kernel version stays null, and toJson then omits
    // it.
    try {
      kernelVersion = System.getProperty("os.version");
    } catch (Exception ignored) {
    }
    this.kernelVersion = kernelVersion;
    this.rooted = ((SentrySettings) settings).rooted;
  }

  @NonNull
  @Override
  public JSONObject toJson() throws JSONException {
    JSONObject json = new JSONObject();
    if (!SentryUtils.isNullOrEmpty(name)) {
      json.put("name", name);
    }
    if (!SentryUtils.isNullOrEmpty(osVersion)) {
      json.put("version", osVersion);
    }
    if (!SentryUtils.isNullOrEmpty(buildId)) {
      json.put("build", buildId);
    }
    if (!SentryUtils.isNullOrEmpty(kernelVersion)) {
      json.put("kernel_version", kernelVersion);
    }
    // Only null is skipped, so a false rooted flag is still written.
    if (rooted != null) {
      json.put("rooted", rooted);
    }
    return json;
  }

}
