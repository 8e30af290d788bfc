/*
 * Keeps a per-unit request count that resets daily: each row holds a count and an expiry at the
 * end of the day it was written. updateRequestTimes reads the row, restarts or bumps the count and
 * writes it back through innerUpdateRequestTimes, while getRequestTimes reports the count only
 * until that expiry.
 */
package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.RequestTimes
import com.alrebex.rcommonlib.freeza.DatabaseWrapper
import com.alrebex.rcommonlib.freeza.EntityDao
import com.alrebex.rcommonlib.freeza.annotation.Parameter
import java.util.Calendar

class RequestTimesDao(db: DatabaseWrapper) : EntityDao(db) {


    /**
     * Uses the default time zone and keeps the current millisecond, so a call at 10:15:30.250
     * yields 23:59:59.250 the same day.
     */
    private fun endOfDayMillis(): Long {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
        return calendar.timeInMillis
    }

    /**
     * 获取目标unitId的当前请求次数
     */
    fun getByUnitId(@Parameter(columnName = "unit_id") unitId: String): RequestTimes? {
        return select(RequestTimes::class.java, { arrayOf(unitId) }, null, null, 1)
            .let {
                if (it.isEmpty()) null else it[0]
            }
    }

    /**
     * 获取目标unitId已请求次数
     */
    fun getRequestTimes(unitId: String): Int {
        val result =
            getByUnitId(unitId)
                ?: return 0
        // A count written today expires at 23:59:59 and reads as 0 from the next day on.
        if (System.currentTimeMillis() <= result.timeStamp) {
            return result.reqTimes
        }
        return 0
    }

    fun innerUpdateRequestTimes(
        @Parameter(columnName = "unit_id") unitId: String,
        n: Int,
        isEmtpy: Boolean
    ) {
        val result = RequestTimes(unitId, endOfDayMillis(), n)
        // True means a row exists and is overwritten; false inserts a new one.
        if (isEmtpy) {
            update(result, { arrayOf(unitId) }, null)
        } else {
            insert(result)
        }
    }


    fun updateRequestTimes(unitId: String): Int {
        val result = getByUnitId(unitId)
        // An expired row holding 5 restarts at 1 but is still updated in place, since result is
        // non-null; an unexpired 2 becomes 3.
        val n = if (result == null || System.currentTimeMillis() > result.timeStamp) 1
                else result.reqTimes + 1
        innerUpdateRequestTimes(unitId, n, result != null)
        return n
    }
}
