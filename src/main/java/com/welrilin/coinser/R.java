package com.welrilin.coinser;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static final int FaceTec_accessibility_cancel_button = 2131886080;

    public static final int FaceTec_accessibility_torch_button = 2131886081;

    public static final int FaceTec_action_accept_photo = 2131886082;

    public static final int FaceTec_action_im_ready = 2131886083;

    public static final int FaceTec_action_ok = 2131886084;

    public static final int FaceTec_action_retake_photo = 2131886085;

    public static final int FaceTec_action_select_id_card = 2131886086;

    public static final int FaceTec_action_select_passport = 2131886087;

    public static final int FaceTec_action_take_photo = 2131886088;

    public static final int FaceTec_camera_permission_enable_camera = 2131886089;

    public static final int FaceTec_camera_permission_header = 2131886090;

    public static final int FaceTec_camera_permission_launch_settings = 2131886091;

    public static final int FaceTec_camera_permission_message_auth = 2131886092;

    public static final int FaceTec_camera_permission_message_enroll = 2131886093;

    public static final int FaceTec_feedback_center_face = 2131886094;

    public static final int FaceTec_feedback_face_not_found = 2131886095;

    public static final int FaceTec_feedback_face_not_looking_straight_ahead = 2131886096;

    public static final int FaceTec_feedback_face_not_upright = 2131886097;

    public static final int FaceTec_feedback_hold_steady = 2131886098;

    public static final int FaceTec_feedback_move_phone_away = 2131886099;

    public static final int FaceTec_feedback_move_phone_closer = 2131886100;

    public static final int FaceTec_feedback_move_phone_even_closer = 2131886101;

    public static final int FaceTec_feedback_move_phone_to_eye_level = 2131886102;

    public static final int FaceTec_feedback_use_even_lighting = 2131886103;

    public static final int FaceTec_idscan_capture_hold_steady_message = 2131886104;

    public static final int FaceTec_idscan_capture_id_card_back_instruction_message = 2131886105;

    public static final int FaceTec_idscan_capture_id_card_front_instruction_message = 2131886106;

    public static final int FaceTec_idscan_capture_passport_instruction_message = 2131886107;

    public static final int FaceTec_idscan_capture_tap_to_focus_message = 2131886108;

    public static final int FaceTec_idscan_review_id_card_back_instruction_message = 2131886109;

    public static final int FaceTec_idscan_review_id_card_front_instruction_message = 2131886110;

    public static final int FaceTec_idscan_review_passport_instruction_message = 2131886111;

    public static final int FaceTec_idscan_type_selection_header = 2131886112;

    public static final int FaceTec_instructions_header_ready = 2131886113;

    public static final int FaceTec_instructions_message_ready = 2131886114;

    public static final int FaceTec_result_facemap_upload_message = 2131886115;

    public static final int FaceTec_result_idscan_unsuccess_message = 2131886116;

    public static final int FaceTec_result_idscan_upload_message = 2131886117;

    public static final int FaceTec_result_success_message = 2131886118;

    public static final int FaceTec_retry_header = 2131886119;

    public static final int FaceTec_retry_ideal_image_label = 2131886120;

    public static final int FaceTec_retry_instruction_message_1 = 2131886121;

    public static final int FaceTec_retry_instruction_message_2 = 2131886122;

    public static final int FaceTec_retry_instruction_message_3 = 2131886123;

    public static final int FaceTec_retry_subheader_message = 2131886124;

    public static final int FaceTec_retry_your_image_label = 2131886125;

    public static final int abc_action_bar_home_description = 2131886126;

    public static final int abc_action_bar_up_description = 2131886127;

    public static final int abc_action_menu_overflow_description = 2131886128;

    public static final int abc_action_mode_done = 2131886129;

    public static final int abc_activity_chooser_view_see_all = 2131886130;

    public static final int abc_activitychooserview_choose_application = 2131886131;

    public static final int abc_capital_off = 2131886132;

    public static final int abc_capital_on = 2131886133;

    public static final int abc_menu_alt_shortcut_label = 2131886134;

    public static final int abc_menu_ctrl_shortcut_label = 2131886135;

    public static final int abc_menu_delete_shortcut_label = 2131886136;

    public static final int abc_menu_enter_shortcut_label = 2131886137;

    public static final int abc_menu_function_shortcut_label = 2131886138;

    public static final int abc_menu_meta_shortcut_label = 2131886139;

    public static final int abc_menu_shift_shortcut_label = 2131886140;

    public static final int abc_menu_space_shortcut_label = 2131886141;

    public static final int abc_menu_sym_shortcut_label = 2131886142;

    public static final int abc_prepend_shortcut_label = 2131886143;

    public static final int abc_search_hint = 2131886144;

    public static final int abc_searchview_description_clear = 2131886145;

    public static final int abc_searchview_description_query = 2131886146;

    public static final int abc_searchview_description_search = 2131886147;

    public static final int abc_searchview_description_submit = 2131886148;

    public static final int abc_searchview_description_voice = 2131886149;

    public static final int abc_shareactionprovider_share_with = 2131886150;

    public static final int abc_shareactionprovider_share_with_application = 2131886151;

    public static final int abc_toolbar_collapse_description = 2131886152;

    public static final int accept = 2131886153;

    public static final int account_login = 2131886154;

    public static final int ad_not_available = 2131886155;

    public static final int adjoe_please_wait = 2131886156;

    public static final int adjoe_sdk_channel_default_description = 2131886157;

    public static final int adjoe_sdk_channel_default_name = 2131886158;

    public static final int adjoe_sdk_engagement_notification_text = 2131886159;

    public static final int adjoe_sdk_engagement_notification_title = 2131886160;

    public static final int adjoe_sdk_return_to_app_text = 2131886161;

    public static final int adjoe_sdk_return_to_app_title = 2131886162;

    public static final int adjoe_sdk_startup_permission_notification_text = 2131886163;

    public static final int adjoe_sdk_startup_permission_notification_title = 2131886164;

    public static final int adjoe_sdk_test_user_setup_failed = 2131886165;

    public static final int adjoe_sdk_test_user_setup_invalid_sdk_hash = 2131886166;

    public static final int adjoe_sdk_test_user_setup_invalid_token = 2131886167;

    public static final int adjoe_sdk_test_user_setup_success = 2131886168;

    public static final int adjoe_sdk_test_user_setup_too_many_requests = 2131886169;

    public static final int androidx_startup = 2131886170;

    public static final int app_name = 2131886171;

    public static final int appbar_scrolling_view_behavior = 2131886172;

    public static final int applovin_list_item_image_description = 2131886173;

    public static final int are_you_sure = 2131886174;

    public static final int bottom_sheet_behavior = 2131886175;

    public static final int bottomsheet_action_expand_halfway = 2131886176;

    public static final int cancel = 2131886177;

    public static final int cancl = 2131886178;

    public static final int change = 2131886179;

    public static final int change_avatar = 2131886180;

    public static final int change_name = 2131886181;

    public static final int channel_id = 2131886182;

    public static final int character_counter_content_description = 2131886183;

    public static final int character_counter_overflowed_content_description = 2131886184;

    public static final int character_counter_pattern = 2131886185;

    public static final int cheat_content = 2131886186;

    public static final int cheat_title = 2131886187;

    public static final int chip_text = 2131886188;

    public static final int class_not_found = 2131886189;

    public static final int clear_text_end_icon_content_description = 2131886190;

    public static final int close_diag_desc = 2131886191;

    public static final int com_facebook_device_auth_instructions = 2131886192;

    public static final int com_facebook_image_download_unknown_error = 2131886193;

    public static final int com_facebook_internet_permission_error_message = 2131886194;

    public static final int com_facebook_internet_permission_error_title = 2131886195;

    public static final int com_facebook_like_button_liked = 2131886196;

    public static final int com_facebook_like_button_not_liked = 2131886197;

    public static final int com_facebook_loading = 2131886198;

    public static final int com_facebook_loginview_cancel_action = 2131886199;

    public static final int com_facebook_loginview_log_in_button = 2131886200;

    public static final int com_facebook_loginview_log_in_button_continue = 2131886201;

    public static final int com_facebook_loginview_log_in_button_long = 2131886202;

    public static final int com_facebook_loginview_log_out_action = 2131886203;

    public static final int com_facebook_loginview_log_out_button = 2131886204;

    public static final int com_facebook_loginview_logged_in_as = 2131886205;

    public static final int com_facebook_loginview_logged_in_using_facebook = 2131886206;

    public static final int com_facebook_send_button_text = 2131886207;

    public static final int com_facebook_share_button_text = 2131886208;

    public static final int com_facebook_smart_device_instructions = 2131886209;

    public static final int com_facebook_smart_device_instructions_or = 2131886210;

    public static final int com_facebook_smart_login_confirmation_cancel = 2131886211;

    public static final int com_facebook_smart_login_confirmation_continue_as = 2131886212;

    public static final int com_facebook_smart_login_confirmation_title = 2131886213;

    public static final int com_facebook_tooltip_default = 2131886214;

    public static final int common_google_play_services_enable_button = 2131886215;

    public static final int common_google_play_services_enable_text = 2131886216;

    public static final int common_google_play_services_enable_title = 2131886217;

    public static final int common_google_play_services_install_button = 2131886218;

    public static final int common_google_play_services_install_text = 2131886219;

    public static final int common_google_play_services_install_title = 2131886220;

    public static final int common_google_play_services_notification_channel_name = 2131886221;

    public static final int common_google_play_services_notification_ticker = 2131886222;

    public static final int common_google_play_services_unknown_issue = 2131886223;

    public static final int common_google_play_services_unsupported_text = 2131886224;

    public static final int common_google_play_services_update_button = 2131886225;

    public static final int common_google_play_services_update_text = 2131886226;

    public static final int common_google_play_services_update_title = 2131886227;

    public static final int common_google_play_services_updating_text = 2131886228;

    public static final int common_google_play_services_wear_update_text = 2131886229;

    public static final int common_open_on_phone = 2131886230;

    public static final int common_signin_button_text = 2131886231;

    public static final int common_signin_button_text_long = 2131886232;

    public static final int completed = 2131886233;

    public static final int confirm = 2131886234;

    public static final int connection_error = 2131886235;

    public static final int connection_error_desc = 2131886236;

    public static final int continu = 2131886237;

    public static final int copy_toast_msg = 2131886238;

    public static final int date_format_month_day = 2131886239;

    public static final int date_format_year_month_day = 2131886240;

    public static final int delete_acc = 2131886241;

    public static final int delete_acc_desc = 2131886242;

    public static final int discovery = 2131886243;

    public static final int domain_name = 2131886244;

    public static final int double_back = 2131886245;

    public static final int earn_more = 2131886246;

    public static final int email = 2131886247;

    public static final int email_address = 2131886248;

    public static final int empty = 2131886249;

    public static final int empty_history = 2131886250;

    public static final int enter_avatar_url = 2131886251;

    public static final int enter_current_pass = 2131886252;

    public static final int enter_name = 2131886253;

    public static final int enter_new_pass = 2131886254;

    public static final int enter_new_pass_confirm = 2131886255;

    public static final int enter_pass = 2131886256;

    public static final int error_icon_content_description = 2131886257;

    public static final int exit_window = 2131886258;

    public static final int exo_controls_cc_disabled_description = 2131886259;

    public static final int exo_controls_cc_enabled_description = 2131886260;

    public static final int exo_controls_custom_playback_speed = 2131886261;

    public static final int exo_controls_fastforward_description = 2131886262;

    public static final int exo_controls_fullscreen_enter_description = 2131886263;

    public static final int exo_controls_fullscreen_exit_description = 2131886264;

    public static final int exo_controls_hide = 2131886265;

    public static final int exo_controls_next_description = 2131886266;

    public static final int exo_controls_overflow_hide_description = 2131886267;

    public static final int exo_controls_overflow_show_description = 2131886268;

    public static final int exo_controls_pause_description = 2131886269;

    public static final int exo_controls_play_description = 2131886270;

    public static final int exo_controls_playback_speed = 2131886271;

    public static final int exo_controls_previous_description = 2131886272;

    public static final int exo_controls_repeat_all_description = 2131886273;

    public static final int exo_controls_repeat_off_description = 2131886274;

    public static final int exo_controls_repeat_one_description = 2131886275;

    public static final int exo_controls_rewind_description = 2131886276;

    public static final int exo_controls_seek_bar_description = 2131886277;

    public static final int exo_controls_settings_description = 2131886278;

    public static final int exo_controls_show = 2131886279;

    public static final int exo_controls_shuffle_off_description = 2131886280;

    public static final int exo_controls_shuffle_on_description = 2131886281;

    public static final int exo_controls_stop_description = 2131886282;

    public static final int exo_controls_time_placeholder = 2131886283;

    public static final int exo_controls_vr_description = 2131886284;

    public static final int exo_download_completed = 2131886285;

    public static final int exo_download_description = 2131886286;

    public static final int exo_download_downloading = 2131886287;

    public static final int exo_download_failed = 2131886288;

    public static final int exo_download_notification_channel_name = 2131886289;

    public static final int exo_download_paused = 2131886290;

    public static final int exo_download_paused_for_network = 2131886291;

    public static final int exo_download_paused_for_wifi = 2131886292;

    public static final int exo_download_removing = 2131886293;

    public static final int exo_item_list = 2131886294;

    public static final int exo_track_bitrate = 2131886295;

    public static final int exo_track_mono = 2131886296;

    public static final int exo_track_resolution = 2131886297;

    public static final int exo_track_role_alternate = 2131886298;

    public static final int exo_track_role_closed_captions = 2131886299;

    public static final int exo_track_role_commentary = 2131886300;

    public static final int exo_track_role_supplementary = 2131886301;

    public static final int exo_track_selection_auto = 2131886302;

    public static final int exo_track_selection_none = 2131886303;

    public static final int exo_track_selection_title_audio = 2131886304;

    public static final int exo_track_selection_title_text = 2131886305;

    public static final int exo_track_selection_title_video = 2131886306;

    public static final int exo_track_stereo = 2131886307;

    public static final int exo_track_surround = 2131886308;

    public static final int exo_track_surround_5_point_1 = 2131886309;

    public static final int exo_track_surround_7_point_1 = 2131886310;

    public static final int exo_track_unknown = 2131886311;

    public static final int exposed_dropdown_menu_content_description = 2131886312;

    public static final int fab_transformation_scrim_behavior = 2131886313;

    public static final int fab_transformation_sheet_behavior = 2131886314;

    public static final int facebook_app_id = 2131886315;

    public static final int facetec_sdk_icon_attention_fill = 2131886316;

    public static final int facetec_sdk_icon_camera_fill = 2131886317;

    public static final int facetec_sdk_icon_caution = 2131886318;

    public static final int facetec_sdk_icon_check = 2131886319;

    public static final int facetec_sdk_icon_close = 2131886320;

    public static final int facetec_sdk_icon_close_circle = 2131886321;

    public static final int facetec_sdk_icon_close_circle_fill = 2131886322;

    public static final int facetec_sdk_icon_fingerprint = 2131886323;

    public static final int facetec_sdk_icon_icon_unlock = 2131886324;

    public static final int facetec_sdk_icon_info = 2131886325;

    public static final int facetec_sdk_icon_keypad = 2131886326;

    public static final int facetec_sdk_icon_left = 2131886327;

    public static final int facetec_sdk_icon_light = 2131886328;

    public static final int facetec_sdk_icon_light_fill = 2131886329;

    public static final int facetec_sdk_icon_lock = 2131886330;

    public static final int facetec_sdk_icon_mid_enroll_glasses = 2131886331;

    public static final int facetec_sdk_icon_moon = 2131886332;

    public static final int facetec_sdk_icon_moon_fill = 2131886333;

    public static final int facetec_sdk_icon_one_circle = 2131886334;

    public static final int facetec_sdk_icon_phone_check_fill = 2131886335;

    public static final int facetec_sdk_icon_phone_zoom = 2131886336;

    public static final int facetec_sdk_icon_redo = 2131886337;

    public static final int facetec_sdk_icon_selfie = 2131886338;

    public static final int facetec_sdk_icon_settings = 2131886339;

    public static final int facetec_sdk_icon_three_circle = 2131886340;

    public static final int facetec_sdk_icon_thumbs_up_fill = 2131886341;

    public static final int facetec_sdk_icon_two_circle = 2131886342;

    public static final int facetec_sdk_icon_undetermined = 2131886343;

    public static final int facetec_sdk_icon_user_alert = 2131886344;

    public static final int facetec_sdk_icon_user_fail_fill = 2131886345;

    public static final int facetec_sdk_icon_user_retry = 2131886346;

    public static final int facetec_sdk_icon_wifi_icon = 2131886347;

    public static final int facetec_sdk_icon_zoom_logo_dev = 2131886348;

    public static final int facetec_sdk_icon_zoom_logo_prod = 2131886349;

    public static final int failed_to_get_more = 2131886350;

    public static final int failed_to_load = 2131886351;

    public static final int failed_to_refresh = 2131886352;

    public static final int fallback_menu_item_copy_link = 2131886353;

    public static final int fallback_menu_item_open_in_browser = 2131886354;

    public static final int fallback_menu_item_share_link = 2131886355;

    public static final int fb_login_protocol_scheme = 2131886356;

    public static final int fcm_fallback_notification_channel_label = 2131886357;

    public static final int fg_notification_10_text = 2131886358;

    public static final int fg_notification_10_title = 2131886359;

    public static final int fg_notification_11_text = 2131886360;

    public static final int fg_notification_11_title = 2131886361;

    public static final int fg_notification_1_text = 2131886362;

    public static final int fg_notification_1_title = 2131886363;

    public static final int fg_notification_2_text = 2131886364;

    public static final int fg_notification_2_text_more_general = 2131886365;

    public static final int fg_notification_2_title = 2131886366;

    public static final int fg_notification_2_title_value_currency = 2131886367;

    public static final int fg_notification_3_text = 2131886368;

    public static final int fg_notification_3_title = 2131886369;

    public static final int fg_notification_4_reward_center = 2131886370;

    public static final int fg_notification_4_text = 2131886371;

    public static final int fg_notification_4_title = 2131886372;

    public static final int fg_notification_4_try_new_app = 2131886373;

    public static final int fg_notification_5_text = 2131886374;

    public static final int fg_notification_5_title = 2131886375;

    public static final int fg_notification_6_text = 2131886376;

    public static final int fg_notification_6_title = 2131886377;

    public static final int fg_notification_7_text = 2131886378;

    public static final int fg_notification_7_title = 2131886379;

    public static final int fg_notification_8_bonus_factor_text = 2131886380;

    public static final int fg_notification_8_text = 2131886381;

    public static final int fg_notification_8_title = 2131886382;

    public static final int fg_notification_9_text = 2131886383;

    public static final int fg_notification_9_title = 2131886384;

    public static final int fiverocks_app_id = 2131886385;

    public static final int fiverocks_app_key = 2131886386;

    public static final int forget_password_ask = 2131886387;

    public static final int g_server_client_id = 2131886388;

    public static final int gcm_defaultSenderId = 2131886389;

    public static final int general = 2131886390;

    public static final int getting_more = 2131886391;

    public static final int gift_ex_text = 2131886392;

    public static final int gift_items = 2131886393;

    public static final int gift_select_amount = 2131886394;

    public static final int gift_select_type = 2131886395;

    public static final int go_to_ps = 2131886396;

    public static final int google_api_key = 2131886397;

    public static final int google_app_id = 2131886398;

    public static final int google_crash_reporting_api_key = 2131886399;

    public static final int google_storage_bucket = 2131886400;

    public static final int got_it = 2131886401;

    public static final int hide_bottom_view_on_scroll_behavior = 2131886402;

    public static final int icon_content_description = 2131886403;

    public static final int imprint = 2131886404;

    public static final int in_app_reward_notification_text = 2131886405;

    public static final int in_app_reward_notification_title = 2131886406;

    public static final int insufficient_balance = 2131886407;

    public static final int invalid_email = 2131886408;

    public static final int invalid_image = 2131886409;

    public static final int item_view_role_description = 2131886410;

    public static final int just_before = 2131886411;

    public static final int loading = 2131886412;

    public static final int login = 2131886413;

    public static final int login_error = 2131886414;

    public static final int login_with_email = 2131886415;

    public static final int m3_ref_typeface_brand_display_regular = 2131886416;

    public static final int m3_ref_typeface_brand_medium = 2131886417;

    public static final int m3_ref_typeface_brand_regular = 2131886418;

    public static final int m3_ref_typeface_plain_medium = 2131886419;

    public static final int m3_ref_typeface_plain_regular = 2131886420;

    public static final int m3_sys_motion_easing_accelerated = 2131886421;

    public static final int m3_sys_motion_easing_decelerated = 2131886422;

    public static final int m3_sys_motion_easing_emphasized = 2131886423;

    public static final int m3_sys_motion_easing_linear = 2131886424;

    public static final int m3_sys_motion_easing_standard = 2131886425;

    public static final int m3_sys_typescale_body_large_font = 2131886426;

    public static final int m3_sys_typescale_body_medium_font = 2131886427;

    public static final int m3_sys_typescale_body_small_font = 2131886428;

    public static final int m3_sys_typescale_display_large_font = 2131886429;

    public static final int m3_sys_typescale_display_medium_font = 2131886430;

    public static final int m3_sys_typescale_display_small_font = 2131886431;

    public static final int m3_sys_typescale_headline_large_font = 2131886432;

    public static final int m3_sys_typescale_headline_medium_font = 2131886433;

    public static final int m3_sys_typescale_headline_small_font = 2131886434;

    public static final int m3_sys_typescale_label_large_font = 2131886435;

    public static final int m3_sys_typescale_label_medium_font = 2131886436;

    public static final int m3_sys_typescale_label_small_font = 2131886437;

    public static final int m3_sys_typescale_title_large_font = 2131886438;

    public static final int m3_sys_typescale_title_medium_font = 2131886439;

    public static final int m3_sys_typescale_title_small_font = 2131886440;

    public static final int material_clock_display_divider = 2131886441;

    public static final int material_clock_toggle_content_description = 2131886442;

    public static final int material_hour_selection = 2131886443;

    public static final int material_hour_suffix = 2131886444;

    public static final int material_minute_selection = 2131886445;

    public static final int material_minute_suffix = 2131886446;

    public static final int material_motion_easing_accelerated = 2131886447;

    public static final int material_motion_easing_decelerated = 2131886448;

    public static final int material_motion_easing_emphasized = 2131886449;

    public static final int material_motion_easing_linear = 2131886450;

    public static final int material_motion_easing_standard = 2131886451;

    public static final int material_slider_range_end = 2131886452;

    public static final int material_slider_range_start = 2131886453;

    public static final int material_timepicker_am = 2131886454;

    public static final int material_timepicker_clock_mode_description = 2131886455;

    public static final int material_timepicker_hour = 2131886456;

    public static final int material_timepicker_minute = 2131886457;

    public static final int material_timepicker_pm = 2131886458;

    public static final int material_timepicker_select_time = 2131886459;

    public static final int material_timepicker_text_input_mode_description = 2131886460;

    public static final int mtrl_badge_numberless_content_description = 2131886461;

    public static final int mtrl_chip_close_icon_content_description = 2131886462;

    public static final int mtrl_exceed_max_badge_number_content_description = 2131886463;

    public static final int mtrl_exceed_max_badge_number_suffix = 2131886464;

    public static final int mtrl_picker_a11y_next_month = 2131886465;

    public static final int mtrl_picker_a11y_prev_month = 2131886466;

    public static final int mtrl_picker_announce_current_selection = 2131886467;

    public static final int mtrl_picker_cancel = 2131886468;

    public static final int mtrl_picker_confirm = 2131886469;

    public static final int mtrl_picker_date_header_selected = 2131886470;

    public static final int mtrl_picker_date_header_title = 2131886471;

    public static final int mtrl_picker_date_header_unselected = 2131886472;

    public static final int mtrl_picker_day_of_week_column_header = 2131886473;

    public static final int mtrl_picker_invalid_format = 2131886474;

    public static final int mtrl_picker_invalid_format_example = 2131886475;

    public static final int mtrl_picker_invalid_format_use = 2131886476;

    public static final int mtrl_picker_invalid_range = 2131886477;

    public static final int mtrl_picker_navigate_to_year_description = 2131886478;

    public static final int mtrl_picker_out_of_range = 2131886479;

    public static final int mtrl_picker_range_header_only_end_selected = 2131886480;

    public static final int mtrl_picker_range_header_only_start_selected = 2131886481;

    public static final int mtrl_picker_range_header_selected = 2131886482;

    public static final int mtrl_picker_range_header_title = 2131886483;

    public static final int mtrl_picker_range_header_unselected = 2131886484;

    public static final int mtrl_picker_save = 2131886485;

    public static final int mtrl_picker_text_input_date_hint = 2131886486;

    public static final int mtrl_picker_text_input_date_range_end_hint = 2131886487;

    public static final int mtrl_picker_text_input_date_range_start_hint = 2131886488;

    public static final int mtrl_picker_text_input_day_abbr = 2131886489;

    public static final int mtrl_picker_text_input_month_abbr = 2131886490;

    public static final int mtrl_picker_text_input_year_abbr = 2131886491;

    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131886492;

    public static final int mtrl_picker_toggle_to_day_selection = 2131886493;

    public static final int mtrl_picker_toggle_to_text_input_mode = 2131886494;

    public static final int mtrl_picker_toggle_to_year_selection = 2131886495;

    public static final int mtrl_timepicker_confirm = 2131886496;

    public static final int my_apps = 2131886497;

    public static final int my_current_coins = 2131886498;

    public static final int no = 2131886499;

    public static final int no_auth_hint = 2131886500;

    public static final int no_data = 2131886501;

    public static final int no_data_completed = 2131886502;

    public static final int no_data_ongoing = 2131886503;

    public static final int offer_popup_title = 2131886504;

    public static final int offers = 2131886505;

    public static final int ok = 2131886506;

    public static final int ongoing = 2131886507;

    public static final int outdated_version = 2131886508;

    public static final int outdated_version_desc = 2131886509;

    public static final int pass_max = 2131886510;

    public static final int pass_min = 2131886511;

    public static final int pass_not_match = 2131886512;

    public static final int password_toggle_content_description = 2131886513;

    public static final int path_password_eye = 2131886514;

    public static final int path_password_eye_mask_strike_through = 2131886515;

    public static final int path_password_eye_mask_visible = 2131886516;

    public static final int path_password_strike_through = 2131886517;

    public static final int permission_dialog_content = 2131886518;

    public static final int permission_dialog_title = 2131886519;

    public static final int pir_reward_notification_text = 2131886520;

    public static final int play_now = 2131886521;

    public static final int play_per_mins = 2131886522;

    public static final int please_wait = 2131886523;

    public static final int profile_data = 2131886524;

    public static final int project_id = 2131886525;

    public static final int pull_down_refresh_label = 2131886526;

    public static final int pull_down_refreshing_label = 2131886527;

    public static final int pull_down_release_label = 2131886528;

    public static final int pull_down_to_load = 2131886529;

    public static final int pull_down_to_refresh = 2131886530;

    public static final int pull_up_load_label = 2131886531;

    public static final int pull_up_loading_label = 2131886532;

    public static final int pull_up_to_get_more = 2131886533;

    public static final int redeem_history = 2131886534;

    public static final int refresh = 2131886535;

    public static final int refresh_footer_failed = 2131886536;

    public static final int refresh_footer_finish = 2131886537;

    public static final int refresh_footer_loading = 2131886538;

    public static final int refresh_footer_nothing = 2131886539;

    public static final int refresh_footer_pulling = 2131886540;

    public static final int refresh_footer_refreshing = 2131886541;

    public static final int refresh_footer_release = 2131886542;

    public static final int reg_email = 2131886543;

    public static final int reg_name = 2131886544;

    public static final int reg_pass = 2131886545;

    public static final int reg_pass_confirm = 2131886546;

    public static final int register = 2131886547;

    public static final int register_account = 2131886548;

    public static final int reject = 2131886549;

    public static final int release_to_get_more = 2131886550;

    public static final int release_to_load = 2131886551;

    public static final int release_to_refresh = 2131886552;

    public static final int request_this_item = 2131886553;

    public static final int retrieve = 2131886554;

    public static final int retrieve_password = 2131886555;

    public static final int retry = 2131886556;

    public static final int reward_in_mins = 2131886557;

    public static final int reward_process = 2131886558;

    public static final int roulax_cancel = 2131886559;

    public static final int roulax_ow_cancel = 2131886560;

    public static final int roulax_ow_stop_showing_this_ad = 2131886561;

    public static final int roulax_ow_why_this_ad = 2131886562;

    public static final int roulax_stop_showing_this_ad = 2131886563;

    public static final int roulax_why_this_ad = 2131886564;

    public static final int s1 = 2131886565;

    public static final int s2 = 2131886566;

    public static final int s3 = 2131886567;

    public static final int s4 = 2131886568;

    public static final int s5 = 2131886569;

    public static final int s6 = 2131886570;

    public static final int s7 = 2131886571;

    public static final int search_hint = 2131886572;

    public static final int search_menu_title = 2131886573;

    public static final int session_progress = 2131886574;

    public static final int session_started = 2131886575;

    public static final int settings = 2131886576;

    public static final int sign_in = 2131886577;

    public static final int sign_out = 2131886578;

    public static final int sign_up = 2131886579;

    public static final int sorry = 2131886580;

    public static final int srl_component_falsify = 2131886581;

    public static final int srl_content_empty = 2131886582;

    public static final int srl_footer_failed = 2131886583;

    public static final int srl_footer_finish = 2131886584;

    public static final int srl_footer_loading = 2131886585;

    public static final int srl_footer_nothing = 2131886586;

    public static final int srl_footer_pulling = 2131886587;

    public static final int srl_footer_refreshing = 2131886588;

    public static final int srl_footer_release = 2131886589;

    public static final int srl_header_failed = 2131886590;

    public static final int srl_header_finish = 2131886591;

    public static final int srl_header_loading = 2131886592;

    public static final int srl_header_pulling = 2131886593;

    public static final int srl_header_refreshing = 2131886594;

    public static final int srl_header_release = 2131886595;

    public static final int srl_header_secondary = 2131886596;

    public static final int srl_header_update = 2131886597;

    public static final int status = 2131886598;

    public static final int status_bar_notification_info_overflow = 2131886599;

    public static final int step_click_after = 2131886600;

    public static final int support = 2131886601;

    public static final int task_detail_no_install_app = 2131886602;

    public static final int task_detail_request_permissions_tips = 2131886603;

    public static final int task_finish_time = 2131886604;

    public static final int termes_secconfirm = 2131886605;

    public static final int termes_secconfirm_bold1 = 2131886606;

    public static final int termes_secconfirm_bold2 = 2131886607;

    public static final int terms_content = 2131886608;

    public static final int terms_of_usage = 2131886609;

    public static final int today = 2131886610;

    public static final int unsupported_device_desc = 2131886611;

    public static final int up_to = 2131886612;

    public static final int update = 2131886613;

    public static final int updating = 2131886614;

    public static final int usage_access_headsup_notification_content = 2131886615;

    public static final int usage_access_headsup_notification_title = 2131886616;

    public static final int user_banned = 2131886617;

    public static final int webview_name = 2131886618;

    public static final int weekly_progress = 2131886619;

    public static final int write_here = 2131886620;

    public static final int yes = 2131886621;

    public static final int yesterday = 2131886622;

    public static final int youmi_agreement = 2131886623;

    public static final int youmi_click_any_task = 2131886624;

    public static final int youmi_click_here_to_quickly_open_a_task = 2131886625;

    public static final int youmi_common_no_network = 2131886626;

    public static final int youmi_complete_the_task_according_to_the_instructions = 2131886627;

    public static final int youmi_dialog_loading = 2131886628;

    public static final int youmi_earn = 2131886629;

    public static final int youmi_earn_coins = 2131886630;

    public static final int youmi_net_err_code_1300 = 2131886631;

    public static final int youmi_net_err_code_5001 = 2131886632;

    public static final int youmi_net_err_code_5002 = 2131886633;

    public static final int youmi_net_err_code_5003 = 2131886634;

    public static final int youmi_net_err_code_5006 = 2131886635;

    public static final int youmi_net_err_code_501 = 2131886636;

    public static final int youmi_no_task_record = 2131886637;

    public static final int youmi_obtain_the_rewards = 2131886638;

    public static final int youmi_ongoing = 2131886639;

    public static final int youmi_ongoing_empty_txt = 2131886640;

    public static final int youmi_point_format = 2131886641;

    public static final int youmi_record = 2131886642;

    public static final int youmi_rewarded = 2131886643;

    public static final int youmi_rewarded_empty_txt = 2131886644;

    public static final int youmi_service = 2131886645;

    public static final int youmi_task = 2131886646;

    public static final int youmi_task_detail = 2131886647;

    public static final int youmi_user_id_format = 2131886648;

    public static final int youmi_welcome_to_offerwall = 2131886649;

    public static final int youmi_what_to_do = 2131886650;

    public static final int your_country = 2131886651;
  }
}
