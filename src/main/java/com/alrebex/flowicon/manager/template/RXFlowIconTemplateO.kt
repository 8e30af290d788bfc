/*
 * Implements the concrete floating-icon view: a frame image ("blame"), a content image drawn over
 * it, and a close button pinned near the frame's top-right corner through an invisible anchor
 * view. initView must run first; it builds the shared views, lets the template hook create and
 * size the content image, then adds everything and applies full opacity. Refresh requests load a
 * new image into the content view. While the window is hidden, only the newest request is stored,
 * and onWindowVisibilityChanged replays it once the window shows again. halfHidden and light
 * switch all three views between 0.6 and full alpha.
 */
package com.alrebex.flowicon.manager.template

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import com.alrebex.cache.database.entity.OfferFlowIcon
import com.alrebex.cache.database.entity.Setting
import com.alrebex.flowicon.manager.internal.FlowIconController
import com.alrebex.open.R
import com.alrebex.out.flowicon.FlowConfig
import com.alrebex.rcommonlib.ext.dipToPx
import com.bumptech.glide.Glide
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.rcommonlib.view.DebouncedClickListener
import java.util.LinkedList

@SuppressLint("ViewConstructor")
internal class RXFlowIconTemplateO(pContext: Context, templateId: Int, private val setting: Setting,
                                   private val config: FlowConfig, private val internal: FlowIconController): RXFlowIconBaseTemplate(pContext, templateId) {

    private lateinit var close: ImageView                //关闭
    private lateinit var blame: ImageView                //组合
    private lateinit var content: ImageView              //图片

    /**
     * Holds at most one pending icon, because refresh clears the queue before adding to it.
     */
    private val refreshActionQueue = LinkedList<OfferFlowIcon>()
    /**
     * Starts true, so refreshes made before any window-visibility callback are applied
     * immediately.
     */
    private var isVisible: Boolean = true


    /**
     * Order matters here. close and blame must exist before parseTemplate, because the hooks set
     * blame's background and change close's layout params. content is created only inside
     * parseTemplate, so addView(content) and light() must come after that call.
     */
    override fun initView() {
        close = ImageView(context).apply {
            id = R.id.roulax_flowicon_close

            layoutParams = LayoutParams(context.dipToPx(15f),
                context.dipToPx(15f)).apply {
                val baseId = R.id.roulax_flowicon_placeholder
                leftToLeft = baseId
                bottomToBottom = baseId
            }

            Glide.with(context)
                .load(R.drawable.roulax_flowicon_temp1_close)
                .into(this)

            setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View?) {
                    onCloseListener?.invoke()
                }
            })
            visibility = View.GONE
            // The delay is in seconds: 3 shows the button after 3000 ms, and -1 leaves it hidden.
            if (setting.closeButtonDelayTime != -1) {
                // 延迟显示关闭按钮
                postDelayed({ visibility = View.VISIBLE }, setting.closeButtonDelayTime * 1000L)
            }
        }

        // A 1x1 anchor set 10dp in from blame's right edge and 3dp below its top. close ties its
        // left and bottom edges to this anchor, so the button sits over the frame's top-right
        // corner and extends up and to the right.
        val placeholder = View(context).apply {
            id = R.id.roulax_flowicon_placeholder
            layoutParams = LayoutParams(1, 1).apply {
                val baseId = R.id.roulax_flowicon_blame
                rightToRight = baseId
                topToTop = baseId
                marginEnd = context.dipToPx(10f)
                topMargin = context.dipToPx(3f)
            }
        }

        blame = ImageView(context).apply {
            id = R.id.roulax_flowicon_blame
            layoutParams = LayoutParams(config.width, config.height).apply {
                val baseId = R.id.roulax_flowicon_template
                leftToLeft = baseId
                bottomToBottom = baseId
            }

            setOnClickListener(object : DebouncedClickListener(0L) {
                override fun onSingleClick(v: View?) {
                    onClickListener?.invoke()
                }
            })
        }

        parseTemplate()

        addView(placeholder)            //关闭按钮的定位锚点
        addView(close)
        addView(blame)
        // Added last, so the content is drawn above the frame.
        addView(content)                //在组合上显示图片

        light()
    }

    override fun isCircleTemplate() {
        blame.setBackgroundResource(R.drawable.roulax_flowicon_temp1_blame)      //资源
        content = ImageView(context).apply {
            id = R.id.roulax_flowicon_content
            // Centered on blame by all four constraints. For example, with a width of 150 px at
            // density 2, the size is 150 - 8 + 2 = 144 px.
            layoutParams = LayoutParams(config.width - context.dipToPx(4f) + 2,
                config.height - context.dipToPx(4f) + 2).apply {
                val baseId = R.id.roulax_flowicon_blame
                leftToLeft = baseId
                rightToRight = baseId
                topToTop = baseId
                bottomToBottom = baseId
            }
        }
    }

    override fun isRectTemplate() {
        blame.setBackgroundResource(R.drawable.roulax_flowicon_temp2_blame)      //资源
        content = ImageView(context).apply {
            id = R.id.roulax_flowicon_content
            // 2dp narrower and 4dp shorter than the frame; it is offset 2dp from the start and
            // vertically centered on blame.
            layoutParams = LayoutParams(config.width - context.dipToPx(2f),
                config.height - context.dipToPx(4f))
                .apply {
                val baseId = R.id.roulax_flowicon_template
                leftToLeft = baseId
                marginStart = context.dipToPx(2f)
                bottomToBottom = R.id.roulax_flowicon_blame
                topToTop = R.id.roulax_flowicon_blame
            }
            scaleType = ImageView.ScaleType.FIT_XY
        }

        (close.layoutParams as LayoutParams).apply {
            // Lifts the close button 3dp above the anchor for this template.
            bottomMargin = context.dipToPx(3f)
        }
    }

    override fun isDefaultTemplate() {
        // Fills the configured size and leaves blame without a background.
        content = ImageView(context).apply {
            id = R.id.roulax_flowicon_content
            layoutParams = LayoutParams(config.width, config.height).apply {
                val baseId = R.id.roulax_flowicon_template
                leftToLeft = baseId
                bottomToBottom = baseId
            }
        }
    }

    override fun isNoOutlineRectTemplate() {
        content = ImageView(context).apply {
            id = R.id.roulax_flowicon_content
            layoutParams = LayoutParams(config.width, config.height).apply {
                val baseId = R.id.roulax_flowicon_template
                leftToLeft = baseId
                bottomToBottom = baseId
            }
        }

        (close.layoutParams as LayoutParams).apply {
            // Same 3dp lift of the close button as the rectangle template.
            bottomMargin = context.dipToPx(3f)
        }
    }


    /**
     * 刷新View
     */
    override fun refresh(offerFlowIcon: OfferFlowIcon, showing: Boolean) {
        RXLogUtil.d("refresh：$isVisible")
        // When the window is hidden, the incoming icon replaces any earlier pending one and waits
        // for onWindowVisibilityChanged.
        if (!isVisible) {
            refreshActionQueue.clear()
            refreshActionQueue.offer(offerFlowIcon)        //添加到队列中
        } else {
            realRefresh(offerFlowIcon, showing)
        }
    }

    private fun realRefresh(icon: OfferFlowIcon, showing: Boolean) {
        // Posting defers both the image load and the listener call to a later pass on the view's
        // UI thread.
        content.post {
            loadImage(content, icon.image)
            onRefreshListener?.setShowing(showing)
        }
    }

    override fun halfHidden() {
        super.halfHidden()
        kotlin.run {
            // Dims every child view, not only the content; light resets them to 1.
            close.alpha = 0.6f
            blame.alpha = 0.6f
            content.alpha = 0.6f
        }
    }

    override fun light() {
        super.light()
        kotlin.run {
            close.alpha = 1f
            blame.alpha = 1f
            content.alpha = 1f
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            // Only a change to VISIBLE reaches this point. A queued icon is replayed with showing
            // set to false; if nothing is queued, the listener is told the new visibility instead.
            val icon = refreshActionQueue.poll()
            if (icon != null) {
                realRefresh(icon, false)
            } else {
                onRefreshListener?.setVisibility(visibility)
            }
        }
        // Set after the replay; INVISIBLE or GONE makes later refresh calls queue.
        isVisible = visibility == View.VISIBLE
    }

}
