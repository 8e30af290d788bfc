/*
 * Full-screen activity that renders a cached interstitial offer. It reads the offer for its unit
 * id, looks up the live ad object in InterstitialRegistry, and reports show success or failure
 * through that ad's controller. AdViewUtils picks the full or half layout from the template id and
 * the offer image, and it also picks the player choice the base activity uses. The image is loaded
 * with Glide, and the result of that load decides whether the show counts as a success.
 */
package com.alrebex.interstitial

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView

import com.alrebex.RXError
import com.alrebex.open.R
import com.alrebex.cache.database.entity.OfferVideo
import com.alrebex.cache.database.entity.Setting
import com.alrebex.cache.database.repository.InterstitialRepository
import com.alrebex.cache.database.repository.SettingRepository
import com.alrebex.playercommon.business.BaseBusinessController
import com.alrebex.playercommon.ui.BaseVideoActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.alrebex.utils.AdViewUtils

internal class RXInterstitialActivity : BaseVideoActivity() {

    /**
     * Set in fetchOfferVideo from the registry. While it is null, videoCallback is also null, so
     * reports sent through it are dropped.
     */
    private var ad: RXInterstitialAdImpl? = null
    /**
     * Resolved once, on first access: the unit's stored setting, or getDefaultIvSetting's setting
     * when none is stored.
     */
    private val setting: Setting by lazy {
        SettingRepository.getSetting(unitId) ?: SettingRepository.getDefaultIvSetting()
    }

    private fun loadImage(url: String?) {
        // With no image URL there is nothing to show, so the show fails at once with an offer
        // error and nothing is loaded.
        if (url.isNullOrEmpty()) {
            videoCallback?.onShowFailure(offerVideo, RXError.AD_ERROR_OFFER)
            return
        }
        val imageView = findViewById<ImageView>(R.id.roulax_inter_image)!!
        // The 10,000 ms timeout bounds the wait. Both listener methods return false, which lets
        // Glide go on with its default handling, such as setting the drawable into the view.
        Glide.with(imageView.context).load(url).timeout(10000).listener(object :
            RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable?>?,
                isFirstResource: Boolean
            ): Boolean {
                // Only the first root cause is checked. An HttpException maps to the HTTP error;
                // anything else, including a null exception, becomes a 9019 error carrying the
                // cause message or unknown.
                val cause = e?.rootCauses?.getOrNull(0)
                if (cause is HttpException) {
                    videoCallback?.onShowFailure(offerVideo, RXError.INTERSTITIAL_HTTP_ERROR)
                } else {
                    videoCallback?.onShowFailure(
                        offerVideo,
                        RXError("9019", cause?.localizedMessage ?: "unknown")
                    )
                }
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable?>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // The show counts as successful only once the image is ready, not when the
                // activity opens.
                videoCallback?.onShowSuccess(offerVideo)
                return false
            }
        }).into(imageView)
    }


    private fun readSetting(): Setting {
        return setting
    }

    override fun isImmersive(): Boolean {
        // True when AdViewUtils.isSkipAllowed accepts the template id and image. This choice
        // selects the full-screen layout in setupBasicLayout.
        return AdViewUtils.isSkipAllowed(template.templateId, offerVideo?.image)
    }

    override val videoCallback: BaseBusinessController?
        get() = ad?.adHandler

    /**
     * Returns the cached offer for this unit and, as a side effect, binds ad to the registered ad
     * object. When the cache is empty, ad stays unset.
     */
    override fun fetchOfferVideo(): OfferVideo? {
        return InterstitialRepository.getInterstitialByUnitId(unitId)?.apply {
            // unitId here is the cached offer's own unit id
            ad = InterstitialRegistry.get(unitId)
        }
    }


    override val settingConfig: Setting
        get() = readSetting()

    override fun setupBasicLayout() {
        setContentView(
            if (isImmersive()) {
                R.layout.roulax_activity_interstitial
            } else {
                R.layout.roulax_activity_interstitial_half
            }
        )

        // The image load starts before the texts are set. The cta view must exist in both layouts,
        // while the desc view may be absent.
        loadImage(offerVideo?.image)
        offerVideo?.apply {
            findViewById<TextView>(R.id.roulax_ad_cta)!!.setText(cta)
            findViewById<TextView?>(R.id.roulax_ad_desc)?.setText(desc)
        }
    }

    /**
     * When no offer was fetched, ad is still null, so the registry is queried directly to report
     * the cache-null failure before finishing.
     */
    override fun onOfferMissing() {
        (ad ?: InterstitialRegistry.get(unitId))?.adHandler?.onShowFailure(null, RXError.CACHE_NULL)
        finish()
    }

    override fun onRetry() {
        // A retry closes the current offer through the controller, which also notifies the
        // listener, and then ends the activity.
        ad?.adHandler?.onClose(offerVideo)
        finish()
    }

    override fun useVideoPlayer(): Boolean {
        // This is the same check that RXInterstitialAdImpl.checkReady uses to require a cached
        // video source.
        return AdViewUtils.isCloseAllowed(template.templateId, offerVideo?.image)
    }
}
