/*
 * Undoes the loading state a play-now tap started; the fragment makes one per tap and hands it to
 * the presenter's jumpToTask.
 */
package com.alrebex.ow.mvp.view.fragment

import androidx.recyclerview.widget.RecyclerView

import com.alrebex.discovery.mvp.model.entity.DiscoveryItem
import com.alrebex.ow.mvp.view.fragment.adapter.DiscoveryRecycleViewAdapter

// Runs when the task jump finishes; status 1 also opens the task.
internal class PlayCompleteCallback(private val fragment:DiscoveryFragment, private val item: DiscoveryItem, private val adapter: DiscoveryRecycleViewAdapter,private val holder:RecyclerView.ViewHolder):(Int)->Unit{
    override fun invoke(status: Int) {
        if (status == 1){
            fragment.mDiscoveryPresenter.openTask(item)
        }
        val context = fragment.requireContext()

        // The spinner and the mask are cleared for every status.
        adapter.closePlayLoading(context,holder as DiscoveryRecycleViewAdapter.DiscoveryViewHolder)
        fragment.removeMaskView()
    }

}
