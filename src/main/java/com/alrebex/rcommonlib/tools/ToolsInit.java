/*
 * Detects the device's current data connection type (WiFi, 2G to 5G, none, or a permission failure
 * code) and caches it in static state. On Android N and above the answer comes from the Network
 * and NetworkCapabilities stored by the callback that registerNetworkCallback installs, which
 * pushes each change through notifyNetworkChanged into updateNetwork. Below N it reads the active
 * NetworkInfo directly. On N and above, registerNetworkCallback must run before getNetworkType can
 * report anything but NET_NO_CONNECT. The synchronized methods share the class lock, so a
 * reset-and-recompute in updateNetwork cannot interleave with a read.
 */
package com.alrebex.rcommonlib.tools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.alrebex.Const;
import com.alrebex.rcommonlib.utils.PermissionUtils;

@SuppressLint("ObsoleteSdkInt")
public class ToolsInit {

    /**
     * Last network reported with WiFi or cellular transport by the callback; null before
     * registration, after a loss, and always below N.
     */
    private static Network network;
    private static NetworkCapabilities capabilities;
    /**
     * Created once by registerNetworkCallback and left set by unregisterNetworkCallback2, so a
     * later registration reuses the same object.
     */
    public static ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Cached result of detectNetworkType. The value -1 (NET_NO_CONNECT) doubles as the "not
     * computed" marker, so a no-connection result is recomputed on every call. Any other code,
     * including the permission failures, stays cached until updateNetwork resets it.
     */
    @NetworkType
    private static int networkType = -1;

    public @interface NetworkType {}

    /**
     * Negative codes mean no connection or a missing permission, 0 an unrecognised type, and
     * positive codes the generation, with 9 for WiFi.
     */
    public static class NetworkCode {
        public static final int NOT_PERMISSION_READ_PHONE_STATE_ONLY_GPRS = -2;
        public static final int NOT_PERMISSION_ACCESS_NETWORK_STATE = -3;
        public static final int NET_NO_CONNECT = -1;
        public static final int NET_UNKNOWN = 0;
        public static final int NET_2G = 2;
        public static final int NET_3G = 3;
        public static final int NET_4G = 4;
        public static final int NET_5G = 5;
        public static final int NET_WIFI = 9;
    }

    @NetworkType
    public static synchronized int getNetworkType(Context context) {
        // Any cached value other than -1 is returned as is; after a WiFi callback the field holds
        // 9 and no system service is queried.
        if (networkType != NetworkCode.NET_NO_CONNECT) {
            return networkType;
        }
        // Below N the stored network fields are never set, so nulls are passed and
        // detectNetworkType takes the NetworkInfo path.
        if (isNougatOrAbove()) {
            networkType = detectNetworkType(context, ToolsInit.network, ToolsInit.capabilities);
        } else {
            networkType = detectNetworkType(context, null, null);
        }
        return networkType;
    }

    /**
     * Maps the permission state and either the given capabilities (N and above) or the active
     * NetworkInfo (below N) to a NetworkCode. It reads no mutable static field, so the caller
     * decides what gets cached.
     */
    @NetworkType
    private static int detectNetworkType(Context context, Network network, NetworkCapabilities capabilities) {
        // Checked before either branch, so without this permission even a WiFi connection reports
        // -3.
        if (!PermissionUtils.checkPermissions(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return NetworkCode.NOT_PERMISSION_ACCESS_NETWORK_STATE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (isNougatOrAbove()) {
            // A null network means the callback never reported one, or last reported a loss.
            if (network == null) {
                return NetworkCode.NET_NO_CONNECT;
            }
            if (capabilities == null) {
                return NetworkCode.NET_NO_CONNECT;
            }
            // WiFi is tested before cellular, so a network advertising both transports reports 9.
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return NetworkCode.NET_WIFI;
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                // getDataNetworkType below needs READ_PHONE_STATE; without it a cellular link is
                // reported only as -2, with no generation.
                if (!PermissionUtils.checkPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
                    return NetworkCode.NOT_PERMISSION_READ_PHONE_STATE_ONLY_GPRS;
                }
                TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // getDataNetworkType exists from API 24, which the isNougatOrAbove check above
                // guarantees.
                int networkType = tel.getDataNetworkType();
                // Each TelephonyManager type maps to a generation: NETWORK_TYPE_HSPAP gives 3 and
                // NETWORK_TYPE_LTE gives 4. Any value not listed gives 0.
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS: {
                        return NetworkCode.NET_2G;
                    }
                    case TelephonyManager.NETWORK_TYPE_EDGE: {
                        return NetworkCode.NET_2G;
                    }
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA: {
                        return NetworkCode.NET_3G;
                    }
                    case TelephonyManager.NETWORK_TYPE_CDMA: {
                        return NetworkCode.NET_2G;
                    }
                    case TelephonyManager.NETWORK_TYPE_EVDO_0: {
                        return NetworkCode.NET_3G;
                    }
                    case TelephonyManager.NETWORK_TYPE_EVDO_A: {
                        return NetworkCode.NET_3G;
                    }
                    case TelephonyManager.NETWORK_TYPE_1xRTT: {
                        return NetworkCode.NET_2G;
                    }
                    case TelephonyManager.NETWORK_TYPE_HSPAP: {
                        return NetworkCode.NET_3G;
                    }
                    case TelephonyManager.NETWORK_TYPE_IDEN: {
                        return NetworkCode.NET_2G;
                    }
                    case TelephonyManager.NETWORK_TYPE_EVDO_B: {
                        return NetworkCode.NET_3G;
                    }
                    case TelephonyManager.NETWORK_TYPE_LTE: {
                        return NetworkCode.NET_4G;
                    }
                    case TelephonyManager.NETWORK_TYPE_EHRPD: {
                        return NetworkCode.NET_3G;
                    }
                    case 20: {
                        // NETWORK_TYPE_NR, i.e. 5G
                        return NetworkCode.NET_5G;
                    }
                    default: {
                        return NetworkCode.NET_UNKNOWN;
                    }
                }
            } else {
                // Capabilities with neither WiFi nor cellular transport count as no connection.
                return NetworkCode.NET_NO_CONNECT;
            }
        } else {
            // getActiveNetworkInfo returns null when there is no default network, which maps to
            // -1.
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null) {
                return NetworkCode.NET_NO_CONNECT;
            }
            // A network that is neither connected nor connecting, or whose type is neither WiFi
            // nor mobile, falls through to NET_UNKNOWN (0) rather than -1.
            if (info.isConnectedOrConnecting()) {
                final int nType = info.getType();
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    return NetworkCode.NET_WIFI;
                } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                    // Same subtype-to-generation table as the N and above branch, applied to the
                    // NetworkInfo subtype.
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS: {
                            return NetworkCode.NET_2G;
                        }
                        case TelephonyManager.NETWORK_TYPE_EDGE: {
                            return NetworkCode.NET_2G;
                        }
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA: {
                            return NetworkCode.NET_3G;
                        }
                        case TelephonyManager.NETWORK_TYPE_CDMA: {
                            return NetworkCode.NET_2G;
                        }
                        case TelephonyManager.NETWORK_TYPE_EVDO_0: {
                            return NetworkCode.NET_3G;
                        }
                        case TelephonyManager.NETWORK_TYPE_EVDO_A: {
                            return NetworkCode.NET_3G;
                        }
                        case TelephonyManager.NETWORK_TYPE_1xRTT: {
                            return NetworkCode.NET_2G;
                        }
                        case TelephonyManager.NETWORK_TYPE_HSPAP: {
                            return NetworkCode.NET_3G;
                        }
                        case TelephonyManager.NETWORK_TYPE_IDEN: {
                            return NetworkCode.NET_2G;
                        }
                        case TelephonyManager.NETWORK_TYPE_EVDO_B: {
                            return NetworkCode.NET_3G;
                        }
                        case TelephonyManager.NETWORK_TYPE_LTE: {
                            return NetworkCode.NET_4G;
                        }
                        case TelephonyManager.NETWORK_TYPE_EHRPD: {
                            return NetworkCode.NET_3G;
                        }
                        case 20: {
                            // NETWORK_TYPE_NR, i.e. 5G
                            return NetworkCode.NET_5G;
                        }
                        default: {
                            return NetworkCode.NET_UNKNOWN;
                        }
                    }
                }
            }
        }
        return NetworkCode.NET_UNKNOWN;
    }

    /**
     * Callback entry point; forwards unchanged to updateNetwork, which takes the class lock.
     */
    public static void notifyNetworkChanged(Context context, boolean connected, Network network, NetworkCapabilities capabilities) {
        updateNetwork(context, connected, network, capabilities);
    }

    /**
     * N is API 24, the level from which the callback path and getDataNetworkType are used.
     */
    private static boolean isNougatOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * Does nothing below N, where getNetworkType reads NetworkInfo instead. The callback captures
     * the context passed to the call that first creates it.
     */
    public static synchronized void registerNetworkCallback(final Context context) {
        if (isNougatOrAbove()) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (networkCallback == null) {
                networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                        // Capabilities without WiFi or cellular transport are treated as a
                        // disconnect and clear the stored network.
                        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            notifyNetworkChanged(context, true, network, capabilities);
                        } else {
                            notifyNetworkChanged(context, false, null, null);
                        }
                    }

                    @Override
                    public void onLost(Network network) {
                        // Clears the stored state for whichever network is lost.
                        notifyNetworkChanged(context, false, null, null);
                    }
                };
            }

            // A request listing several transport types matches a network having any of them, so
            // the callback sees both WiFi and cellular networks.
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);

            if (networkCallback != null) {
                cm.registerNetworkCallback(builder.build(), networkCallback);
            }
        }
    }

    /**
     * Resetting networkType to -1 before calling getNetworkType forces a fresh detection from the
     * new capabilities; the nested synchronized call reenters the class lock already held. On
     * disconnect only the reset happens, and the next getNetworkType on N and above returns -1
     * because the network is null.
     */
    private static synchronized void updateNetwork(Context context, boolean connected, Network network, NetworkCapabilities capabilities) {
        if (connected) {
            ToolsInit.network = network;
            ToolsInit.capabilities = capabilities;
            networkType = NetworkCode.NET_NO_CONNECT;
            getNetworkType(context);
        } else {
            ToolsInit.network = null;
            ToolsInit.capabilities = null;
            networkType = NetworkCode.NET_NO_CONNECT;
        }
    }

    /**
     * Unregistration failures are swallowed and printed only when debug is on; the callback field
     * stays set.
     */
    public static synchronized void unregisterNetworkCallback2(Context context) {
        if (isNougatOrAbove()) {
            if (networkCallback == null) {
                return;
            }
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                cm.unregisterNetworkCallback(networkCallback);
            } catch (Exception e) {
                if (Const.DebugConfig.debug) {
                    e.printStackTrace();
                }
            }
        }
    }
}
