/*
 * Keeps one template per unit in the database behind an LruCache, and acts as the Template
 * implementation of Cache through save.
 */
package com.alrebex.cache.database.repository

import com.alrebex.cache.Cache
import com.alrebex.cache.LruCache
import com.alrebex.cache.database.AppDatabase
import com.alrebex.cache.database.entity.Template

object TemplateRepository : Cache<Template> {
    private val templateDao = AppDatabase.getInstance().templateDao()
    private val templateCache = LruCache<String, Template>(7)

    /**
     * If there is no cached entry and no stored row, a new Template() is returned without being
     * cached, so the next call queries again.
     */
    fun getTemplate(unitId: String): Template {
        return if (templateCache.containsKey(unitId)) {
            templateCache.get(unitId)!!
        } else {
            templateDao.getTemplateByUnitId(unitId)?.also {
                templateCache.put(unitId, it)
            } ?: Template()
        }
    }

    /**
     * Replaces the cached entry only when the unit is already cached, then always writes to the
     * database.
     */
    override fun save(data: Template) {
        if (templateCache.containsKey(data.unitId)) {
            templateCache.put(data.unitId, data)
        }
        saveTemplate(data)
    }

    fun saveTemplate(template: Template) {
        templateDao.updateOrAddSetting(template)
    }
}
