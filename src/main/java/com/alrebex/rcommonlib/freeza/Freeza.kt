/*
 * Builds a DatabaseWrapper subclass by reflection through its no-argument constructor, then calls
 * init with the builder's context before returning it.
 */
package com.alrebex.rcommonlib.freeza

import android.content.Context

class Freeza {
    class DatabaseBuilder(
        private val context: Context
    ) {
        fun <T : DatabaseWrapper> build(kclass: Class<T>): T {
            val databaseWrapper = kclass.newInstance()
            databaseWrapper.init(context)
            return databaseWrapper
        }
    }
}
