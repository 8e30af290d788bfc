/*
 * Builds a two-tab bar, with discovery at index 0 and my apps at 1. Each tab is a clickable
 * container holding an icon and a label. Every selection goes through selectTab, which restyles
 * both tabs together and jumps the bound ViewPager to the page without animation. It then tells
 * the listener the previous and new index before recording the new one. No tab styling is applied
 * from code until bindViewPager runs, and binding itself selects discovery.
 */
package com.alrebex.ow.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alrebex.open.R

internal class RXWallNavigation(context: Context,defaultAttr: AttributeSet): FrameLayout(context,defaultAttr) {


    private var viewPager:ViewPager? = null


    /** Called with (previous index, new index). */
    private var navClickListener:((Int,Int) -> Unit)? = null



    /**
     * Holds whatever index selectTab last received, even one outside 0 and 1.
     */
    private var currentIndex = 0

    private val activeTextColor by lazy { Color.parseColor("#690CB5") }
    private val inactiveTextColor by lazy { Color.parseColor("#C3C3C3") }

    /**
     * This is a drawable id applied with setBackgroundResource. The inactive background below is a
     * color int applied with setBackgroundColor, so the two values need different setters.
     */
    private val activeBackground by lazy { R.drawable.roulax_bg_wall_nav_active_temp1 }
    private val inactiveBackground by lazy { Color.parseColor("#FFFFFF") }


    private lateinit var discoveryActive: View
    private lateinit var discoveryIcon: ImageView
    private lateinit var discoveryText: TextView


    private lateinit var myAppsActive: View
    private lateinit var myAppsIcon: ImageView
    private lateinit var myAppsText: TextView


    init {
        View.inflate(context,R.layout.roulax_wall_navigation,this)

        // The container view, not the icon or the text, takes the click and the background change.
        discoveryActive = findViewById<View>(R.id.roulax_wall_nav_discovery_active)!!
            .apply { setOnClickListener(::onDiscoveryClick) }
        discoveryIcon = findViewById<ImageView>(R.id.roulax_wall_nav_discovery_icon)!!
        discoveryText = findViewById<TextView>(R.id.roulax_wall_nav_discovery_text)!!


        myAppsActive = findViewById<View>(R.id.roulax_wall_nav_myapps_active)!!.apply {
            setOnClickListener(::onMyAppsClick)
        }

        myAppsIcon = findViewById<ImageView>(R.id.roulax_wall_nav_myapps_icon)!!
        myAppsText = findViewById<TextView>(R.id.roulax_wall_nav_myapps_text)!!

    }

    companion object {
        /** The wall's tab clicks, as the app's click dispatchers call them. */
        @JvmStatic
        fun handleDiscoveryClick(navigation: RXWallNavigation, view: View) = navigation.onDiscoveryClick(view)

        @JvmStatic
        fun handleMyAppsClick(navigation: RXWallNavigation, view: View) = navigation.onMyAppsClick(view)
    }

    private fun onDiscoveryClick(view: View) {
        selectTab(0)
    }

    private fun onMyAppsClick(view: View) {
        selectTab(1)
    }

    /**
     * Sets both tabs every time, so the result does not depend on which tab was active before.
     */
    private fun activateDiscovery() {
        discoveryActive.setBackgroundResource(activeBackground)
        discoveryIcon.setImageResource(R.drawable.roulax_icon_nav_discovery_active_temp1)
        discoveryText.setTextColor(activeTextColor)

        myAppsActive.setBackgroundColor(inactiveBackground)
        myAppsIcon.setImageResource(R.drawable.roulax_icon_nav_myapps_inactive_temp1)
        myAppsText.setTextColor(inactiveTextColor)

        viewPager?.setCurrentItem(0,false)
    }

    private fun activateMyApps() {
        discoveryActive.setBackgroundColor(inactiveBackground)
        discoveryIcon.setImageResource(R.drawable.roulax_icon_nav_discovery_inactive_temp1)
        discoveryText.setTextColor(inactiveTextColor)

        myAppsActive.setBackgroundResource(activeBackground)
        myAppsIcon.setImageResource(R.drawable.roulax_icon_nav_myapps_active_temp1)
        myAppsText.setTextColor(activeTextColor)

        viewPager?.setCurrentItem(1,false)
    }


    /**
     * From discovery, selectTab(1) styles my apps, shows page 1, calls the listener with (0, 1)
     * and then stores 1. An index like 5 shows discovery and page 0, yet the listener gets
     * (currentIndex, 5) and 5 is stored.
     */
    fun selectTab(n: Int) {
        when (n) {
            0 -> { activateDiscovery() }
            1 -> { activateMyApps() }
            // any other index falls back to the discovery tab
            else -> { activateDiscovery() }
        }
         // This must run before the assignment below so the listener receives the previous index.
         navClickListener?.invoke(currentIndex,n)
        currentIndex = n
    }


    /**
     * Selecting tab 0 here brings the styles and the pager into line. If a listener is already
     * set, it is called with (currentIndex, 0).
     */
    fun bindViewPager(viewPage: ViewPager) {
        this.viewPager = viewPage
        selectTab(0)
    }


    /**
     * Replaces any earlier listener, because only one is kept.
     */
    fun setOnNavClickListener(pListener:(Int,Int) -> Unit) {
        this.navClickListener = pListener
    }



}
