/*
 * Shows one native offer as a view that the app places in its layout. render, which works only on
 * the main thread and only once, inflates a layout chosen by the unit's template, binds the
 * offer's images, texts and click handlers, and reports each stage through NativeAdTracker. When
 * the window becomes visible, a posted check reports a show the first time the view is at least
 * 66% visible, then calls scheduleShow on the NativeOfferRequest. That request's callback swaps in
 * a new offer and rebinds the same views. A popup "more" dialog lets the user close the ad or
 * cancel, and detaching dismisses the popup and cancels the request.
 */
package com.alrebex.nativead

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferNative
import com.alrebex.cache.database.entity.Template
import com.alrebex.cache.database.repository.TemplateRepository
import com.alrebex.open.R
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXGameListener
import com.alrebex.out.nativead.RXNativeAd
import com.alrebex.out.nativead.RXNativeEventListener
import com.alrebex.rcommonlib.ext.loadImage
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.alrebex.rcommonlib.utils.ViewVisibilityKt

@SuppressLint("ViewConstructor")
class RXNativeView(
    val mRequestId: String,
    private var mOfferNative: OfferNative, pContext: Context
) : ConstraintLayout(pContext), RXNativeAd {

    /**
     * Because inflate attaches the layout to this view, it returns this view itself, so mRootView
     * is the RXNativeView; it is assigned in initView, the first step of render.
     */
    private lateinit var mRootView: ViewGroup
    /**
     * Resolved once from the first offer's unitId and kept for the view's life, so a refreshed
     * offer never changes the chosen layout.
     */
    private val mTemplate: Template by lazy {
        TemplateRepository.getTemplate(mOfferNative.unitId)
    }
    private val mAdInfo: RXAdInfo by lazy {
        RXAdInfo(mOfferNative.unitId)
    }
    @Volatile
    private var hasRendered = false
    /**
     * Set once and never cleared, so only the first qualifying visibility of this view is reported
     * as a show.
     */
    private var hasCallbackShown = false
    private val mRXNativeListener: NativeAdTracker by lazy {
        NativeAdTracker(
            mRequestId,
            mTemplate.templateId.toString()
        )
    }
    private var popupWindow: PopupWindow? = null
    /**
     * Created during construction with the first offer. Its callback stores the replacement offer
     * and rebinds the views, and it calls the request's own onShow only if the window is visible
     * at that moment.
     */
    private val refreshEngine: NativeOfferRequest =
        NativeOfferRequest(mOfferNative, mAdInfo).apply {
            callback = {
                this@RXNativeView.mOfferNative = it
                initOfferView()
                if (windowVisibility == View.VISIBLE) {
                    this.onShow(it)
                }
            }
        }

    fun getRequestId(): String {
        return mRequestId
    }

    /**
     * Template id 10022 selects the large layout with icon, texts and install button; every other
     * id falls back to the single-image layout.
     */
    private fun getTemplateLayoutId(pTemplate: Template): Int {
        return if (pTemplate.templateId == 10022) {
            R.layout.roulax_native_large
        } else {
            R.layout.roulax_native_single_image
        }
    }

    /**
     * Runs after inflation and again after every refresh. The branch must match the inflated
     * layout, because the ids looked up with !! exist only in that layout; repeated calls replace
     * the listeners and contents.
     */
    private fun initOfferView() {
        mRootView.setOnClickListener(::onAdClick)
        val layoutId = getTemplateLayoutId(mTemplate)

        if (layoutId == R.layout.roulax_native_single_image) {
            val icon = findViewById<ImageView>(R.id.roulax_iv_single)!!
            icon.loadImage(mOfferNative.image)

            findViewById<View>(R.id.roulax_btn_native_single_more)!!.setOnClickListener {
                showMorDialog()
            }
        } else {
            findViewById<View>(R.id.roulax_layer_native_normal)!!.visibility = VISIBLE
            findViewById<ImageView>(R.id.roulax_iv_native_icon)!!.let {
                Glide.with(it).load(mOfferNative.icon)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(it)
            }
            findViewById<ImageView>(R.id.roulax_iv_native_img)!!.let {
                it.loadImage(mOfferNative.image)
            }
            findViewById<TextView>(R.id.roulax_tv_native_name)!!.text = mOfferNative.title
            findViewById<TextView>(R.id.roulax_tv_native_intro)!!.text = mOfferNative.desc
            findViewById<ImageView>(R.id.roulax_btn_native_more)!!.setOnClickListener {
                showMorDialog()
            }

            findViewById<TextView>(R.id.roulax_btn_native_install)!!.text = mOfferNative.cta
        }
    }

    /** The ad's click; the app's click dispatchers call it too, as they do the more dialog's buttons below. */
    fun onAdClick(view: View) {
        mRXNativeListener.reportClick(mOfferNative, mAdInfo)
        refreshEngine.onClick()
    }

    private fun initView() {
        mRootView = LayoutInflater.from(context).inflate(
            getTemplateLayoutId(mTemplate),
            this
        ) as ViewGroup

        initOfferView()
        // Makes render a one-time operation; the visibility hook also waits for this flag before
        // it counts a show.
        hasRendered = true
        mRXNativeListener.reportRenderSuccess(
            mOfferNative, mRootView
        )
    }

    private fun callBackShown() {
        // With 0.66f, about two thirds of the view must be on screen. A view that is only partly
        // visible at check time is not reported, and it is checked again only on the next window
        // visibility change.
        if (!hasCallbackShown && ViewVisibilityKt.isVisibleEnough(this, 0.66f)) {
            hasCallbackShown = true
            mRXNativeListener.reportShow(mOfferNative, mAdInfo)
            refreshEngine.scheduleShow()
        }
    }

    fun showMorDialog() {
        val dialogContentView = LayoutInflater.from(context).inflate(
            R.layout.roulax_dialog_native_more,
            this,
            false
        )

        dialogContentView.findViewById<View>(R.id.roulax_btn_native_more_close)!!.setOnClickListener(::onMoreCloseClick)
        dialogContentView.findViewById<View>(R.id.roulax_btn_native_more_cancel)!!.setOnClickListener(::onMoreCancelClick)
        val dialogGroup = dialogContentView as ViewGroup

        // The popup window is created on the first call and reused after that.
        if (popupWindow == null) {
            popupWindow = PopupWindow(
                dialogGroup, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        popupWindow?.showAtLocation(this, Gravity.TOP, 0, 0)
    }

    fun onMoreCloseClick(view: View) {
        // Remove the ad from its parent and close the dialog
        val parent = mRootView.parent
        // A null parent means the ad was already removed, so nothing is dismissed or reported a
        // second time.
        if (parent != null) {
            (parent as ViewGroup).removeView(mRootView)
            popupWindow?.dismiss()
            mRXNativeListener.reportClose(mOfferNative, mAdInfo)
        }
    }

    fun onMoreCancelClick(view: View) {
        popupWindow?.dismiss()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dismisses the popup so it does not outlive the view, then calls cancel on the refresh
        // engine.
        popupWindow?.dismiss()
        refreshEngine.cancel()
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            if (hasRendered && !hasCallbackShown) {
                // Posted to the view's queue, so the visibility measurement runs after the current
                // window change has been handled.
                post {
                    callBackShown()
                }
            }
            // Once the refresh engine has recorded a show, a return to a visible window hands it
            // the current offer again.
            if (refreshEngine.shown) {
                refreshEngine.onShow(mOfferNative)
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun render() {
        mRXNativeListener.reportRender(mOfferNative)
        // Off the main thread nothing is inflated and hasRendered stays false, so after the
        // failure report the app can still call render again from the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mRXNativeListener.reportRenderFailure(
                mOfferNative, mAdInfo,
                RXError("9015", "Please call render in main thread")
            )
            return
        }
        if (!hasRendered) {
            initView()
        } else {
            // A second render on the main thread is refused, so the views are never inflated twice
            // into this layout.
            mRXNativeListener.reportRenderFailure(
                mOfferNative,
                mAdInfo,
                RXError("9015", "Has already rendered")
            )
        }
    }

    override fun setRXGameListener(listener: RXGameListener) {
        mRXNativeListener.setGameListener(listener)
    }

    override fun setRXNativeListener(pRXNativeEventListener: RXNativeEventListener) {
        mRXNativeListener.setEventListener(pRXNativeEventListener)
    }

}
