/*
 * A full-screen, immersive video activity that plays the cached reward offer for its unitId. It
 * finds the RewardVideoAd in ControllerRegistry and sends show, close and dialog events to that
 * ad's RewardEventController. If the user tries to leave before the video finishes, an in-layout
 * confirmation overlay is shown first. The base activity's hooks are overridden here to supply the
 * offer, the setting and the callback target.
 */
package com.alrebex.reward

import android.view.ViewGroup
import android.widget.FrameLayout
import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferVideo
import com.alrebex.cache.database.entity.Setting
import com.alrebex.cache.database.repository.RewardVideoRepository
import com.alrebex.cache.database.repository.SettingRepository
import com.alrebex.playercommon.business.BaseBusinessController
import com.alrebex.playercommon.ui.BaseVideoActivity

internal class RXRewardVideoActivity : BaseVideoActivity() {

    /**
     * Resolved once, on first access. The unit's stored setting wins; if there is none, the
     * default reward-video setting is used.
     */
    private val settingLazy: Lazy<Setting> = lazy {
        SettingRepository.getSetting(unitId) ?: SettingRepository.getDefaultRewardVideoSetting()
    }

    private val setting: Setting
        get() = settingLazy.value

    private var rewardAd: RewardVideoAd? = null
    private var alertDialog: CloseAlertDialog? = null

    override fun isImmersive(): Boolean {
        return true
    }

    /**
     * Null until fetchOfferVideo has bound rewardAd, so the base class gets no controller while no
     * offer is loaded.
     */
    override val videoCallback: BaseBusinessController?
        get() = if (rewardAd != null) rewardAd?.rewardController else null

    /**
     * rewardAd is bound from the registry by the offer's own unitId. If no offer is cached,
     * rewardAd stays null.
     */
    override fun fetchOfferVideo(): OfferVideo? {
        return RewardVideoRepository.getRewardVideoByUnitId(unitId)?.also {
            rewardAd = ControllerRegistry.INSTANCE.getController(it.unitId)
        }
    }

    override val settingConfig: Setting
        get() = setting

    /**
     * rewardAd is usually still null here, so the registry is queried again by unitId to report
     * CACHE_NULL before closing.
     */
    override fun onOfferMissing() {
        (rewardAd ?: ControllerRegistry.INSTANCE.getController(unitId))?.rewardController?.onShowFailure(null, RXError.CACHE_NULL)
        finish()
    }

    override fun onRetry() {
        val callback = videoCallback
        // The dialog is only needed when an ad is bound, the video is not finished and the
        // controller is not close-ready. For example, progress 40 with isCloseReady false asks
        // first, while progress 100 closes at once.
        val needsConfirmDialog = when {
            rewardAd == null -> false
            progress >= 100 -> false
            callback == null || callback.isCloseReady() -> false
            else -> true
        }
        if (needsConfirmDialog) {
            // Built once and reused. The first lambda handles cancel by only removing the overlay;
            // the second handles confirm by closing.
            if (alertDialog == null) {
                alertDialog = CloseAlertDialog(this, rewardAd?.getAlertText(), {
                    detachDialogView()
                    rewardAd?.rewardController?.reportCloseCancel(offerVideo)
                }, {
                    rewardAd?.rewardController?.reportCloseConfirm(offerVideo)
                    closeAndNotify()
                })
            }
            // The parent check stops the overlay from being added twice and stops the dialog event
            // from being reported again while it is showing.
            if (alertDialog?.parent == null) {
                addContentView(alertDialog, FrameLayout.LayoutParams(-1, -1))
                rewardAd?.rewardController?.reportCloseDialog(offerVideo)
            }
        } else {
            closeAndNotify()
        }
    }

    override fun onVideoEnded() {
        // Once playback ends, any open confirmation overlay is removed.
        detachDialogView()
    }

    private fun detachDialogView() {
        // Does nothing when the dialog was never created or is not attached.
        alertDialog?.parent?.also {
            (it as ViewGroup).removeView(alertDialog)
        }
    }

    private fun closeAndNotify() {
        // The controller is told before finish so its close listener fires while the activity
        // still exists.
        rewardAd?.rewardController?.onClose(offerVideo)
        finish()
    }

    override fun useVideoPlayer(): Boolean {
        return true
    }
}
