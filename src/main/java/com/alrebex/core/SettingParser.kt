/*
 * Turns a settings JSON object into Setting records in SettingRepository. It first saves one
 * record per entry under "unit", keyed by that entry's uid, then one default record per ad type
 * under a fixed unit id. Last, it stores the parse time in shared preferences. Every record gets
 * the common fields (close button, cache time and several flags). Flow-icon records also get
 * position, drag, hiding and reshow fields. parseSettings is the only public entry point and runs
 * these steps in that order.
 */
package com.alrebex.core

import com.alrebex.AppContext
import com.alrebex.cache.database.entity.Setting
import com.alrebex.cache.database.repository.SettingRepository
import com.alrebex.rcommonlib.utils.CheckUtil
import com.alrebex.rcommonlib.utils.SharedPrefsUtils
import org.json.JSONObject

/**
 * Parses the settings payload and stores the per-unit settings and the default settings of each ad type.
 */
class SettingParser {
    /**
     * JSON field names and fixed unit ids used by the parsing methods below.
     */
    companion object {
        const val CLOSE_DELAY_KEY = ""
        const val CLOSE_POS_KEY = ""
        const val AR_ENABLE_KEY = ""
        const val API_FIELD_ST = ""
        const val CLOSE2_INTERACTIVE_KEY = ""
        const val DRAG_ENABLE_KEY = ""
        const val HALF_HIDDEN_KEY = ""
        const val UNIT_KEY = "unit"
        const val DEF_BANNER_KEY = "def_banner"
        const val DEF_SPLASH_KEY = "def_splash"
        const val DEF_NATIVE_KEY = "def_native"
        const val UID_KEY = "uid"
        const val RESHOW_TIME_KEY = ""
        const val POSITION_KEY = ""
        const val ADCACHE_TIME_KEY = "act"
        const val ICON_NATIVE_KEY = ""
        const val ICON_FLOW_KEY = ""
        const val ICON_DEF_KEY = ""
        const val SHACK_ENABLE_KEY = "ss"
        const val DEF_IV_KEY = ""
        const val DEF_REWARD_VIDEO_KEY = ""
        const val FLOW_CLOSE_DELAY_KEY = ""
        const val OW_ICON_NATIVE_KEY = ""
        const val OW_ICON_FLOW_KEY = ""
    }

    private fun saveCacheTime() {
        // Stores the current time in milliseconds under "cache_time" in the "rx_setting"
        // preferences.
        SharedPrefsUtils.putLong(AppContext.getInstance().getContext(), "rx_setting", "cache_time", System.currentTimeMillis())
    }

    private fun saveUnitSetting(adType: Int, data: JSONObject?) {
        val setting = Setting()
        // default settings are stored under a fixed unit id per ad type
        when (adType) {
            2 -> setting.unitId = DEF_BANNER_KEY
            3 -> setting.unitId = DEF_SPLASH_KEY
            42 -> setting.unitId = DEF_NATIVE_KEY
            287 -> setting.unitId = DEF_IV_KEY
            94 -> setting.unitId = DEF_REWARD_VIDEO_KEY
            4 -> setting.unitId = "def_native_icon"
            5 -> setting.unitId = "def_flowicon"
            16 -> setting.unitId = ICON_DEF_KEY
            15 -> setting.unitId = "def_ow_flowicon"
            14 -> setting.unitId = "def_ow_native_icon"
        }
        // Order matters: for types 5 and 15 the flow-icon step runs second. It overwrites
        // adCacheTime with 300, whatever "act" held, and also replaces closeButtonDelayTime.
        applyCommonFields(setting, data)
        applyFlowIconFields(adType, data, setting)
        SettingRepository.saveSetting(setting)
    }

    /**
     * Acts only for types 5 and 15 and leaves other types untouched. It runs even when data is
     * null, falling back to delay 3, drag 0, halfHidden -1 and reShow 10.
     */
    private fun applyFlowIconFields(adType: Int, data: JSONObject?, setting: Setting) {
        if (adType == 5 || adType == 15) {
            setting.adCacheTime = 300
            // If data is present but the key is missing, optInt returns 0, not 3.
            setting.closeButtonDelayTime = data?.optInt(FLOW_CLOSE_DELAY_KEY) ?: 3
            // Position is read as "x,y"; the fallback "0,20" gives x = 0 and y = 20. The values
            // are set inside CheckUtil.check with a two-part condition, and nothing is set when
            // data is null.
            val positionString = data?.optString(POSITION_KEY, "0,20")
            positionString?.let {
                val infos = it.split(",")
                CheckUtil.check(infos.size == 2) {
                    setting.positionX = infos[0].toInt()
                    setting.positionY = infos[1].toInt()
                }
            }
            setting.dragEnable = data?.optInt(DRAG_ENABLE_KEY) ?: 0
            setting.halfHidden = data?.optInt(HALF_HIDDEN_KEY) ?: -1
            setting.reShowTime = data?.optInt(RESHOW_TIME_KEY, 10) ?: 10
        }
    }

    private fun applyCommonFields(setting: Setting, data: JSONObject?) {
        // With null data, the Setting keeps the values it was constructed with. Otherwise the
        // fallbacks are delay 3, position 2, cache time 86400, and -1 for both enable flags.
        if (data != null) {
            setting.closeButtonDelayTime = data.optInt(CLOSE_DELAY_KEY, 3)
            setting.closeButtonPos = data.optInt(CLOSE_POS_KEY, 2)
            setting.adCacheTime = data.optLong(ADCACHE_TIME_KEY, 86400)
            setting.arEnable = data.optInt(AR_ENABLE_KEY, -1)
            setting.shackEnable = data.optInt(SHACK_ENABLE_KEY, -1)
            setting.shackHint = data.optString(API_FIELD_ST)
            setting.close2Interactive = data.optInt(CLOSE2_INTERACTIVE_KEY)
        }
    }

    /**
     * The map keys are only used for iteration. Each record's unitId is the entry's uid as text:
     * {"uid": 1234} becomes "1234", and a missing uid becomes "0". An entry carrying
     * HALF_HIDDEN_KEY also gets the flow-icon fields, as type 5.
     */
    private fun parseUnitList(data: JSONObject?) {
        data?.let {
            val keys = data.keys()
            while (keys.hasNext()) {
                val jo = data.optJSONObject(keys.next())
                val setting = Setting()
                setting.unitId = (jo?.optInt(UID_KEY)).toString()
                applyCommonFields(setting, jo)
                if (jo != null && jo.has(HALF_HIDDEN_KEY)) {
                    applyFlowIconFields(5, jo, setting)
                }
                SettingRepository.saveSetting(setting)
            }
        }
    }

    /**
     * Unit records are saved before the default ones. With null data the unit list is skipped, but
     * all ten default records are still saved with their unit ids, and the flow-icon records get
     * their fallbacks.
     */
    fun parseSettings(data: JSONObject?) {
        parseUnitList(data?.optJSONObject(UNIT_KEY))
        saveUnitSetting(2, data?.optJSONObject(DEF_BANNER_KEY))
        saveUnitSetting(3, data?.optJSONObject(DEF_SPLASH_KEY))
        saveUnitSetting(42, data?.optJSONObject(DEF_NATIVE_KEY))
        saveUnitSetting(287, data?.optJSONObject(DEF_IV_KEY))
        saveUnitSetting(94, data?.optJSONObject(DEF_REWARD_VIDEO_KEY))
        saveUnitSetting(4, data?.optJSONObject(ICON_NATIVE_KEY))
        saveUnitSetting(5, data?.optJSONObject(ICON_FLOW_KEY))
        saveUnitSetting(16, data?.optJSONObject(ICON_DEF_KEY))
        saveUnitSetting(14, data?.optJSONObject(OW_ICON_NATIVE_KEY))
        saveUnitSetting(15, data?.optJSONObject(OW_ICON_FLOW_KEY))
        saveCacheTime()
    }
}
