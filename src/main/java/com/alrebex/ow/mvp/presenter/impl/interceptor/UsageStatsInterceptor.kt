/*
 * Stops the offer wall chain while the app lacks usage-access permission. Usage access is read
 * from AppOpsManager for this app's own uid and package. Without it the interceptor invokes its
 * handler instead of proceeding, and with it the chain simply continues.
 */
package com.alrebex.ow.mvp.presenter.impl.interceptor

import android.app.AppOpsManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.alrebex.ow.rest.BaseInterceptor
import com.alrebex.ow.rest.Chain

/**
 * 未获得使用情况访问权限时拦截
 */
class UsageStatsInterceptor(private val context: Context) : BaseInterceptor() {

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun hasUsageStatsAccess(context: Context): Boolean {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val mode = appOps.checkOpNoThrow(
            "android:get_usage_stats",
            android.os.Process.myUid(),
            context.packageName
        )
        // Only MODE_ALLOWED counts as access; default or ignored modes all enable the
        // interception.
        return mode == AppOpsManager.MODE_ALLOWED
    }

    override fun intercept(chain: Chain) {
        if (isEnabled()) {
            finishHandler?.invoke()
        } else {
            chain.proceed()
        }
    }

    override fun isEnabled(): Boolean {
        return !hasUsageStatsAccess(context)
    }
}
