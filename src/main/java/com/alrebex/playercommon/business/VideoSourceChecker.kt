package com.alrebex.playercommon.business

import android.content.Context
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File
import java.util.concurrent.Executors

/**
 * The video cache of the video formats: the videos that VideoPreloader downloads (through the download service)
 * into one ExoPlayer cache, the player reading from that cache, and whether an offer's video is there in full.
 */
object VideoSourceChecker {

    private var cache: SimpleCache? = null
    private var downloadManager: DownloadManager? = null
    private var preloader: VideoPreloader? = null

    @Synchronized
    private fun cache(context: Context): SimpleCache {
        return cache ?: SimpleCache(
            File(context.applicationContext.cacheDir, "roulax_video"),
            NoOpCacheEvictor(),
            StandaloneDatabaseProvider(context.applicationContext)
        ).also { cache = it }
    }

    /** The one download manager of the video cache; the preloader listens to it. */
    @Synchronized
    fun getDownloadManager(context: Context): DownloadManager {
        return downloadManager ?: DownloadManager(
            context.applicationContext,
            StandaloneDatabaseProvider(context.applicationContext),
            cache(context),
            DefaultDataSource.Factory(context.applicationContext),
            Executors.newFixedThreadPool(2)
        ).also {
            downloadManager = it
            it.addListener(preloader(context))
        }
    }

    @Synchronized
    fun preloader(context: Context): VideoPreloader {
        return preloader ?: VideoPreloader().also {
            preloader = it
            getDownloadManager(context)
        }
    }

    /** The player's source: the cache, falling back to the video's own url for what is not in it. */
    fun createDataSourceFactory(context: Context): DataSource.Factory {
        return CacheDataSource.Factory()
            .setCache(cache(context))
            .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context.applicationContext))
    }

    /** Whether the video of this url has been downloaded in full. */
    fun isCached(context: Context, url: String): Boolean {
        if (url.isEmpty()) return false
        val download = getDownloadManager(context).downloadIndex.getDownload(url)
        return download != null && download.state == Download.STATE_COMPLETED
    }
}
