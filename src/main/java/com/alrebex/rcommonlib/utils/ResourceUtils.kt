package com.alrebex.rcommonlib.utils

import android.content.Context

/**
 * Resource ids looked up by name in the app's resources.
 */
object ResourceUtils {
    fun getLayoutId(context: Context, name: String): Int =
        context.resources.getIdentifier(name, "layout", context.packageName)
}
