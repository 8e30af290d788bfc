/*
 * Decides from numeric codes and stored settings where and when a close button appears, whether
 * closing or skipping is allowed, and which orientation to lock. The code lists are built lazily
 * once and shared by the checks, and the portrait and landscape sets never overlap. Each lock
 * method changes the activity only when the target orientation differs from the current one.
 */
package com.alrebex.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.alrebex.cache.database.entity.OfferVideo
import com.alrebex.cache.database.entity.Setting

object AdViewUtils {

    /**
     * For these codes isSkipAllowed denies skipping unless isCloseAllowed already holds.
     */
    private val retryCodes by lazy { listOf(
        10005,
        10006,
        10009,
        10010) }
    /**
     * With a null or empty description these codes allow closing; 10009 and 10010 are also retry
     * codes.
     */
    private val emptyUrlCodes by lazy {
        listOf(
            0,
            10007,
            10008,
            10009,
            10010
        )
    }
    /**
     * Matched against OfferVideo.endCardId by lockOrientationByEndCard; any other id leaves
     * orientation unchanged.
     */
    private val portraitEndCardIds by lazy { listOf(101, 102, 103, 104, 105, 109, 110) }
    private val landscapeEndCardIds by lazy { listOf(106, 107, 108) }
    private val skipCodes by lazy { listOf(10001, 10002) }
    private val primaryCloseCodes by lazy { listOf(10011) }
    private val secondaryCloseCodes by lazy { listOf(10012) }
    private val portraitPrimaryCodes by lazy {
        listOf(
            10001,
            10003,
            10005,
            10007,
            10009
        )
    }
    private val landscapePrimaryCodes by lazy {
        listOf(
            10002,
            10004,
            10006,
            10008,
            10010
        )
    }
    private val portraitCodes by lazy { portraitPrimaryCodes + primaryCloseCodes  }
    private val landscapeCodes by lazy { landscapePrimaryCodes + secondaryCloseCodes }


    // ============================================================
    // Public API
    // ============================================================

    fun layoutCloseButton(view: View, setting: Setting) {
        try {
            // Hidden first so the button stays invisible until the delay ends, and stays hidden
            // for good if the position is unknown or a step throws, such as the cast when the
            // parent is not a ConstraintLayout.
            view.visibility = View.GONE
            val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams

            // Positions 1 to 4 pin the button to the top-start, top-end, bottom-end and
            // bottom-start corners of the parent.
            when (setting.closeButtonPos) {
                1 -> {
                    layoutParams.topToTop = ConstraintSet.PARENT_ID
                    layoutParams.startToStart = ConstraintSet.PARENT_ID
                }
                2 -> {
                    layoutParams.topToTop = ConstraintSet.PARENT_ID
                    layoutParams.endToEnd = ConstraintSet.PARENT_ID
                }
                3 -> {
                    layoutParams.bottomToBottom = ConstraintSet.PARENT_ID
                    layoutParams.endToEnd = ConstraintSet.PARENT_ID
                }
                4 -> {
                    layoutParams.startToStart = ConstraintSet.PARENT_ID
                    layoutParams.bottomToBottom = ConstraintSet.PARENT_ID
                }
                else -> return
            }

            // The delay setting is in seconds, so a value of 3 shows the button after 3000 ms.
            val delay = setting.closeButtonDelayTime * 1000L
            view.postDelayed({ view.visibility = View.VISIBLE }, delay)

        } catch (e: Exception) {
            // Ignore exception during layout adjustment
        }
    }

    /**
     * Example: 10007 with an empty description allows closing, but with text it does not, while
     * 10001 allows it either way.
     */
    fun isCloseAllowed(code: Int, description: String?): Boolean =
        code in skipCodes || (code in emptyUrlCodes && description.isNullOrEmpty())

    /**
     * Only retry codes can deny a skip: 10005 with text gives false, while 10003, or 0 with text,
     * gives true.
     */
    fun isSkipAllowed(code: Int, description: String?): Boolean =
        isCloseAllowed(code, description) || code !in retryCodes

    @SuppressLint("SourceLockedOrientationActivity")
    fun lockOrientationByCode(activity: Activity, code: Int): Boolean {
        val currentOrientation = activity.resources.configuration.orientation
        // 10011 joins the portrait list and 10012 the landscape list; takeIf yields null when the
        // activity is already in the target orientation, so no request is made.
        val requestedOrientation = when (code) {
            in portraitCodes -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.takeIf { currentOrientation != Configuration.ORIENTATION_PORTRAIT }
            in landscapeCodes -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.takeIf { currentOrientation != Configuration.ORIENTATION_LANDSCAPE }
            else -> null
        }
        // Returns true only when an orientation request was actually applied.
        return requestedOrientation?.let {
            activity.requestedOrientation = it
            true
        } ?: false
    }

    @SuppressLint("SourceLockedOrientationActivity")
    fun lockOrientationByEndCard(activity: Activity, offer: OfferVideo): Boolean {
        val currentOrientation = activity.resources.configuration.orientation
        val requestedOrientation = when (offer.endCardId) {
            in portraitEndCardIds -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.takeIf { currentOrientation != Configuration.ORIENTATION_PORTRAIT }
            in landscapeEndCardIds -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.takeIf { currentOrientation != Configuration.ORIENTATION_LANDSCAPE }
            else -> null
        }
        return requestedOrientation?.let {
            activity.requestedOrientation = it
            true
        } ?: false
    }
}
