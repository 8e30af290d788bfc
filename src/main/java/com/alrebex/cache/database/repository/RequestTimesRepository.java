/*
 * Tracks a per-unit request count, read from a DAO and kept in a small in-memory cache so repeat
 * reads skip the database. All state is static, so every caller shares one cache and one reset
 * deadline. Reads fill the cache on a miss. The refresh call writes through the DAO and caches
 * what the DAO returns. Increments clear the cache once the current day has ended.
 */
package com.alrebex.cache.database.repository;

import com.alrebex.cache.LruCache;
import com.alrebex.cache.database.AppDatabase;
import com.alrebex.cache.database.dao.RequestTimesDao;

import java.util.Calendar;

public final class RequestTimesRepository {


    public static final RequestTimesRepository instance = new RequestTimesRepository();

    private static final RequestTimesDao requestTimesDao =
            AppDatabase.Holder.getInstance().requestTimesDao();

    private static final LruCache<String, Integer> requestTimesCache =
            new LruCache<>(7);

    /**
     * End-of-day deadline set by the last increment; 0 means no increment has run yet, so no reset
     * is checked.
     */
    private static long lastResetTime = 0;


    private RequestTimesRepository() {

    }

    /**
     * Only hour, minute and second are set, so the millisecond field keeps its value from the
     * current time.
     */
    private static long endOfDayMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar.getTimeInMillis();
    }


    public static int getRequestTimes(String unitId) {
        // On a cache miss the count is loaded from the DAO and cached, so later reads for the same
        // unit skip the database.
        Integer requestTimes = requestTimesCache.get(unitId);
        if (requestTimes == null) {
            requestTimes = requestTimesDao.getRequestTimes(unitId);
            requestTimesCache.put(unitId, requestTimes);
        }
        return requestTimes;
    }


    public static int incrementRequestTimes(String unitId) {
        // the cache only holds counts of the current day
        if (lastResetTime != 0L &&
            System.currentTimeMillis() > lastResetTime) {
            requestTimesCache.clear();
        }
        // The returned value is the current count plus one; this method does not store it in the
        // cache or the DAO.
        int current = getRequestTimes(unitId) + 1;
        lastResetTime = endOfDayMillis();
        return current;
    }

    public static void refreshRequestTimes(String unitId) {
        // The DAO's returned count replaces any cached value, so later reads see the updated
        // number.
        Integer result = requestTimesDao.updateRequestTimes(unitId);
        requestTimesCache.put(unitId, result);
    }
}
