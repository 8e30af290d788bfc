package com.alrebex.open;

public final class R {
    private R() {}

    public static final class anim {
        public static final int roulax_wall_loading_temp1 = 2130772000;

        private anim() {}
    }

    public static final class attr {
        public static final int noDataText = 2130969361;
        public static final int refreshMode = 2130969432;
        public static final int slv_size = 2130969508;
        public static final int slv_space = 2130969509;

        private attr() {}
    }

    public static final class bool {
        public static final int rxtrace_enable_job_service = 2131034134;
        public static final int rxtrace_enable_legacy_service = 2131034135;

        private bool() {}
    }

    public static final class color {
        public static final int pull_label_text_color = 2131100304;
        public static final int roulax_sub_text_black = 2131100309;
        public static final int roulax_text_black = 2131100310;
        public static final int roulax_white = 2131100311;

        private color() {}
    }

    public static final class drawable {
        public static final int ic_rsdk_back = 2131231031;
        public static final int ic_rsdk_banner_close = 2131231032;
        public static final int ic_rskd_webview_progressbar_bg = 2131231033;
        public static final int roulax_app_icon = 2131231128;
        public static final int roulax_bg_button_inter_cta = 2131231129;
        public static final int roulax_bg_close_alert = 2131231130;
        public static final int roulax_bg_download_button = 2131231131;
        public static final int roulax_bg_end_card_2 = 2131231132;
        public static final int roulax_bg_interstitial_cta = 2131231133;
        public static final int roulax_bg_video_alert_cancel = 2131231134;
        public static final int roulax_bg_video_loading = 2131231135;
        public static final int roulax_bg_video_play_button = 2131231136;
        public static final int roulax_bg_video_shadow = 2131231137;
        public static final int roulax_bg_video_shadow_all = 2131231138;
        public static final int roulax_bg_video_shadow_bottom = 2131231139;
        public static final int roulax_bg_wall_button_temp1 = 2131231140;
        public static final int roulax_bg_wall_dialog_temp1 = 2131231141;
        public static final int roulax_bg_wall_discovery = 2131231142;
        public static final int roulax_bg_wall_item_qa = 2131231143;
        public static final int roulax_bg_wall_item_reward_temp1 = 2131231144;
        public static final int roulax_bg_wall_myapps_nav = 2131231145;
        public static final int roulax_bg_wall_myapps_nav_btn = 2131231146;
        public static final int roulax_bg_wall_myapps_nav_btn_active = 2131231147;
        public static final int roulax_bg_wall_nav = 2131231148;
        public static final int roulax_bg_wall_nav_active_temp1 = 2131231149;
        public static final int roulax_bg_wall_notification = 2131231150;
        public static final int roulax_bg_wall_reject = 2131231151;
        public static final int roulax_bg_wall_reward_per_min_temp1 = 2131231152;
        public static final int roulax_bg_wall_task_index_inactive = 2131231153;
        public static final int roulax_bg_wall_task_index_temp1 = 2131231154;
        public static final int roulax_dot_wall_more = 2131231155;
        public static final int roulax_flowicon_halfhidden_bg = 2131231156;
        public static final int roulax_flowicon_temp1_blame = 2131231157;
        public static final int roulax_flowicon_temp1_close = 2131231158;
        public static final int roulax_flowicon_temp2_blame = 2131231159;
        public static final int roulax_gif_wall_usagestats = 2131231160;
        public static final int roulax_ic_ad_close = 2131231161;
        public static final int roulax_ic_close_no_background = 2131231162;
        public static final int roulax_ic_loading = 2131231163;
        public static final int roulax_ic_logo = 2131231164;
        public static final int roulax_ic_logo_ad = 2131231165;
        public static final int roulax_ic_logo_ad_white = 2131231166;
        public static final int roulax_ic_logo_white = 2131231167;
        public static final int roulax_ic_more = 2131231168;
        public static final int roulax_ic_no = 2131231169;
        public static final int roulax_ic_sound_mute = 2131231170;
        public static final int roulax_ic_sound_open = 2131231171;
        public static final int roulax_ic_star1 = 2131231172;
        public static final int roulax_ic_star2 = 2131231173;
        public static final int roulax_ic_why = 2131231174;
        public static final int roulax_icon_collapsed = 2131231175;
        public static final int roulax_icon_crystal = 2131231176;
        public static final int roulax_icon_expanded = 2131231177;
        public static final int roulax_icon_nav_discovery_active_temp1 = 2131231178;
        public static final int roulax_icon_nav_discovery_inactive_temp1 = 2131231179;
        public static final int roulax_icon_nav_myapps_active_temp1 = 2131231180;
        public static final int roulax_icon_nav_myapps_inactive_temp1 = 2131231181;
        public static final int roulax_icon_tick = 2131231182;
        public static final int roulax_icon_wall_return = 2131231183;
        public static final int roulax_img_dialog_no_auth = 2131231184;
        public static final int roulax_img_fragment_no_auth = 2131231185;
        public static final int roulax_img_loading_temp1 = 2131231186;
        public static final int roulax_img_nodata = 2131231187;
        public static final int roulax_img_wall_button_loading = 2131231188;
        public static final int roulax_img_wall_cheat = 2131231189;
        public static final int roulax_img_wall_termes = 2131231190;
        public static final int roulax_img_wall_termesusage_secconfirm = 2131231191;
        public static final int roulax_img_wall_usagestats_permission = 2131231192;
        public static final int roulax_loading_inner = 2131231193;
        public static final int roulax_loading_outer = 2131231194;
        public static final int roulax_ow_flowicon_halfhidden_bg = 2131231195;
        public static final int roulax_ow_flowicon_temp1_blame = 2131231196;
        public static final int roulax_ow_flowicon_temp1_close = 2131231197;
        public static final int roulax_progress_bar_video = 2131231198;
        public static final int roulax_pull_down_refresh_loading = 2131231199;
        public static final int roulax_pull_refresh_arrow = 2131231200;
        public static final int roulax_pull_up_loading = 2131231201;
        public static final int roulax_selector_video_sound = 2131231202;
        public static final int roulax_splash_cta_bg = 2131231203;
        public static final int roulax_splash_shack = 2131231204;
        public static final int roulax_splash_skip_bg = 2131231205;
        public static final int roulax_wall_main_topbg = 2131231206;
        public static final int rsdk_bg_video_end_card_info = 2131231212;
        public static final int rsdk_webview_loading = 2131231213;

        private drawable() {}
    }

    public static final class font {
        public static final int alibaba_sans_viet = 2131296256;
        public static final int alibaba_sans_viet_bold = 2131296257;
        public static final int alibaba_sans_viet_medium = 2131296258;

        private font() {}
    }

    public static final class id {
        public static final int glide_custom_view_target_tag = 2131362155;
        public static final int guidelineH1 = 2131362163;
        public static final int guidelineH2 = 2131362164;
        public static final int guidelineV1 = 2131362165;
        public static final int guidelineV2 = 2131362166;
        public static final int guidelineV3 = 2131362167;
        public static final int guidelineV4 = 2131362168;
        public static final int guideline_v_1 = 2131362169;
        public static final int guideline_v_2 = 2131362170;
        public static final int guideline_v_3 = 2131362171;
        public static final int guideline_v_4 = 2131362172;
        public static final int ic_rsdk_webview_layout = 2131362201;
        public static final int iv_pull_arrow = 2131362232;
        public static final int pb_loading = 2131362407;
        public static final int pb_refreshing = 2131362408;
        public static final int refresh_layout = 2131362435;
        public static final int roulax_ad = 2131362455;
        public static final int roulax_ad_close = 2131362456;
        public static final int roulax_ad_cta = 2131362457;
        public static final int roulax_ad_desc = 2131362458;
        public static final int roulax_btn_banner_close = 2131362459;
        public static final int roulax_btn_banner_install = 2131362460;
        public static final int roulax_btn_native_install = 2131362461;
        public static final int roulax_btn_native_more = 2131362462;
        public static final int roulax_btn_native_more_cancel = 2131362463;
        public static final int roulax_btn_native_more_close = 2131362464;
        public static final int roulax_btn_native_more_why = 2131362465;
        public static final int roulax_btn_native_single_more = 2131362466;
        public static final int roulax_completed_data_group = 2131362467;
        public static final int roulax_completed_imprint = 2131362468;
        public static final int roulax_completed_imprint_2 = 2131362469;
        public static final int roulax_completed_item_end_time = 2131362470;
        public static final int roulax_completed_item_icon = 2131362471;
        public static final int roulax_completed_item_reward_icon = 2131362472;
        public static final int roulax_completed_item_reward_num = 2131362473;
        public static final int roulax_completed_item_title = 2131362474;
        public static final int roulax_completed_nodata = 2131362475;
        public static final int roulax_completed_nodata_group = 2131362476;
        public static final int roulax_completed_rv = 2131362477;
        public static final int roulax_dialog_no_auth_confirm_btn = 2131362478;
        public static final int roulax_dialog_no_auth_hint = 2131362479;
        public static final int roulax_dialog_no_auth_img = 2131362480;
        public static final int roulax_dialog_no_auth_title = 2131362481;
        public static final int roulax_dialog_secc_termes_content = 2131362482;
        public static final int roulax_dialog_secc_termes_no = 2131362483;
        public static final int roulax_dialog_secc_termes_topimg = 2131362484;
        public static final int roulax_dialog_secc_termes_yes = 2131362485;
        public static final int roulax_dialog_termes_content = 2131362486;
        public static final int roulax_dialog_termes_nsv = 2131362487;
        public static final int roulax_dialog_termes_title = 2131362488;
        public static final int roulax_dialog_termes_topimg = 2131362489;
        public static final int roulax_discovery_banner = 2131362490;
        public static final int roulax_discovery_barrier = 2131362491;
        public static final int roulax_discovery_error_nodata = 2131362492;
        public static final int roulax_discovery_guide_view = 2131362493;
        public static final int roulax_discovery_imprint = 2131362494;
        public static final int roulax_discovery_item_desc = 2131362495;
        public static final int roulax_discovery_item_img = 2131362496;
        public static final int roulax_discovery_item_loading = 2131362497;
        public static final int roulax_discovery_item_name = 2131362498;
        public static final int roulax_discovery_item_playnow = 2131362499;
        public static final int roulax_discovery_item_todetail = 2131362500;
        public static final int roulax_discovery_item_totalreward = 2131362501;
        public static final int roulax_discovery_item_totalreward_icon = 2131362502;
        public static final int roulax_discovery_item_totalreward_text = 2131362503;
        public static final int roulax_discovery_layer_playnow = 2131362504;
        public static final int roulax_discovery_nodata = 2131362505;
        public static final int roulax_discovery_recyclerview = 2131362506;
        public static final int roulax_discovery_recyclerview_bg = 2131362507;
        public static final int roulax_discovery_return = 2131362508;
        public static final int roulax_discovery_scrollview = 2131362509;
        public static final int roulax_discovery_support = 2131362510;
        public static final int roulax_discovery_task_reward = 2131362511;
        public static final int roulax_exo_back_image = 2131362512;
        public static final int roulax_exo_content_frame = 2131362513;
        public static final int roulax_exo_surface_view = 2131362514;
        public static final int roulax_exo_video_shadow = 2131362515;
        public static final int roulax_flowicon_blame = 2131362516;
        public static final int roulax_flowicon_close = 2131362517;
        public static final int roulax_flowicon_close_halfhidden = 2131362518;
        public static final int roulax_flowicon_content = 2131362519;
        public static final int roulax_flowicon_content_halfhidden = 2131362520;
        public static final int roulax_flowicon_placeholder = 2131362521;
        public static final int roulax_flowicon_template = 2131362522;
        public static final int roulax_inter_image = 2131362523;
        public static final int roulax_inter_image_lay = 2131362524;
        public static final int roulax_item_answer_container = 2131362525;
        public static final int roulax_item_answer_tv = 2131362526;
        public static final int roulax_item_currtask_reward_per_min_icon = 2131362527;
        public static final int roulax_item_currtask_reward_per_min_num = 2131362528;
        public static final int roulax_item_currtask_reward_per_min_plus = 2131362529;
        public static final int roulax_item_currtask_reward_per_min_type = 2131362530;
        public static final int roulax_item_question_button = 2131362531;
        public static final int roulax_item_question_container = 2131362532;
        public static final int roulax_item_question_tv = 2131362533;
        public static final int roulax_iv_banner_ad_logo = 2131362534;
        public static final int roulax_iv_banner_icon = 2131362535;
        public static final int roulax_iv_banner_img = 2131362536;
        public static final int roulax_iv_banner_sdk_logo = 2131362537;
        public static final int roulax_iv_gif_webview_loading = 2131362538;
        public static final int roulax_iv_native_ad_logo = 2131362539;
        public static final int roulax_iv_native_icon = 2131362540;
        public static final int roulax_iv_native_img = 2131362541;
        public static final int roulax_iv_native_more_1 = 2131362542;
        public static final int roulax_iv_native_more_2 = 2131362543;
        public static final int roulax_iv_native_more_3 = 2131362544;
        public static final int roulax_iv_native_sdk_logo = 2131362545;
        public static final int roulax_iv_single = 2131362546;
        public static final int roulax_layer_banner_adm = 2131362547;
        public static final int roulax_layer_banner_normal = 2131362548;
        public static final int roulax_layer_banner_single_img = 2131362549;
        public static final int roulax_layer_native_normal = 2131362550;
        public static final int roulax_layer_native_single_img = 2131362551;
        public static final int roulax_layer_webview_loading = 2131362552;
        public static final int roulax_layout_banner_large = 2131362553;
        public static final int roulax_layout_banner_small = 2131362554;
        public static final int roulax_logo = 2131362555;
        public static final int roulax_myapps_banner = 2131362556;
        public static final int roulax_myapps_navigation = 2131362557;
        public static final int roulax_myapps_vp = 2131362558;
        public static final int roulax_nodata_content = 2131362559;
        public static final int roulax_nodata_img = 2131362560;
        public static final int roulax_ongoing_data_group = 2131362561;
        public static final int roulax_ongoing_imprint = 2131362562;
        public static final int roulax_ongoing_imprint_2 = 2131362563;
        public static final int roulax_ongoing_item_arrow = 2131362564;
        public static final int roulax_ongoing_item_bottom_container = 2131362565;
        public static final int roulax_ongoing_item_bottom_group = 2131362566;
        public static final int roulax_ongoing_item_container = 2131362567;
        public static final int roulax_ongoing_item_expand_group = 2131362568;
        public static final int roulax_ongoing_item_header_container = 2131362569;
        public static final int roulax_ongoing_item_icon = 2131362570;
        public static final int roulax_ongoing_item_play_btn = 2131362571;
        public static final int roulax_ongoing_item_reward = 2131362572;
        public static final int roulax_ongoing_item_reward_icon = 2131362573;
        public static final int roulax_ongoing_item_reward_per_min = 2131362574;
        public static final int roulax_ongoing_item_reward_play_btn_big = 2131362575;
        public static final int roulax_ongoing_item_reward_text = 2131362576;
        public static final int roulax_ongoing_item_task_rv = 2131362577;
        public static final int roulax_ongoing_item_title = 2131362578;
        public static final int roulax_ongoing_more_dot = 2131362579;
        public static final int roulax_ongoing_nodata = 2131362580;
        public static final int roulax_ongoing_nodata_group = 2131362581;
        public static final int roulax_ongoing_rv = 2131362582;
        public static final int roulax_ow_flowicon_blame = 2131362583;
        public static final int roulax_ow_flowicon_close = 2131362584;
        public static final int roulax_ow_flowicon_close_halfhidden = 2131362585;
        public static final int roulax_ow_flowicon_content = 2131362586;
        public static final int roulax_ow_flowicon_content_halfhidden = 2131362587;
        public static final int roulax_ow_flowicon_placeholder = 2131362588;
        public static final int roulax_ow_flowicon_template = 2131362589;
        public static final int roulax_question_rv_1 = 2131362590;
        public static final int roulax_question_title_bg = 2131362591;
        public static final int roulax_question_type_tv_1 = 2131362592;
        public static final int roulax_question_type_tv_2 = 2131362593;
        public static final int roulax_rv_end_card_cta = 2131362594;
        public static final int roulax_splash_content = 2131362595;
        public static final int roulax_splash_cta = 2131362596;
        public static final int roulax_splash_shack_content = 2131362597;
        public static final int roulax_splash_shack_hand = 2131362598;
        public static final int roulax_splash_shack_lay = 2131362599;
        public static final int roulax_splash_skip = 2131362600;
        public static final int roulax_task_detail_appicon = 2131362601;
        public static final int roulax_task_detail_close = 2131362602;
        public static final int roulax_task_detail_dot = 2131362603;
        public static final int roulax_task_detail_layout_playnow = 2131362604;
        public static final int roulax_task_detail_loading = 2131362605;
        public static final int roulax_task_detail_name = 2131362606;
        public static final int roulax_task_detail_playnow = 2131362607;
        public static final int roulax_task_detail_rv = 2131362608;
        public static final int roulax_task_detail_totalreward = 2131362609;
        public static final int roulax_task_detail_totalreward_icon = 2131362610;
        public static final int roulax_task_detail_totalreward_text = 2131362611;
        public static final int roulax_task_item_icon = 2131362612;
        public static final int roulax_task_item_index = 2131362613;
        public static final int roulax_task_item_reward = 2131362614;
        public static final int roulax_task_item_title = 2131362615;
        public static final int roulax_termes_accept = 2131362616;
        public static final int roulax_termes_reject = 2131362617;
        public static final int roulax_tv_banner_intro = 2131362618;
        public static final int roulax_tv_banner_name = 2131362619;
        public static final int roulax_tv_container_banner = 2131362620;
        public static final int roulax_tv_native_intro = 2131362621;
        public static final int roulax_tv_native_name = 2131362622;
        public static final int roulax_tv_webview_loading = 2131362623;
        public static final int roulax_usagestats_accept = 2131362624;
        public static final int roulax_usagestats_appicon = 2131362625;
        public static final int roulax_usagestats_appname = 2131362626;
        public static final int roulax_usagestats_content = 2131362627;
        public static final int roulax_usagestats_demo = 2131362628;
        public static final int roulax_usagestats_demogif = 2131362629;
        public static final int roulax_usagestats_line1 = 2131362630;
        public static final int roulax_usagestats_line2 = 2131362631;
        public static final int roulax_usagestats_permission = 2131362632;
        public static final int roulax_usagestats_reject = 2131362633;
        public static final int roulax_usagestats_title = 2131362634;
        public static final int roulax_usagestats_topimg = 2131362635;
        public static final int roulax_video_alert_cancel = 2131362636;
        public static final int roulax_video_alert_confirm = 2131362637;
        public static final int roulax_video_alert_content = 2131362638;
        public static final int roulax_video_alert_text = 2131362639;
        public static final int roulax_video_circle_progress_view = 2131362640;
        public static final int roulax_video_end_card_close = 2131362641;
        public static final int roulax_video_end_card_desc = 2131362642;
        public static final int roulax_video_end_card_icon = 2131362643;
        public static final int roulax_video_end_card_image = 2131362644;
        public static final int roulax_video_end_card_info_layer = 2131362645;
        public static final int roulax_video_end_card_offer_info = 2131362646;
        public static final int roulax_video_end_card_star = 2131362647;
        public static final int roulax_video_end_card_star_view = 2131362648;
        public static final int roulax_video_end_card_title = 2131362649;
        public static final int roulax_video_layer = 2131362650;
        public static final int roulax_video_loading_image = 2131362651;
        public static final int roulax_video_loading_text = 2131362652;
        public static final int roulax_video_mute = 2131362653;
        public static final int roulax_video_progress_bar = 2131362654;
        public static final int roulax_video_view = 2131362655;
        public static final int roulax_wall_cheat_content = 2131362656;
        public static final int roulax_wall_cheat_ok = 2131362657;
        public static final int roulax_wall_cheat_title = 2131362658;
        public static final int roulax_wall_cheat_topimg = 2131362659;
        public static final int roulax_wall_loading_img = 2131362660;
        public static final int roulax_wall_nav_completed = 2131362661;
        public static final int roulax_wall_nav_discovery_active = 2131362662;
        public static final int roulax_wall_nav_discovery_icon = 2131362663;
        public static final int roulax_wall_nav_discovery_text = 2131362664;
        public static final int roulax_wall_nav_layer = 2131362665;
        public static final int roulax_wall_nav_myapps_active = 2131362666;
        public static final int roulax_wall_nav_myapps_icon = 2131362667;
        public static final int roulax_wall_nav_myapps_text = 2131362668;
        public static final int roulax_wall_nav_ongoing = 2131362669;
        public static final int roulax_wall_tf_notification_appicon = 2131362670;
        public static final int roulax_wall_tf_notification_reward = 2131362671;
        public static final int roulax_wall_tf_notification_reward_layout = 2131362672;
        public static final int roulax_wall_tf_notification_reward_name = 2131362673;
        public static final int roulax_wall_tf_notification_vcicon = 2131362674;
        public static final int roulax_wall_viewpager = 2131362675;
        public static final int roulax_webview = 2131362676;
        public static final int roulax_webview_back = 2131362677;
        public static final int roulax_webview_container = 2131362678;
        public static final int rx_bridge_splash_bottom = 2131362684;
        public static final int rx_bridge_splash_container = 2131362685;
        public static final int rx_bridge_splash_game_icon = 2131362686;
        public static final int rx_bridge_splash_game_name = 2131362687;
        public static final int tv_load_label = 2131362840;
        public static final int tv_refresh_label = 2131362851;

        private id() {}
    }

    public static final class layout {
        public static final int include_shack_layer = 2131558499;
        public static final int roulax_activity_bridge_splash = 2131558591;
        public static final int roulax_activity_full_video = 2131558592;
        public static final int roulax_activity_interstitial = 2131558593;
        public static final int roulax_activity_interstitial_half = 2131558594;
        public static final int roulax_activity_layout_webview = 2131558595;
        public static final int roulax_activity_video_end_card = 2131558596;
        public static final int roulax_activity_video_end_card_2 = 2131558597;
        public static final int roulax_activity_video_end_card_3 = 2131558598;
        public static final int roulax_activity_wall = 2131558599;
        public static final int roulax_banner_large = 2131558600;
        public static final int roulax_banner_small = 2131558601;
        public static final int roulax_dialog_cheating = 2131558602;
        public static final int roulax_dialog_native_more = 2131558603;
        public static final int roulax_dialog_no_auth = 2131558604;
        public static final int roulax_dialog_secconfirm_termesofusage = 2131558605;
        public static final int roulax_dialog_termesofusage = 2131558606;
        public static final int roulax_dialog_usagestats_permission = 2131558607;
        public static final int roulax_dialog_video_close_alert = 2131558608;
        public static final int roulax_include_end_card_basic_info = 2131558609;
        public static final int roulax_include_logo = 2131558610;
        public static final int roulax_item_step_reward = 2131558611;
        public static final int roulax_layout_custom_pullrefresh = 2131558612;
        public static final int roulax_layout_fragment_qa = 2131558613;
        public static final int roulax_layout_item_discovery = 2131558614;
        public static final int roulax_layout_nodata = 2131558615;
        public static final int roulax_layout_pull_down_refreshing = 2131558616;
        public static final int roulax_layout_pull_up_loading = 2131558617;
        public static final int roulax_native_large = 2131558618;
        public static final int roulax_native_single_image = 2131558619;
        public static final int roulax_ow_dialog_native_more = 2131558620;
        public static final int roulax_ow_native_single_image = 2131558621;
        public static final int roulax_template_splash_land = 2131558622;
        public static final int roulax_template_splash_port = 2131558623;
        public static final int roulax_video_view = 2131558624;
        public static final int roulax_view_video_loading = 2131558625;
        public static final int roulax_wall_dialog_task_detail = 2131558626;
        public static final int roulax_wall_fragment_completed = 2131558627;
        public static final int roulax_wall_fragment_discovery = 2131558628;
        public static final int roulax_wall_fragment_myapps = 2131558629;
        public static final int roulax_wall_fragment_ongoing = 2131558630;
        public static final int roulax_wall_item_completed_layout = 2131558631;
        public static final int roulax_wall_item_ongoing_layout = 2131558632;
        public static final int roulax_wall_item_qa = 2131558633;
        public static final int roulax_wall_layout_loading = 2131558634;
        public static final int roulax_wall_layout_taskfinished_notification = 2131558635;
        public static final int roulax_wall_myapps_navigation = 2131558636;
        public static final int roulax_wall_navigation = 2131558637;
        public static final int roulax_wall_task_item = 2131558638;
        public static final int roulax_webview = 2131558639;

        private layout() {}
    }

    public static final class string {
        public static final int accept = 2131886153;
        public static final int cheat_content = 2131886186;
        public static final int cheat_title = 2131886187;
        public static final int completed = 2131886233;
        public static final int confirm = 2131886234;
        public static final int discovery = 2131886243;
        public static final int general = 2131886390;
        public static final int imprint = 2131886404;
        public static final int my_apps = 2131886497;
        public static final int no = 2131886499;
        public static final int no_auth_hint = 2131886500;
        public static final int no_data = 2131886501;
        public static final int no_data_completed = 2131886502;
        public static final int no_data_ongoing = 2131886503;
        public static final int ongoing = 2131886507;
        public static final int permission_dialog_content = 2131886518;
        public static final int permission_dialog_title = 2131886519;
        public static final int play_now = 2131886521;
        public static final int play_per_mins = 2131886522;
        public static final int pull_down_refresh_label = 2131886526;
        public static final int pull_down_refreshing_label = 2131886527;
        public static final int pull_down_release_label = 2131886528;
        public static final int pull_up_load_label = 2131886531;
        public static final int pull_up_loading_label = 2131886532;
        public static final int reject = 2131886549;
        public static final int reward_in_mins = 2131886557;
        public static final int reward_process = 2131886558;
        public static final int roulax_cancel = 2131886559;
        public static final int roulax_ow_cancel = 2131886560;
        public static final int roulax_ow_stop_showing_this_ad = 2131886561;
        public static final int roulax_ow_why_this_ad = 2131886562;
        public static final int roulax_stop_showing_this_ad = 2131886563;
        public static final int roulax_why_this_ad = 2131886564;
        public static final int sorry = 2131886580;
        public static final int support = 2131886601;
        public static final int task_finish_time = 2131886604;
        public static final int termes_secconfirm = 2131886605;
        public static final int termes_secconfirm_bold1 = 2131886606;
        public static final int termes_secconfirm_bold2 = 2131886607;
        public static final int terms_content = 2131886608;
        public static final int terms_of_usage = 2131886609;
        public static final int up_to = 2131886612;
        public static final int yes = 2131886621;

        private string() {}
    }

    public static final class styleable {
        public static final int[] RoulaxNoDataView = {2130969361};
        public static final int RoulaxNoDataView_noDataText = 0;
        public static final int[] RoulaxPullRefreshLayout = {2130969432};
        public static final int RoulaxPullRefreshLayout_refreshMode = 0;
        public static final int[] StarLevelView = {2130969508, 2130969509};
        public static final int StarLevelView_slv_size = 0;
        public static final int StarLevelView_slv_space = 1;

        private styleable() {}
    }

    public static final class xml {
        public static final int rsdk_network_security_config = 2132082692;

        private xml() {}
    }
}
