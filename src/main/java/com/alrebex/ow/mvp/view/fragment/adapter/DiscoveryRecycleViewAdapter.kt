/*
 * Binds discovery items to rows showing an image, a title, the total reward, a description and the
 * reward of the first step. Clicks on the play and detail buttons go to callbacks the host sets.
 * setData replaces the list and addData extends it, both under the adapter's lock, and getData
 * returns that same list. showPlayLoading and closePlayLoading start and stop a spinning loader on
 * a given row's holder. Exposure work goes to a lazily built ExposureManager, which checks the
 * rows of the RecyclerView passed to the constructor against listData.
 */
package com.alrebex.ow.mvp.view.fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrebex.open.R
import com.alrebex.ow.core.manager.ExposureManager
import com.alrebex.ow.entity.OWConfig
import com.alrebex.discovery.mvp.model.entity.DiscoveryItem
import com.alrebex.ow.tools.OnSingleClickListener
import com.bumptech.glide.Glide

class DiscoveryRecycleViewAdapter(
    private val owConfig: OWConfig,
    private val recyclerView: RecyclerView
) : RecyclerView.Adapter<DiscoveryRecycleViewAdapter.DiscoveryViewHolder>() {
    /**
     * Both callbacks stay null until set, and a click before then does nothing.
     */
    private var onItemPlayNowClickListener: ((pos: Int, item: DiscoveryItem) -> Unit)? = null
    private var onItemToDetailClickListener: ((pos: Int, item: DiscoveryItem) -> Unit)? = null

    /**
     * Holds the list passed to setData itself. addData therefore appends into the caller's list,
     * and getData returns it live.
     */
    private var listData: MutableList<DiscoveryItem> = mutableListOf()
    /**
     * Built on first use. onDestroy also builds it if nothing used it before.
     */
    private val mExposureTaskManager: ExposureManager<DiscoveryItem> by lazy {
        ExposureManager()
    }

    class DiscoveryViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var contentImage: ImageView =
            itemView.findViewById(R.id.roulax_discovery_item_img)!!
        var title: TextView =
            itemView.findViewById(R.id.roulax_discovery_item_name)!!
        var totalRewardIcon: ImageView =
            itemView.findViewById(R.id.roulax_discovery_item_totalreward_icon)!!
        var totalRewardText: TextView =
            itemView.findViewById(R.id.roulax_discovery_item_totalreward_text)!!
        var desc: TextView =
            itemView.findViewById(R.id.roulax_discovery_item_desc)!!
        var currStepRewardIcon: ImageView =
            itemView.findViewById(R.id.roulax_item_currtask_reward_per_min_icon)!!
        var currStepRewardValueText: TextView =
            itemView.findViewById(R.id.roulax_item_currtask_reward_per_min_num)!!
        var currStepDescText: TextView =
            itemView.findViewById(R.id.roulax_item_currtask_reward_per_min_type)!!
        var playNameText: TextView =
            itemView.findViewById(R.id.roulax_discovery_item_playnow)!!

        var playButton: View =
            itemView.findViewById(R.id.roulax_discovery_layer_playnow)!!
        var playLoading: ImageView =
            itemView.findViewById(R.id.roulax_discovery_item_loading)!!
        var toDetailButton: ImageView =
            itemView.findViewById(R.id.roulax_discovery_item_todetail)!!
    }

    fun setOnItemToDetailClickListener(listener: (pos: Int, item: DiscoveryItem) -> Unit) {
        this.onItemToDetailClickListener = listener
    }

    fun setOnItemPlayNowClickListener(listener: (pos: Int, item: DiscoveryItem) -> Unit) {
        this.onItemPlayNowClickListener = listener
    }

    /**
     * Clearing the animation before hiding the view stops the spin started by showPlayLoading.
     */
    fun closePlayLoading(context: Context, holder: DiscoveryViewHolder) {
        holder.playLoading.apply {
            this.clearAnimation()
            visibility = View.GONE
        }
    }

    fun showPlayLoading(context: Context, holder: DiscoveryViewHolder) {
        holder.playLoading.apply {
            visibility = View.VISIBLE
        }.startAnimation(
            AnimationUtils.loadAnimation(context, R.anim.roulax_wall_loading_temp1).apply {
                // LinearInterpolator turns the loader at a constant speed instead of the default
                // ease in and out.
                interpolator = LinearInterpolator()
            })
    }

    fun setData(data: MutableList<DiscoveryItem>) {
        synchronized(this) {
            listData = data
            notifyDataSetChanged()
        }
    }

    /**
     * New items go after the old end. With 10 items and 5 added, insertPos is 10, and rows 10 to
     * 14 are reported both as inserted and as changed.
     */
    fun addData(data: MutableList<DiscoveryItem>) {
        synchronized(this) {
            val insertPos = listData.size
            listData.addAll(data)
            notifyItemRangeInserted(insertPos, data.size)
            notifyItemRangeChanged(insertPos, data.size)
        }
    }

    fun getData(): List<DiscoveryItem> = listData

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscoveryViewHolder {
        return DiscoveryViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.roulax_layout_item_discovery, parent, false),
        )
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    override fun onBindViewHolder(holder: DiscoveryViewHolder, position: Int) {
        // Inside this block, names such as title, body, totalReward and taskList refer to the item
        // at position.
        with(listData[position]) {
            val context = holder.itemView.context
            Glide.with(context).load(imageUrl).into(holder.contentImage)
            holder.title.text = title

            // When readSetting returns null, this row's reward icons and up-to text are not set.
            owConfig.readSetting()?.let {
                Glide.with(context).load(it.vcIcon).into(holder.totalRewardIcon)
                Glide.with(context).load(it.vcIcon).into(holder.currStepRewardIcon)
                // The arguments fill the up_to placeholders in order: totalReward first, then the
                // currency name.
                holder.totalRewardText.text =
                    String.format(context.getString(R.string.up_to), totalReward, it.vcName)
            }
            holder.desc.text = body

            // Only the first entry of taskList is shown. These two text views are set only when
            // the list has at least one entry.
            if (taskList.size > 0) {
                val currStep = taskList[0]
                holder.currStepRewardValueText.text = currStep.rewardValue.toString()
                holder.currStepDescText.text =
                    String.format(
                        context.getString(R.string.reward_in_mins),
                        owConfig.readSetting()?.vcName,
                        currStep.processValue
                    )
            }

            // The position is the one captured at bind time, while the item is read from listData
            // when the click happens.
            holder.playButton.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    onItemPlayNowClickListener?.invoke(position, listData[position])
                }
            })

            holder.toDetailButton.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    onItemToDetailClickListener?.invoke(position, listData[position])
                }
            })
        }
    }

    /**
     * Checks the rows of the constructor's RecyclerView against the whole of listData.
     */
    fun calculateExposure() {
        mExposureTaskManager.checkVisibleItems(recyclerView, listData)
    }

    /**
     * Only resets the manager. Visible rows are checked again on the next calculateExposure call.
     */
    fun reCalculateExposure() {
        mExposureTaskManager.reset()
    }

    fun cancelExposureTask() {
        mExposureTaskManager.cancelTasks()
    }

    fun setOnItemExposureListener(listener: ExposureManager.ExposureListener<DiscoveryItem>) {
        mExposureTaskManager.setListener(listener)
    }

    /**
     * Releases the manager, building it first if it was never used.
     */
    fun onDestroy() {
        mExposureTaskManager.release()
    }
}
