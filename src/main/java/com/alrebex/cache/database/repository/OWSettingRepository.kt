/*
 * Serves OW settings per unit id from a memory map backed by the database, returning an entry only
 * while its cacheEndTime is later than the current time. Expired entries are dropped from the map,
 * and also deleted from the database when they are read from there.
 */
package com.alrebex.cache.database.repository

import com.alrebex.cache.database.AppDatabase
import com.alrebex.cache.database.dao.OWSettingDao
import com.alrebex.cache.database.entity.OWSetting

object OWSettingRepository {

    private val owSettingDao: OWSettingDao = AppDatabase.getInstance().owSettingDao()
    private val settingCache = mutableMapOf<String, OWSetting?>()

    @JvmOverloads
    fun getOWSetting(unitId: String = "-1"): OWSetting? {
        if (settingCache.containsKey(unitId)) {
            val cached = settingCache[unitId]
            if (cached != null && cached.cacheEndTime > System.currentTimeMillis()) {
                return cached
            }
            // Reached for an expired entry or one mapped to null, so the database is checked next.
            settingCache.remove(unitId)
        }

        val setting = owSettingDao.getOWSettingByUnitId(unitId)
        setting?.let {
            // Example: a row with cacheEndTime 1000 read at time 1500 is deleted and null is
            // returned; a missing row returns null without touching the map.
            return if (it.cacheEndTime > System.currentTimeMillis()) {
                settingCache[unitId] = it
                it
            } else {
                settingCache.remove(unitId)
                owSettingDao.deleteOWSettingByUnitId(unitId)
                null
            }
        }
        return null
    }

    fun getAllOWSettings(): List<OWSetting> {
        return owSettingDao.getOWSettingAll()
    }

    fun saveSetting(setting: OWSetting) {
        owSettingDao.updateOrAddSetting(setting)
    }

}
