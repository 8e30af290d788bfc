/*
 * Sends analytics events through the EventTracker singleton. Each call builds a fresh
 * LinkedHashMap, so keys keep the order they were inserted in. A unit id or extra value that is
 * null or empty is left out, not sent as blank. trackEventWithParams also merges a caller-supplied
 * map after the unit id.
 */
package com.alrebex.ow.track;

import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.track.EventTracker;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Tracker2 {
   public static final void trackEvent(String eventName, String unitId, String extraInfo) {
      Intrinsics.checkNotNullParameter(eventName, "eventName");
      EventTracker tracker = EventTracker.Companion.getInstance();
      Map map = new LinkedHashMap<>();
      // TextUtils.isEmpty is true for both null and "", so neither case adds a unit_id key.
      if (!TextUtils.isEmpty(unitId)) {
         map.put("unit_id", unitId);
      }
      
      if (!TextUtils.isEmpty(extraInfo)) {
         map.put("unit_resource_id", extraInfo);
      }
      
      tracker.trackEvent(eventName, map);
   }
   
   // Drops extraInfo when bit 2 of the mask is set
   public static void trackEvent(String eventName, String unitId, String extraInfo, int flag, Object marker) {
      // The flag only checks bit 2 (value 4), which targets the third argument. For example, flag
      // 4 sends the event with unit_id only.
      if ((flag & 4) != 0) {
         extraInfo = null;
      }
      
      trackEvent(eventName, unitId, extraInfo);
   }
   
   public static final void trackEventWithParams(String eventName, String unitId, String extraInfo, Map<String, ? extends Object> params) {
      Intrinsics.checkNotNullParameter(eventName, "eventName");
      Intrinsics.checkNotNullParameter(params, "params");
      EventTracker tracker = EventTracker.Companion.getInstance();
      Map map = new LinkedHashMap<>();
      if (!TextUtils.isEmpty(unitId)) {
         map.put("unit_id", unitId);
      }
      
      // Caller params are copied after unit_id. A "unit_id" key in params therefore overwrites the
      // one derived from unitId.
      for (String key : params.keySet()) {
         map.put(key, params.get(key));
      }
      
      tracker.trackEvent(eventName, map);
   }
}
