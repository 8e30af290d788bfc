/*
 * Shows one discovery item's detail as a full-screen overlay with a rounded icon, title, reward
 * line, top tasks and a play-now button. All views are wired in init from the constructor
 * arguments. addToActivity stacks the overlay on the activity content, and the close button
 * detaches it again. Play-now shows a spinner and a mask on the list view and tracks the click. It
 * then asks the presenter to jump to the task, clearing the spinner and mask in the jump's
 * callback.
 */
package com.alrebex.ow.mvp.view.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrebex.open.R
import com.alrebex.ow.entity.OWConfig
import com.alrebex.discovery.mvp.model.entity.DiscoveryItem
import com.alrebex.ow.mvp.presenter.OfferListPresenter
import com.alrebex.ow.mvp.presenter.impl.OfferListPresenterImpl
import com.alrebex.ow.mvp.view.OfferListView
import com.alrebex.ow.mvp.view.fragment.adapter.TaskListAdapter
import com.alrebex.ow.tools.OnSingleClickListener
import com.alrebex.ow.track.TrackReporter
import com.alrebex.ow.track.Tracker2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.alrebex.rcommonlib.utils.DensityUtils

@SuppressLint("ViewConstructor")
class DiscoveryDetailDialog(
    private val activity: Activity,
    discoveryView: OfferListView,
    discoveryItem: DiscoveryItem,
    owConfig: OWConfig,
    index: Int
) : FrameLayout(activity) {

    /**
     * Lazy, so the presenter is built only on the first play-now click and never if the dialog is
     * just closed.
     */
    private val presenter = lazy { OfferListPresenterImpl(discoveryView, owConfig) }
    private val mDiscoveryPresenter: OfferListPresenter<OfferListView>
        get() = presenter.value

    init {
        // With this as root, inflate attaches the layout to the dialog and returns the dialog
        // itself, so layout and this are the same view and closing removes the whole overlay.
        val layout = View.inflate(activity, R.layout.roulax_wall_dialog_task_detail, this)
        layout.setOnClickListener {
            // 消费点击事件，防止穿透到下层
        }

        // 更新appIcon
        val appIcon = layout.findViewById<ImageView>(R.id.roulax_task_detail_appicon)!!
        Glide.with(activity).load(discoveryItem.iconUrl)
            .apply(
                RequestOptions.bitmapTransform(
                    RoundedCorners(
                        DensityUtils.dpToPx(
                            activity,
                            7f
                        )
                    )
                )
            ).into(appIcon)

        val titleName = layout.findViewById<TextView>(R.id.roulax_task_detail_name)!!
        titleName.text = discoveryItem.title


        val totalRewardIcon =
            layout.findViewById<ImageView>(R.id.roulax_task_detail_totalreward_icon)!!
        val setting = owConfig.readSetting()
        // With no setting the reward icon keeps whatever image the layout gives it.
        if (setting != null) {
            Glide.with(activity).load(setting.vcIcon).into(totalRewardIcon)
        }

        val totalRewardTitle =
            layout.findViewById<TextView>(R.id.roulax_task_detail_totalreward_text)!!
        // up_to is filled with the item's total reward and the currency name; when no setting
        // exists the name becomes an empty string.
        totalRewardTitle.text = String.format(
            activity.getString(R.string.up_to),
            discoveryItem.totalReward,
            owConfig.readSetting()?.vcName ?: ""
        )

        // 关闭
        layout.findViewById<ImageView>(R.id.roulax_task_detail_close)!!.setOnClickListener { onCloseClick(layout, it) }

        val taskListRv = layout.findViewById<RecyclerView>(R.id.roulax_task_detail_rv)!!
        val adapter = TaskListAdapter(activity, owConfig)
        adapter.setData(discoveryItem.getTopTasks())
        taskListRv.adapter = adapter


        val loading = layout.findViewById<ImageView>(R.id.roulax_task_detail_loading)!!
        val clickLayout = layout.findViewById<View>(R.id.roulax_task_detail_layout_playnow)!!
        clickLayout.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View?) {
                loading.visibility = VISIBLE
                val rotateAnim =
                    AnimationUtils.loadAnimation(clickLayout.context, R.anim.roulax_wall_loading_temp1)
                rotateAnim.interpolator = LinearInterpolator()
                loading.startAnimation(rotateAnim)
                trackButtonClick(index, discoveryItem, owConfig)
                discoveryView.addMaskView()

                // The tracked click URL is built from the item's index at click time.
                val taskUrl =
                    TrackReporter.instance.buildClickUrl(index, discoveryItem.clickUrl)
                mDiscoveryPresenter.jumpToTask(
                    activity,
                    discoveryItem.linkType,
                    taskUrl
                ) {
                    // Only result 1 opens the task, but every result stops the spinner and removes
                    // the mask, so neither stays up after a failed jump.
                    if (it == 1) {
                        mDiscoveryPresenter.openTask(discoveryItem)
                    }
                    loading.clearAnimation()
                    loading.visibility = GONE
                    discoveryView.removeMaskView()
                }
            }
        })
    }

    fun addToActivity() {
        // MATCH_PARENT on both axes makes the overlay cover the whole content area above the
        // existing views.
        activity
            .addContentView(
                this, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
    }

    private fun trackButtonClick(
        position: Int,
        discoveryItem: DiscoveryItem,
        owConfig: OWConfig
    ) {
        val unitId = owConfig.readUnitId()
        val resourceId = owConfig.readResourceId()
        val params = LinkedHashMap<String, Any>()
        params["task_id"] = discoveryItem.taskId
        params["offer_id"] = discoveryItem.campaignId
        // card_id is one-based: the item at index 0 is reported as card 1.
        params["card_id"] = position + 1
        Tracker2.trackEventWithParams(
            "ow_hp_task_dt_botton_click",
            unitId, resourceId,
            params
        )
    }

    companion object {
        /** The close button's click (the dialog's layout leaves its parent), as the app's click dispatchers call it. */
        @JvmStatic
        fun onCloseClick(layout: View, view: View) {
            val parent: ViewParent? = layout.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(layout)
            }
        }
    }
}
