package com.alrebex.ow.core

import com.alrebex.RXSDK
import com.alrebex.cache.database.entity.OWSetting
import com.alrebex.cache.database.repository.OWSettingRepository
import com.alrebex.http.HttpHelper
import com.alrebex.rcommonlib.nohttp.listener.HttpListener
import com.alrebex.rcommonlib.nohttp.rest.Response
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.tools.RequestParamsBuilder
import org.json.JSONObject

/**
 * A class responsible for loading OWSetting and providing it to the caller
 * through a callback mechanism.
 */
class OWSettingLoader private constructor() {

    /**
     * Interface to define the callbacks for load success or failure.
     */
    interface LoadCallback {
        /**
         * Called when loading is successful, providing the loaded OWSetting.
         *
         * @param setting The loaded OWSetting.
         */
        fun onLoadSuccess(setting: OWSetting)

        /**
         * Called when loading fails for any reason.
         */
        fun onLoadFailed()
    }

    /**
     * Synchronized lazy init gives one loader for the whole process.
     */
    companion object {
        // Property to get an instance of OWSettingLoader
        private val instanceLazy: Lazy<OWSettingLoader> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            OWSettingLoader()
        }

        fun getInstance(): OWSettingLoader {
            return instanceLazy.value
        }
    }

    /**
     * Loads the OWSetting from the local cache or, if absent, from the server.
     *
     * @param callback The callback to be invoked when loading is complete.
     */
    fun loadSetting(unitId: String, callback: LoadCallback? = null) {
        // Without an initialized SDK the load fails at once, before cache or network are
        // consulted.
        if (!RXSDK.isInitialized()) {
            RXLogUtil.d("sdk has not been inited, offer wall setting loaded failed")
            callback?.onLoadFailed()
            return
        }
        // A cached setting short-circuits the request, so the server is only asked when nothing
        // has been saved yet.
        val cachedSetting = OWSettingRepository.getOWSetting()
        if (cachedSetting != null) {
            callback?.onLoadSuccess(cachedSetting)
            return
        }
        HttpHelper.get(
            "https://owsdk-setting.adnetwork.example/unit/v1",
            RequestParamsBuilder.buildUnitParams(unitId),
            SettingRequestListener(unitId, callback)
        )
    }

    private class SettingRequestListener(
        private val unitId: String,
        private val callback: LoadCallback?
    ) : HttpListener<String>() {

        /**
         * The elvis branch runs whenever the let block yields null: a null response, a null
         * setting, or a null callback. With a null callback the log line still appears but no
         * callback fires.
         */
        override fun onRequestSucceed(code: Int, response: Response<String>?) {
            // Falls through to the failure branch whenever no callback result was produced
            response?.let {
                try {
                    // Parse the JSON response
                    val json = JSONObject(it.get())
                    // Status and message are read but not used; only the data object drives the
                    // result.
                    json.optInt("status", -9999)
                    json.optString("msg", "unknown")
                    val dataJson = json.optJSONObject("data")

                    // Create an OWSetting instance from the JSON data
                    val setting = OWSetting.fromJson("-1", dataJson)
                    if (setting != null) {
                        RXLogUtil.d("load ow setting success, save to cache, unitId: $unitId")
                        OWSettingRepository.saveSetting(setting)
                        callback?.onLoadSuccess(setting)
                    } else {
                        // Returning null here sends control to the failure branch below, which
                        // reports onLoadFailed.
                        null
                    }
                } catch (e: Exception) {
                    // Any exception while reading or parsing, including a failed get(), reports
                    // failure instead of propagating.
                    RXLogUtil.d("get ow setting failed: response get result failed, unitId: $unitId")
                    callback?.onLoadFailed()
                }
            } ?: run {
                RXLogUtil.d("get ow setting failed: response is null, unitId: $unitId")
                callback?.onLoadFailed()
            }
        }

        /**
         * Transport failures and error codes both report a plain failure with no detail.
         */
        override fun onRequestFailed(code: Int, response: Response<String>?) {
            callback?.onLoadFailed()
        }

        override fun onCodeError(code: Int, response: Response<String>?) {
            callback?.onLoadFailed()
        }
    }
}
