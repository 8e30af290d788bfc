/*
 * Drives the offer wall screen by running three checks in a chain (risk control, terms acceptance,
 * usage-access permission) before the view may open the wall. Each check's handler shows a dialog
 * and tracks an impression. The view callbacks below map dialog choices to model accept, reject or
 * tracking calls plus view changes. Several of them restart the chain at a later index once a
 * check's dialog has been answered. The view is held weakly, and the model is built from the same
 * config.
 */
package com.alrebex.ow.mvp.presenter.impl

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.mvp.model.AccountModel
import com.alrebex.ow.mvp.model.impl.ProtocolModelImpl
import com.alrebex.ow.mvp.presenter.ViewPresenter
import com.alrebex.ow.mvp.presenter.impl.interceptor.ContextModelInterceptor
import com.alrebex.ow.mvp.presenter.impl.interceptor.RiskControlInterceptor
import com.alrebex.ow.mvp.presenter.impl.interceptor.UsageStatsInterceptor
import com.alrebex.ow.mvp.view.OfferWallView
import com.alrebex.ow.rest.Interceptor
import com.alrebex.ow.rest.InterceptorChain
import java.lang.ref.WeakReference

class OfferWallPresenterImpl(
   private val config: OWConfig,
    view: OfferWallView
) : ViewPresenter<OfferWallView> {
    /**
     * Weak so the presenter does not keep the view alive; every view call goes through get()?., so
     * those calls are skipped once the view is collected.
     */
    private val viewRef = WeakReference(view)
    private val model: AccountModel = ProtocolModelImpl(config)

    /**
     * 从 fromPosition 开始依次执行拦截器，全部放行后跳转积分墙
     */
    private fun requestOfferWall(context: Context, fromPosition: Int = 0) {
        // 目前拦截器初始化放在这里
        val chain = InterceptorChain(
            createInterceptors(context),
            fromPosition
        ) {
            // Passes reset true here, while the risk-control handler opens the wall with reset
            // false and delay 1 instead.
            viewRef.get()?.jumpToOfferWall(true)
        }
        chain.proceed()
    }

    /**
     * A new list with new handler lambdas is built on every requestOfferWall call; its order fixes
     * what fromPosition refers to: 0 risk control, 1 terms, 2 usage access.
     */
    private fun createInterceptors(context: Context): MutableList<Interceptor> = mutableListOf<Interceptor>()
        .apply {
            // 风控拦截
            add(RiskControlInterceptor(config).also { interceptor ->
                interceptor.attachHandler {
                    viewRef.get()?.run {
                        showCheating()
                        jumpToOfferWall(false, 1)
                    }
                    // Outside the run block, so this impression is tracked even when the view is
                    // already gone.
                    model.trackHomePageImpression()
                }
            })
            // 用户协议拦截
            add(ContextModelInterceptor(context, model).also {
                it.attachHandler {
                    viewRef.get()?.showTermesOfUsage()
                    model.trackProtocolImpression()
                }
            })
            // usage权限拦截
            add(UsageStatsInterceptor(context).also {
                it.attachHandler {
                    viewRef.get()?.showUsageStatsPermission()
                    model.trackAuthImpression()
                }
            })
        }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun openUsageAccessSettings(context: Context) {
        val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
        // NEW_TASK lets a non-Activity context start the settings screen; a device without that
        // screen is silently ignored.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (ignored: ActivityNotFoundException) {
        }
    }


    override fun selectPage(position: Int) {
        model.trackIconClick(position)
    }

    override fun onCreate(context: Context) {

        requestOfferWall(context, 0)
    }

    override fun onStart() {
        viewRef.get()?.close()
        model.onIntYesClick()
    }

    override fun onAttach(context: Context) {
        viewRef.get()?.closeSecConfirmTermesOfUsage()
        model.onIntNoClick()
        // Restarts at index 1, the terms check, so the risk check is not run again.
        requestOfferWall(context, 1)
    }

    override fun onResume() {
        viewRef.get()?.run {
            // These model calls sit inside run, so they are skipped when the view has been
            // collected.
            model.onRejectClick()
            closeTermesOfUsage()

            // 展示
            showSecConfirmTermesOfUsage()
            model.trackIntImpression()
        }
    }

    override fun onPause() {
        viewRef.get()?.run {
            model.onAuthRejectClick()
            closeUsageStatsPermission()
            model.trackHomePageImpressionLite()
            jumpToOfferWall(false, 2)
        }
    }

    override fun onDetach(context: Context) {
        with(model) {
            onAcceptClick()
            // Terms are stored as accepted before the chain restarts at index 2, so only the
            // usage-access check remains.
            setTermsAccepted(context, true)
        }
        viewRef.get()?.closeTermesOfUsage()
        requestOfferWall(context, 2)
    }

    override fun onStop() {
        model.onRiskPopupClick()
        viewRef.get()?.closeCheating()
    }

    override fun onDestroy(context: Context) {
        model.onAuthAcceptClick()
        openUsageAccessSettings(context)
    }
}
