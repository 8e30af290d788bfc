package net.youmi.overseas.android.utils;

public enum NetworkTypeEnum {
    MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, MOBILE, WIFI, UNKNOWN, NO_NETWORK
}
