/*
 * Stores UnActionTask rows by campaign id and reads back the ones clicked recently.
 * addOrUpdateUnActionTask looks the campaign up first, so a known campaign gets an update rather
 * than a second insert.
 */
package com.alrebex.ow.core.cache.dao

import com.alrebex.ow.core.bean.UnActionTask
import com.alrebex.rcommonlib.freeza.DatabaseWrapper
import com.alrebex.rcommonlib.freeza.EntityDao
import com.alrebex.rcommonlib.freeza.annotation.Parameter

class UnActionTaskDao(db: DatabaseWrapper) : EntityDao(db) {

    /**
     * A campaignId passed in that differs from the task's own decides which row is looked up and
     * updated.
     */
    fun addOrUpdateUnActionTask(unActionTask: UnActionTask, @Parameter(columnName = "campaign_id") campaignId : String =  unActionTask.campaignId) {
        val urls = queryByCampaignId(campaignId)
        if (urls.isEmpty()) {
            insert(unActionTask)
        } else {
            update<UnActionTask>(unActionTask, { arrayOf(campaignId) }, null)
        }
    }

    private fun queryByCampaignId(@Parameter(columnName = "campaign_id")  campaignId: String) : List<UnActionTask> {
        return select(
            UnActionTask::class.java,
            { arrayOf(campaignId) }, null, null, null
        )
    }

    /**
     * The default cutoff is 300 * 1000 ms, five minutes before the call; the ">" passed with it
     * asks for click_time later than that cutoff.
     */
    fun getEffectiveUnActionTask(@Parameter(columnName = "click_time") time : Long
    = System.currentTimeMillis() - 300 * 1000) : List<UnActionTask> {

        return select(
            UnActionTask::class.java,
            { arrayOf(time) },
            { arrayOf(">") }, null, null
        )
    }
}
