/*
 * Builds the key-value maps sent with ad requests. buildBaseParams gathers device, app, network
 * and locale fields into a fresh map on each call. The other builders start from that map and add
 * or overwrite request-specific keys such as unit_id, ad_type and bid_floor. Every method is
 * static, so INSTANCE holds no state.
 */
package com.alrebex.tools;

import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.AppContext;
import com.alrebex.Const;
import com.alrebex.RXSDK;
import com.alrebex.rcommonlib.tools.ToolsInit;
import com.alrebex.rcommonlib.utils.DeviceUtil;
import com.alrebex.rcommonlib.utils.ListUtils;

import java.util.HashMap;
import java.util.Map;

public final class RequestParamsBuilder {
    public static final RequestParamsBuilder INSTANCE = new RequestParamsBuilder();

    private RequestParamsBuilder() {}

    /**
     * Most fields are read through the context stored in AppContext. Each call returns a new
     * mutable HashMap, so callers can add keys without affecting other requests.
     */
    public static Map<String, Object> buildBaseParams() {
        HashMap map = new HashMap();
        map.put("system", 1);
        map.put("os_v", DeviceUtil.getOsVersion());
        map.put("app_pname", ListUtils.getPackageName(AppContext.getInstance().getContext()));
        map.put("app_vn", DeviceUtil.getVersionName(AppContext.getInstance().getContext()));
        map.put("app_vc", DeviceUtil.getVersionCode(AppContext.getInstance().getContext()));
        map.put("direction", DeviceUtil.getOrientation(AppContext.getInstance().getContext()));
        map.put("brand", DeviceUtil.getBrand());
        map.put("model", DeviceUtil.getModel());
        map.put("adid", DeviceUtil.getAdId(AppContext.getInstance().getContext()));
        map.put("mnc", DeviceUtil.getMnc(AppContext.getInstance().getContext()));
        map.put("mcc", DeviceUtil.getMcc(AppContext.getInstance().getContext()));
        map.put("network", ToolsInit.getNetworkType(AppContext.getInstance().getContext()));
        map.put("language", DeviceUtil.getLanguage());
        map.put("timezone", DeviceUtil.getTimezone());
        map.put("ua", Const.WebConfig.userAgent);
        map.put("sdkversion", 3002);
        map.put("screen_size", DeviceUtil.getScreenSize(AppContext.getInstance().getContext()));
        map.put("ma", DeviceUtil.getMa(AppContext.getInstance().getContext()));
        map.put("mb", DeviceUtil.getMb(AppContext.getInstance().getContext()));
        map.put("mc", DeviceUtil.getMc(AppContext.getInstance().getContext()));
        map.put("app_bundle_name", ListUtils.getBundleName(AppContext.getInstance().getContext()));
        map.put("device_vendor", Build.MANUFACTURER);
        // ifa is always sent as an empty string, separately from adid above.
        map.put("ifa", "");
        // Defaults to the integer 0, but buildAdParams overwrites it with a double, so the value's
        // type differs between request kinds.
        map.put("bid_floor", 0);
        map.put("appid", RXSDK.INSTANCE.getAppID());
        return map;
    }

    public static Map<String, Object> buildAdParams(int adType, String unitId, double bidFloor, int reqTimes) {
        Intrinsics.checkNotNullParameter(unitId, "unitId");
        // Keys put after the base map replace base values; for example, a bidFloor of 1.5 replaces
        // the base 0.
        Map map = buildBaseParams();
        map.put("ad_type", adType);
        map.put("unit_id", unitId);
        map.put("bid_floor", bidFloor);
        map.put("req_times", reqTimes);
        return map;
    }

    public static Map<String, Object> buildUserParams(int adType, String unitId, String userId) {
        Intrinsics.checkNotNullParameter(unitId, "unitId");
        Intrinsics.checkNotNullParameter(userId, "userId");
        // No bid_floor override here, so user requests keep the base value of 0.
        Map map = buildBaseParams();
        map.put("unit_id", unitId);
        map.put("ad_type", adType);
        map.put("user_id", userId);
        return map;
    }

    public static Map<String, Object> buildErrorParams(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        Map map = buildBaseParams();
        map.put("message", message);
        // Error reports always carry an empty unit_id.
        map.put("unit_id", "");
        return map;
    }

    /**
     * Base fields plus unit_id only; ad_type is not included.
     */
    public static Map<String, Object> buildUnitParams(String unitId) {
        Intrinsics.checkNotNullParameter(unitId, "unitId");
        Map map = buildBaseParams();
        map.put("unit_id", unitId);
        return map;
    }
}
