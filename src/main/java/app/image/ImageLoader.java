package app.image;

import android.content.Context;

import attribution.galdelia.ReflectionUtils;

/**
 * Reads the advertising-id info of Huawei's identifier client, when that client is present.
 */
public final class ImageLoader {

    /**
     * Asks up to attempts times; null when the client gives nothing.
     */
    public static Object getAdvertisingIdInfo(Context context, int attempts) throws Exception {
        for (int i = 0; i < attempts; i++) {
            Object info = ReflectionUtils.invokeStaticMethod("com.huawei.hms.ads.identifier.AdvertisingIdClient",
                    "getAdvertisingIdInfo", new Class[]{Context.class}, context);
            if (info != null) {
                return info;
            }
        }
        return null;
    }
}
