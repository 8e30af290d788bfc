/*
 * String-valued tag map attached to log events. Every insertion path except the copy constructor
 * goes through putTag, which drops null or empty keys and stores values as strings.
 */
package sentry;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class Tags {
  @NonNull
  public final HashMap tags = new HashMap<String, Object>();

  public Tags() {}

  public Tags(HashMap tags) {
    if (tags != null) {
      for (Map.Entry<String, Object> entry : (Set<Map.Entry<String, Object>>) tags.entrySet()) {
        this.putTag(entry.getValue(), entry.getKey());
      }
    }
  }

  public Tags(Tags scope) {
    this.tags.putAll(scope.tags);
  }

  /**
   * Returns a shallow copy, so callers can't change this object's tags.
   */
  public final HashMap toMap() {
    return new HashMap<String, Object>(this.tags);
  }

  public void putTag(Object value, String key) {
    if (!SentryUtils.isNullOrEmpty(key)) {
      // A null value is stored as the text null, so its key is kept.
      this.tags.put(key, value == null ? "null" : value.toString());
    }
  }

  public final void addAll(Tags newScope) {
    if (newScope != null) {
      Map tags = newScope.tags;
      if (tags != null) {
        Set<Map.Entry> entries = tags.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
          String key = entry.getKey();
          Object value = entry.getValue();
          putTag(value, key);
        }
      }
    }
  }
}
