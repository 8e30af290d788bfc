/*
 * Screen operations the offer wall presenter calls: show or close its terms, usage-permission and
 * cheating dialogs, open the wall, or close.
 */
package com.alrebex.ow.mvp.view

interface OfferWallView {
    fun showTermesOfUsage()
    fun closeTermesOfUsage()
    fun showSecConfirmTermesOfUsage()
    fun showUsageStatsPermission()
    fun closeUsageStatsPermission()
    fun showCheating()
    fun closeCheating()
    fun jumpToOfferWall(reset: Boolean, showDelay: Int = 0)
    fun closeSecConfirmTermesOfUsage()
    fun close()
}
