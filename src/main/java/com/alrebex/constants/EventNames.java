package com.alrebex.constants;

/**
 * Event name constants
 */
public class EventNames {
    /** Code 100025 */
    public static final String CODE_100025 = "100025";

    /** RV close dialog */
    public static final String RV_CLOSE_DIALOG = "rx_rv_close_dialog";

    /** Native show */
    public static final String NATIVE_SHOW = "rx_native_show";

    /** C2I show */
    public static final String C2I_SHOW = "rx_c2i_show";

    /** Code 100026 */
    public static final String CODE_100026 = "100026";

    /** RV close confirm */
    public static final String RV_CLOSE_CONFIRM = "rx_rv_close_confirm";

    /** Native click */
    public static final String NATIVE_CLICK = "rx_native_click";

    /** C2I close */
    public static final String C2I_CLOSE = "rx_c2i_close";

    /** Code 100027 */
    public static final String CODE_100027 = "100027";

    /** RV close cancel */
    public static final String RV_CLOSE_CANCLE = "rx_rv_close_cancle";

    /** Native notice */
    public static final String NATIVE_NOTICE = "rx_native_notice";

    /** Code 100028 */
    public static final String CODE_100028 = "100028";

    /** RV pause */
    public static final String RV_PAUSE = "rx_rv_pause";

    /** Native close */
    public static final String NATIVE_CLOSE = "rx_native_close";

    /** Code 100029 */
    public static final String CODE_100029 = "100029";

    /** RV resume */
    public static final String RV_RESUME = "rx_rv_resume";

    /** Native jump success */
    public static final String NATIVE_JUMP_SUCCESS = "rx_native_jump_success";

    /** Code 100030 */
    public static final String CODE_100030 = "100030";

    /** Banner load */
    public static final String LOAD_BANNER = "rx_load_banner";

    /** Native jump failure */
    public static final String NATIVE_JUMP_FAILURE = "rx_native_jump_failure";

    /** Code 100031 */
    public static final String CODE_100031 = "100031";

    /** Banner load success */
    public static final String LOAD_BANNER_SUCCESS = "rx_load_banner_success";

    /** Native jump target success */
    public static final String NATIVE_JUMP_TARGET_SUCCESS = "rx_native_jump_target_success";

    /** Code 100032 */
    public static final String CODE_100032 = "100032";

    /** Banner load failure */
    public static final String LOAD_BANNER_FAILURE = "rx_load_banner_failure";

    /** Native jump target failure */
    public static final String NATIVE_JUMP_TARGET_FAILURE = "rx_native_jump_target_failure";

    /** Code 200000 */
    public static final String CODE_200000 = "200000";

    /** Banner load timeout */
    public static final String LOAD_BANNER_TIMEOUT = "rx_load_banner_timeout";

    /** Flow load */
    public static final String FLOW_LOAD = "rx_flow_load";

    /** Init */
    public static final String INIT = "rx_init";

    /** Banner render */
    public static final String BANNER_RENDER = "rx_banner_render";

    /** Flow load success */
    public static final String FLOW_LOAD_SUCCESS = "rx_flow_load_success";

    /** Init success */
    public static final String INIT_SUCCESS = "rx_init_success";

    /** Banner render success */
    public static final String BANNER_RENDER_SUCCESS = "rx_banner_render_success";

    /** Flow load failure */
    public static final String FLOW_LOAD_FAILURE = "rx_flow_load_failure";

    /** Init failure */
    public static final String INIT_FAILURE = "rx_init_failure";

    /** Banner render failure */
    public static final String BANNER_RENDER_FAILURE = "rx_banner_render_failure";

    /** Flow refresh */
    public static final String FLOW_REFRESH = "rx_flow_refresh";

    /** Init failure no auth */
    public static final String INIT_FAILURE_NO_AUTH = "rx_init_failure_no_auth";

    /** Banner show */
    public static final String BANNER_SHOW = "rx_banner_show";

    /** Flow refresh success */
    public static final String FLOW_REFRESH_SUCCESS = "rx_flow_refresh_success";

    /** GAID not empty */
    public static final String GAID_NOT_EMPTY = "rx_gaid_not_empty";

    /** Banner click */
    public static final String BANNER_CLICK = "rx_banner_click";

    /** Flow refresh failure */
    public static final String FLOW_REFRESH_FAILURE = "rx_flow_refresh_failure";

    /** Load splash */
    public static final String LOAD_SPLASH = "rx_load_splash";

    /** Banner notice */
    public static final String BANNER_NOTICE = "rx_banner_notice";

    /** Banner adm show */
    public static final String BANNER_ADM_SHOW = "rx_banner_adm_show";

    /** Flow show */
    public static final String FLOW_SHOW = "rx_flow_show";

    /** Flow show cb */
    public static final String FLOW_SHOW_CB = "rx_flow_show_cb";

    /** Flow show failure */
    public static final String FLOW_SHOW_FAILURE = "rx_flow_show_failure";

    /** Load splash success */
    public static final String LOAD_SPLASH_SUCCESS = "rx_load_splash_success";

    /** Banner close */
    public static final String BANNER_CLOSE = "rx_banner_close";

    /** Load splash failure */
    public static final String LOAD_SPLASH_FAILURE = "rx_load_splash_failure";

    /** Banner jump success */
    public static final String BANNER_JUMP_SUCCESS = "rx_banner_jump_success";

    /** Load splash timeout */
    public static final String LOAD_SPLASH_TIMEOUT = "rx_load_splash_timeout";

    /** Flow hide */
    public static final String FLOW_HIDE = "rx_flow_hide";

    /** Splash ready */
    public static final String SPLASH_READY = "rx_splash_ready";

    /** Banner jump failure */
    public static final String BANNER_JUMP_FAILURE = "rx_banner_jump_failure";

    /** Flow hide cb */
    public static final String FLOW_HIDE_CB = "rx_flow_hide_cb";

    /** Splash SDK ready */
    public static final String SPLASH_SDK_READY = "rx_splash_sdk_ready";

    /** Banner jump target success */
    public static final String BANNER_JUMP_TARGET_SUCCESS = "rx_banner_jump_target_success";

    /** Flow dismiss */
    public static final String FLOW_DISMISS = "rx_flow_dismiss";

    /** Splash getView */
    public static final String SPLASH_GETVIEW = "rx_splash_getview";

    /** Banner jump target failure */
    public static final String BANNER_JUMP_TARGET_FAILURE = "rx_banner_jump_target_failure";

    /** Flow dismiss cb */
    public static final String FLOW_DISMISS_CB = "rx_flow_dismiss_cb";

    /** Splash show success */
    public static final String SPLASH_SHOW_SUCCESS = "rx_splash_show_success";

    /** Load inter */
    public static final String LOAD_INTER = "rx_load_inter";

    /** Flow created cb */
    public static final String FLOW_CREATED_CB = "rx_flow_created_cb";

    /** Splash show failure */
    public static final String SPLASH_SHOW_FAILURE = "rx_splash_show_failure";

    /** Load inter success */
    public static final String LOAD_INTER_SUCCESS = "rx_load_inter_success";

    /** Flow created error */
    public static final String FLOW_CREATED_ERROR = "rx_flow_created_error";

    /** Splash click */
    public static final String SPLASH_CLICK = "rx_splash_click";

    /** Load inter failure */
    public static final String LOAD_INTER_FAILURE = "rx_load_inter_failure";

    /** Flow idel */
    public static final String FLOW_IDEL = "rx_flow_idel";

    /** Splash notice */
    public static final String SPLASH_NOTICE = "rx_splash_notice";

    /** Pre load inter */
    public static final String PRE_LOAD_INTER = "rx_pre_load_inter";

    /** Flow click */
    public static final String FLOW_CLICK = "rx_flow_click";

    /** Splash jump success */
    public static final String SPLASH_JUMP_SUCCESS = "rx_splash_jump_success";

    /** Pre load inter success */
    public static final String PRE_LOAD_INTER_SUCCESS = "rx_pre_load_inter_success";

    /** Flow click cb */
    public static final String FLOW_CLICK_CB = "rx_flow_click_cb";

    /** Code 100001 */
    public static final String CODE_100001 = "100001";

    /** Splash jump failure */
    public static final String SPLASH_JUMP_FAILURE = "rx_splash_jump_failure";

    /** Pre load inter failure */
    public static final String PRE_LOAD_INTER_FAILURE = "rx_pre_load_inter_failure";

    /** Native icon impression */
    public static final String NATIVE_ICON_IMPRESSION = "rx_native_icon_impression";

    /** Code 100002 */
    public static final String CODE_100002 = "100002";

    /** Splash jump target success */
    public static final String SPLASH_JUMP_TARGET_SUCCESS = "rx_splash_jump_target_success";

    /** Show inter */
    public static final String SHOW_INTER = "rx_show_inter";

    /** Load native icon */
    public static final String LOAD_NATIVE_ICON = "rx_load_native_icon";

    /** Code 100003 */
    public static final String CODE_100003 = "100003";

    /** Splash jump target failure */
    public static final String SPLASH_JUMP_TARGET_FAILURE = "rx_splash_jump_target_failure";

    /** Show inter success */
    public static final String SHOW_INTER_SUCCESS = "rx_show_inter_success";

    /** Load native icon success */
    public static final String LOAD_NATIVE_ICON_SUCCESS = "rx_load_native_icon_success";

    /** Code 100004 */
    public static final String CODE_100004 = "100004";

    /** Splash dismiss */
    public static final String SPLASH_DISMISS = "rx_splash_dismiss";

    /** Show inter failure */
    public static final String SHOW_INTER_FAILURE = "rx_show_inter_failure";

    /** Load native icon failure */
    public static final String LOAD_NATIVE_ICON_FAILURE = "rx_load_native_icon_failure";

    /** Code 100005 */
    public static final String CODE_100005 = "100005";

    /** Load RV */
    public static final String LOAD_RV = "rx_load_rv";

    /** Inter isReady */
    public static final String INTER_IS_READY = "rx_inter_isReady";

    /** Load native icon timeout */
    public static final String LOAD_NATIVE_ICON_TIMEOUT = "rx_load_native_icon_timeout";

    /** Code 100006 */
    public static final String CODE_100006 = "100006";

    /** Load RV success */
    public static final String LOAD_RV_SUCCESS = "rx_load_rv_success";

    /** Inter SDK isReady */
    public static final String INTER_SDK_IS_READY = "rx_inter_sdk_isReady";

    /** Native icon click to show */
    public static final String NATIVE_ICON_CLICK_TO_SHOW = "rx_native_icon_click_to_show";

    /** Code 110000 */
    public static final String CODE_110000 = "110000";

    /** Load RV failure */
    public static final String LOAD_RV_FAILURE = "rx_load_rv_failure";

    /** Inter show success */
    public static final String INTER_SHOW_SUCCESS = "rx_inter_showsuccess";

    /** Native icon click to show success */
    public static final String NATIVE_ICON_CLICK_TO_SHOW_SUCCESS =
            "rx_native_icon_click_to_show_success";

    /** Code 100007 */
    public static final String CODE_100007 = "100007";

    /** Pre load RV */
    public static final String PRE_LOAD_RV = "rx_pre_load_rv";

    /** Inter show failure */
    public static final String INTER_SHOW_FAILURE = "rx_inter_showfailure";

    /** Native icon click to show failure */
    public static final String NATIVE_ICON_CLICK_TO_SHOW_FAILURE =
            "rx_native_icon_click_to_show_failure";

    /** Code 110002 */
    public static final String CODE_110002 = "110002";

    /** Pre load RV success */
    public static final String PRE_LOAD_RV_SUCCESS = "rx_pre_load_rv_success";

    /** Inter show progress */
    public static final String INTER_SHOW_PROGRESS = "rx_inter_showprogress";

    /** Native icon on reward */
    public static final String NATIVE_ICON_ON_REWARD = "rx_native_icon_on_reward";

    /** Code 110001 */
    public static final String CODE_110001 = "110001";

    /** Pre load RV failure */
    public static final String PRE_LOAD_RV_FAILURE = "rx_pre_load_rv_failure";

    /** Inter end card */
    public static final String INTER_ENDCARD = "rx_inter_endcard";

    /** Native icon on close */
    public static final String NATIVE_ICON_ON_CLOSE = "rx_native_icon_on_close";

    /** Code 100008 */
    public static final String CODE_100008 = "100008";

    /** Show RV */
    public static final String SHOW_RV = "rx_show_rv";

    /** Inter click */
    public static final String INTER_CLICK = "rx_inter_click";

    /** Native icon on refresh */
    public static final String NATIVE_ICON_ON_REFRESH = "rx_native_icon_on_refresh";

    /** Code 100009 */
    public static final String CODE_100009 = "100009";

    /** Show RV success */
    public static final String SHOW_RV_SUCCESS = "rx_show_rv_success";

    /** Inter notice */
    public static final String INTER_NOTICE = "rx_inter_notice";

    /** Native icon jump success */
    public static final String NATIVE_ICON_JUMP_SUCCESS = "rx_native_icon_jump_success";

    /** Code 100010 */
    public static final String CODE_100010 = "100010";

    /** Show RV failure */
    public static final String SHOW_RV_FAILURE = "rx_show_rv_failure";

    /** Inter jump success */
    public static final String INTER_JUMP_SUCCESS = "rx_inter_jump_success";

    /** Native icon jump failure */
    public static final String NATIVE_ICON_JUMP_FAILURE = "rx_native_icon_jump_failure";

    /** Code 100011 */
    public static final String CODE_100011 = "100011";

    /** RV isReady */
    public static final String RV_IS_READY = "rx_rv_isReady";

    /** Inter jump failure */
    public static final String INTER_JUMP_FAILURE = "rx_inter_jump_failure";

    /** Native icon jump target success */
    public static final String NATIVE_ICON_JUMP_TARGET_SUCCESS =
            "rx_native_icon_jump_target_success";

    /** Code 100012 */
    public static final String CODE_100012 = "100012";

    /** RV SDK isReady */
    public static final String RV_SDK_IS_READY = "rx_rv_sdk_isReady";

    /** Inter jump target success */
    public static final String INTER_JUMP_TARGET_SUCCESS = "rx_inter_jump_target_succes";

    /** Native icon jump target failure */
    public static final String NATIVE_ICON_JUMP_TARGET_FAILURE =
            "rx_native_icon_jump_target_failure";

    /** Code 100013 */
    public static final String CODE_100013 = "100013";

    /** RV show success */
    public static final String RV_SHOW_SUCCESS = "rx_rv_showsuccess";

    /** Inter jump target failure */
    public static final String INTER_JUMP_TARGET_FAILURE = "rx_inter_jump_target_failure";

    /** Native icon notice */
    public static final String NATIVE_ICON_NOTICE = "rx_native_icon_notice";

    /** Code 100014 */
    public static final String CODE_100014 = "100014";

    /** RV show failure */
    public static final String RV_SHOW_FAILURE = "rx_rv_showfailure";

    /** Inter close */
    public static final String INTER_CLOSE = "rx_inter_close";

    /** H5 game close WebView */
    public static final String H5_GAME_CALL_CLOSE_WEBVIEW = "rx_h5_game_call_close_webview";

    /** Code 100015 */
    public static final String CODE_100015 = "100015";

    /** RV show progress */
    public static final String RV_SHOW_PROGRESS = "rx_rv_showprogress";

    /** Inter pause */
    public static final String INTER_PAUSE = "rx_inter_pause";

    /** Splash shack */
    public static final String SPLASH_SHACK = "rx_splash_shack";

    /** Code 100016 */
    public static final String CODE_100016 = "100016";

    /** RV end card */
    public static final String RV_ENDCARD = "rx_rv_endcard";

    /** Inter resume */
    public static final String INTER_RESUME = "rx_inter_resume";

    /** Auto load event format */
    public static final String AUTO_LOAD_EVENT = "rx_%s_auto_load";

    /** Code 100018 */
    public static final String CODE_100018 = "100018";

    /** RV click */
    public static final String RV_CLICK = "rx_rv_click";

    /** Load native */
    public static final String LOAD_NATIVE = "rx_load_native";

    /** Auto load success event format */
    public static final String AUTO_LOAD_SUCCESS_EVENT = "rx_%s_auto_load_success";

    /** Code 100019 */
    public static final String CODE_100019 = "100019";

    /** RV notice */
    public static final String RV_NOTICE = "rx_rv_notice";

    /** Load native success */
    public static final String LOAD_NATIVE_SUCCESS = "rx_load_native_success";

    /** Auto load fail event format */
    public static final String AUTO_LOAD_FAIL_EVENT = "rx_%s_auto_load_fail";

    /** Code 100020 */
    public static final String CODE_100020 = "100020";

    /** RV jump success */
    public static final String RV_JUMP_SUCCESS = "rx_rv_jump_success";

    /** Load native failure */
    public static final String LOAD_NATIVE_FAILURE = "rx_load_native_failure";

    /** Auto show event format */
    public static final String AUTO_SHOW_EVENT = "rx_%s_auto_show";

    /** Code 100021 */
    public static final String CODE_100021 = "100021";

    /** RV jump failure */
    public static final String RV_JUMP_FAILURE = "rx_rv_jump_failure";

    /** Load native timeout */
    public static final String LOAD_NATIVE_TIMEOUT = "rx_load_native_timeout";

    /** C2I load */
    public static final String C2I_LOAD = "rx_c2i_load";

    /** Code 100022 */
    public static final String CODE_100022 = "100022";

    /** RV jump target success */
    public static final String RV_JUMP_TARGET_SUCCESS = "rx_rv_jump_target_succes";

    /** Native render */
    public static final String NATIVE_RENDER = "rx_native_render";

    /** C2I pre load */
    public static final String C2I_PRE_LOAD = "rx_c2i_pre_load";

    /** Code 100023 */
    public static final String CODE_100023 = "100023";

    /** RV jump target failure */
    public static final String RV_JUMP_TARGET_FAILURE = "rx_rv_jump_target_failure";

    /** Native render success */
    public static final String NATIVE_RENDER_SUCCESS = "rx_native_render_success";

    /** C2I load success */
    public static final String C2I_LOAD_SUCCESS = "rx_c2i_load_success";

    /** Code 100024 */
    public static final String CODE_100024 = "100024";

    /** RV close */
    public static final String RV_CLOSE = "rx_rv_close";

    /** Native render failure */
    public static final String NATIVE_RENDER_FAILURE = "rx_native_render_failure";

    /** C2I load failure */
    public static final String C2I_LOAD_FAILURE = "rx_c2i_load_failure";
}
