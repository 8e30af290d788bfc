package com.alrebex.ow.api

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alrebex.AppContext
import com.alrebex.cache.database.entity.OWSetting
import com.alrebex.cache.database.repository.OWSettingRepository
import com.alrebex.ow.core.manager.UnActionTaskManager
import com.alrebex.ow.core.pack.PackageWatcher
import com.alrebex.ow.core.usage.UsageManager
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.mvp.RXWallActivity
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.rcommonlib.utils.SharedPrefsUtils

/**
 * Offerwall UserId configuration class
 */
internal class RXWallImpl : RXWall {
    /**
     * Empty means not yet known in memory; getUserId then falls back to SharedPreferences.
     */
    private var userId: String = ""

    companion object {
        // Preferences constants for offerwall
        private const val PREF_NAME = "ow_pref"

        // User ID key for preferences
        private const val USER_ID_KEY = "ow_userid"

        /**
         * Intent extra key under which startOfferWall passes the OWConfig to RXWallActivity.
         */
        const val CONFIG_INTENT = "ow_config"

        // Property to get an instance of RXWallImpl
        private val instanceLazy: Lazy<RXWallImpl> = lazy {
            // Default lazy mode is synchronized, so concurrent first calls share one instance.
            RXWallImpl()
        }

        fun getInstance(): RXWall {
            return instanceLazy.value
        }
    }

    /**
     * Sets the user id for the Offerwall.
     *
     * @param userId The user id to store
     */
    override fun setUserId(userId: String) {
        // Check if the provided user ID is valid (not empty)
        if (!TextUtils.isEmpty(userId)) {
            // Store the user ID in memory
            this.userId = userId

            // Store the user ID in SharedPreferences for persistent storage
            SharedPrefsUtils.putString(AppContext.getInstance().getContext(), PREF_NAME, USER_ID_KEY, userId)

            // Initiate package tracking for the offerwall
            PackageWatcher.initialize()

            // Start usage tracking service for the offerwall
            UsageManager.startScanService()

            // Check if any unaction tasks need to be registered
            UnActionTaskManager.checkAndRegisterTasks()
        } else {
            // Log an error message if the provided user ID is empty
            RXLogUtil.e("UserId must not be null: $userId")
        }
    }

    /**
     * Retrieve the OWSetting from the local cache using the OWSettingRepository.
     */
    override fun getOWSetting(): OWSetting? {
        return OWSettingRepository.getOWSetting()
    }

    /**
     * Retrieve the user ID from memory or SharedPreferences.
     *
     * @return The user ID as a String.
     */
    override fun getUserId(): String {
        // Check if the user ID is empty in memory
        if (TextUtils.isEmpty(userId)) {
            // Retrieve the user ID from SharedPreferences
            userId = SharedPrefsUtils.getString2(
                AppContext.getInstance().getContext(),
                PREF_NAME,
                USER_ID_KEY,
                ""
            )
        }
        return userId
    }

    override fun startOfferWall(context: Context, config: OWConfig) {
        // The intent is built from the application context but started with the caller's context.
        val offerActivity = Intent(AppContext.getInstance().getContext(), RXWallActivity::class.java)
        offerActivity.putExtra(CONFIG_INTENT, config)
        context.startActivity(offerActivity)
    }
}
