/*
 * Shows one offer-wall offer as a native ad view that the app adds to its layout. render must run
 * on the main thread and only once. It inflates the template into this view, binds the image, and
 * wires a click on the ad to reload impression data and open the offer wall. An impression is
 * reported once, after the window becomes visible and the view is at least 66% on screen. A "more"
 * popup lets the user close the ad, which removes this view from its parent and reports the close.
 * Detaching dismisses the popup and cancels the refresh queue.
 */
package com.alrebex.ow.nativead

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferOWNative
import com.alrebex.open.R
import com.alrebex.out.RXAdInfo
import com.alrebex.out.ow.nativead.RXOWNativeAd
import com.alrebex.out.ow.nativead.RXOWNativeEventListener
import com.alrebex.ow.tools.OnSingleClickListener
import com.alrebex.rcommonlib.ext.loadImage
import com.alrebex.rcommonlib.utils.ViewVisibilityKt

@SuppressLint("ViewConstructor")
class OWRXNativeView(
    private val mRequestId: String,
    private var mOfferNative: OfferOWNative,
    pContext: Context,
) : ConstraintLayout(pContext), RXOWNativeAd {

    private lateinit var mRootView: ViewGroup
    private val mAdInfo by lazy {
        RXAdInfo(mOfferNative.unitId)
    }
    /**
     * Ensures the show event fires at most once for this view.
     */
    private var hasCallbackShown = false
    private val mRXNativeListener by lazy {
        NativeAdEventDispatcher(mRequestId)
    }
    /**
     * Whenever the loader returns fresh data, only the impression URL and the append params are
     * copied into the held offer; the rest stays as loaded.
     */
    private val refreshEngine = OWNativeAdLoader(mOfferNative, mAdInfo) {
        mOfferNative.offerWallImpressionUrl = it.offerWallImpressionUrl
        mOfferNative.appendParams = it.appendParams
    }

    val requestId: String get() = mRequestId

    @Volatile
    private var hasRendered = false

    private var popupWindow: PopupWindow? = null

    private fun callBackShown() {
        // Below 0.66 nothing is recorded, so a later visibility change can try again.
        if (ViewVisibilityKt.isVisibleEnough(this, 0.66f)) {
            hasCallbackShown = true
            mRXNativeListener.notifyAdShow(mOfferNative, mAdInfo)
        }
    }

    private fun getTemplateLayoutId(template: Int): Int {
        // Every template value, 10028 included, maps to the single-image layout, so initOfferView
        // always takes that branch.
        return when (template) {
            10028 -> R.layout.roulax_ow_native_single_image
            else -> R.layout.roulax_ow_native_single_image
        }
    }

    private fun initOfferView() {
        // The 2000 ms single-click window keeps rapid taps from reloading and opening the wall
        // more than once.
        mRootView.setOnClickListener(object : OnSingleClickListener(2000) {
            override fun onSingleClick(view: View) {
                refreshEngine.reload()
                mRXNativeListener.openOfferWall(mOfferNative, mAdInfo)
            }
        })

        when (getTemplateLayoutId(mOfferNative.offerWallTemplate)) {
            R.layout.roulax_ow_native_single_image -> {
                val iconView = findViewById<ImageView>(R.id.roulax_iv_single)!!
                iconView.loadImage(mOfferNative.imageUrl)
                val moreBtn = findViewById<View>(R.id.roulax_btn_native_single_more)!!
                moreBtn.setOnClickListener {
                    showMorDialog()
                }
            }
        }
    }

    /** The more dialog's buttons; the app's click dispatchers call them too. */
    fun onMoreCloseClick(view: View) {
        // With no parent the view is already gone, so nothing is dismissed or reported.
        mRootView.parent?.let {
            (it as ViewGroup).removeView(mRootView)
            popupWindow?.dismiss()
            mRXNativeListener.notifyAdClose(mOfferNative, mAdInfo)
        }
    }

    fun onDialogCancelClick(view: View) {
        popupWindow?.dismiss()
    }

    private fun initView() {
        // inflate with a non-null root attaches the template to this view and returns that root.
        // So mRootView is this view itself, and its click listener covers the whole ad.
        val view = LayoutInflater.from(context).inflate(
            getTemplateLayoutId(mOfferNative.offerWallTemplate), this
        )
        mRootView = view as ViewGroup
        initOfferView()
        // Set before notifying, so a render call made from the listener hits the already-rendered
        // branch.
        hasRendered = true
        mRXNativeListener.notifyRenderSuccess(mOfferNative, mRootView)
    }

    fun showMorDialog() {
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.roulax_ow_dialog_native_more, this, false)

        dialogView.findViewById<View>(R.id.roulax_btn_native_more_close)!!.setOnClickListener(::onMoreCloseClick)
        dialogView.findViewById<View>(R.id.roulax_btn_native_more_cancel)!!.setOnClickListener(::onDialogCancelClick)

        // The popup is created on first use and reused afterwards. It is shown full screen at the
        // top of this view's window.
        if (popupWindow == null) {
            popupWindow = PopupWindow(
                dialogView as ViewGroup,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        popupWindow?.showAtLocation(
            this,
            Gravity.TOP,
            0,
            0
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        popupWindow?.dismiss()
        refreshEngine.cancelQueue()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)

        // Posting defers the visibility check until after layout. The flag is checked again inside
        // the post because several posts can queue before the first one runs.
        if (visibility == VISIBLE && hasRendered && !hasCallbackShown) {
            post {
                if (!hasCallbackShown) callBackShown()
            }
        }
    }

    override fun render() {
        // This runs before the checks, so it happens even when rendering then fails.
        mRXNativeListener.onOfferReady(mOfferNative)

        when {
            Looper.myLooper() != Looper.getMainLooper() ->
                mRXNativeListener.notifyRenderFailure(
                    mOfferNative, mAdInfo, RXError("9015", "Please call render in main thread")
                )
            hasRendered ->
                mRXNativeListener.notifyRenderFailure(
                    mOfferNative, mAdInfo, RXError("9015", "Has already rendered")
                )
            else ->
                initView()
        }
    }

    override fun setRXOWNativeListener(pRXNativeEventListener: RXOWNativeEventListener) {
        mRXNativeListener.setListener(pRXNativeEventListener)
    }
}
