package com.alrebex.ow.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.alrebex.AppContext
import java.io.File

/**
 * The offerwall's risk control: a device that is rooted, an emulator, or on a VPN is not rewarded (the wall shows
 * the cheating notice and no offers).
 */
object RiskUtils {

    private val suPaths = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk")

    fun isRiskAllowed(): Boolean = isRooted() || isEmulator() || isVpnActive()

    private fun isRooted(): Boolean = suPaths.any { File(it).exists() }

    private fun isEmulator(): Boolean = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
            || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")

    private fun isVpnActive(): Boolean {
        val manager = AppContext.getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val capabilities = manager?.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    }
}
