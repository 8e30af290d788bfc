/*
 * Shows one banner offer as an Android view: it inflates a template layout, fills it with the
 * offer's image and text or with an HTML markup WebView, and reports render, show, click and close
 * events through a reporter. render() must run first, on the main thread; the window-visibility
 * callback then reports the show once, schedules the close button, and passes visibility to the
 * refresh engine. When the refresh engine delivers a new offer, the offer field is replaced and
 * the same content setup runs again on the already inflated root. Detaching from the window
 * cancels the engine.
 */
package com.alrebex.banner

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferBanner
import com.alrebex.cache.database.entity.Setting
import com.alrebex.cache.database.entity.Template
import com.alrebex.cache.database.repository.SettingRepository
import com.alrebex.cache.database.repository.TemplateRepository
import com.alrebex.open.R
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXGameListener
import com.alrebex.out.banner.RXBannerAd
import com.alrebex.out.banner.RXBannerEventListener
import com.alrebex.rcommonlib.ext.dpToPx
import com.alrebex.rcommonlib.ext.loadImage
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.alrebex.rcommonlib.tools.AsyncRunner
import com.alrebex.rcommonlib.utils.RXLogUtil

/**
 * Is itself the banner ad handed to callers, so the listener setters and render() come from
 * RXBannerAd and the template layout is inflated directly into this ConstraintLayout.
 */
@SuppressLint("ViewConstructor")
internal class RXBannerView(private val mRequestId: String, private var mOfferBanner: OfferBanner, pContext: Context) :
        ConstraintLayout(pContext), RXBannerAd {

    override fun setRXBannerListener(pRXBannerEventListener: RXBannerEventListener) {
        mRXBannerListener.setBannerListener(pRXBannerEventListener)
    }

    override fun setRXGameListener(listener: RXGameListener) {
        mRXBannerListener.setGameListener(listener)
    }

    private val mAdInfo by lazy {
        RXAdInfo(mOfferBanner.unitId)
    }

    /**
     * Lazy, so the template lookup happens on first use; calling either listener setter forces
     * both the template and the reporter to be created.
     */
    private val mRXBannerListener by lazy {
        BannerEventReporter(mRequestId, mTemplate.templateId.toString())
    }

    /**
     * Uses the per-unit setting keyed "unit_" plus the unit id, and the default banner setting
     * when none is stored.
     */
    private val mSetting : Setting by lazy {
        val settingRepository = SettingRepository
        val unitId = "unit_${mOfferBanner.unitId}"
        settingRepository.getSetting(unitId) ?: settingRepository.getDefaultBannerSetting()
    }

    private val mTemplate : Template by lazy {
        val templateRepository = TemplateRepository
        templateRepository.getTemplate(mOfferBanner.unitId)
    }

    private lateinit var mRootView : ViewGroup

    /**
     * Built during construction, which forces mAdInfo; each offer it delivers replaces
     * mOfferBanner, refills the views, and counts as shown at once only while the window is
     * visible.
     */
    private val refreshEngine = BannerCachedOfferLoader(mOfferBanner, mAdInfo).also { engine ->
        engine.callback = {
            RXLogUtil.d("on banner view receive offer $it")
            mOfferBanner = it
            initOfferView()
            if(windowVisibility == VISIBLE) {
                engine.onShow(it)
            }
        }
    }

    /**
     * Written from WebView callbacks and read in render() and the visibility callback; a true
     * value blocks a second render().
     */
    @Volatile
    private var hasRendered = false

    /**
     * Set by any resource or HTTP error during the markup load and read when the page finishes;
     * nothing here clears it.
     */
    private var hasRenderError = false
    @Volatile
    private var hasAttachedToWindow = false
    /**
     * Makes the show report and scheduleShow happen at most once per view.
     */
    private var hasCallbackShown = false

    private fun getAdmWebView(offerBanner: OfferBanner): WebView {
        // Prepends a viewport meta tag so the markup is laid out at device width and scale 1.
        val html = "<meta name=\"viewport\" " +
                "content=\"target-densitydpi=device-dpi, width=device-width, initial-scale=1\">${offerBanner.adm}"
        return WebView(context).apply {
            webViewClient = object: WebViewClient(){
                private var initialLoad = true
                override fun onLoadResource(view: WebView?, url: String?) {}
                override fun onPageStarted(view: WebView?, url: String?, pFavicon: Bitmap?) { }
                // Reports failure if any load error was seen; otherwise only the first finished
                // page reports success and makes this view visible, and later page loads report
                // nothing.
                override fun onPageFinished(v: WebView?, url: String?) {
                    if (hasRenderError) {
                        hasRendered = false
                        mRXBannerListener.reportRenderFailure(
                            offerBanner, mAdInfo, RXError.AD_LOAD_TIMEOUT)
                    } else if(!hasRendered) {
                        hasRendered = true
                        mRXBannerListener.reportRenderSuccess(offerBanner, this@RXBannerView)
                        this@RXBannerView.visibility = View.VISIBLE
                        if (hasAttachedToWindow && !hasCallbackShown) {
                            hasCallbackShown = true
                            callBackShown()
                        }
                    }
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?) {
                    hasRenderError = true
                }

                override fun onReceivedHttpError(view: WebView?,
                                                 request: WebResourceRequest?,
                                                 errorResponse: WebResourceResponse?) {
                    hasRenderError = true
                }

                // Every link the markup navigates to opens through an ACTION_VIEW intent, and
                // returning true stops the WebView from loading it; a link no app opens is dropped.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    val uri: Uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        this@apply.context.startActivity(intent)
                    } catch (ignored: ActivityNotFoundException) {
                    }
                    return true
                }
            }
            // Markup banners report render success only here, after loading finishes, not in
            // initView.
            loadData(html, "text/html", "utf-8")
        }
    }

    private fun callBackShown() {
        mRXBannerListener.reportShow(mOfferBanner, mAdInfo)
        refreshEngine.scheduleShow()
    }

    /**
     * Ids 10019 and 10020 get the large layout and every other id the small one; showCloseBtn
     * compares against this result to pick the button size.
     */
    private fun getTemplateLayoutId(
        template: Template
    ) = when (template.templateId) {
        10019,
        10020 -> R.layout.roulax_banner_large
        else -> R.layout.roulax_banner_small
    }

    /**
     * Ids 10018 and 10020 use the normal layer with icon, image and texts, and the rest use the
     * single image. So 10019 is large but single image and 10018 is small with texts.
     */
    private fun isSingleImage(template: Template) =
        when(template.templateId) {
            10018,
            10020 -> false
            else -> true
        }

    /**
     * Runs on the first render and again on each refreshed offer, reusing the views inflated by
     * initView.
     */
    private fun initOfferView() {
        // Markup takes priority: the old WebView is removed and a new one fills the markup layer,
        // and no root click listener is set.
        if(mOfferBanner.adm.isNotEmpty()) {
            mRootView.findViewById<ViewGroup>(R.id.roulax_layer_banner_adm)!!.apply {
                val layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                )
                visibility = View.VISIBLE
                removeAllViews()
                addView(getAdmWebView(mOfferBanner), layoutParams)
            }
            return
        }
        // Clicks on the whole root count as ad clicks and also notify the refresh engine.
        mRootView.setOnClickListener(::onAdClick)
        mRootView.findViewById<ViewGroup>(R.id.roulax_layer_banner_adm)!!.visibility = View.GONE

        if(isSingleImage(mTemplate)) {
            mRootView.findViewById<ViewGroup>(R.id.roulax_layer_banner_single_img)!!.visibility =
                View.VISIBLE
            val imgBanner = mRootView.findViewById<ImageView>(R.id.roulax_iv_single)!!
            imgBanner.loadImage(mOfferBanner.image)
        } else {
            // Only the large layout has an icon slot; without an icon it is hidden and the text
            // container gets a 5 px end margin instead.
            if (getTemplateLayoutId(mTemplate) == R.layout.roulax_banner_large) {
                val ivIcon = mRootView.findViewById<ImageView>(R.id.roulax_iv_banner_icon)!!
                if (mOfferBanner.icon.isEmpty()) {
                    ivIcon.visibility = View.GONE
                    val viewContainer =
                        mRootView.findViewById<ViewGroup>(R.id.roulax_tv_container_banner)!!
                    val layoutParams =
                        viewContainer.layoutParams as LayoutParams
                    layoutParams.setMargins(0, 0, 5, 0)
                    viewContainer.layoutParams = layoutParams
                } else {
                    Glide.with(ivIcon).load(mOfferBanner.icon).apply(
                        RequestOptions.bitmapTransform(RoundedCorners(3))
                    ).into(ivIcon)
                }
            }
            mRootView.findViewById<View>(R.id.roulax_layer_banner_normal)!!.visibility =
                View.VISIBLE
            mRootView.findViewById<ImageView>(R.id.roulax_iv_banner_img)!!.apply {
                this.loadImage(mOfferBanner.image)
            }
            mRootView.findViewById<TextView>(R.id.roulax_tv_banner_name)!!.apply {
                this.text = mOfferBanner.title
            }
            mRootView.findViewById<TextView>(R.id.roulax_tv_banner_intro)!!.apply {
                this.text = mOfferBanner.desc
            }
            mRootView.findViewById<TextView>(R.id.roulax_btn_banner_install)!!.apply {
                this.text = mOfferBanner.cta
            }
        }
    }

    /**
     * Inflating with this as parent attaches the template into the view, and the inflated root is
     * kept in mRootView for all later lookups.
     */
    private fun initView() {
        mRootView = LayoutInflater
            .from(context)
            .inflate(getTemplateLayoutId(mTemplate), this) as ViewGroup

        initOfferView()

        // Non-markup banners are complete once the views are filled, so success is reported right
        // away.
        if (mOfferBanner.adm.isEmpty()) {
            hasRendered = true
            mRXBannerListener.reportRenderSuccess(mOfferBanner, this)
        }
    }

    /**
     * The removal and close report happen only while the root still has a parent, so a second tap
     * does nothing.
     */
    /** The ad's click; the app's click dispatchers call it too, as they do the close button's. */
    fun onAdClick(view: View) {
        mRXBannerListener.reportClick(mOfferBanner, mAdInfo)
        refreshEngine.onClick()
    }

    fun onCloseButtonClick(view: View) {
        if(mRootView.parent != null) {
            (mRootView.parent as ViewGroup).removeView(mRootView)
            mRXBannerListener.reportClose(mOfferBanner, mAdInfo, null)
        }
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private fun showCloseBtn() {
        val ivClose = ImageView(context).apply {
            id = View.generateViewId()
            setOnClickListener(::onCloseButtonClick)
        }
        ivClose.setImageResource(
            R.drawable.ic_rsdk_banner_close)

        // Size is a fraction of the parent width: on a 1000 px wide large banner the button is 29
        // px square, and about 23 px on a small one.
        val closeBtnSize: Float
        val closeBtnMargin: Int
        if (getTemplateLayoutId(mTemplate) == R.layout.roulax_banner_large) {
            closeBtnSize = 0.029f
            closeBtnMargin = context.dpToPx(10.5f)
        } else {
            closeBtnSize = 0.023f
            closeBtnMargin = context.dpToPx(3f)
        }
        val layout = mRootView as ConstraintLayout
        layout.addView(ivClose)

        val set = ConstraintSet()
        set.clone(layout)
        // A zero width and height mean the percent width and the 1:1 ratio decide the size.
        set.constrainWidth(ivClose.id, 0)
        set.constrainHeight(ivClose.id, 0)
        set.constrainPercentWidth(ivClose.id, closeBtnSize)
        set.setDimensionRatio(ivClose.id, "1: 1")
        // 1 puts the button at top-start, 2 at top-end, 3 at bottom-end and 4 at bottom-start,
        // each inset by the margin; any other value adds the button with no constraints.
        when (mSetting.closeButtonPos) {
            1 -> {
                set.connect(ivClose.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, closeBtnMargin)
                set.connect(ivClose.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, closeBtnMargin)
                set.applyTo(layout)
            }
            2 -> {
                set.connect(ivClose.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, closeBtnMargin)
                set.connect(ivClose.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, closeBtnMargin)
                set.applyTo(layout)
            }
            3 -> {
                set.connect(ivClose.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, closeBtnMargin)
                set.connect(ivClose.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, closeBtnMargin)
                set.applyTo(layout)
            }
            4 -> {
                set.connect(ivClose.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, closeBtnMargin)
                set.connect(ivClose.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, closeBtnMargin)
                set.applyTo(layout)
            }

            else -> {
                set.applyTo(layout)
            }
        }
    }


    /**
     * Stops refresh work once the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        refreshEngine.cancel()
    }

    /**
     * Show reporting depends on hasRendered at the moment the window becomes visible. A markup
     * page that finishes loading after that moment is reported as shown when it finishes.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if(visibility == View.VISIBLE) {
            if(!hasAttachedToWindow) {
                // The delay setting is in seconds, so 3 waits 3000 ms, and this happens only the
                // first time the window becomes visible.
                AsyncRunner.postDelayed({
                    showCloseBtn()
                }, mSetting.closeButtonDelayTime * 1000L)
            }
            hasAttachedToWindow = true
            if(hasRendered && !hasCallbackShown) {
                hasCallbackShown = true
                // Posted so the show report and scheduleShow run after the current visibility
                // dispatch ends.
                post {
                    callBackShown()
                }
            }
            if(refreshEngine.shown)
                refreshEngine.onShow(mOfferBanner)
        }
    }


    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun render() {
        mRXBannerListener.reportRender(mOfferBanner)
        // Rejects calls off the main thread and repeat calls after a successful render, reporting
        // each as a render failure with code "9015".
        when {
            Looper.myLooper() != Looper.getMainLooper() -> {
                mRXBannerListener.reportRenderFailure(mOfferBanner, mAdInfo,
                    RXError("9015", "Please call render in main thread"))
            }
            hasRendered -> {
                mRXBannerListener.reportRenderFailure(mOfferBanner, mAdInfo,
                    RXError("9015", "Has already rendered"))
            }
            else -> {
                initView()
            }
        }
    }
}
