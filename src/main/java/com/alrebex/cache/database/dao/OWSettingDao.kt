/*
 * Stores settings keyed by unit_id through an upsert, and reads, lists or deletes them by that
 * key. updateOrAddSetting calls getOWSettingByUnitId first and inserts only when it returns null;
 * otherwise it updates the rows matching the unit.
 */
package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.OWSetting
import com.alrebex.rcommonlib.freeza.DatabaseWrapper
import com.alrebex.rcommonlib.freeza.EntityDao
import com.alrebex.rcommonlib.freeza.annotation.Parameter

class OWSettingDao(db: DatabaseWrapper) : EntityDao(db) {

    fun updateOrAddSetting(
        owSetting: OWSetting,
        @Parameter(columnName = "unit_id") unitId: String = owSetting.unitId,
    ) {
        val setting = getOWSettingByUnitId(unitId)
        if (setting == null) {
            insert(owSetting)
        } else {
            update(owSetting, {
                return@update arrayOf(unitId)
            }, null)
        }
    }

    fun getOWSettingByUnitId(@Parameter(columnName = "unit_id") unitId: String): OWSetting? {
        // Limited to one row; null when the unit has no setting.
        val result = select(
            OWSetting::class.java,
            {
                return@select arrayOf(unitId)
            },
            null, null, 1
        )
        return if (result.isNotEmpty()) result[0] else null
    }

    fun getOWSettingAll(): List<OWSetting> {
        val result = select(
            OWSetting::class.java, null, null, null, null
        )
        return result
    }

    fun deleteOWSettingByUnitId(
        @Parameter(columnName = "unit_id") unitId: String,
    ) {
        // Deletes every row matching unit_id; the value returned by delete is discarded.
        delete(OWSetting::class.java, {
            return@delete arrayOf(unitId)
        }, null)
    }

}
