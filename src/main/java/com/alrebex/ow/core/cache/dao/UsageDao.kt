/*
 * Reads and writes UsageBean rows by package name. addOrUpdateUsageBean asks getUsageBean whether
 * the package is stored, so saving a known package updates its row instead of inserting another.
 */
package com.alrebex.ow.core.cache.dao

import com.alrebex.ow.core.bean.UsageBean
import com.alrebex.rcommonlib.freeza.DatabaseWrapper
import com.alrebex.rcommonlib.freeza.EntityDao
import com.alrebex.rcommonlib.freeza.annotation.Parameter

class UsageDao(db: DatabaseWrapper) : EntityDao(db) {

    fun addOrUpdateUsageBean(usageBean: UsageBean, @Parameter(columnName = "package_name") packageName: String
    = usageBean.packageName) {
        if (getUsageBean(packageName) != null) {
            update<UsageBean>(usageBean, { arrayOf(packageName) }, null)
        } else {
            insert(usageBean)
        }
    }

    /**
     * No filter is passed, so every stored row comes back.
     */
    fun getAllUsageBean() : List<UsageBean> {
        return select(
            UsageBean::class.java, null, null, null, null
        )
    }

    /**
     * The limit of 1 returns only the first match; null when no row has that package name.
     */
    fun getUsageBean(@Parameter(columnName = "package_name") packageName: String) : UsageBean? {
        val usageBeans = select(
            UsageBean::class.java,
            { arrayOf(packageName) }, null, null, 1
        )
        return if (usageBeans.isNotEmpty()) {
            usageBeans[0]
        } else {
            null
        }
    }
}
