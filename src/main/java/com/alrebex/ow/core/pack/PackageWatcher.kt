/*
 * Sets up one broadcast receiver for newly added packages and hands it per-package listeners with
 * expiry times. initialize registers the receiver with the app context once, and later calls only
 * log.
 */
package com.alrebex.ow.core.pack

import android.content.Intent
import android.content.IntentFilter
import com.alrebex.AppContext
import com.alrebex.ow.core.pack.listener.PackageAddedListener
import com.alrebex.ow.core.pack.observer.PackageObserver
import com.alrebex.rcommonlib.utils.RXLogUtil

object PackageWatcher {

    @Volatile
    private var initialized = false
    private val receiver = PackageObserver()

    fun isInitialized(): Boolean {
        return initialized
    }

    fun initialize() {
        if (initialized) {
            RXLogUtil.d("package observer has already been inited")
            return
        }
        initialized = true
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED)
        // Package broadcasts carry a package: data URI, so without this scheme the filter matches
        // none of them.
        intentFilter.addDataScheme("package")
        AppContext.getInstance().context.registerReceiver(receiver, intentFilter)
    }

    fun register(
        packageName: String,
        expireTime: Long,
        onPackageAddedListener: PackageAddedListener
    ) {
        receiver.registerListener(packageName, expireTime, onPackageAddedListener)
    }

}
