/*
 * Singleton that starts the SDK once per process and reports the outcome to registered listeners.
 * init hands the work to AsyncRunner, and addListenerAndInit registers the listener, answers at
 * once for missing consent, an already-finished init or an empty appId, and otherwise sets up
 * identity and modules under initLock before calling startInit. startInit accepts cached settings
 * or fetches them over HTTP, and every path ends in notifyInit or notifyFailure, which drain
 * initListeners under initListenerLock.
 */
package com.alrebex

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.alrebex.cache.database.AppDatabase
import com.alrebex.core.AdSdkRouter
import com.alrebex.core.SettingParser
import com.alrebex.http.HttpConfig
import com.alrebex.http.HttpHelper
import com.alrebex.out.RXSdkAd
import com.alrebex.rcommonlib.ext.StringHashExt
import com.alrebex.rcommonlib.nohttp.listener.HttpListener
import com.alrebex.rcommonlib.nohttp.rest.Response
import com.alrebex.rcommonlib.tools.AsyncRunner
import com.alrebex.rcommonlib.tools.ToolsInit
import com.alrebex.rcommonlib.utils.CheckUtil
import com.alrebex.rcommonlib.utils.DeviceUtil
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.rcommonlib.utils.SharedPrefsUtils
import com.alrebex.tools.GaidChecker
import com.alrebex.tools.RequestParamsBuilder
import com.alrebex.tools.eventagent.EventLogger
import com.alrebex.tools.trace.TraceManager
import com.alrebex.track.EventTracker
import com.alrebex.utils.NetUtils
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

object RXSDK {
    /**
     * 获取当前的AppId
     */
    @get:JvmName("getAppID")
    var appId: String? = null
        private set
    /**
     * Filled by checkNewUser before initModules, which sends it to EventTracker as the new_user
     * common parameter.
     */
    private var isNewUser = false
    /**
     * Volatile so the unlocked checks in addListenerAndInit and isInitialized see writes from
     * other threads; 0 means no attempt yet, 3 an attempt running, 1 success and 2 failure.
     */
    @Volatile
    internal var initState = 0
    /**
     * Listeners waiting for the running attempt; guarded by initListenerLock and emptied one by
     * one as each is called back.
     */
    internal val initListeners = mutableListOf<RXSDKInitListener>()
    /**
     * initLock only serializes the start of an attempt, while initListenerLock guards
     * initListeners, so registering a listener does not wait for module setup.
     */
    private val initLock = Any()
    internal val initListenerLock = Any()
    /**
     * Per-install user id, loaded or created by initUid; it stays empty until the first attempt
     * gets past the early checks.
     */
    @get:JvmName("getRXUid")
    var rxUid = ""
        private set
    /**
     * Passed to CheckUtil.runIf as the gate in notifyInit and notifyFailure; nothing here sets it
     * back to false.
     */
    private val initialized = AtomicBoolean(false)
    /**
     * Read on every init call before any setup; when false the call answers NO_GDPR_AUTH and
     * starts nothing.
     */
    @get:JvmName("getGDPRAuth")
    @set:JvmName("setGDPRAuth")
    var gdprAuth = true

    /**
     * Both callbacks are invoked while initListenerLock is held, so slow work inside them holds up
     * other registrations and reports.
     */
    interface RXSDKInitListener {
        fun onSDKInitSuccess()

        fun onSDKInitFailure(error: RXError)
    }

    /**
     * Tracks rx_init first; a valid, non-empty settings cache reports success with isFirst false
     * and makes no network request.
     */
    private fun startInit() {
        EventTracker.instance.trackEvent("rx_init")
        // Set before either path reports, so that notifyInit and notifyFailure reach the waiting
        // listeners.
        initialized.set(true)
        if (hasValidCache()) {
            notifyInit(false)
            return
        }
        HttpHelper.get("https://setting.sdk.example/ad/v1",
            RequestParamsBuilder.buildBaseParams(),
            object : HttpListener<String>() {
                override fun onRequestSucceed(what: Int, response: Response<String>?) {
                    response?.let {
                        val body = it.get()
                        try {
                            val jo = JSONObject(body)
                            // A missing status reads as 2, so only an explicit status of 1
                            // succeeds; status 0 or an absent field both go to notifyFailure.
                            val status = jo.optInt("status", 2)
                            if (status != 1) {
                                //init failure
                                RXLogUtil.d("RSDK init failure! Error code: " + jo.optInt("status") + " Error msg: " + jo.optString("msg"))
                                notifyFailure()
                            } else {
                                //init success
                                initState = 1
                                // parse data
                                SettingParser().parseSettings(jo.optJSONObject("data"))
                                notifyInit(true)
                            }
                        } catch (e: Exception) {
                            if (Const.DebugConfig.debug) e.printStackTrace()
                            RXLogUtil.d("RSDK init failure! Parse params error: " + e.message)
                            notifyFailure()
                        }
                    } ?: run {
                        RXLogUtil.d("RSDK init failure! Server response is empty")
                        notifyFailure()
                    }
                }

                override fun onCodeError(what: Int, response: Response<String>?) {
                    RXLogUtil.d("初始化响应失败! 看看错误码-httpcode: [" + response!!.responseCode() + "] --> ：" + response)
                    notifyFailure()
                }

                override fun onRequestFailed(what: Int, response: Response<String>?) {
                    RXLogUtil.d(
                        "SDK初始化失败!看看网络原因还是服务器原因？请求:[https://setting.sdk.example/ad/v1]" + response + " ---> " + response?.exception
                            ?.message
                    )
                    notifyFailure()
                }
            })
    }

    /**
     * Adds the listener first so a later report reaches it, then checks consent, finished init,
     * empty appId and a running attempt, in that order. Each early answer removes only this
     * listener and leaves the others waiting.
     */
    private fun addListenerAndInit(initListener: RXSDKInitListener?, appId: String) {
        initListener?.let { listener ->
            synchronized(initListenerLock) {
                initListeners.add(listener)
            }
            RXLogUtil.d("setting RXSDKInitListener success, initListener != null")
        }
        // Consent is checked before isInitialized, so setting gdprAuth to false makes later calls
        // fail even after a successful init.
        if (!gdprAuth) {
            NetUtils.reportInitFailure()
            synchronized(initListenerLock) {
                initListener?.onSDKInitFailure(RXError.NO_GDPR_AUTH)
                if (initListener != null && initListeners.contains(initListener)) {
                    initListeners.remove(initListener)
                }
            }
            return
        }
        if (isInitialized()) {
            synchronized(initListenerLock) {
                initListener?.onSDKInitSuccess()
                if (initListener != null && initListeners.contains(
                        initListener
                    )
                ) {
                    initListeners.remove(initListener)
                }
            }
            return
        }
        if (TextUtils.isEmpty(appId)) {
            synchronized(initListenerLock) {
                initListener?.onSDKInitFailure(RXError.EMPTY_APP_ID)
                if (initListener != null && initListeners.contains(
                        initListener
                    )
                ) {
                    initListeners.remove(initListener)
                }
            }
            return
        }
        // Returns with the listener still in initListeners, so it is called back when the running
        // attempt reports.
        if (initState == 3) return

        synchronized(initLock) {
            // Checked again under the lock, so two concurrent calls start at most one attempt;
            // after a failure (state 2) a new call starts a fresh one.
            if (initState != 3) {
                initState = 3
                this.appId = appId
                RXLogUtil.d("setting appid success, appid:$appId")
                // appId is stored first because initUid and initModules read it, and checkNewUser
                // and initUid run before initModules, which sends isNewUser and rxUid as common
                // event parameters.
                checkNewUser()
                initUid()
                initModules()
                startInit()
            }
        }
    }

    /**
     * isFirst is true only for settings fetched over the network and false on the cache path;
     * setting initState to 1 here also covers the cache path, where startInit never sets it.
     */
    internal fun notifyInit(isFirst: Boolean) {
        CheckUtil.runIf(initialized.get()) {
            initState = 1
            // The iterator is created and advanced inside the lock, and each listener is removed
            // after its callback.
            synchronized(initListenerLock) {
                val iterator = initListeners.iterator()
                while (iterator.hasNext()) {
                    iterator.next().onSDKInitSuccess()
                    iterator.remove()
                }
            }
            EventTracker.instance.trackEvent("rx_init_success", mutableMapOf<String, Any>("is_first" to isFirst))
            GaidChecker().checkGaid(AppContext.getInstance().context)
        }
    }

    /**
     * Each waiting listener gets BAD_INIT_RESPONSE whatever the cause, including non-success HTTP
     * codes and transport failures; state 2 lets the next init call start over.
     */
    internal fun notifyFailure() {
        CheckUtil.runIf(initialized.get()) {
            initState = 2
            synchronized(initListenerLock) {
                val iterator = initListeners.iterator()
                while (iterator.hasNext()) {
                    iterator.next().onSDKInitFailure(RXError.BAD_INIT_RESPONSE)
                    iterator.remove()
                }
            }
            EventTracker.instance.trackEvent("rx_init_failure", mutableMapOf<String, Any>("is_first" to false))
        }
    }

    /**
     * Hands the checks and setup to AsyncRunner.execute; the result reaches the caller only
     * through the listener.
     */
    fun init(appId: String, listener: RXSDKInitListener?) {
        AsyncRunner.execute { addListenerAndInit(listener, appId) }
    }

    /**
     * The cache counts only when the DAO reports it valid and it holds at least one setting row;
     * an empty table forces a network fetch.
     */
    private fun hasValidCache(): Boolean {
        val dao = AppDatabase.getInstance().settingDao()
        return dao.isCacheValid() && dao.getSettingAll().isNotEmpty()
    }

    /**
     * A stored 0, which is also the default when the key is absent, marks a new user, and the flag
     * is then written as 1, so only the first init on the install counts as new.
     */
    private fun checkNewUser() {
        isNewUser = SharedPrefsUtils.getInt2(AppContext.getInstance().context, "sp_sdk", "sp_sdk_is_new_user", 0) == 0
        if (isNewUser) {
            SharedPrefsUtils.putInt(AppContext.getInstance().context, "sp_sdk", "sp_sdk_is_new_user", 1)
        }
    }

    /**
     * Uses the in-memory id, then the stored one. Only when both are empty does it hash the
     * current time, device id, MAC address and appId and save the result, so the id stays the same
     * on later launches.
     */
    private fun initUid() {
        if (rxUid.isEmpty()) {
            rxUid = SharedPrefsUtils.getString2(AppContext.getInstance().context, "rx_user", "rx_uid", "")
            if (rxUid.isEmpty()) {
                rxUid = StringHashExt.hash(
                    "${System.currentTimeMillis()}" +
                            DeviceUtil.getDeviceId() +
                            DeviceUtil.getMacAddress(AppContext.getInstance().context) + appId
                )
                SharedPrefsUtils.putString(
                    AppContext.getInstance().context,
                    "rx_user",
                    "rx_uid",
                    rxUid
                )
            }
        }
    }

    /**
     * Must run before startInit, which uses HttpHelper, RequestParamsBuilder and EventTracker;
     * appId!! depends on appId having been assigned just before, inside initLock.
     */
    private fun initModules() {
        HttpHelper.init(object : HttpConfig {
            override fun getApplicationContext(): Context = AppContext.getInstance().context
            override fun isDebug(): Boolean = Const.DebugConfig.debug
        })
        ToolsInit.registerNetworkCallback(AppContext.getInstance().context)
        RequestParamsBuilder.buildBaseParams()
        EventLogger.init(AppContext.getInstance().context, appId)
        TraceManager.init(AppContext.getInstance().context.applicationContext as Application)
        TraceManager.setCustomData("RXSDK_APPID", appId!!)
        TraceManager.setCustomData("RXSDK_VERSION", "3002")
        // Common event parameters are the base request parameters plus new_user as 1 or 0 and
        // rxuid.
        EventTracker.instance.init(
            AppContext.getInstance().context.applicationContext,
            commonParams = RequestParamsBuilder.buildBaseParams().apply { put("new_user", if (isNewUser) 1 else 0) }
                .apply { put("rxuid", rxUid) })
    }

    /**
     * Returns a new AdSdkRouter on every call without checking isInitialized.
     */
    fun createRXSdkAd(): RXSdkAd {
        return AdSdkRouter()
    }

    /**
     * True only after a success report; states 0, 2 and 3 all read as not initialized.
     */
    fun isInitialized() = initState == 1

    /**
     * Writes the global Const.DebugConfig flag directly, whether or not the SDK has been
     * initialized.
     */
    fun setThrowableLogMode(isOnline: Boolean) {
        Const.DebugConfig.onlineThrowable = isOnline
    }
}
