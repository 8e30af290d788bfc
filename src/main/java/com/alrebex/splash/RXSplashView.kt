/*
 * A splash ad view that inflates a portrait or landscape layout, chosen by template id or by the
 * current orientation, and fills it from the bound offer: the image, a call-to-action label, a
 * positioned skip button and an optional shake hint. Callers must call bindOffer and then
 * renderView before the window becomes visible, because offerSplash and mSkipView are lateinit.
 * When its window becomes visible, the view registers the accelerometer, reports the show once and
 * starts the close countdown. When the window is hidden, it unregisters the sensor. Skips, clicks,
 * shakes and the countdown's end are reported through the SplashEventRelay given to
 * setEventListener.
 */
package com.alrebex.splash

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferSplash
import com.alrebex.cache.database.entity.Setting
import com.alrebex.cache.database.entity.Template
import com.alrebex.open.R
import com.alrebex.out.RXAdInfo
import com.alrebex.rcommonlib.ext.loadImage
import com.bumptech.glide.Glide
import com.alrebex.rcommonlib.utils.CheckUtil
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.rcommonlib.utils.ViewVisibilityKt

import kotlin.math.sqrt

/**
 * The view has only this custom constructor, so it is created in code rather than inflated from
 * XML.
 */
@SuppressLint("ViewConstructor")
class RXSplashView(
    private val unitSetting: Setting, private val template: Template,
    private val activity: Activity
) : ConstraintLayout(activity), SensorEventListener {

    /**
     * Assigned in renderView; startCountdown's posted block and timer callbacks read it, so a
     * countdown started before renderView would hit an uninitialized lateinit.
     */
    private lateinit var mSkipView: TextView
    
    companion object {
        private const val SKIP_TEXT = "Skip"
        /**
         * The placeholder is filled with the remaining whole seconds computed in onTick.
         */
        private const val COUNTDOWN_SKIP_TEXT = "Skip in %s"
    }

    /**
     * Stays null until setEventListener is called; every notification uses a safe call, so events
     * before then are dropped.
     */
    private var mEventListener: SplashEventRelay? = null
    /**
     * Set on the first notifyShow so the show is reported at most once per instance, even if
     * window visibility toggles.
     */
    private var isNotifiedShow = false

    /**
     * Always true, so handleSkipClick acts whether or not the countdown has finished.
     */
    private val canSkip = true
    
    private var lastUpdateTime: Long = 0L
    private var lastX = 0f
    private var lastY = 0f
    private var lastZ = 0f
    /**
     * Minimum milliseconds between accelerometer samples used for shake detection.
     */
    private val updateInterval = 120
    private var sensorManager: SensorManager? = null
    private var sensor: android.hardware.Sensor? = null

    /**
     * Becomes false when templateId is neither 10023 nor 10024; the CTA step uses it to hide the
     * label only in that case.
     */
    private var isTemplate = true
    internal lateinit var offerSplash: OfferSplash
    /**
     * Reads offerSplash on first use, so bindOffer must run before any event is reported.
     */
    private val rxAdInfo: RXAdInfo by lazy {
        val unitId = offerSplash.unitId
        RXAdInfo(unitId)
    }

    fun renderView() {
        clearViews()
        isTemplate = true
        // With attachToRoot true, inflate returns this view itself, so every findViewById below
        // searches the whole splash.
        val position = when (template.templateId) {
            10023 -> {
                RXLogUtil.d("splash 模板-竖屏")
                LayoutInflater.from(context).inflate(
                    R.layout.roulax_template_splash_port,
                    this,
                    true
                )
            }

            10024 -> {
                RXLogUtil.d("splash 模板-横屏")
                LayoutInflater.from(context).inflate(
                    R.layout.roulax_template_splash_land,
                    this,
                    true
                )
            }

            else -> {
                RXLogUtil.d("splash 模板-无")
                isTemplate = false
                LayoutInflater.from(context).inflate(
                    if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        R.layout.roulax_template_splash_port
                    } else {
                        R.layout.roulax_template_splash_land
                    },
                    this,
                    true
                )
            }
        }

        // 设置图片
        position.findViewById<ImageView>(R.id.roulax_splash_content)!!.apply {
            offerSplash.preloadImageUrl?.let {
                CheckUtil.ifFalse(
                    TextUtils.isEmpty(it),
                    {
                        visibility = View.VISIBLE
                        // Only reached for a non-null URL; the empty check decides whether the
                        // image is shown and loaded.
                        loadImage(it)
                    }
                )
            }
        }

        position.findViewById<TextView>(R.id.roulax_splash_cta)!!.apply {
            CheckUtil.ifTrue(
                CheckUtil.ifFalse(
                    TextUtils.isEmpty(offerSplash.cta),
                    {
                        visibility = View.VISIBLE
                        // A CTA of "Install" is shown as "Install >".
                        text = "${offerSplash.cta} >"
                    }
                ),
                {
                    // For template layouts, the layout's own visibility of the CTA is kept.
                    if (!isTemplate) {
                        visibility = View.INVISIBLE
                    }
                }
            )
        }

        mSkipView = findViewById(R.id.roulax_splash_skip)!!
        (mSkipView.layoutParams as ConstraintLayout.LayoutParams).apply {
            // Values 1–4 anchor the skip label to the top-start, top-end, bottom-start and
            // bottom-end corners of the content image; any other value hides it here.
            when (unitSetting.closeButtonPos) {
                1 -> {
                    startToStart = R.id.roulax_splash_content
                    topToTop = R.id.roulax_splash_content
                }

                2 -> {
                    endToEnd = R.id.roulax_splash_content
                    topToTop = R.id.roulax_splash_content
                }

                3 -> {
                    startToStart = R.id.roulax_splash_content
                    bottomToBottom = R.id.roulax_splash_content
                }

                4 -> {
                    endToEnd = R.id.roulax_splash_content
                    bottomToBottom = R.id.roulax_splash_content
                }

                else -> {
                    mSkipView.visibility = View.GONE
                }
            }
        }

        mSkipView.setOnClickListener { handleSkipClick() }
        
        // Taps anywhere else on the splash count as a content click; the skip label's own listener
        // takes taps on it.
        setOnClickListener { handleContentClick() }

        // shake hint
        RXLogUtil.d("splash view ${unitSetting.shackEnable} ${unitSetting.shackHint}")
        // The same flag gates sensor registration in initSensor and unregistration in
        // releaseListener.
        if (unitSetting.shackEnable == 1) {
            position.findViewById<View>(R.id.roulax_splash_shack_lay)!!.visibility =
                View.VISIBLE

            position.findViewById<ImageView>(R.id.roulax_splash_shack_hand)!!
                .apply {
                    val gradientDrawable = GradientDrawable()
                    gradientDrawable.shape = GradientDrawable.OVAL
                    // Semi-transparent black fills the oval behind the hand animation.
                    val color = Color.parseColor("#4D000000")
                    gradientDrawable.setColor(color)

                    background = gradientDrawable

                    Glide.with(context)
                        .asGif()
                        .load(R.drawable.roulax_splash_shack)
                        .into(this)
                }

            position.findViewById<TextView>(R.id.roulax_splash_shack_content)!!
                .apply {
                    text = unitSetting.shackHint
                }
        }
    }

    fun handleSkipClick() {
        if (canSkip || isFinishCountDown) {
            // Cancelling first stops onFinish from dismissing a second time after the skip.
            mCountDownTimer?.cancel()
            notifyDismiss(true)
        }
    }

    // 每次render前清除其他view
    private fun clearViews() {
        // Detaching from the parent as well means a re-render leaves the view unattached; the
        // caller must add it again.
        removeAllViews()
        if (parent != null) {
            (parent as ViewGroup).removeView(this)
        }
    }

    fun bindOffer(pOfferSplash: OfferSplash) {
        offerSplash = pOfferSplash
    }

    fun setEventListener(eventListener: SplashEventRelay) {
        mEventListener = eventListener
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)

        // notifyShow and startCountdown each guard themselves, so repeated visibility only
        // re-registers the sensor.
        if (visibility == VISIBLE) {
            initSensor()
            notifyShow()
            startCountdown()
        } else {
            releaseListener()
        }
    }

    @SuppressLint("NewApi")
    private fun initSensor() {
        if (unitSetting.shackEnable != 1) return
        if (sensorManager == null) {
            sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        }

        if (sensor == null) {
            sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        }

        sensorManager!!.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    /**
     * 通知点击
     */
    private fun notifyClick() {
        mEventListener?.onClick(rxAdInfo)
    }

    /**
     * 关闭当前窗口或处于可触发的状态
     */
    private fun notifyDismiss(skipped: Boolean = false) {
        // Hides and detaches before reporting; skipped is true only from handleSkipClick, while
        // the countdown's end passes false.
        visibility = View.GONE
        if (parent != null) {
            (parent as ViewGroup).removeView(this)
        }

        mEventListener?.handleDismiss(rxAdInfo, skipped)
    }

    /**
     * 通知显示广告
     */
    private fun notifyShow() {
        if (isNotifiedShow) {
            return
        }
        isNotifiedShow = true
        // Posting defers the visibility check until after the pending layout, so the measured size
        // and on-screen area are current.
        post { notifyShowDelayed() }
    }

    private fun notifyShowDelayed() {
        CheckUtil.ifFalse(
            CheckUtil.ifTrue(ViewVisibilityKt.isLargeEnough(this, 0.6f) && (ViewVisibilityKt.isVisibleEnough(this, 0.66f))) {
                mEventListener?.onShowSuccess(rxAdInfo)
            },
            {
                mCountDownTimer?.cancel()
                mEventListener?.onShowFailure(rxAdInfo, RXError.AD_LESS_SHOW_LOCATION)
            })
    }

    /**
     * Ensures only one timer is created per view instance.
     */
    private var isStartCountDown = false

    private fun releaseListener() {
        if (unitSetting.shackEnable == 1) {
            sensorManager?.unregisterListener(this, sensor)
        }
    }

    private var isFinishCountDown = false

    internal var mCountDownTimer: CountDownTimer? = null
    
    @SuppressLint("SetTextI18n")
    private fun startCountdown() {
        // Computed before the guard; a closeButtonDelayTime of 5 gives 5000 ms.
        val mCountTime = unitSetting.closeButtonDelayTime * 1000L
        if (isStartCountDown) return
        isStartCountDown = true
        mCountDownTimer = object : CountDownTimer(mCountTime, 500) {
            override fun onTick(millisUntilFinished: Long) {
                mSkipView.post(
                    object : Runnable {
                        override fun run() {
                            // Adding one rounds up: 4300 ms left shows "Skip in 5", and 900 ms
                            // shows "Skip in 1".
                            mSkipView.text =
                                String.format(COUNTDOWN_SKIP_TEXT, ((millisUntilFinished / 1000) + 1).toString())
                        }
                    }
                )
            }

            override fun onFinish() {
                mSkipView.text = SKIP_TEXT
                isFinishCountDown = true
                // Reaching the end dismisses the splash as not skipped.
                notifyDismiss()
            }
        }
        isFinishCountDown = false
        post {
            // This makes the skip label visible even when an unknown closeButtonPos set it to GONE
            // during render.
            mSkipView.visibility = View.VISIBLE
            mCountDownTimer!!.start()
        }
    }

    override fun onAccuracyChanged(sensor: android.hardware.Sensor?, accuracy: Int) {
    }

    fun handleContentClick() {
        notifyClick()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // handle screen rotation
        if (measuredWidth in 1..<measuredHeight) {
            when (template.templateId) {
                10023 -> {

                }

                10024 -> {
                    RXLogUtil.d("expected landscape template but found portrait view")
                    // swap the width and height.
                    super.onMeasure(heightMeasureSpec, widthMeasureSpec)
                    rotation = 90f
                    x = (measuredHeight - measuredWidth) / 2F
                    y = (measuredWidth - measuredHeight) / 2F
                }
            }
        } else if (measuredWidth > 0) {
            when (template.templateId) {
                10023 -> {
                    RXLogUtil.d("expected portrait template but found landscape view")
                    // swap the width and height.
                    super.onMeasure(heightMeasureSpec, widthMeasureSpec)
                    // Same swap and centring as the landscape case, but rotated 270 degrees for a
                    // portrait template on a landscape view.
                    rotation = 270f
                    x = (measuredHeight - measuredWidth) / 2F
                    y = (measuredWidth - measuredHeight) / 2F
                }

                10024 -> {

                }
            }
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event != null) {
            val currentTime = System.currentTimeMillis()
            val timeInterval = (currentTime - lastUpdateTime)
            // Samples closer than 120 ms are dropped. Because lastUpdateTime starts at 0, the
            // first interval is huge, so the first speed is near zero.
            if (timeInterval < updateInterval) return
            lastUpdateTime = currentTime

            if (event.values.size < 3) return

            val x = event.values[0]
            val y = event.values[1]
            val z = event.values[2]

            val deltaX = x - lastX
            val deltaY = y - lastY
            val deltaZ = z - lastZ

            lastX = x
            lastY = y
            lastZ = z

            // Speed is the change in acceleration magnitude per second: a change of (3,4,0) over
            // 120 ms gives 5/120*1000 ≈ 41.7, below the threshold, while a change of 14 gives
            // about 116.7, which triggers.
            val speed = sqrt((deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ).toDouble()) / timeInterval * 1000
            if (speed > 110) {
                // Unregistering makes one shake produce one click until the next visible window
                // re-registers the sensor; shakes go to handleClick rather than onClick.
                sensorManager?.unregisterListener(this, sensor)

                mEventListener?.handleClick(rxAdInfo)
            }
        }
    }
}
