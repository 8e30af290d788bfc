/*
 * Shows completed task cards in a RecyclerView and reports a card impression to the presenter each
 * time the adapter signals a complete exposure. The presenter drives the screen through the
 * CompletedListView callbacks: a loading dialog, a loaded list that reveals the data group and
 * fills the adapter, or an empty result that reveals the no-data group. Exposure checks run when
 * scrolling settles and on resume, and are cancelled on drag and on pause. initView must run
 * before the list callbacks, because the two groups are lateinit and reading them earlier throws.
 */
package com.alrebex.ow.mvp.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrebex.ow.core.manager.ExposureManager
import com.alrebex.ow.entity.OWConfig
import com.alrebex.discovery.mvp.model.entity.OnGoingBean
import com.alrebex.ow.mvp.presenter.impl.OnGoingTaskPresenterImpl
import com.alrebex.ow.mvp.view.CompletedListView
import com.alrebex.ow.mvp.view.fragment.adapter.CompletedAdapter
import com.alrebex.ow.widget.LoadingDialog
import com.alrebex.open.R

internal class CompletedFragment(
    private val mOWConfig: OWConfig,
    private val mOnViewCreatedCallback:(()->Unit)? = null
) : Fragment(), CompletedListView {

    private var mRecyclerView:RecyclerView? = null
    /**
     * Built with this fragment as its view at construction time, before any layout exists.
     */
    private val mPresenter = OnGoingTaskPresenterImpl(this, mOWConfig)

    private lateinit var mNoDataGroup:Group
    private lateinit var mDataGroup: ViewGroup

    /**
     * Lazy because requireContext throws until the fragment is attached.
     */
    private val mAdapter:CompletedAdapter by lazy {
        CompletedAdapter(requireContext(),mOWConfig)
    }

    private fun initView(contentView:View){
        val recyclerView:RecyclerView = contentView.findViewById(R.id.roulax_completed_rv)!!
        // Only complete exposures are reported; partial exposures are ignored.
        mAdapter.setOnItemExposureListener(object :ExposureManager.ExposureListener<OnGoingBean>{
            override fun onItemExposure(position: Int, data: OnGoingBean) {}

            override fun onItemCompleteExposure(position: Int, data: OnGoingBean) {
                mPresenter.reportCardImpression(position,data)
            }
        })
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Dragging cancels any pending exposure check, and idle re-measures, so only cards
                // still on screen after a scroll settles are counted.
                when(newState){
                    RecyclerView.SCROLL_STATE_DRAGGING->{
                        mAdapter.cancelExposureTask()
                    }
                    RecyclerView.SCROLL_STATE_IDLE->{
                        mAdapter.calculateExposure(recyclerView)
                    }
                }
            }
        })
        mRecyclerView = recyclerView
        mNoDataGroup = contentView.findViewById(R.id.roulax_completed_nodata_group)!!
        mDataGroup = contentView.findViewById(R.id.roulax_completed_data_group)!!
    }

    private val mLoadingDialog:LoadingDialog by lazy {
        LoadingDialog(requireContext())
    }

    override fun hideLoadingDialog() {
        mLoadingDialog.hideLoading()
    }

    override fun onCompletedListLoaded(list: List<OnGoingBean>) {
        mDataGroup.visibility = View.VISIBLE
        mNoDataGroup.visibility = View.GONE
        mAdapter.setData(list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With the hint false, onResume and onPause skip exposure work until something sets it
        // true or calls onCustomResume and onCustomPause directly.
        userVisibleHint = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.roulax_wall_fragment_completed, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        mAdapter.onDestroy()
    }

    override fun onNoData() {
        mDataGroup.visibility = View.GONE
        mNoDataGroup.visibility = View.VISIBLE
    }

    override fun onPause() {
        super.onPause()
        if (userVisibleHint){
            onCustomPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            onCustomResume()
        }
    }

    /**
     * Does nothing until initView has stored the RecyclerView.
     */
    fun onCustomResume(){
        mRecyclerView?.let {
            mAdapter.calculateExposure(it)
        }
    }

    fun onCustomPause(){
        mAdapter.cancelExposureTask()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        // Invoked after initView, so the caller can rely on the views and adapter being bound.
        mOnViewCreatedCallback?.invoke()
    }

    override fun showLoadingDialog() {
        mLoadingDialog.showLoading()
    }
}
