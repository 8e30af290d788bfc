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
import com.alrebex.rcommonlib.glide.Glide
import com.alrebex.rcommonlib.glide.load.DataSource
import com.alrebex.rcommonlib.glide.load.HttpException
import com.alrebex.rcommonlib.glide.load.engine.GlideException
import com.alrebex.rcommonlib.glide.request.RequestListener
import com.alrebex.rcommonlib.glide.request.target.Target
import com.alrebex.utils.AdViewUtils

internal class RXInterstitialActivity : BaseVideoActivity() {

    private var ad: RXInterstitialAdImpl? = null
    private val setting: Setting by lazy {
        SettingRepository.getSetting(unitId) ?: SettingRepository.getDefaultIvSetting()
    }

    private fun loadImage(url: String?) {
        if (url.isNullOrEmpty()) {
            getVideoCallback()?.handleShowFail(offerVideo, RXError.AD_ERROR_OFFER)
            return
        }
        val imageView = findViewById<ImageView>(R.id.roulax_inter_image)!!
        Glide.with(imageView.context).load(url).g(10000).a(object :
            RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable?>?,
                isFirstResource: Boolean
            ): Boolean {
                val cause = e?.c()?.getOrNull(0)
                if (cause is HttpException) {
                    getVideoCallback()?.handleShowFail(offerVideo, RXError.INTERSTITIAL_HTTP_ERROR)
                } else {
                    getVideoCallback()?.handleShowFail(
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
                getVideoCallback()?.handleShow(offerVideo)
                return false
            }
        }).into(imageView)
    }


    private fun readSetting(): Setting {
        return setting
    }

    override fun isImmersive(): Boolean {
        return AdViewUtils.instance.isSkipAllowed(template.templateId, offerVideo?.image)
    }

    override fun getVideoCallback(): BaseBusinessController? {
        return ad?.adHandler
    }

    override fun fetchOfferVideo(): OfferVideo? {
        return InterstitialRepository.getInterstitialByUnitId(unitId)?.apply {
            // unitId here is the cached offer's own unit id
            ad = InterstitialRegistry.get(unitId)
        }
    }


    override fun getSettingConfig(): Setting {
        return readSetting()
    }

    override fun setupBasicLayout() {
        setContentView(
            if (isImmersive()) {
                R.layout.roulax_activity_interstitial
            } else {
                R.layout.roulax_activity_interstitial_half
            }
        )

        loadImage(offerVideo?.image)
        offerVideo?.apply {
            findViewById<TextView>(R.id.roulax_ad_cta)!!.setText(cta)
            findViewById<TextView?>(R.id.roulax_ad_desc)?.setText(desc)
        }
    }

    override fun onOfferMissing() {
        ad?.adHandler?.handleShowFail(null, RXError.CACHE_NULL)
        finish()
    }

    override fun onRetry() {
        ad?.adHandler?.handleClose(offerVideo)
        finish()
    }

    override fun useVideoPlayer(): Boolean {
        return AdViewUtils.instance.isCloseAllowed(template.templateId, offerVideo?.image)
    }
}
