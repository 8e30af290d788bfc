/*
 * Groups shared constants into nested holder classes: request parameters and SDK version,
 * preference file and key names, server endpoints, web view settings, debug switches and a time
 * unit.
 */
package com.alrebex;

public class Const {
    public static class Params {
        public static final int    System = 1;
        public static final int    SdkVersion = 3002;
        public static final String SdkVersionName = "rsdk_3.0.02";
        public static final String REQ_TIMES = "req_times";
    }

    public static class StorageKeys {
        public static final String SP_SDK               = "sp_sdk";
        public static final String SP_SDK_IS_NEW_USER   = "sp_sdk_is_new_user";
        public static final String SP_OW_USER_ID        = "sp_ow_user_id";
    }

    public static class ServerUrls {

        public static final String RSTANDARD_SETTING_URL = "https://stsetting.adsdk.example/ad/v1";

        public static final String RX_AD_URl = "https://stsdk.adsdk.example/sdk/v1";
        public static final String RSDKAnalytics_URL = "https://sdk-stat.adsdk.example/sdk_analytics";

        public static final String RX_OW_UNIT_SETTING = "https://owsdk-setting.adsdk.example/unit/v1";

        public static final String RX_OW_UNIT_REQ = "https://owsdk-tracking.adsdk.example/request";

        public static final String RX_OW_AD_URL = "https://owsdk.adsdk.example/sdk/v1";

        public static final String RX_OW_TASK_STEP_FINISHED = "https://owsdk.adsdk.example/report_task_step";

        public static final String RX_OW_MY_TASK_LIST = "https://owsdk.adsdk.example/my_task_list";
    }

    public static class WebConfig {
        public final static String ORIGIN_URL = "setting.adsdk.example";

        /**
         * Mutable at runtime; volatile, so a value written by one thread is seen by readers on
         * other threads.
         */
        public static volatile String userAgent = "Mozilla/5.0 (Linux; Android 5.1.1; Nexus 6 Build/LYZ28E) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/61.0.3163.100 Mobile Safari/537.36";

        /**
         * Not final, unlike ORIGIN_URL, so it can be reassigned at runtime.
         */
        public static String RJS_ON_KIT_NAME = "_radsdk_inner_bridge_kit";
    }

    public static class DebugConfig {
        /**
         * Defaults to false, while onlineDebug and onlineThrowable default to true; all three are
         * mutable statics.
         */
        public static boolean debug;
        public static boolean onlineDebug = true;
        public static boolean onlineThrowable = true;
    }

    public static class TimeConstants {
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds.
         */
        public static final long ONE_DAY_MILLS = 86400000L;
    }
}
