/*
 * Stores one Template per unit id: updateOrAddSetting looks the unit up with getTemplateByUnitId
 * and updates the existing row or inserts a new one.
 */
package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.Template
import com.alrebex.rcommonlib.freeza.DatabaseWrapper
import com.alrebex.rcommonlib.freeza.EntityDao
import com.alrebex.rcommonlib.freeza.annotation.Parameter

class TemplateDao(db: DatabaseWrapper) : EntityDao(db) {

    fun getTemplateByUnitId(@Parameter(columnName = "unit_id") unitId: String): Template? {
        // No limit or order is set, so all rows for the unit load and the first one is returned;
        // no rows gives null.
        return select(
            Template::class.java,
            { arrayOf(unitId) },
            null, null,
            null).let {
            if (it.isEmpty()) {
                null
            } else {
                it[0]
            }
        }
    }

    fun updateOrAddSetting(
        template: Template,
        @Parameter(columnName = "unit_id") unitId: String = template.unitId
    ) {
        if (getTemplateByUnitId(unitId) == null) {
            insert(template)
        } else {
            update(template, { arrayOf(unitId) }, null)
        }
    }
}
