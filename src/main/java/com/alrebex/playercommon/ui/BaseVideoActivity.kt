/*
 * Shows a video ad offer full screen and hands its events to the subclass's videoCallback.
 * onCreate reads "unit_id" from the intent, asks the subclass for the offer, stamps it with the
 * template id and sets up the window. If the orientation is locked by code, building the layout
 * waits until onConfigurationChanged; otherwise it happens at once. In player mode the layout
 * wires a progress listener and a state listener to the callback, and when playback ends an end
 * card is laid over the video, which may also wait for a configuration change. onPause releases
 * the player and onResume prepares it again.
 */
package com.alrebex.playercommon.ui

import android.app.Activity
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferVideo
import com.alrebex.cache.database.entity.Setting
import com.alrebex.cache.database.repository.TemplateRepository
import com.alrebex.open.R
import com.alrebex.playercommon.business.BaseBusinessController
import com.alrebex.playercommon.business.VideoSourceChecker
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.util.Util
import com.alrebex.rcommonlib.ext.preload
import com.alrebex.rcommonlib.view.CircleProgressView
import com.alrebex.utils.AdViewUtils

abstract class BaseVideoActivity : Activity() {

    var offerVideo: OfferVideo? = null
    var unitId: String = ""
    /**
     * Makes sure initTracking and onShowSuccess fire once per activity, even if the player reaches
     * READY again after buffering or after it is prepared a second time.
     */
    private var playbackStarted = false
    private var videoView: RoulaxVideoView? = null
    // Layout setup is deferred until the orientation change has been applied
    private var useFullVideoLayout = false
    // End card display is deferred until the orientation change has been applied
    private var endCardShown = false
    /**
     * Looked up by unitId, so the first access must come after onCreate has set unitId from the
     * extras.
     */
    val template by lazy { TemplateRepository.getTemplate(unitId) }
    private val loadingView by lazy { VideoLoadingView(this) }
    /**
     * Built once from offerVideo's URL and shared by the first prepare and by every prepare in
     * onResume, so offerVideo must be set before it is first read.
     */
    private val mediaSource by lazy {
        ProgressiveMediaSource.Factory(
            VideoSourceChecker.createDataSourceFactory(this)
        ).createMediaSource(MediaItem.fromUri(Uri.parse(offerVideo?.videoUrl)))
    }

    abstract fun useVideoPlayer(): Boolean
    abstract val videoCallback: BaseBusinessController?
    abstract val settingConfig: Setting?
    abstract fun fetchOfferVideo(): OfferVideo?
    abstract fun onOfferMissing()
    abstract override fun isImmersive(): Boolean
    abstract fun onRetry()
    @JvmField
    var progress = -1

    /**
     * The end card fills the screen (-1 is MATCH_PARENT) over the content already shown, and it
     * needs offerVideo to be non-null.
     */
    private fun showEndCard() {
        addContentView(
            EndCardView(this, offerVideo!!, settingConfig, videoCallback),
            FrameLayout.LayoutParams(-1, -1)
        )
    }

    private fun setupWindow() {
        // requestWindowFeature must run before any setContentView, which is why window setup comes
        // before setupLayout.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        if (isImmersive()) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        } else {
            window.statusBarColor = resources.getColor(android.R.color.transparent)
        }
        if (AdViewUtils.lockOrientationByCode(this, template.templateId)) {
            useFullVideoLayout = true
        } else {
            setupLayout()
        }
    }

    private fun setupLayout() {
        if (useVideoPlayer()) {
            setupFullVideoLayout()
        } else {
            setupBasicLayout()
        }

        // A tap anywhere on the content root goes to onContentClick, and the close button calls
        // onRetry instead of finishing.
        findViewById<View>(android.R.id.content)!!.setOnClickListener(::onContentClick)
        val closeButton = findViewById<View>(R.id.roulax_ad_close)!!
        settingConfig?.let { AdViewUtils.layoutCloseButton(closeButton, it) }
        closeButton.setOnClickListener(::onRetryClick)
    }

    open fun setupBasicLayout() {}

    private fun setupFullVideoLayout() {
        setContentView(R.layout.roulax_activity_full_video)
        val circleProgressView =
            findViewById<CircleProgressView>(R.id.roulax_video_circle_progress_view)!!
        val progressBar = findViewById<ProgressBar>(R.id.roulax_video_progress_bar)!!
        val playerView = findViewById<RoulaxVideoView>(R.id.roulax_video_view)!!

        // cur feeds the circle, the bar and the callback, and del is shown as the circle's text.
        playerView.progressUpdateListener = { cur, del ->
            progress = cur
            circleProgressView.updateProgress(progress, "${del}")
            progressBar.progress = progress
            videoCallback?.onProgress(offerVideo, progress)
        }

        playerView.listener = object : Player.Listener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                when (playbackState) {
                    Player.STATE_READY -> {
                        if (!playbackStarted) {
                            playbackStarted = true
                            videoCallback?.initTracking(offerVideo)
                            videoCallback?.onShowSuccess(offerVideo)
                            onPlaybackStarted()
                        }
                    }
                    // The subclass hook runs first, then the end card is shown now or deferred.
                    Player.STATE_ENDED -> {
                        onVideoEnded()
                        showEndCardIfNeeded()
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                (error as? ExoPlaybackException)?.let {
                    val msg = when (it.type) {
                        ExoPlaybackException.TYPE_RENDERER -> it.rendererException.toString()
                        ExoPlaybackException.TYPE_SOURCE -> it.sourceException.toString()
                        ExoPlaybackException.TYPE_UNEXPECTED -> it.unexpectedException.toString()
                        else -> "unknown"
                    }
                    videoCallback?.onShowFailure(
                        offerVideo,
                        RXError("9017", msg)
                    )
                }
            }
        }

        // videoView is only set on this path, so in basic layout the calls in onPause and onResume
        // do nothing.
        playerView.prepare(this, mediaSource)
        videoView = playerView
        val videoMute = findViewById<CheckBox>(R.id.roulax_video_mute)!!
        videoMute.setOnCheckedChangeListener { _, isChecked ->
            videoView?.setMute(isChecked)
        }
    }

    private fun onPlaybackStarted() {
        // Starts loading the end card as soon as playback begins, so it is ready when the video
        // ends.
        offerVideo?.endCard.preload(this) {}
    }

    private fun showEndCardIfNeeded() {
        if (AdViewUtils.lockOrientationByEndCard(this, offerVideo!!)) {
            endCardShown = true
        } else {
            showEndCard()
        }
    }

    open fun onVideoEnded() {}

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // unitId keeps its current value when the extra is missing.
        intent.extras?.getString("unit_id")?.let {
            unitId = it
        }
        val video = fetchOfferVideo()
        if (video != null) {
            video.templateId = template.templateId.toString()
            offerVideo = video
            setupWindow()
        } else {
            // With no offer, no window or layout is set up, and the subclass decides what happens
            // next.
            onOfferMissing()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed, so the ad cannot be left with back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    public override fun onPause() {
        super.onPause()
        if (useVideoPlayer()) {
            videoView?.release {
                videoCallback?.onPause(offerVideo)
            }
        }
    }

    public override fun onResume() {
        super.onResume()
        if (useVideoPlayer()) {
            // On SDK 24 and up, a player that still exists is kept as is; on 23 and below the
            // source is always prepared again.
            if (Util.SDK_INT > 23 && videoView?.getPlayer() != null) return
            videoView?.prepare(this, mediaSource) {
                videoCallback?.onResume(offerVideo)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Each flag is cleared before the work is done, so later rotations don't build the layout
        // again or add another end card.
        if (useFullVideoLayout) {
            useFullVideoLayout = false
            setupLayout()
        }
        if (endCardShown) {
            endCardShown = false
            showEndCard()
            // Applies the immersive flags again 500 ms after the end card is added.
            Handler(Looper.getMainLooper()).postDelayed({
                scheduleUiHide()
            }, 500)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            scheduleUiHide()
        }
    }

    private fun scheduleUiHide() {
        // Runs on every focus gain, so the hidden navigation bar is set again each time the window
        // comes back.
        if (isImmersive()) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    fun onContentClick(view: View) {
        videoCallback?.let { callback ->
            if (loadingView.parent == null) {
                addContentView(loadingView, ViewGroup.LayoutParams(-1, -1))
            }
            callback.handleClick(offerVideo) {
                val loading = loadingView
                if (loading.parent != null) {
                    (loading.parent as ViewGroup).removeView(loading)
                }
            }
        }
    }

    fun onRetryClick(view: View) {
        onRetry()
    }
}
