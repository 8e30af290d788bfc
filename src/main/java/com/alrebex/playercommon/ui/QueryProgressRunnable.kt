package com.alrebex.playercommon.ui

/**
 * Asks the video view for its progress again; the view posts it once a second while the video plays.
 */
internal class QueryProgressRunnable(private val view: RoulaxVideoView) : Runnable {
    override fun run() {
        view.updateProgress()
    }
}
