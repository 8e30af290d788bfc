/*
 * Reads and writes per-unit Setting rows, and judges the whole settings cache fresh from a
 * timestamp kept in shared preferences rather than in the database. updateOrAddSetting checks
 * existence with getSettingByUnitId before choosing insert or update, and getSettingByDefault
 * falls back to a blank Setting when none is stored.
 */
package com.alrebex.cache.database.dao

import com.alrebex.AppContext
import com.alrebex.cache.database.entity.Setting
import com.alrebex.rcommonlib.freeza.DatabaseWrapper
import com.alrebex.rcommonlib.freeza.EntityDao
import com.alrebex.rcommonlib.freeza.annotation.Parameter
import com.alrebex.rcommonlib.utils.SharedPrefsUtils

class SettingDao(db: DatabaseWrapper) : EntityDao(db) {
    fun getSettingAll(): List<Setting> {
        return select(Setting::class.java, null, null, null, null)
    }

    fun isCacheValid(): Boolean {
        val last = SharedPrefsUtils.getLong2(AppContext.getInstance().getContext(), "rx_setting", "cache_time", 0L)
        val cur = System.currentTimeMillis()
        // 6 * 3600 * 1000 is 21,600,000 ms, six hours; with no stored time the default 0 makes the
        // gap huge, so the cache counts as stale.
        if (cur - last < 6 * 3600 * 1000) {
            return true
        }
        return false
    }

    private fun getOrCreateSetting(@Parameter(columnName = "unit_id") defaultAdType: String): Setting {
        return select(
            Setting::class.java,
            { arrayOf(defaultAdType) },
            null, null, null
        ).let {
            // The fallback Setting carries only the unit id and is not inserted here, so it stays
            // unsaved unless passed to updateOrAddSetting.
            if (it.isNotEmpty()) {
                it[0]
            } else {
                val setting = Setting()
                setting.unitId = defaultAdType
                setting
            }
        }
    }

    fun updateOrAddSetting(setting: Setting, @Parameter(columnName = "unit_id") unitId: String = setting.unitId) {
        if (getSettingByUnitId(unitId) == null) {
            insert(setting)
        } else {
            update(setting, { arrayOf(unitId) }, null)
        }
    }

    fun getSettingByDefault(defaultAdType: String): Setting {
        return getOrCreateSetting(defaultAdType)
    }

    fun getSettingByUnitId(@Parameter(columnName = "unit_id") unitId: String): Setting? {
        return select(
            Setting::class.java,
            { arrayOf(unitId) },
            null, null, 1
        ).let {
            if (it.isNotEmpty()) {
                it[0]
            } else null
        }
    }
}
