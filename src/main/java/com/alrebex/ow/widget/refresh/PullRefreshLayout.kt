/*
 * Hosts one content view between a refresh header above and a load-more footer below, and shows
 * either one by moving the layout's own scrollY: negative values reveal the header and positive
 * values reveal the footer. onInterceptTouchEvent takes over vertical drags, and onTouchEvent then
 * hands each move to handleTouchMove. That method either scrolls the layout with logarithmic
 * damping or forwards the event to the content, first inventing a DOWN event for it. Releasing the
 * finger starts ValueAnimators that settle scrollY, and the listener is called when the header
 * reaches REFRESHING or the footer is fully pulled out. The caller must later call
 * finishRefreshing to hide them again; the header status, isLoadingMore, the two animating flags
 * and the pull distances are the state these paths share.
 */
package com.alrebex.ow.widget.refresh

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.AbsListView
import android.widget.ScrollView

import androidx.core.view.ViewCompat

import com.alrebex.open.R

import kotlin.math.ln

/**
 * 下拉刷新控件容器
 */
class PullRefreshLayout : ViewGroup {

    /**
     * mode is treated as bit flags only loosely: handleTouchMove allows header dragging for
     * PULL_DOWN or BOTH and footer dragging for PULL_UP or BOTH.
     */
    companion object {
        /**不支持刷新*/
        const val MODE_NONE = 0
        /**下拉刷新*/
        const val MODE_PULL_DOWN = 1
        /**加载更多*/
        const val MODE_PULL_UP = 2
        /**支持下拉刷新与加载更多*/
        const val MODE_BOTH = 3
        /**
         * Damping bases: a raw pull d shows d / log_base(d), capped at d. For example, pulling 400
         * px down gives 400 / (ln400/ln20 ≈ 2.0) ≈ 200 px, and pulling 125 px up gives 125 / 3 ≈
         * 42 px.
         */
        const val DRAG_LOG_BASE_DOWN = 20f
        const val DRAG_LOG_BASE_UP = 5f

    }


    //刷新头部
    private lateinit var refreshHeaderView: RefreshHeaderView
    //加载底部
    private lateinit var loadingFooterView: LoadingFooterView
    //内容部分
    private var contentView: View? = null


    /**
     * Receives onPullDownRefresh once the header animation ends in REFRESHING, and onPullUpRefresh
     * once the footer reaches its full height.
     */
    private var refreshListener: PullRefreshListener? = null
    //按下时的x坐标
    private var downX = 0f
    //按下时的y坐标
    private var downY = 0f
    //上一次触摸的y坐标
    private var lastY = 0f
    //是否正在加载更多
    private var isLoadingMore = false
    //是否已经将down事件传递到contentview
    private var isDownDispatched = false

    /**
     * Raw finger travel summed over the current gesture, before damping; both are reset to zero on
     * UP or CANCEL.
     */
    private var pullDownDistance = 0f
    private var pullUpDistance = 0f

    /**
     * Set and cleared by animator callbacks; while either is true, onTouchEvent swallows every
     * event and finishRefreshing skips the matching animation.
     */
    private var isRefreshAnimating = false
    private var isLoadAnimating = false

    private var mode = MODE_BOTH

    constructor(context: Context) : this(context, null)
    /**
     * The header and footer are added here, before any inflated children, so they are always
     * children 0 and 1 and findContentView picks the first child after them. MODE_NONE is only the
     * fallback value when the attribute is present but unreadable.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.RoulaxPullRefreshLayout)
        if (array.hasValue(R.styleable.RoulaxPullRefreshLayout_refreshMode)) {
            mode = array.getInteger(R.styleable.RoulaxPullRefreshLayout_refreshMode, MODE_NONE)
        }
        array.recycle()
        addRefreshHeader()
        addLoadingFooter()
    }

    /**
     * 滑动加载布局
     */
    private fun scrollByFooter(dy: Int, scrollY: Int) {
        // Clamps so scrollY stays within [0, footer height]. For example, with a 100 px footer,
        // scrollY 80 and dy 50, it scrolls by only 20.
        var newDy: Int = dy
        val expectY = scrollY + dy
        if (expectY > loadingFooterView.height) {//超出底部
            newDy = loadingFooterView.height - scrollY
        } else if (expectY < 0) {//顶部
            newDy = -scrollY
        }
        scrollBy(0, newDy)
    }

    /**
     * 分发事件至内容view
     */
    private fun dispatchTouchToContent(e: MotionEvent) {
        var event = e
        // After the parent intercepts, the content never got this gesture's DOWN, so the first
        // forwarded move is copied and turned into a DOWN so the content starts tracking from
        // here.
        if (!isDownDispatched) {//down事件还没有传递到目标View，先手动传
            isDownDispatched = true
            event = MotionEvent.obtain(event)
            event.action = MotionEvent.ACTION_DOWN
        }
        contentView!!.dispatchTouchEvent(event)
    }

    /**
     * 执行头部动画
     * @param status 最终状态
     */
    private fun animateHeaderToStatus(status: RefreshHeaderView.RefreshStatus) {
        //头部显示高度目标值
        val targetScrollY = if (status == RefreshHeaderView.RefreshStatus.REFRESHING) -refreshHeaderView.height else 0
        // Animates scrollY from where the finger left it to -header height (fully shown) or 0
        // (hidden).
        val headerAnimator = ValueAnimator.ofInt(scrollY, targetScrollY)
        headerAnimator.addUpdateListener {
            val headerHeight = it.animatedValue as Int
            scrollTo(0, headerHeight)
        }
        headerAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            // The status changes only here, so the listener fires after the header is fully in
            // place; a cancelled animation leaves the status unchanged.
            override fun onAnimationEnd(animation: Animator) {
                isRefreshAnimating = false
                refreshHeaderView.refreshStatus = status
                if (status == RefreshHeaderView.RefreshStatus.REFRESHING) {
                    refreshListener?.onPullDownRefresh()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                isRefreshAnimating = false
            }

            override fun onAnimationStart(animation: Animator) {
                isRefreshAnimating = true
            }
        })
        headerAnimator.duration = 200
        headerAnimator.interpolator = AccelerateInterpolator(3f)
        headerAnimator.start()
    }

    /**
     * 执行加载底动画至不显示
     */
    private fun animateFooterIntoView() {
        // When the footer is already hidden there is nothing to animate, and the state is reset at
        // once in the else branch.
        if (scrollY != 0) {
            val footerAnimator = ValueAnimator.ofInt(scrollY, 0)
            footerAnimator.addUpdateListener {
                val footerHeight = it.animatedValue as Int
                scrollTo(0, footerHeight)
            }
            footerAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    isLoadAnimating = false
                    isLoadingMore = false
                    loadingFooterView.loadStatus = LoadingFooterView.LoadStatus.PULL_UP_LOAD
                    // After the footer slides away, the content is nudged 100 px (over 200 ms for
                    // a list) so newly appended items come into view.
                    if (contentView is AbsListView) {
                        (contentView as AbsListView).smoothScrollBy(100, 200)
                    } else if (contentView is ScrollView) {
                        (contentView as ScrollView).smoothScrollBy(0, 100)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    isLoadAnimating = false
                }

                override fun onAnimationStart(animation: Animator) {
                    isLoadAnimating = true
                }
            })
            footerAnimator.duration = 300
            footerAnimator.interpolator = AccelerateInterpolator(3f)
            footerAnimator.start()
        } else {
            isLoadingMore = false
            loadingFooterView.loadStatus = LoadingFooterView.LoadStatus.PULL_UP_LOAD
        }
    }

    /**
     * 滑动刷新布局
     * @param dy 预期偏移量
     * @param scrollY 当前滑动距离
     */
    private fun scrollByHeader(dy: Int, scrollY: Int) {
        // Mirrors scrollByFooter, keeping scrollY within [-header height, 0].
        var newDy = dy
        val expectY = scrollY + dy
        if (expectY < -refreshHeaderView.height) {//超出上边界
            newDy = -refreshHeaderView.height - scrollY
        } else if (expectY > 0) {//下边界
            newDy = -scrollY
        }
        scrollBy(0, newDy)
    }

    private fun handleTouchMove(event: MotionEvent) {
        val scrollY = scrollY
        // Positive when the finger moves up; lastY is updated after each move, so this is a
        // per-event delta.
        val dy: Float = lastY - event.y  // 第一次dy为0
        val refresherStatus = refreshHeaderView.refreshStatus
        if (refresherStatus == RefreshHeaderView.RefreshStatus.REFRESHING) {//刷新中
            // While refreshing with the header fully scrolled away, upward drags or a content that
            // can still scroll up go to the content. Everything else moves the header.
            if (scrollY == 0 && (dy >= 0 || canScrollUp())) {//内容向上移动或者内容可以向上滚动
                dispatchTouchToContent(event)
            } else {//scrollby内容
                scrollByHeader(dy.toInt(), scrollY)
            }
        } else if (isLoadingMore) {
            // The load-more counterpart: with the footer hidden, downward drags or a content that
            // can still scroll down go to the content.
            if (scrollY == 0 && (dy <= 0 || canScrollDown())) {//内容下移或可以下滚动
                dispatchTouchToContent(event)
            } else {
                scrollByFooter(dy.toInt(), scrollY)//内容上移并且不可以向下滚动
            }
        } else {//普通状态
            // The header path is taken when the finger moves down while the content is at its top,
            // or while the header is already partly shown, so dragging back up keeps shrinking it.
            if (dy < 0 && !canScrollUp() || (scrollY  < 0) ) {//内容下移且不可以向上滚动
                if (mode != MODE_PULL_DOWN && mode != MODE_BOTH) {
                    return
                }
                pullDownDistance += -dy
                if (pullDownDistance > 0) {
                    // Damped header offset; for pulls below 20 px the log ratio is under 1, so the
                    // min keeps the raw distance.
                    val headerH = Math.max(0f, Math.min(pullDownDistance, (pullDownDistance / (ln(pullDownDistance.toDouble()) / ln(
                        DRAG_LOG_BASE_DOWN.toDouble()))).toFloat()))
                    scrollTo(0, -headerH.toInt())
                    // Crossing the header's own height switches to RELEASE_REFRESH; letting go in
                    // that state starts the refresh.
                    refreshHeaderView.refreshStatus =
                        if (headerH < refreshHeaderView.height) RefreshHeaderView.RefreshStatus.PULL_DOWN_REFRESH else RefreshHeaderView.RefreshStatus.RELEASE_REFRESH
                } else {
                    // Dragging back past the start point resets the pull, so the next downward
                    // move starts the damping from zero.
                    scrollTo(0, 0)
                    pullDownDistance = 0f
                }
                return
            } else if (dy > 0 && !canScrollDown() || (scrollY > 0) ) {//内容上移并且不能向下滚动
                if (mode != MODE_PULL_UP && mode != MODE_BOTH) {
                    return
                }
                pullUpDistance += dy
                if (pullUpDistance > 0) {

                    // Unlike the header, the footer is capped at its height, and reaching it
                    // starts loading right away during the drag rather than on release.
                    val footerH = Math.max(0f, Math.min(pullUpDistance, (pullUpDistance / (ln(pullUpDistance.toDouble()) / ln(
                        DRAG_LOG_BASE_UP.toDouble()))).toFloat()))
                    val footerHeight = Math.min(footerH, loadingFooterView.height.toFloat())
                    scrollTo(0, footerHeight.toInt())
                    if (footerHeight == loadingFooterView.height.toFloat()) {
                        loadingFooterView.loadStatus = LoadingFooterView.LoadStatus.LOADING
                        isLoadingMore = true
                        refreshListener?.onPullUpRefresh()
                    }
                } else {
                    scrollTo(0, 0)
                    pullUpDistance = 0f
                }
                return
            } else if (!canScrollDown() && dy > 0) {
                return
            }
            // No pull applies, so the move belongs to the content.
            dispatchTouchToContent(event)
        }
    }

    /**
     * Header and footer get the exact content width; a positive layout height is used exactly, and
     * MATCH_PARENT or WRAP_CONTENT fall to UNSPECIFIED, so they take their natural height.
     */
    private fun measureChild(child: View?) {
        if (child == null) return
        val layoutParams = child.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        var childHeightSpec: Int  = if (layoutParams.height > 0) {
            MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY)
        } else {
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        }
        val childWidthSpec = MeasureSpec.makeMeasureSpec(measuredWidth - paddingLeft - paddingRight, MeasureSpec.EXACTLY)

        child.measure(childWidthSpec, childHeightSpec)
    }

    /**
     * 添加加载更多视图
     */
    private fun addLoadingFooter() {
        loadingFooterView = LoadingFooterView(context)
        addView(loadingFooterView)
    }

    /**
     * 添加刷新控件
     */
    private fun addRefreshHeader() {
        refreshHeaderView = RefreshHeaderView(context)
        addView(refreshHeaderView)
    }

    /**
     * Runs its search only while no content is set; the chosen view also has its overscroll glow
     * turned off so it does not compete with the pull.
     */
    private fun findContentView() {
        if (contentView == null) {
            for (i in 0 until childCount) {
                val childAt = getChildAt(i)
                if (childAt != refreshHeaderView && childAt != loadingFooterView) {
                    contentView = childAt
                    contentView!!.overScrollMode = View.OVER_SCROLL_NEVER//不显示边缘阴影效果
                    break
                }
            }
        }
    }

    /**
     * contentview是否可以向上滚动
     * @return 是否可以向上滚动
     */
    fun canScrollUp(): Boolean {
        val contentView = this.contentView
        if (contentView == null) {
            return false
        }

        // Direction -1 asks whether the content is not yet at its top.
        return ViewCompat.canScrollVertically(contentView, -1)
    }

    /**
     * contentview是否可以向下滚动
     * @return 是否可以向下滚动
     */
    fun canScrollDown(view: View? = contentView): Boolean {
        val contentView = this.contentView
        if (contentView == null) {
            return false
        }

        // Direction 1 asks whether the content is not yet at its bottom; the view parameter is not
        // used.
        return ViewCompat.canScrollVertically(contentView, 1)
    }

    /**
     * 完成刷新或者加载更多
     */
    fun finishRefreshing() {
        // Hides the header only from REFRESHING and not mid-animation, which also stops repeat
        // calls from starting a second animator.
        if (refreshHeaderView != null && refreshHeaderView.refreshStatus == RefreshHeaderView.RefreshStatus.REFRESHING && !isRefreshAnimating) {
            animateHeaderToStatus(RefreshHeaderView.RefreshStatus.PULL_DOWN_REFRESH)
        }
        // The footer path clears pullUpDistance before hiding so the next pull-up starts from
        // zero.
        if (isLoadingMore && !isLoadAnimating) {
            pullUpDistance = 0f
            animateFooterIntoView()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            // lastY is seeded here because onTouchEvent never sees this DOWN once a child consumes
            // it.
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                lastY = downY
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                val dy = ev.y - downY
                val status = refreshHeaderView.refreshStatus
                if (status == RefreshHeaderView.RefreshStatus.REFRESHING || isLoadingMore) {
                    // During refresh or load, any vertical movement over 5 px is taken, even a
                    // mostly horizontal one.
                    if (Math.abs(dy) > 5) {//处于刷新状态或者加载更多状态，滑动5像素即拦截事件
                        return true
                    }
                } else {//普通状态 只有dy大于dx才拦截
                    // Otherwise the drag is taken only when it is more vertical than horizontal.
                    if (Math.abs(dy) > Math.abs(dx)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The layout always holds the header and footer, so this guard returns only if those
        // children were removed; otherwise layout assumes onMeasure found a content view.
        if (childCount == 0) {
            return
        }

        val paddingLeft = paddingLeft
        val paddingTop = paddingTop
        val paddingRight = paddingRight
        val paddingBottom = paddingBottom
        val parentWidth = measuredWidth
        val parentHeight = measuredHeight - paddingTop - paddingBottom

        //layout childview
        val contentChildWidth = parentWidth - paddingLeft - paddingRight
        val contentChildHeight = parentHeight
        // The content fills the padded area, and the header and footer sit just outside it, so
        // they appear only as scrollY moves.
        contentView!!.layout(paddingLeft, paddingTop, paddingLeft + contentChildWidth, paddingTop + contentChildHeight)

        val headerHeight = refreshHeaderView.measuredHeight
        val headerWidth = refreshHeaderView.measuredWidth
        // The header spans from -headerHeight to 0, above the top edge regardless of top padding,
        // so a scrollY of -headerHeight shows it fully.
        refreshHeaderView.layout(paddingLeft, -headerHeight, headerWidth + paddingLeft, 0)

        val footerHeight = loadingFooterView.measuredHeight
        val footerWidth = loadingFooterView.measuredWidth
        // The footer starts right under the content's bottom edge, so scrollY equal to the footer
        // height shows it fully.
        val footerTop = paddingTop + contentChildHeight
        loadingFooterView.layout(paddingLeft, footerTop, footerWidth + paddingLeft, footerTop + footerHeight)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The content is found lazily here because inflated children are added after the
        // constructor runs.
        if (contentView == null) {
            findContentView()
        }

        if (contentView == null) return
        val paddingLeft = paddingLeft
        val paddingTop = paddingTop
        val paddingRight = paddingRight
        val paddingBottom = paddingBottom
        //contentview的实际宽高
        val contentChildWidth = measuredWidth - paddingLeft - paddingRight
        val contentChildHeight = measuredHeight - paddingTop - paddingBottom
        // The content is measured exactly to the padded size, so it never grows to include the
        // header or footer.
        contentView!!.measure(MeasureSpec.makeMeasureSpec(contentChildWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(contentChildHeight, MeasureSpec.EXACTLY))

        measureChild(refreshHeaderView)
        measureChild(loadingFooterView)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Events during a settle animation are consumed and dropped, so a new drag cannot fight
        // the animator.
        if (isRefreshAnimating || isLoadAnimating) {
            return true
        }

        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // This check is always true here, since the early return above already handled
                // both flags.
                if (!isLoadAnimating && !isRefreshAnimating) {
                    handleTouchMove(event)
                }
                lastY = event.y
                return true
            }
            // CANCEL is treated like UP, so an interrupted gesture still settles the header and
            // footer.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                var status = refreshHeaderView.refreshStatus
                //松开手若为释放刷新，则触发刷新操作
                if (status == RefreshHeaderView.RefreshStatus.RELEASE_REFRESH) {
                    status = RefreshHeaderView.RefreshStatus.REFRESHING
                    animateHeaderToStatus(status)
                } else if (status == RefreshHeaderView.RefreshStatus.PULL_DOWN_REFRESH && scrollY < 0) {//回滚到没有下拉的状态
                    animateHeaderToStatus(status)
                }

                // A footer shown only partly, with loading not started, slides back out of view.
                if (!isLoadingMore && scrollY > 0) {//回滚到顶部
                    animateFooterIntoView()
                }
                pullDownDistance = 0f
                pullUpDistance = 0f

                //restore down事件传递的状态
                if (isDownDispatched) {
                    contentView!!.dispatchTouchEvent(event)
                    isDownDispatched = false
                }
            }
        }
        return true
    }

    fun setMode(mode: Int) {
        // Checked on each move, so the change applies from the next drag.
        this.mode = mode
    }

    /**
     * 设置刷新监听
     */
    fun setOnRefreshListener(listener: PullRefreshListener) {
        this.refreshListener = listener
    }
}
