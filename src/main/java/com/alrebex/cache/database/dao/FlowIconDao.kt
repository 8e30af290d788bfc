/*
 * Stores OfferFlowIcon rows per offer and unit and picks the one to show for a unit. The values in
 * each lambda line up with the @Parameter columns in order, and an operator list, where given,
 * pairs with them in the same way. addOrUpdateOffer upserts through queryByOfferAndUnit,
 * addOfferAndGet inserts and then reads the row back, and getEffectiveOfferByUnitId filters by age
 * and clicks using the Setting.
 */
package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.OfferFlowIcon
import com.alrebex.cache.database.entity.Setting
import com.alrebex.rcommonlib.freeza.DatabaseWrapper
import com.alrebex.rcommonlib.freeza.EntityDao
import com.alrebex.rcommonlib.freeza.annotation.Parameter

class FlowIconDao internal constructor(db: DatabaseWrapper): EntityDao(db) {

    private fun queryByOfferAndUnit(
        @Parameter(columnName = "offer_id") offerId: String,
        @Parameter(columnName = "unit_id") unitId: String): List<OfferFlowIcon> {
        return select(
            OfferFlowIcon::class.java,
            { arrayOf(offerId,unitId) },
            null,
            null,
            null)
    }

    /**
     * 插入后重新查询，查不到时返回传入的对象
     */
    fun addOfferAndGet(
        offerFlowIcon: OfferFlowIcon,
        @Parameter(columnName = "unit_id") unitId: String = offerFlowIcon.unitId,
        @Parameter(columnName = "offer_id") offerId: String = offerFlowIcon.offerId,
        @Parameter(columnName = "cache_time") cacheTime: Long = offerFlowIcon.cacheTime
    ): OfferFlowIcon {
        // The insert result is ignored; the row is read back by unit, offer and cache time so the
        // caller gets it as stored, and the argument is returned if nothing matches.
        return insert(offerFlowIcon).run {
            select(
                OfferFlowIcon::class.java,
                { arrayOf(unitId,offerId,cacheTime)},
                null,
                null,
                1).run {
                if(isNotEmpty()){
                    get(0)
                }else{
                    offerFlowIcon
                }
            }
        }
    }

    fun addOrUpdateOffer(
        offerFlowIcon: OfferFlowIcon,
        @Parameter(columnName = "offer_id") offerId: String = offerFlowIcon.offerId,
        @Parameter(columnName = "unit_id") unitId: String = offerFlowIcon.unitId
    ) {
        // Any existing row for the pair is overwritten; if there is none, the icon is inserted.
        queryByOfferAndUnit(offerId,unitId).run {
            if(isEmpty()){
                insert(offerFlowIcon)
            }else{
                update(
                    offerFlowIcon,
                    { arrayOf(offerId,unitId) },
                    null)
            }
        }
    }

    /**
     * With adCacheTime 600 and a current time of 1,000,000,000 ms, cache_time must exceed
     * 999,400,000. By default click_counts must be below 1. Of the rows that qualify, the one with
     * the newest cache_time is returned.
     */
    fun getEffectiveOfferByUnitId(
        setting: Setting,
        @Parameter(columnName = "unit_id") unitId: String,
        @Parameter(columnName = "cache_time") cacheTime: Long = System.currentTimeMillis() - setting.adCacheTime * 1000,
        @Parameter(columnName = "click_counts") clickCount: Int = 1
    ): OfferFlowIcon? {
        return select(
            OfferFlowIcon::class.java,
            { arrayOf(unitId,cacheTime,clickCount) },
            {
                arrayOf("=",">","<")
            },
            "cache_time DESC",
            1).run {
            if(isNotEmpty()){
                get(0)
            }else{
                null
            }
        }
    }

    /**
     * 更新FlowIcon 缓存
     */
    fun updateOfferById(
        offerFlowIcon: OfferFlowIcon,
        @Parameter(columnName = "id") id: Int = offerFlowIcon.id
    ) {
        // Matches on the id column alone, and the row is rewritten from offerFlowIcon.
        update(
            offerFlowIcon,
            { arrayOf(id) },
            null)
    }
}
