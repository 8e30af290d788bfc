/*
 * Exposes cached un-action tasks through the shared cache database's DAO. It returns the effective
 * ones and stores a task as an add-or-update.
 */
package com.alrebex.ow.core.cache.repository

import com.alrebex.ow.core.bean.UnActionTask
import com.alrebex.ow.core.cache.OWCacheDatabase
import com.alrebex.ow.core.cache.dao.UnActionTaskDao

internal object UnActionTaskRepository {

    private val dao: UnActionTaskDao = OWCacheDatabase.getSharedInstance().getUnActionTaskDao()

    fun getEffectiveTasks(): List<UnActionTask> {
        return dao.getEffectiveUnActionTask()
    }


    fun saveTask(unActionTask: UnActionTask) {
        dao.addOrUpdateUnActionTask(unActionTask)
    }
}
