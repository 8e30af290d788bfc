/*
 * Shows an offer as a floating icon over an activity and forwards its events to a FlowIconAd2
 * state holder. Setting offer or requestId pushes the new value into that state holder. The first
 * show builds a template view and registers it with FlowManager and the lifecycle callbacks, then
 * gives the state holder its engines and template id. Later shows only redisplay the icon or
 * resend onShow. offer must be set before the first show, because the template info, the engine
 * and the image URL all read it with !!. View work is posted to the UI thread, while click
 * reporting runs on a worker thread.
 */
package com.alrebex.ow.flowicon

import android.app.Activity
import com.alrebex.AppContext
import com.alrebex.BaseFlowIconAd
import com.alrebex.cache.database.entity.OfferOWFlowIcon
import com.alrebex.cache.database.entity.Template
import com.alrebex.out.RXAdInfo
import com.alrebex.out.ow.flowicon.OWFlowConfig
import com.alrebex.out.ow.flowicon.RXOWFlowIconAd
import com.alrebex.ow.flowicon.engine.FlowIconRequest as OfferFlowIconEngine
import com.alrebex.ow.flowicon.engine.TemplateFlowIconEngine
import com.alrebex.ow.flowicon.manager.FlowManager
import com.alrebex.ow.flowicon.manager.internal.FlowInternal
import com.alrebex.ow.flowicon.manager.internal.rxdefault.ProxyFlowDragListener
import com.alrebex.ow.flowicon.manager.template.RXFlowIconBaseTemplate
import com.alrebex.ow.flowicon.manager.template.RXFlowIconTemplateO
import com.alrebex.rcommonlib.tools.AsyncRunner

/**
 * Floating window advertising
 */
class FlowIconAd(
    private val unitId: String
) : BaseFlowIconAd(), RXOWFlowIconAd {

    var offer: OfferOWFlowIcon? = null
        set(value) {
            field = value
            stateHolder.setOffer(value)
        }

    var requestId: String? = null
        set(value) {
            field = value
            stateHolder.setFlowIconId(value)
        }

    private var template: RXFlowIconBaseTemplate? = null

    /**
     * Created lazily, so the first set of offer or requestId builds it. The manager, the config
     * and the engine all share this one instance.
     */
    private val stateHolder by lazy { FlowIconAd2() }

    private val manager by lazy {
        FlowInternal(unitId, ProxyFlowDragListener(stateHolder), false, false, false, false)
    }

    private  val adInfo by lazy { RXAdInfo(unitId) }

    private val config by lazy {
        OWFlowConfig.Builder()
            .setDragEnable(false)
            .setOWFlowEventListener(stateHolder)
            .setPercentLocation(80, 80)
            .build()
    }

    /**
     * Lazy, so the template id is read from offer only once, on first use, and a later change to
     * offer does not alter it.
     */
    private val templateInfo by lazy {
        Template().apply {
            unitId = this@FlowIconAd.offer!!.unitId
            templateId = this@FlowIconAd.offer!!.offerWallTemplate.toInt()
            templateAdType = 0
            templateOrientation = 0
            templateTime = 0L
        }
    }

    private val engine by lazy {
        // When the engine returns an updated offer, its impression URL and params are copied onto
        // the current offer, and its requestId goes through the setter into the state holder.
        OfferFlowIconEngine(offer!!) { offer ->
            this.offer?.offerWallImpressionUrl = offer.offerWallImpressionUrl
            this.offer?.appendParams = offer.appendParams
            requestId = offer.requestId
        }
    }

    /**
     * The caller's listener is not stored in config. It is handed to the state holder, which stays
     * the config's own listener, so the cast holds for a config built by the lazy builder.
     */
    override fun setOWFlowConfig(config: OWFlowConfig) {
        this.config.apply {
            // set immersion status bar
            immersionStatusBar = config.immersionStatusBar
            // set event listener
            (flowEventListener as FlowIconAd2).setListener(config.flowEventListener)
            // set width
            width = config.width
            // set height
            height = config.height
            // set location
            customAbsoluteLocation = false
            // Location precedence: an absolute location wins, then a percent location, and
            // otherwise the default of 80, 80. customAbsoluteLocation is cleared first so that an
            // earlier absolute setting does not carry over.
            if (config.customAbsoluteLocation) {
                absoluteLocation = config.absoluteLocation
                customAbsoluteLocation = true
            } else if (config.customPercentLocation) {
                percentLocation = config.percentLocation
            } else {
                percentLocation = 80 to 80
            }
        }
    }

    override fun show(activity: Activity) {
        AsyncRunner.runOnUiThread { showFlowIcon(this, activity) }
    }

    override fun hide() {
        // Posts the hide to the UI thread. It takes effect only while the icon is both created and
        // showing.
        AsyncRunner.runOnUiThread { onResume(this) }
    }

    override fun dismiss() {
        // Removes the icon from FlowManager and drops the lifecycle callbacks, but only if the
        // icon was created.
        AsyncRunner.runOnUiThread { onDetach(this) }
    }

    private fun removeFromScreen() {
        // Runs on a worker thread and only reports the click through the state holder. The icon
        // stays on screen.
        AsyncRunner.runOnWorkThread { reportClick(this) }
    }

    /**
     * Reacts only when the paused activity is the one holding this icon and that activity is
     * finishing, so a plain pause leaves the icon in place.
     */
    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        FlowManager.instance.run {
            val act = getActivity(manager) ?: return
            if (activity != act) return

            if (activity.isFinishing) {
                onActivityFinishing(activity, manager)

                AppContext.getInstance().removeLifecycleCallbacks(this@FlowIconAd)
            }
        }
    }

    companion object {

        private fun showFlowIcon(flowIcon: FlowIconAd, activity: Activity) {
            // Three cases: if not created, the icon is built and registered; if created but
            // hidden, it is shown again; if created and showing, onShow is only resent with
            // adInfo.
            if (!flowIcon.manager.created) {
                // Registering here is what lets onActivityPaused later see this icon's activity
                // finish.
                AppContext.getInstance().addLifecycleCallbacks(flowIcon)

                val unitId = flowIcon.unitId
                val templateId = flowIcon.templateInfo.templateId
                val config = flowIcon.config

                val template = RXFlowIconTemplateO(activity, templateId, config, flowIcon.manager).also {
                    it.initView(flowIcon.offer!!.imageUrl)
                    it.onClickListener = {
                        flowIcon.removeFromScreen()
                    }
                    it.onCloseListener = {
                        flowIcon.hide()
                    }
                }
                flowIcon.template = template

                FlowManager.instance.create(activity, unitId, template, flowIcon.config, flowIcon.manager)

                // Reading engine here builds it from the current offer, if it has not been built
                // yet.
                flowIcon.stateHolder.setBaseEngine(flowIcon.engine)
                flowIcon.stateHolder.setEngine(TemplateFlowIconEngine(unitId, flowIcon.template!!))
                flowIcon.stateHolder.setTempId(flowIcon.templateInfo.templateId.toString())

            } else if (flowIcon.manager.created && !flowIcon.manager.showing) {
                FlowManager.instance.show(flowIcon.manager)
            } else {
                flowIcon.config.flowEventListener?.onShow(flowIcon.adInfo)
            }
        }

        private fun reportClick(flowIcon: FlowIconAd) {
            flowIcon.stateHolder.onClick(flowIcon.adInfo)
        }

        private fun onDetach(flowIcon: FlowIconAd) {
            if (flowIcon.manager.created) {
                FlowManager.instance.remove(flowIcon.manager)

                AppContext.getInstance().removeLifecycleCallbacks(flowIcon)
            }
        }

        private fun onResume(flowIcon: FlowIconAd) {
            if (flowIcon.manager.created && flowIcon.manager.showing) {
                FlowManager.instance.hide(flowIcon.manager)
            }
        }

    }
}
