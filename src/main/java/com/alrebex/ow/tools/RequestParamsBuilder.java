/*
 * Builds request parameter maps for user, unit and offer calls. Each map starts from the base map
 * of the com.alrebex.tools builder and then adds user_id. unitParams and offerParams add their own
 * keys on top of that. A single shared instance serves all callers.
 */
package com.alrebex.ow.tools;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class RequestParamsBuilder {
   public static final RequestParamsBuilder instance = new RequestParamsBuilder();
   
   private RequestParamsBuilder() {
   }
   
   /**
    * The map returned by the base builder is changed in place and returned, so the caller receives
    * whatever map that builder handed out.
    */
   private final Map<String, Object> buildBaseParams(String userId) {
      Map map = com.alrebex.tools.RequestParamsBuilder.INSTANCE.buildBaseParams();
      map.put("user_id", userId);
      return map;
   }
   
   public final Map<String, Object> userParams(String userId) {
      Intrinsics.checkNotNullParameter(userId, "userId");
      Map map = com.alrebex.tools.RequestParamsBuilder.INSTANCE.buildBaseParams();
      map.put("user_id", userId);
      return map;
   }
   
   public final Map<String, Object> unitParams(String unitId, String userId, int offset) {
      Intrinsics.checkNotNullParameter(unitId, "unitId");
      Intrinsics.checkNotNullParameter(userId, "userId");
      Map map = buildBaseParams(userId);
      map.put("unit_id", unitId);
      // offset and step are autoboxed to Integer values inside the map.
      map.put("offset", offset);
      return map;
   }
   
   public final Map<String, Object> offerParams(String userId, String offerId, int step) {
      Intrinsics.checkNotNullParameter(userId, "userId");
      Intrinsics.checkNotNullParameter(offerId, "offerId");
      Map map = buildBaseParams(userId);
      map.put("offer_id", offerId);
      map.put("step", step);
      return map;
   }
}
