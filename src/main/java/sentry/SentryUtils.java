/*
 * Turns report objects into JSON and posts them to a fixed error-collection endpoint. capture
 * serializes an event and calls send, which wraps the JSON in a POST HttpRequest and runs it on an
 * EventSender. mapToJson and collectionToJson recursively convert nested maps, collections, JSON
 * providers and primitives.
 */
package sentry;

import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callbacks.SentryResponseListener;

public final class SentryUtils {

  public static void send(JSONObject event, Map<String, String> extras, HashMap<String, String> headers) {
    Objects.toString(event);
    // The JSON text becomes the body and extras become query parameters; the trailing int argument
    // selects the POST constructor.
    final HttpRequest request = new HttpRequest(
        "https://prod.nimbel.example/v1/frontend-error/sentry",
        event.toString(),
        headers,
        extras,
        0);
    try {
      EventSender task = new EventSender(new SentryResponseListener());
      // The shared thread-pool executor lets several sends run at once instead of queuing on the
      // default serial executor. A failure to start the task is only logged.
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    } catch (Exception e) {
      Log.e("NimbelSentry", "Exception while making network request.", e);
    }
  }

  @NonNull
  public static JSONObject mapToJson(@NonNull Map<?, ?> map) throws JSONException {
    final JSONObject jsonObject = new JSONObject();
    final Iterator<?> iterator = map.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iterator.next();
      // Keys are turned into strings, so two keys with the same text collapse into one entry, and
      // the one met later in iteration wins.
      final String key = entry.getKey().toString();
      Object entryValue = entry.getValue();
      if (entryValue instanceof Map) {
        entryValue = mapToJson((Map<?, ?>) entryValue);
      } else if (entryValue instanceof Collection) {
        entryValue = collectionToJson((Collection<?>) entryValue);
      } else if (entryValue instanceof JsonObjectProvider) {
        entryValue = ((JsonObjectProvider) entryValue).toJson();
      } else if (entryValue instanceof JsonArrayProvider) {
        entryValue = ((JsonArrayProvider) entryValue).toJsonArray();
      } else if (!(entryValue instanceof JSONObject || entryValue instanceof JSONArray)) {
        if (entryValue instanceof Integer) {
          jsonObject.put(key, ((Integer) entryValue).intValue());
          continue;
        } else if (entryValue instanceof Long) {
          jsonObject.put(key, ((Long) entryValue).longValue());
          continue;
        } else if (entryValue instanceof Boolean) {
          jsonObject.put(key, ((Boolean) entryValue).booleanValue());
          continue;
        } else if (entryValue instanceof Float) {
          jsonObject.put(key, ((Float) entryValue).floatValue());
          continue;
        } else if (entryValue instanceof Double) {
          jsonObject.put(key, ((Double) entryValue).doubleValue());
          continue;
        }
        entryValue = entryValue == null ? JSONObject.NULL : entryValue.toString();
      }

      jsonObject.put(key, entryValue);
    }
    return jsonObject;
  }

  @NonNull
  public static <T> JSONArray collectionToJson(@NonNull Collection<T> collection) throws JSONException {
    final JSONArray jsonArray = new JSONArray();
    for (T element : collection) {
      Object value = element;
      if (element instanceof Map) {
        value = mapToJson(((Map<?, ?>) element));
      } else if (value instanceof Collection) {
        value = collectionToJson((Collection<?>) value);
      } else if (value instanceof JsonObjectProvider) {
        value = ((JsonObjectProvider) value).toJson();
      } else if (value instanceof JsonArrayProvider) {
        value = ((JsonArrayProvider) value).toJsonArray();
      } else if (!(value instanceof JSONObject || value instanceof JSONArray)) {
        if (value instanceof Integer) {
          jsonArray.put(((Integer) value).intValue());
          continue;
        } else if (value instanceof Long) {
          jsonArray.put(((Long) value).longValue());
          continue;
        } else if (value instanceof Boolean) {
          jsonArray.put(((Boolean) value).booleanValue());
          continue;
        } else if (value instanceof Float) {
          jsonArray.put(((Float) value).floatValue());
          continue;
        } else if (value instanceof Double) {
          jsonArray.put(((Double) value).doubleValue());
          continue;
        }
        value = value.toString();
      }

      jsonArray.put(value);
    }
    return jsonArray;
  }

  public static void capture(Event event) {
    try {
      final JSONObject eventJson = event.toJson();
      // Query parameters are empty. Any failure, in serializing or sending, is swallowed, so
      // capture never throws.
      final HashMap<String, String> header = new HashMap<>(2);
      header.put("Content-Type", "application/json");
      send(eventJson, Collections.<String, String>emptyMap(), header);
    } catch (Exception e) {
    }
  }

  public static boolean isNullOrEmpty(@Nullable String str) {
    return str == null || str.isEmpty();
  }

}
