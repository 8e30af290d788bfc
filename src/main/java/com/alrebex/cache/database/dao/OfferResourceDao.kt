/*
 * Counts how often each resource id is used per offer. The counts are stored as a JSON object
 * mapping rid to count, in a row per offer_id together with an expiry timeStamp. updateResource
 * reads through getOfferResource, which deletes an expired row and returns null, so counting then
 * starts over with a fresh insert.
 */
package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.OfferResource
import com.alrebex.rcommonlib.freeza.DatabaseWrapper
import com.alrebex.rcommonlib.freeza.EntityDao
import com.alrebex.rcommonlib.freeza.annotation.Parameter
import com.alrebex.rcommonlib.utils.RXLogUtil
import org.json.JSONObject

class OfferResourceDao(db: DatabaseWrapper): EntityDao(db) {

    fun updateResource(
        @Parameter(columnName = "offer_id") offerId: String,
        rid: String,
    ){
        // An empty rid records nothing.
        if(rid.isEmpty())return

        val resource = getOfferResource(offerId)
        if(resource != null){
            // The resource here comes from getOfferResource, which only returns rows whose
            // timeStamp has not yet passed.
            var json = if(System.currentTimeMillis() > resource.timeStamp)"" else resource.resource
            val resJson = JSONObject(json)
            // A missing rid counts as 0; for example, {"a":2} with rid "a" becomes {"a":3}, while
            // rid "b" adds "b":1.
            val count = resJson.optInt(rid, 0)
            resJson.put(rid, count + 1)
            json = resJson.toString()
            // The replacement row carries only offerId and the new JSON; other fields are not
            // copied from the stored row.
            update(OfferResource(offerId = offerId, resource = json), {
                return@update arrayOf(offerId)
            }, null)
        }else{
            // When no row exists, or an expired one was just deleted, counting starts at 1 for
            // rid.
            val json = JSONObject()
            json.put(rid, 1)
            insert(OfferResource(offerId = offerId, resource = json.toString()))
        }
    }

    fun getOfferResource(@Parameter(columnName = "offer_id") offerId: String): OfferResource?{
        val offerResources = select(OfferResource::class.java, {
            return@select arrayOf(offerId)
        }, null, null, 1)
        ;
        if(offerResources.isNotEmpty()){
            val offerResource = offerResources[0]
            // The row is expired once the current time in milliseconds passes timeStamp; it is
            // then deleted and null is returned.
            if(System.currentTimeMillis() > offerResource.timeStamp){
                RXLogUtil.d("offer times expired, delete it")
                delete(OfferResource::class.java, {
                    return@delete arrayOf(offerId)
                }, null)
            }else{
                return offerResource
            }
        }
        return null
    }

}
