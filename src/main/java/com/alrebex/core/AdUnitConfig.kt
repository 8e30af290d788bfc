/*
 * Gives an ad unit its configuration: the stored request count, the stored template, and a
 * settings object. The template is re-requested from the server once it is more than three hours
 * old. Settings are read from storage or, if none exist, taken from the default for the subclass's
 * adType(). The template request runs through a listener callback, and only a successful status-1
 * response replaces the stored template.
 */
package com.alrebex.core

import com.alrebex.cache.database.entity.Template
import com.alrebex.cache.database.repository.RequestTimesRepository
import com.alrebex.cache.database.repository.SettingRepository
import com.alrebex.cache.database.repository.TemplateRepository
import com.alrebex.http.HttpHelper
import com.alrebex.rcommonlib.nohttp.listener.HttpListener
import com.alrebex.rcommonlib.nohttp.rest.Response
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.tools.RequestParamsBuilder
import org.json.JSONObject

abstract class AdUnitConfig(private val unitId: String) : UnitStateBase(unitId) {

    abstract fun adType(): Int

    /**
     * Returns whatever RequestTimesRepository holds for this unit id.
     */
    fun cacheCount() = RequestTimesRepository.getRequestTimes(unitId)

    fun refreshTemplateIfStale() {
        try {
            // Any exception from reading the stored template or starting the request is logged and
            // swallowed, so callers never see it.
            val templateTime = getTemplate().templateTime
            // the template is refreshed once it is older than three hours
            if (System.currentTimeMillis() - templateTime > 10800000L) {
                // 10800000 ms is 3 × 3,600,000 ms, so a template saved at time T is refetched by
                // the first call made after T + 3 h.
                fetchTemplate()
            }
        } catch (e: Exception) {
            RXLogUtil.e("An error occurred while requesting the template, error: ${e.message}")
        }
    }

    private fun fetchTemplate() {
        val params = RequestParamsBuilder.buildUnitParams(unitId)
        HttpHelper.postJson("http://stsetting.adserver.example/ad/v1", params, object : HttpListener<String>() {
            override fun onRequestSucceed(what: Int, response: Response<String>?) {
                // A null response is dropped without saving anything.
                response ?: return
                val content = response.get()
                try {
                    val jo = JSONObject(content)
                    // A missing status defaults to 2, which counts as failure. A null parse result
                    // saves nothing, and JSON errors are ignored.
                    if (jo.optInt("status", 2) == 1) {
                        TemplateParser().parseUnitTemplate(unitId, jo.optJSONObject("data"))?.let {
                            TemplateRepository.saveTemplate(it)
                        }
                    }
                } catch (ignored: java.lang.Exception) {
                }
            }

            // Request failures and code errors leave the stored template unchanged.
            override fun onRequestFailed(what: Int, response: Response<String>?) {

            }

            override fun onCodeError(what: Int, response: Response<String>?) {

            }
        })
    }

    fun getTemplate(): Template {
        return TemplateRepository.getTemplate(unitId)
    }

    /**
     * Evaluated once, on the first getSetting() call, and then kept for this object's lifetime.
     * Settings saved later by SettingParser are not re-read here.
     */
    private val settingLazy = lazy {
        var settings = SettingRepository.getSetting(unitId)
        if (settings == null) {
            // An adType() not listed here makes getSetting() throw IllegalArgumentException.
            // Because the lazy value was never set, the next call tries again.
            settings = when (adType()) {
                42 -> SettingRepository.getDefaultNativeSetting()
                4 -> SettingRepository.getDefaultNativeIconSetting()
                2 -> SettingRepository.getDefaultBannerSetting()
                3 -> SettingRepository.getDefaultSplashSetting()
                5 -> SettingRepository.getDefaultFlowIconSetting()
                94 -> SettingRepository.getDefaultRewardVideoSetting()
                287 -> SettingRepository.getDefaultIvSetting()
                16 -> SettingRepository.getDefaultOWNativeSetting()
                15 -> SettingRepository.getDefaultOWFlowIconSetting()
                14 -> SettingRepository.getDefaultOWNativeIconSetting()
                else -> throw IllegalArgumentException("Undefined ad type when get unit setting.The unitId is $unitId and adType is ${adType()}")
            }
        }
        settings
    }

    fun getSetting() = settingLazy.value
}
