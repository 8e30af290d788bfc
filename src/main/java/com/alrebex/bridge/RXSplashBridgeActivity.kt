/*
 * Shows a splash ad full-screen for the unit id passed in the launching intent and relays the ad's
 * events, as strings, to a listener registered for that unit. onCreate fills the header with the
 * host app's icon and name, gets the listener and the ad from RXSDKBridge by that id, wires
 * splashEventListener to the ad and attaches the ad's view to the container. Every failure path
 * (empty id, no ad, no view) reports onShowFailure and closes the screen, and a dismiss closes it
 * too.
 */
package com.alrebex.bridge

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alrebex.RXError
import com.alrebex.open.R
import com.alrebex.out.RXAdInfo
import com.alrebex.out.splash.RXSplashEventListener
import com.alrebex.rcommonlib.utils.ListUtils
import com.alrebex.rcommonlib.utils.RXLogUtil

class RXSplashBridgeActivity : Activity() {

    /**
     * Set once in onCreate; if no listener is registered for the unit, events are only logged.
     */
    private var bridgeListener: RXBridgeSplashListener? = null

    /**
     * Only dismiss and show failure end the activity; click and show success leave it open.
     */
    private val splashEventListener = object : RXSplashEventListener {
        override fun onClick(adInfo: RXAdInfo) {
            RXLogUtil.d("Bridge Splash onClick")
            bridgeListener?.onClick(adInfo.getAdInfoString())
        }

        override fun onDismiss(adInfo: RXAdInfo) {
            RXLogUtil.d("Bridge Splash onDismiss")
            bridgeListener?.onDismiss(adInfo.getAdInfoString())
            finish()
        }

        override fun onShowFailure(adInfo: RXAdInfo, error: RXError) {
            RXLogUtil.d("Bridge Splash onShowFailure==>$error")
            bridgeListener?.onShowFailure(adInfo.getAdInfoString(), error.msg)
            finish()
        }

        override fun onShowSuccess(adInfo: RXAdInfo) {
            RXLogUtil.d("Bridge Splash onShowSuccess")
            bridgeListener?.onShowSuccess(adInfo.getAdInfoString())
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.roulax_activity_bridge_splash)
        findViewById<ImageView>(R.id.rx_bridge_splash_game_icon)!!.setImageDrawable(ListUtils.getAppIcon(this@RXSplashBridgeActivity))
        findViewById<TextView>(R.id.rx_bridge_splash_game_name)!!.text = ListUtils.getAppName(this@RXSplashBridgeActivity)
        // Inside apply, this is the nullable unit id, so the listener lookup runs even when the
        // extra is missing.
        val unitId = intent.getStringExtra("unit_id").apply { bridgeListener = RXSDKBridge.getSplashListener(this) }
        if (TextUtils.isEmpty(unitId)) {
            RXLogUtil.d("Bridge Splash unit_id isEmpty")
            bridgeListener?.onShowFailure(RXAdInfo("unknown").toString(), RXError.EMPTY_UNIT_ID.msg)
            finish()
        } else {
            RXSDKBridge.getSplashAd(unitId?:"")?.run {
                setEventListener(splashEventListener)
                // 广告视图为空时回调失败并关闭页面
                if (this@run.getSplashView(this@RXSplashBridgeActivity)?.run {
                        this@RXSplashBridgeActivity.findViewById<FrameLayout>(R.id.rx_bridge_splash_container)!!.addView(this@run)
                    } == null) {
                    RXLogUtil.d("Bridge Splash view isEmpty")
                    bridgeListener?.onShowFailure(
                        RXAdInfo(unitId?:"unknown").toString(),
                        "Bridge Splash view is null"
                    )
                    finish()
                }
            } ?: run {
                RXLogUtil.d("Bridge RXSplashAd is null")
                bridgeListener?.onShowFailure(
                    RXAdInfo(unitId?:"unknown").toString(),
                    "Bridge RXSplashAd is null"
                )
                finish()
            }
        }
    }
}
