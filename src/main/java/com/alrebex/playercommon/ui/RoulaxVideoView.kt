/*
 * A FrameLayout that inflates a layout holding an aspect-ratio frame and a SurfaceView, creates an
 * ExoPlayer on demand and renders video into that surface. prepare wires a new player through
 * setPlayer, and release saves the position and drops the player, so the two calls alternate
 * across the host's lifecycle. resumePosition is the shared state: a saved position is sought on
 * the next prepare, and the ended marker stops any later prepare. When playback becomes ready, the
 * inner listener fills the timeline window and starts a progress loop, which reposts itself
 * through the view's handler until the end or release.
 */
package com.alrebex.playercommon.ui

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import com.alrebex.open.R
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.BaseMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.video.VideoSize
import kotlin.math.abs

class RoulaxVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Null until the first prepare and again after release; only setPlayer assigns a new instance.
     */
    private var player: ExoPlayer? = null
    private val contentFrame: AspectRatioFrameLayout
    private val surfaceView: SurfaceView
    private val playerListener = PlayerListener()
    var listener: Player.Listener? = null
    /**
     * Reused buffer, filled from timeline window 0 on STATE_READY; updateProgress reads its
     * duration.
     */
    private val window = Timeline.Window()
    /**
     * Lazily created runnable that updateProgress posts to the view's handler and that release and
     * STATE_ENDED remove.
     */
    private val queryProgress by lazy { QueryProgressRunnable(this) }

    var updateProgressInterval: Long = 1000L
    /**
     * Receives the percent played and the whole seconds left.
     */
    var progressUpdateListener: ((Int, Int) -> Unit)? = null

    init {
        inflate(context, R.layout.roulax_video_view, this)
        // The non-null assertion throws during construction if the inflated layout lacks this id.
        contentFrame = findViewById(R.id.roulax_exo_content_frame)!!
        surfaceView = findViewById(R.id.roulax_exo_surface_view)!!
    }

    // Long.MIN_VALUE marks playback as finished; C.TIME_UNSET means no saved position.
    private var resumePosition: Long = C.TIME_UNSET

    fun getPlayer(): ExoPlayer? = player

    fun setMute(mute: Boolean) {
        player?.volume = if (mute) 0.0f else 1.0f
    }

    fun prepare(context: Context, mediaSource: BaseMediaSource, onResume: (() -> Unit)? = null) {
        // Once playback has ended, prepare does nothing, so the video does not restart.
        if (resumePosition == Long.MIN_VALUE) {
            return
        }
        if (player == null) {
            setPlayer(
                ExoPlayer.Builder(context).setTrackSelector(DefaultTrackSelector(context)).build()
            )
        }
        player?.let { player ->
            player.playWhenReady = true
            val position = resumePosition
            val haveResumePosition = position != C.TIME_UNSET
            if (haveResumePosition) {
                // Seeking before setMediaSource holds because resetPosition is false in this case,
                // so the player keeps the position just sought.
                player.seekTo(position)
                onResume?.invoke()
            }
            // With no saved position, resetPosition is true and playback starts from the default
            // position.
            player.setMediaSource(mediaSource, !haveResumePosition)
            player.prepare()
        }
    }

    fun release(onRelease: (() -> Unit)? = null) {
        player?.let {
            if (resumePosition != Long.MIN_VALUE) {
                // C.TIME_UNSET is Long.MIN_VALUE + 1, so the max keeps the saved value above the
                // ended marker.
                resumePosition = Math.max(C.TIME_UNSET, it.contentPosition)
                onRelease?.invoke()
            }
            it.release()
            player = null
        }
        // Stops the progress loop; handler is null while the view is detached.
        handler?.removeCallbacks(queryProgress)
    }

    internal fun updateProgress() {
        var progressPer = 0
        var remainProgress = 0
        player?.let {
            val position = it.currentPosition
            val total = window.durationMs
            // For position 30000 ms and duration 120000 ms this gives 25 percent and 90 seconds
            // left.
            progressPer = ((position.toFloat() / total) * 100).toInt()
            remainProgress = ((total - position) / 1000).toInt()
            progressUpdateListener?.invoke(progressPer, remainProgress)
        }
        // Reposts on every call, so each run schedules the next one after updateProgressInterval
        // milliseconds.
        handler?.postDelayed(queryProgress, updateProgressInterval)
    }

    private fun updateVideoAspectRatio(width: Int, height: Int, pixelWidthHeightRatio: Float) {
        player?.let {
            // For 1920x1080 with square pixels the video ratio is about 1.78; in a 1080x1920 view
            // the view ratio is 0.5625, the gap exceeds 0.5 and the shadow view is hidden.
            val videoRatio = (width * pixelWidthHeightRatio / height)
            val myViewRatio = measuredWidth.toFloat() / measuredHeight
            contentFrame.setAspectRatio(videoRatio)
            if (abs(videoRatio - myViewRatio) > 0.5f) {
                findViewById<View>(R.id.roulax_exo_video_shadow)!!.visibility = View.GONE
            }
        }
    }

    private fun setPlayer(newPlayer: ExoPlayer?) {
        // The same instance already has the listeners attached; going on would add them twice.
        if (player === newPlayer) {
            return
        }

        // Remove listeners from the old player
        player?.let {
            it.removeListener(playerListener)
            listener?.let { listener -> it.removeListener(listener) }
            // Detaching the surface from the old player leaves it free for the new one.
            it.clearVideoSurfaceView(surfaceView)
        }

        // Set the new player
        if (newPlayer != null) {
            newPlayer.addListener(playerListener)
            listener?.let { listener -> newPlayer.addListener(listener) }
            newPlayer.setVideoSurfaceView(surfaceView)
        }

        player = newPlayer
    }

    inner class PlayerListener : Player.Listener {

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            super.onPlayerStateChanged(playWhenReady, playbackState)
            when (playbackState) {
                Player.STATE_READY -> {
                    player?.let {
                        val player = it
                        // Copies window 0 of the current timeline into the shared window so
                        // updateProgress can read its duration.
                        player.currentTimeline?.getWindow(0, window)
                    }
                    updateProgress()
                }
                Player.STATE_ENDED -> {
                    handler?.removeCallbacks(queryProgress)
                    // Marks playback as finished, so release keeps the marker and prepare returns
                    // early.
                    resumePosition = Long.MIN_VALUE
                    // Reports the final state directly, since the loop has just been stopped.
                    progressUpdateListener?.invoke(100, 0)
                }
                else -> {

                }
            }
        }

        override fun onRenderedFirstFrame() {

        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            updateVideoAspectRatio(videoSize.width, videoSize.height, videoSize.pixelWidthHeightRatio)
        }
    }

}
