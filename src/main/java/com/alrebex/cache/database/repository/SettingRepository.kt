/*
 * Provides settings per unit id and a fixed set of default settings, each read from the settings
 * DAO and then kept in a memory map for the life of the object. Every default getter follows the
 * same pattern: check the map under a fixed key, otherwise ask the DAO for that default and store
 * the result under its own unitId.
 */
package com.alrebex.cache.database.repository

import com.alrebex.cache.database.AppDatabase
import com.alrebex.cache.database.entity.Setting

object SettingRepository {

    private val settingDao = AppDatabase.getInstance().settingDao()

    /**
     * The values are typed nullable, but only non-null Settings are ever stored; entries are never
     * removed.
     */
    private val settingCache = mutableMapOf<String, Setting?>()

    /**
     * Example: the first call for "a" with a stored row queries the DAO and caches the row; the
     * second call returns the map entry without a query.
     */
    fun getSetting(unitId: String): Setting? {
        return if (settingCache.containsKey(unitId)) {
            settingCache[unitId]
        } else {
            // also runs only for a non-null result, so a missing unit is queried again on every
            // call.
            settingDao.getSettingByUnitId(unitId)?.also {
                settingCache[unitId] = it
            }
        }
    }

    fun getAllSettings(): List<Setting>? {
        return settingDao.getSettingAll()
    }

    /**
     * Writes only to the database; a value that getSetting cached earlier for this unit is still
     * returned afterwards.
     */
    fun saveSetting(setting: Setting) {
        settingDao.updateOrAddSetting(setting)
    }

    /**
     * Later calls find the map entry only if the returned Setting has unitId "def_banner", because
     * the entry below is stored under that field.
     */
    fun getDefaultBannerSetting(): Setting {
        if (settingCache.containsKey("def_banner")) {
            return settingCache["def_banner"]!!
        }
        // apply returns the Setting itself, so the caller gets the DAO result after it has been
        // cached.
        return settingDao.getSettingByDefault("def_banner").apply {
            settingCache[unitId] = this
        }
    }

    fun getDefaultFlowIconSetting(): Setting {
        if (settingCache.containsKey("def_flowicon")) {
            return settingCache["def_flowicon"]!!
        }
        return settingDao.getSettingByDefault("def_flowicon").apply {
            settingCache[this.unitId] = this
        }
    }

    /**
     * This getter and each one below repeat the banner pattern, each with its own fixed key.
     */
    fun getDefaultIvSetting(): Setting {
        if (settingCache.containsKey("def_iv")) {
            return settingCache["def_iv"]!!
        }
        return settingDao.getSettingByDefault("def_iv").apply {
            settingCache[this.unitId] = this
        }
    }

    fun getDefaultNativeSetting(): Setting {
        if (settingCache.containsKey("def_native")) {
            return settingCache["def_native"]!!
        }
        return settingDao.getSettingByDefault("def_native").apply {
            settingCache[this.unitId] = this
        }
    }

    fun getDefaultNativeIconSetting(): Setting {
        if (settingCache.containsKey("def_native_icon")) {
            return settingCache["def_native_icon"]!!
        }
        return settingDao.getSettingByDefault("def_native_icon").apply {
            settingCache[this.unitId] = this
        }
    }

    fun getDefaultOWFlowIconSetting(): Setting {
        if (settingCache.containsKey("def_ow_flowicon")) {
            return settingCache["def_ow_flowicon"]!!
        }
        return settingDao.getSettingByDefault("def_ow_flowicon").apply {
            settingCache[this.unitId] = this
        }
    }

    fun getDefaultOWNativeSetting(): Setting {
        if (settingCache.containsKey("def_ow_native")) {
            return settingCache["def_ow_native"]!!
        }
        return settingDao.getSettingByDefault("def_ow_native").apply {
            settingCache[this.unitId] = this
        }
    }

    fun getDefaultOWNativeIconSetting(): Setting {
        if (settingCache.containsKey("def_ow_native_icon")) {
            return settingCache["def_ow_native_icon"]!!
        }
        return settingDao.getSettingByDefault("def_ow_native_icon").apply {
            settingCache[this.unitId] = this
        }
    }

    fun getDefaultRewardVideoSetting(): Setting {
        if (settingCache.containsKey("def_rv")) {
            return settingCache["def_rv"]!!
        }
        return settingDao.getSettingByDefault("def_rv").apply {
            settingCache[this.unitId] = this
        }
    }

    fun getDefaultSplashSetting(): Setting {
        if (settingCache.containsKey("def_splash")) {
            return settingCache["def_splash"]!!
        }
        return settingDao.getSettingByDefault("def_splash").apply {
            settingCache[this.unitId] = this
        }
    }

}
