/*
 * Builds a two-tab switch, with ongoing at index 0 and completed at 1. Each tab click runs through
 * setCurrentIndex, which jumps the bound ViewPager to that page without animation. It then passes
 * the old and new index to the listener, records the new index, and restyles both tabs. The
 * initial state is set in init to match index 0, and the pager is moved only by clicks, never by
 * binding.
 */
package com.alrebex.ow.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.alrebex.open.R

/**
 * 我的应用导航
 */
internal class RXWallMyAppsNavigation(context: Context, defaultAttr: AttributeSet) :
    ConstraintLayout(context, defaultAttr) {

    /**
     * This is optional. Until bindViewPager is called, clicks only restyle the tabs and notify the
     * listener.
     */
    private var viewPager: ViewPager? = null

    /**
     * Starts at 0 so it agrees with the styles applied in init.
     */
    private var currentIndex = 0

    /** Called with (previous index, new index). */
    private var navClickListener: ((Int, Int) -> Unit)? = null

    private val activeTextColor by lazy { Color.WHITE }
    private val inactiveTextColor by lazy { Color.parseColor("#838383") }

    private val activeBackground by lazy { R.drawable.roulax_bg_wall_myapps_nav_btn_active }
    private val inactiveBackground by lazy { R.drawable.roulax_bg_wall_myapps_nav_btn }

    private lateinit var onGoingTextView: TextView
    private lateinit var completedTextView: TextView

    /**
     * Given a root, inflate attaches the layout to this view and returns this view, so the
     * background is applied to the navigation container itself.
     */
    init {
        View.inflate(context, R.layout.roulax_wall_myapps_navigation, this)
            .setBackgroundResource(R.drawable.roulax_bg_wall_myapps_nav)

        // Starts as the selected tab, matching currentIndex 0.
        onGoingTextView = findViewById<TextView>(R.id.roulax_wall_nav_ongoing)!!.apply {
            setBackgroundResource(activeBackground)
            setTextColor(activeTextColor)
            setOnClickListener(::onOngoingClick)
        }

        completedTextView = findViewById<TextView>(R.id.roulax_wall_nav_completed)!!.apply {
            setBackgroundResource(inactiveBackground)
            setTextColor(inactiveTextColor)
            setOnClickListener(::onCompletedClick)
        }

    }

    /**
     * These let code outside the class route a click to a given instance. Each one forwards to the
     * same handler the tab's own listener uses.
     */
    companion object {
        /** The My Apps tab clicks, as the app's click dispatchers call them. */
        @JvmStatic
        fun onOngoingClick(navigation: RXWallMyAppsNavigation, view: View) = navigation.onOngoingClick(view)

        @JvmStatic
        fun onCompletedClick(navigation: RXWallMyAppsNavigation, view: View) = navigation.onCompletedClick(view)
    }

    private fun onOngoingClick(view: View) {
        setCurrentIndex(0)
    }

    private fun onCompletedClick(view: View) {
        setCurrentIndex(1)
    }


    private fun setBtnActive(view: TextView) {
        view.setBackgroundResource(activeBackground)
        view.setTextColor(activeTextColor)
    }

    private fun setBtnInActive(view: TextView) {
        view.setBackgroundResource(inactiveBackground)
        view.setTextColor(inactiveTextColor)
    }


    /**
     * The listener sees the old index before currentIndex is overwritten. From tab 0, tapping
     * completed calls it with (0, 1). Tapping the tab that is already selected still fires it, for
     * example with (1, 1).
     */
    private fun setCurrentIndex(mCurrentIndex: Int) {
        when (mCurrentIndex) {
            0 -> {
                viewPager?.setCurrentItem(0, false)
                navClickListener?.invoke(currentIndex, 0)
            }

            1 -> {
                viewPager?.setCurrentItem(1, false)
                navClickListener?.invoke(currentIndex, 1)
            }
        }
        currentIndex = mCurrentIndex
        setNavItemStatus(mCurrentIndex)
    }

    /**
     * Exactly one tab ends up styled active. Any index other than 0 or 1 leaves both styles as
     * they were.
     */
    private fun setNavItemStatus(mCurrentIndex: Int) {
        when (mCurrentIndex) {
            0 -> {
                setBtnActive(onGoingTextView)
                setBtnInActive(completedTextView)
            }

            1 -> {
                setBtnInActive(onGoingTextView)
                setBtnActive(completedTextView)
            }
        }
    }


    /**
     * Replaces any earlier listener, because only one is kept.
     */
    fun setOnNavClickListener(pListener: (Int, Int) -> Unit) {
        this.navClickListener = pListener
    }

    /**
     * Does not move the pager to currentIndex. The pages follow only on the next tab click.
     */
    fun bindViewPager(pViewPager: ViewPager) {
        this.viewPager = pViewPager
    }

    fun getCurrentIndex(): Int {
        return currentIndex
    }
}
