/*
 * Wraps the usage DAO from the shared cache database to look up usage by package name, list every
 * usage record and add or update one. Nullable DAO results pass through unchanged.
 */
package com.alrebex.ow.core.cache.repository

import com.alrebex.ow.core.bean.UsageBean
import com.alrebex.ow.core.cache.OWCacheDatabase
import com.alrebex.ow.core.cache.dao.UsageDao

internal object UsageRepository {

    private val dao: UsageDao = OWCacheDatabase.getSharedInstance().getUsageDao()

    fun getUsageBean(packageName: String): UsageBean? {
        return dao.getUsageBean(packageName)
    }


    fun getAllUsage(): List<UsageBean>? {
        return dao.getAllUsageBean()
    }


    fun saveUsage(usageBean: UsageBean) {
        dao.addOrUpdateUsageBean(usageBean)
    }
}
