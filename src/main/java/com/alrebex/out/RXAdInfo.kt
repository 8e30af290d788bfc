/*
 * Holds a unit id and a mutable price, serialized as JSON with the keys unit_id and price.
 */
package com.alrebex.out

import com.alrebex.Const
import org.json.JSONException
import org.json.JSONObject

data class RXAdInfo(
    val unitId: String,
    var price: Double = 0.0
) {

    fun getAdInfoString(): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("unit_id", unitId)
            jsonObject.put("price", price)
        } catch (e: JSONException) {
            // If the price is NaN or infinite, put throws, so the returned string lacks price.
            if (Const.DebugConfig.onlineDebug) {
                e.printStackTrace()
            }
        }
        return jsonObject.toString()
    }
}
