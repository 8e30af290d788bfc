/*
 * Shows a list of finished tasks in a RecyclerView and reports the rows on screen through an
 * ExposureManager. setData replaces the whole list and redraws every row. Until setData is called,
 * the adapter has no rows and calculateExposure does nothing. Each row takes its icon, title,
 * finish time and reward from its item, plus a reward icon shared by all rows from the OWConfig
 * setting. calculateExposure, cancelExposureTask and onDestroy only pass the call on to the
 * manager, so the host decides when each one runs.
 */
package com.alrebex.ow.mvp.view.fragment.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrebex.open.R
import com.alrebex.ow.core.manager.ExposureManager
import com.alrebex.ow.entity.OWConfig
import com.alrebex.discovery.mvp.model.entity.OnGoingBean
import com.alrebex.rcommonlib.utils.DensityUtils
import com.alrebex.rcommonlib.ext.loadRoundedImage
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CompletedAdapter(private val mContext: Context, private val mOWConfig: OWConfig) :
    RecyclerView.Adapter<CompletedAdapter.CompletedItemViewHolder>() {

    /**
     * Expose-once is switched off on this manager, while the discovery adapter leaves its manager
     * at the default.
     */
    private val mExposureTaskManager = ExposureManager<OnGoingBean>().apply {
        setExposeOnce(false)
    }

    class CompletedItemViewHolder(val mRootView: View) : RecyclerView.ViewHolder(mRootView) {
        val mOfferIcon: ImageView? = mRootView.findViewById(R.id.roulax_completed_item_icon)!!
        val mOfferTitle: TextView? = mRootView.findViewById(R.id.roulax_completed_item_title)!!
        val mEndTime: TextView? = mRootView.findViewById(R.id.roulax_completed_item_end_time)!!
        val mRewardIcon: ImageView? = mRootView.findViewById(R.id.roulax_completed_item_reward_icon)!!
        val mRewardNum: TextView? = mRootView.findViewById(R.id.roulax_completed_item_reward_num)!!
    }

    private var mCompletedList: List<OnGoingBean>? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompletedItemViewHolder {
        return CompletedItemViewHolder(
            LayoutInflater.from(mContext)
                .inflate(R.layout.roulax_wall_item_completed_layout, parent, false)
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: CompletedItemViewHolder, position: Int) {
        mCompletedList?.let {
            val item = it[position]
            with(holder) {
                (mRootView.layoutParams as RecyclerView.LayoutParams).apply {
                    // The bottom margin is larger on the last row: with three items, position 2
                    // gets 22dp and positions 0 and 1 get 5dp, with 1dp at the sides and 0 at the
                    // top.
                    setMargins(
                        DensityUtils.dpToPx(mContext, 1f),
                        0,
                        DensityUtils.dpToPx(mContext, 1f),
                        DensityUtils.dpToPx(mContext, if (position == it.size - 1) 22f else 5f)
                    )

                    // Assigning layoutParams back makes the view lay itself out again with the
                    // changed margins.
                    mRootView.layoutParams = this
                }

                mOfferIcon?.loadRoundedImage(item.taskIcon, 7f)
                mOfferTitle?.text = item.taskName
                // The date pattern comes from a string resource and is formatted in Locale.US. The
                // Long literal keeps the seconds-to-milliseconds product in Long range, so
                // 1,700,000,000 s becomes 1,700,000,000,000 ms.
                mEndTime?.let {
                    // finishTime is in seconds
                    it.text =
                        SimpleDateFormat(
                            mContext.getString(R.string.task_finish_time),
                            Locale.US
                        ).format(Date(item.finishTime * 1000L))
                }
                mRewardIcon?.let {
                    // Every row loads the same vcIcon, read from the current setting on each bind.
                    Glide.with(holder.mRootView).load(mOWConfig.readSetting()?.vcIcon)
                        .into(it)
                }
                // The reward is shown with a plus sign, so a totalReward of 50 reads +50.
                mRewardNum?.text = "+${item.totalReward}"
            }
        }

    }

    fun calculateExposure(recyclerView: RecyclerView) {
        mCompletedList?.let {
            mExposureTaskManager.checkVisibleItems(recyclerView, it)
        }
    }

    fun cancelExposureTask() {
        mExposureTaskManager.cancelTasks()
    }

    fun setOnItemExposureListener(listener: ExposureManager.ExposureListener<OnGoingBean>) {
        mExposureTaskManager.setListener(listener)
    }

    override fun getItemCount(): Int = mCompletedList?.size ?: 0


    /**
     * The given list is kept as the same reference, not copied, and every row is rebound at once.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(pCompletedList: List<OnGoingBean>) {
        mCompletedList = pCompletedList
        notifyDataSetChanged()
    }

    fun onDestroy() {
        mExposureTaskManager.release()
    }
}
