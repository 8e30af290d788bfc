/*
 * Shows a list of ongoing offers (OnGoingBean) in a RecyclerView, where each row can be expanded
 * or collapsed and shows reward text, a preview of the offer's tasks and play buttons. Data
 * arrives through setData, which replaces the list and rebinds every row. The expanded state is
 * kept on each bean in isSelected, so a recycled row redraws the same way. Taps are sent to one
 * listener together with a ClickType. Exposure checks are handed to an ExposureManager: the host
 * calls calculateExposure and should call onDestroy to release it.
 */
package com.alrebex.ow.mvp.view.fragment.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.alrebex.open.R
import com.alrebex.ow.core.manager.ExposureManager
import com.alrebex.ow.entity.OWConfig
import com.alrebex.discovery.mvp.model.entity.OnGoingBean
import com.alrebex.rcommonlib.ext.loadRoundedImage
import com.alrebex.rcommonlib.utils.DensityUtils
import com.bumptech.glide.Glide

class OnGoingAdapter(
    private val mContext: Context,
    private val mOWConfig: OWConfig
) : RecyclerView.Adapter<OnGoingAdapter.OnGoingItemViewHolder>() {

    /**
     * Stays null until setData is called; while it is null, getItemCount returns 0 and binding
     * does nothing.
     */
    private var mOnGoingBeanList: List<OnGoingBean>? = null

    /**
     * Tells the listener which control was tapped; EXPAND and COLLAPSE come only from the header
     * container.
     */
    enum class ClickType {
        SMALL_BUTTON, BIG_BUTTON, EXPAND, COLLAPSE
    }

    /**
     * Only one listener is kept; a later call to setOnItemClickListener replaces it, and while it
     * is null, taps are ignored.
     */
    private var mOnItemClickListener: ((pPosition: Int, pBean: OnGoingBean, pClickType: ClickType) -> Unit)? =
        null

    // ====================== 曝光相关 ====================

    private val mExposureTaskManager = ExposureManager<OnGoingBean>()

    init {
        // Set in init so the flag is already passed to the manager before the first
        // calculateExposure call.
        mExposureTaskManager.setExposeOnce(false)
    }

    // 计算曝光
    fun calculateExposure(recyclerView: RecyclerView) {
        // Does nothing until a list has been set, because the manager needs the beans to match
        // against the visible rows.
        mOnGoingBeanList?.let { list ->
            mExposureTaskManager.checkVisibleItems(recyclerView, list)
        }
    }

    // 取消所有曝光任务
    fun cancelExposureTask() {
        mExposureTaskManager.cancelTasks()
    }

    // ====================================================

    override fun getItemCount(): Int {
        return mOnGoingBeanList?.size ?: 0
    }

    override fun onBindViewHolder(holder: OnGoingItemViewHolder, pos: Int) {
        mOnGoingBeanList?.let { dataList ->
            val bean = dataList[pos]

            val itemRootView = holder.mRootView
            // The cast assumes the parent is a RecyclerView, which is true because
            // onCreateViewHolder inflates with that parent.
            val curLayoutParams = itemRootView.layoutParams as RecyclerView.LayoutParams
            // Every row gets 1dp side margins and a 26dp bottom gap, except the last row, which
            // gets 5dp; with 3 items, positions 0 and 1 get 26dp and position 2 gets 5dp.
            curLayoutParams.setMargins(
                DensityUtils.dpToPx(mContext, 1f),
                0,
                DensityUtils.dpToPx(mContext, 1f),
                DensityUtils.dpToPx(mContext, if (pos != dataList.size - 1) 26f else 5f)
            )
            itemRootView.layoutParams = curLayoutParams

            // set display
            val isExpand = bean.isSelected
            // The same four visibility rules are repeated in the header click handler, so the two
            // blocks must be changed together.
            holder.mCollapseMiddleGroup?.visibility = if (isExpand) View.GONE else View.VISIBLE
            holder.mCollapseBottomGroup?.visibility = if (isExpand) View.VISIBLE else View.GONE
            holder.mBigPlayButton?.visibility = if (isExpand) View.GONE else View.VISIBLE
            holder.mCollapseArrowView?.setImageResource(
                if (isExpand) R.drawable.roulax_icon_collapsed else R.drawable.roulax_icon_expanded
            )
            // title 中图标
            holder.mOfferIconView?.apply {
                loadRoundedImage(bean.taskIcon, 7f)
            }
            // 单个offer
            holder.mOfferTitleView?.text = bean.taskName
            // gain reward bottom icon
            holder.mRewardIconView?.apply {
                Glide.with(itemRootView)
                    .load(mOWConfig.readSetting()?.vcIcon ?: "")
                    .into(this)
            }
            // gain reward bottom text and progress
            holder.mRewardTextView?.text = if (bean.finishStep == 0) {
                // With finishStep 0 the row shows the up_to text with totalReward; otherwise it
                // shows gainedReward against totalReward. When readSetting gives null, the
                // currency name becomes an empty string.
                mContext.getString(R.string.up_to).format(bean.totalReward, mOWConfig.readSetting()?.vcName ?: "")
            } else {
                mContext.getString(R.string.reward_process).format(
                    bean.gainedReward,
                    bean.totalReward,
                    mOWConfig.readSetting()?.vcName ?: ""
                )
            }
            // 预览的 task list
            holder.mTaskRecyclerView?.apply {
                isFocusableInTouchMode = false
                // A new TaskListAdapter is made on every bind, holding at most the number of tasks
                // asked for through getFirstTasks(3).
                val taskListAdapter = TaskListAdapter(mContext, this@OnGoingAdapter.mOWConfig)
                taskListAdapter.setData(bean.getFirstTasks(3))
                adapter = taskListAdapter
            }
            // 点击 header 展开/收起
            holder.mHeaderContainer?.setOnClickListener {
                // The toggle is stored on the bean itself, so the new state survives scrolling.
                // The views below are updated directly, with no notify call. A true result is
                // reported as COLLAPSE and a false one as EXPAND.
                val selectStatus = bean.toggleSelected()
                mOnItemClickListener?.invoke(
                    pos, mOnGoingBeanList!![pos], if (selectStatus) ClickType.COLLAPSE else ClickType.EXPAND
                )
                holder.mCollapseMiddleGroup?.visibility = if (selectStatus) View.GONE else View.VISIBLE
                holder.mCollapseBottomGroup?.visibility = if (selectStatus) View.VISIBLE else View.GONE
                holder.mBigPlayButton?.visibility = if (selectStatus) View.GONE else View.VISIBLE
                holder.mCollapseArrowView?.setImageResource(
                    if (selectStatus) R.drawable.roulax_icon_collapsed else R.drawable.roulax_icon_expanded
                )
            }
            //region 正在进行中
            holder.mPerMinRewardIconView?.let { iconView ->
                Glide.with(itemRootView)
                    .load(mOWConfig.readSetting()?.vcIcon ?: "")
                    .into(iconView)
            }
            // Stays blank when findCurrentTask returns null or the task has no rewardValue.
            holder.mPerMinRewardNumView?.text = bean.findCurrentTask()?.rewardValue?.toString() ?: ""
            // The minutes value falls back to 0 when there is no current task.
            holder.mPerMinRewardTypeView?.text = mContext.getString(R.string.reward_in_mins).format(
                mOWConfig.readSetting()?.vcName, bean.findCurrentTask()?.processValue ?: 0
            )
            // pos is captured when the row is bound, and the bean is looked up again from the
            // current list at tap time.
            holder.mPlayButton?.setOnClickListener {
                mOnItemClickListener?.invoke(pos, mOnGoingBeanList!![pos], ClickType.SMALL_BUTTON)
            }
            holder.mBigPlayButton?.setOnClickListener {
                mOnItemClickListener?.invoke(pos, mOnGoingBeanList!![pos], ClickType.BIG_BUTTON)
            }
            //endregion

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnGoingItemViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself.
        val view = LayoutInflater.from(mContext).inflate(R.layout.roulax_wall_item_ongoing_layout, parent, false)
        return OnGoingItemViewHolder(view)
    }

    fun onDestroy() {
        // Lets the manager free its resources; call this when the screen is destroyed.
        mExposureTaskManager.release()
    }

    fun setOnItemClickListener(pListener: (pPosition: Int, pBean: OnGoingBean, pClickType: ClickType) -> Unit) {
        mOnItemClickListener = pListener
    }

    /**
     * Each lookup ends in !!, so a layout that lacks any of these ids throws while the holder is
     * built, even though the fields are declared nullable.
     */
    class OnGoingItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 整个item view
        val mRootView = itemView
        // title图标
        val mOfferIconView: ImageView? = itemView.findViewById(R.id.roulax_ongoing_item_icon)!!
        // title offer名称
        val mOfferTitleView: TextView? = itemView.findViewById(R.id.roulax_ongoing_item_title)!!
        // title 底部进度图标
        val mRewardIconView: ImageView? = itemView.findViewById(R.id.roulax_ongoing_item_reward_icon)!!
        // title 底部进度文字描述
        val mRewardTextView: TextView? = itemView.findViewById(R.id.roulax_ongoing_item_reward_text)!!
        // 预览的task列表
        val mTaskRecyclerView: RecyclerView? = itemView.findViewById(R.id.roulax_ongoing_item_task_rv)!!
        // header整个收起按钮
        val mHeaderContainer: ViewGroup? = itemView.findViewById(R.id.roulax_ongoing_item_header_container)!!
        // region 进行中item
        val mPerMinRewardIconView: ImageView? = itemView.findViewById(R.id.roulax_item_currtask_reward_per_min_icon)!!
        val mPerMinRewardNumView: TextView? = itemView.findViewById(R.id.roulax_item_currtask_reward_per_min_num)!!
        val mPerMinRewardTypeView: TextView? = itemView.findViewById(R.id.roulax_item_currtask_reward_per_min_type)!!
        // 收起item 底部side按钮
        val mCollapseBottomGroup: Group? = itemView.findViewById(R.id.roulax_ongoing_item_bottom_group)!!
        // 介绍文本对应的展开group
        val mCollapseMiddleGroup: Group? = itemView.findViewById(R.id.roulax_ongoing_item_expand_group)!!
        // 介绍文本对应的小按钮
        val mPlayButton: TextView? = itemView.findViewById(R.id.roulax_ongoing_item_play_btn)!!
        // 大的play 按钮
        val mBigPlayButton: TextView? = itemView.findViewById(R.id.roulax_ongoing_item_reward_play_btn_big)!!
        // header 收起按钮
        val mCollapseArrowView: ImageView? = itemView.findViewById(R.id.roulax_ongoing_item_arrow)!!
        // endregion

    }

    // ================= update public =======================
    @SuppressLint("NotifyDataSetChanged")
    fun setData(pOnGoingBeanList: List<OnGoingBean>) {
        // The list is kept as given, not copied, and notifyDataSetChanged rebinds every row.
        mOnGoingBeanList = pOnGoingBeanList
        notifyDataSetChanged()
    }

    fun setOnItemExposureListener(listener: ExposureManager.ExposureListener<OnGoingBean>) {
        // The listener receives exposure callbacks for beans of the list passed to
        // calculateExposure.
        mExposureTaskManager.setListener(listener)
    }

}
