package com.alrebex.rcommonlib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alrebex.AppContext;
import com.alrebex.rcommonlib.tools.AsyncRunner;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Device and app facts sent with the SDK's requests.
 */
public final class DeviceUtil {
    private static volatile String advertisingId = "";
    private static volatile boolean advertisingIdLoading;

    private DeviceUtil() {}

    /**
     * The Google advertising id. It is read once on a worker thread (the client must not run on the main thread);
     * until it is known this gives "".
     */
    public static String getAdId(Context context) {
        if (TextUtils.isEmpty(advertisingId) && !advertisingIdLoading && context != null) {
            advertisingIdLoading = true;
            final Context appContext = context.getApplicationContext();
            AsyncRunner.execute(() -> {
                try {
                    String id = AdvertisingIdClient.getAdvertisingIdInfo(appContext).getId();
                    advertisingId = id == null ? "" : id;
                } catch (Exception | Error e) {
                    RXLogUtil.INSTANCE.d("advertising id unavailable: " + e, "");
                } finally {
                    advertisingIdLoading = false;
                }
            });
        }
        return advertisingId;
    }

    public static String getAdvertisingId(Context context) {
        return getAdId(context);
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceId() {
        return getAndroidId(AppContext.getInstance().getContext());
    }

    /** The Wi-Fi interface's hardware address, or "" when there is none. */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = networkInterface.getHardwareAddress();
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName()) || address == null) continue;
                StringBuilder text = new StringBuilder();
                for (byte b : address) {
                    if (text.length() > 0) text.append(':');
                    text.append(String.format("%02X", b));
                }
                return text.toString();
            }
        } catch (Exception e) {
            RXLogUtil.INSTANCE.d("mac address unavailable: " + e, "");
        }
        return "";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static long getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** The app's icon resource. */
    public static int getAppIcon(Context context) {
        return context.getApplicationInfo().icon;
    }

    public static String getAppLabelString(Context context) {
        return ListUtils.getAppName(context);
    }

    /** The configuration's orientation (1 portrait, 2 landscape). */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /** Width x height of the display in pixels. */
    public static String getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String getMcc(Context context) {
        String operator = networkOperator(context);
        return operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    public static String getMnc(Context context) {
        String operator = networkOperator(context);
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    /** Total memory in bytes. */
    public static long getMa(Context context) {
        return memoryInfo(context).totalMem;
    }

    /** Available memory in bytes. */
    public static long getMb(Context context) {
        return memoryInfo(context).availMem;
    }

    /** The memory level in bytes below which the system counts as low on memory. */
    public static long getMc(Context context) {
        return memoryInfo(context).threshold;
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) manager.getMemoryInfo(info);
        return info;
    }

    private static String networkOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getNetworkOperator();
        return operator == null ? "" : operator;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
