/*
 * Describes one row of the rx_setting table, keyed by unit id, holding close-button, position,
 * drag, refresh, shake and interaction values as Ints, Longs and Strings. Stored names come from
 * ColumnInfo, so a property such as arEnable maps to auto_refresh and reShowTime to reshow_time. A
 * companion object holds fixed def_ string keys.
 */
package com.alrebex.cache.database.entity

import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo
import com.alrebex.rcommonlib.freeza.annotation.Entity
import com.alrebex.rcommonlib.freeza.annotation.PrimaryKey

@Entity(tableName = "rx_setting")
data class Setting(
    @ColumnInfo(name = "unit_id") @PrimaryKey var unitId: String,
    @ColumnInfo(name = "close_button_delay_time") var closeButtonDelayTime: Int,
    @ColumnInfo(name = "close_button_pos") var closeButtonPos: Int,
    @ColumnInfo(name = "ad_cache_time") var adCacheTime: Long,
    @ColumnInfo(name = "position_x") var positionX: Int = 0,
    @ColumnInfo(name = "position_y") var positionY: Int = 20,
    @ColumnInfo(name = "drag_enable") var dragEnable: Int = -1,
    @ColumnInfo(name = "half_hidden") var halfHidden: Int = 5,
    @ColumnInfo(name = "reshow_time") var reShowTime: Int = 5,
    @ColumnInfo(name = "auto_refresh") var arEnable: Int = 0,

    //shake
    @ColumnInfo(name = "shack_enable") var shackEnable: Int = 0,
    @ColumnInfo(name = "shack_hint") var shackHint: String = "",
    @ColumnInfo(name = "close_to_interactive") var close2Interactive:Int = 0) {

    /**
     * The no-argument constructor fills unitId with an empty string, closeButtonDelayTime with 3,
     * closeButtonPos with 2 and adCacheTime with 86400L, and leaves every other property at its
     * declared default.
     */
    constructor() : this("", 3, 2, 86400L)

    companion object {

        // Each plain key has an ow_ counterpart for flowicon, native and native_icon, but not for
        // banner, interstitial, rewardvideo or splash.
        const val KEY_DEF_BANNER = "def_banner"
        const val KEY_DEF_INTERSTITIAL = "def_iv"
        const val KEY_DEF_NATIVE = "def_native"
        const val KEY_DEF_REWARDVIDEO = "def_rv"
        const val KEY_DEF_SPLASH = "def_splash"
        const val KEY_DEF_FLOWICON = "def_flowicon"
        const val KEY_DEF_OW_FLOWICON = "def_ow_flowicon"

        const val KEY_DEF_NATIVE_ICON = "def_native_icon"
        const val KEY_DEF_OW_NATIVE = "def_ow_native"
        const val KEY_DEF_OW_NATIVE_ICON = "def_ow_native_icon"
    }
}
