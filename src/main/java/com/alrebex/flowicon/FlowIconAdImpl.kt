/*
 * Drives one floating icon ad for a unit: the public show, hide and dismiss calls are posted
 * through AsyncRunner to private handlers, which create, reveal, hide or remove the flow through
 * FlowIconManager and then send a tracking event. The first show builds the template view from the
 * stored setting and template, registers the flow with the controller, and gives the event handler
 * a FlowIconEngine. That engine passes each new offer back through setOffer, setRequestId and
 * refreshTemplate, so the view follows the latest offer. An offer must be set before the first
 * show, because both the template refresh and the engine read it with !!.
 */
package com.alrebex.flowicon

import android.app.Activity

import com.alrebex.AppContext
import com.alrebex.BaseFlowIconAd
import com.alrebex.cache.database.entity.OfferFlowIcon
import com.alrebex.cache.database.entity.Setting
import com.alrebex.cache.database.entity.Template
import com.alrebex.cache.database.repository.FlowIconRepository
import com.alrebex.cache.database.repository.RequestTimesRepository
import com.alrebex.cache.database.repository.SettingRepository
import com.alrebex.cache.database.repository.TemplateRepository
import com.alrebex.flowicon.engine.FlowIconEngine
import com.alrebex.flowicon.engine.FlowIconEngineConfig
import com.alrebex.flowicon.manager.FlowIconManager
import com.alrebex.flowicon.manager.internal.FlowIconController
import com.alrebex.flowicon.manager.internal.rxdefault.ForwardingViewCallback
import com.alrebex.flowicon.manager.internal.rxdefault.IdleCallbackHandler
import com.alrebex.flowicon.manager.template.RXFlowIconBaseTemplate
import com.alrebex.flowicon.manager.template.RXFlowIconTemplateO
import com.alrebex.out.RXAdInfo
import com.alrebex.out.flowicon.FlowConfig
import com.alrebex.out.flowicon.RXFlowIconAd
import com.alrebex.rcommonlib.tools.AsyncRunner
import com.alrebex.tools.eventagent.EventTracker

class FlowIconAdImpl(private val unitId: String) : BaseFlowIconAd(), RXFlowIconAd {
    private var requestId: String? = null
    private var offer   : OfferFlowIcon? = null
    private var baseTemplate: RXFlowIconBaseTemplate? = null

    /**
     * One handler serves the config, the controller callback and the template, and it keeps its
     * own copy of the current offer and request id so events carry them.
     */
    private val listenerWrapper by lazy {FlowIconEventHandler()}
    private val controller by lazy { FlowIconController(unitId, ForwardingViewCallback(listenerWrapper), false, false, false, false) }
    private val adInfo by lazy { RXAdInfo(unitId) }
    private val setting: Setting by lazy { SettingRepository.getSetting(unitId) ?: SettingRepository.getDefaultFlowIconSetting()}
    /**
     * Drag stays enabled for every dragEnable value except -1, and listenerWrapper is installed as
     * both the event listener and the game listener, which the casts in setFlowConfig depend on.
     */
    private val flowConfig by lazy {
        FlowConfig.Builder()
            .setFlowIdelCallback(IdleCallbackHandler())
            .setDragEnable(setting.dragEnable != -1)
            .setFlowEventListener(listenerWrapper)
            .setRXGameListener(listenerWrapper)
            .setPercentLocation(setting.positionX, setting.positionY).build()
    }
    private val templateInfo: Template by lazy {
        val template = TemplateRepository.getTemplate(unitId)
        // Fall back to the default template when none is configured
        if (template.templateId == 0) template.templateId = 100013
        template
    }
    /**
     * Built on first use in doShow, so offer must already be non-null; each offer it reports
     * replaces the current offer and request id and refreshes the existing template with top set
     * to false.
     */
    private val engine: FlowIconEngine by lazy {
        FlowIconEngine(offer!!, adInfo).apply {
            setOfferReadyCallback{
                fun invoke(){
                    this@FlowIconAdImpl.setOffer(it)
                    this@FlowIconAdImpl.setRequestId(it.requestId)
                    this@FlowIconAdImpl.refreshTemplate(false)
                }
                invoke()
            }
        }
    }

    fun setRequestId(requestId: String?) {
        this.requestId = requestId
        listenerWrapper.sourceId = this.requestId
    }

    fun setOffer(offer: OfferFlowIcon?) {
        this.offer = offer
        listenerWrapper.offer = this.offer
    }

    fun getOffer(): OfferFlowIcon? = offer

    fun getRequestId(): String? = requestId

    /**
     * Before the first show baseTemplate is null, so nothing is redrawn and null is returned.
     */
    internal fun refreshTemplate(top:Boolean):RXFlowIconBaseTemplate? {
        baseTemplate?.let {
            it.light()
            it.refresh(offer!!, top)
        }
        return baseTemplate
    }

    /**
     * Not yet created: build and register the flow. Created but hidden: show it again. Already
     * visible: only repeat the onShow event. The show event is tracked in all three cases.
     */
    private fun doShow(act: Activity) {
        if (!controller.isCreated()){
            // Registers for activity callbacks so that onActivityPaused can clean up when the host
            // activity finishes.
            AppContext.getInstance().addLifecycleCallbacks(this)
            baseTemplate = RXFlowIconTemplateO(act, templateInfo.templateId, setting, flowConfig, controller).also {
                it.initView()
                it.refresh(offer!!,true)
                it.onClickListener = {
                    postClick()
                }
                it.onCloseListener = {
                    hide()
                }
                it.onRefreshListener = listenerWrapper
            }
            FlowIconManager.instance.createFlow(act,unitId,baseTemplate!!,flowConfig,controller)
            listenerWrapper.apply {
                setAdEngine(engine)
                setFlowEngine(FlowIconEngineConfig(unitId, setting, baseTemplate!!))
                setTempId(templateInfo.templateId.toString())
            }
        }else if (controller.isCreated() && !controller.isShow()){
            FlowIconManager.instance.showFlow(controller)
        }else{
            flowConfig.flowEventListener?.onShow(adInfo)
        }
        EventTracker.track("rx_flow_show", unitId,templateInfo.templateId.toString(),offer?.offerId, requestId,
            RequestTimesRepository.getRequestTimes(unitId))
    }

    override fun show(activity: Activity) {
        AsyncRunner.post { doShow(activity) }
    }

    private fun handleDismiss(){
        // The flow is removed and the callbacks unregistered only if the flow was created; the
        // dismiss event is tracked either way.
        if (controller.isCreated()){
            FlowIconManager.instance.removeFlow(controller)
            AppContext.getInstance().removeLifecycleCallbacks(this)
        }
        EventTracker.track("rx_flow_dismiss", unitId,templateInfo.templateId.toString(),offer?.offerId, requestId,
            RequestTimesRepository.getRequestTimes(unitId))
    }

    override fun dismiss() {
        AsyncRunner.post { handleDismiss() }
    }

    private fun handleHide(){
        // If the flow was never created or is already hidden, only the tracking event happens.
        if (controller.isCreated() && controller.isShow()){
            FlowIconManager.instance.hideFlow(controller)
        }
        EventTracker.track("rx_flow_hide", unitId,templateInfo.templateId.toString(),offer?.offerId, requestId,
            RequestTimesRepository.getRequestTimes(unitId))
    }

    override fun hide() {
        AsyncRunner.post { handleHide() }
    }

    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        FlowIconManager.instance.getEngineActivity(controller)?.let {
            // Only the activity that hosts this flow counts, and only when it is finishing rather
            // than just pausing.
            if (activity == it && activity.isFinishing) {
                FlowIconManager.instance.onActivityFinishing(activity, controller)
                AppContext.getInstance().removeLifecycleCallbacks(this)
            }
        }
    }
    /**
     * Copies the caller's values into the internal config instead of replacing it, and hands the
     * caller's listeners to the shared FlowIconEventHandler as its inner listeners.
     */
    override fun setFlowConfig(config: FlowConfig) {
        this.flowConfig.immersionStatusBar = config.immersionStatusBar
        (this.flowConfig.flowEventListener as FlowIconEventHandler).apply {
            eventListener = config.flowEventListener
        }
        (this.flowConfig.gameListener as FlowIconEventHandler).apply {
            gameListener = config.gameListener
        }

        this.flowConfig.width = config.width
        this.flowConfig.height = config.height

        // Cleared first so an absolute location from an earlier call does not stay in effect; an
        // absolute location wins over a percent one, and with neither set the setting's position
        // is used again.
        this.flowConfig.customAbsoluteLocation = false
        if (config.customAbsoluteLocation) {
            this.flowConfig.absoluteLocation = config.absoluteLocation
            this.flowConfig.customAbsoluteLocation = true
        } else if (config.customPercentLocation) {
            this.flowConfig.percentLocation = config.percentLocation
        } else {
            this.flowConfig.percentLocation = Pair(setting.positionX, setting.positionY)
        }
    }

    private fun handleClick(){
        // Example: clickCounts goes from 0 to 1, so the offer is saved and the click is reported;
        // the next click makes it 2 and only fires the idle handler. The count in memory keeps
        // rising, but the repository is updated only on that first click.
        offer!!.clickCounts = offer!!.clickCounts + 1
        // Only the first click is reported; later clicks go to the idle callback
        if (offer!!.clickCounts <= 1){
            FlowIconRepository.updateOfferById(offer!!)
            listenerWrapper.onClick(adInfo)
            EventTracker.track("rx_flow_click", unitId,templateInfo.templateId.toString(),offer?.offerId, requestId,
                RequestTimesRepository.getRequestTimes(unitId))
        } else{
            flowConfig.flowIdelCallback?.idelHandler()
            EventTracker.track("rx_flow_idel", unitId,templateInfo.templateId.toString(),offer?.offerId, requestId,
                RequestTimesRepository.getRequestTimes(unitId))
        }
    }
    private fun postClick(){ AsyncRunner.runOnMainThread { handleClick() }}
}
