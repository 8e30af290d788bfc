/*
 * Holds the event-name strings that go to the event tracker. Each value starts with "ow_", and the
 * constants are grouped by screen or feature prefix. The class has no behaviour: a private
 * constructor and a single INSTANCE are its only non-constant parts.
 */
package com.alrebex.ow.track;

/**
 * The event list
 */
final public class TrackEvents {
   
   /**
    * The OG_TASK and OG_TASK_DT pairs each have an impression event and a button-click event. The
    * click values are spelled "botton", so the strings must be kept exactly as written.
    */
   public static final String OG_TASK_IMPRESSION = "ow_og_task_impression";
   public static final String OG_TASK_BUTTON_CLICK = "ow_og_task_botton_click";
   public static final String OG_TASK_DT_IMPRESSION = "ow_og_task_dt_impression";
   public static final String OG_TASK_DT_BUTTON_CLICK = "ow_og_task_dt_botton_click";
   /**
    * AUTH events cover one impression and three clicks: reject, accept and back.
    */
   public static final String AUTH_IMPRESSION = "ow_auth_impression";
   public static final String AUTH_REJECT_CLICK = "ow_auth_reject_click";
   public static final String AUTH_ACCEPT_CLICK = "ow_auth_accept_click";
   public static final String AUTH_BACK_BUTTON_CLICK = "ow_auth_back_botton_click";
   /**
    * INSTANCE sits among the constants, but every event name is static, so callers don't need it.
    */
   public static final TrackEvents INSTANCE = new TrackEvents();
   /**
    * PROTOC and PROTOC_INT each pair an impression with two opposite click choices: reject/accept
    * and yes/no.
    */
   public static final String PROTOC_IMPRESSION = "ow_protoc_impression";
   public static final String PROTOC_REJECT_CLICK = "ow_protoc_reject_click";
   public static final String PROTOC_ACCEPT_CLICK = "ow_protoc_accept_click";
   public static final String PROTOC_INT_IMPRESSION = "ow_protoc_int_impression";
   public static final String PROTOC_INT_YES_CLICK = "ow_protoc_int_yes_click";
   public static final String PROTOC_INT_NO_CLICK = "ow_protoc_int_no_click";
   /**
    * The HP_TASK constants mirror the OG_TASK naming, with an impression and button click for the
    * task and for its DT variant.
    */
   public static final String HP_TASK_IMPRESSION = "ow_hp_task_impression";
   public static final String HP_TASK_BUTTON_CLICK = "ow_hp_task_botton_click";
   public static final String HP_TASK_DT_IMPRESSION = "ow_hp_task_dt_impression";
   public static final String HP_TASK_DT_BUTTON_CLICK = "ow_hp_task_dt_botton_click";
   /**
    * RISK events track the back button and a ppwindow impression and click.
    */
   public static final String RISK_BACK_BUTTON_CLICK = "ow_risk_back_botton_click";
   public static final String RISK_PPWINDOW_IMPRESSION = "ow_risk_ppwindow_impression";
   public static final String RISK_PPWINDOW_CLICK = "ow_risk_ppwindow_click";
   public static final String HP_BACK_BUTTON_CLICK = "ow_hp_back_botton_click";
   public static final String HP_ICON_CLICK = "ow_hp_icon_click";
   public static final String HP_IMPRESSION = "ow_hp_impression";
   public static final String MA_ICON_CLICK = "ow_ma_icon_click";
   
   /**
    * UNIT events record render, impression and click, in that order of naming.
    */
   public static final String UNIT_RENDER = "ow_unit_render";
   public static final String UNIT_IMPRESSION = "ow_unit_impression";
   public static final String UNIT_CLICK = "ow_unit_click";
   public static final String OG_BUTTON_CLICK = "ow_og_botton_click";
   public static final String OG_IMPRESSION = "ow_og_impression";
   public static final String CP_BUTTON_CLICK = "ow_cp_botton_click";
   
   /**
    * CP has a page impression and a task impression, next to its button click above.
    */
   public static final String CP_IMPRESSION = "ow_cp_impression";
   public static final String CP_TASK_IMPRESSION = "ow_cp_task_impression";
   
   /**
    * The constructor is private, so INSTANCE is the only object.
    */
   private TrackEvents() {
   }
}
