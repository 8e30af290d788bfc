/*
 * Shows a list of discovery tasks in a pull-to-refresh recycler and acts as the view that an
 * offer-list presenter drives through callbacks such as setOfferList, addMoreOfferList, noData and
 * noMoreData. onViewCreated reads the config from the arguments, builds the views and adapter, and
 * registers two event-bus observers. The presenter is built lazily from that config, so it must
 * not be used before the config is set. When a list is bound, a one-shot global layout listener
 * hides loading, changes the refresh mode and starts exposure counting. Exposure timing is
 * cancelled on drag, pause and hide, and recalculated on idle, resume and navigation back.
 */
package com.alrebex.ow.mvp.view.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.Toast

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.alrebex.open.R
import com.alrebex.ow.bus.EventBus
import com.alrebex.ow.bus.VersionedObserver
import com.alrebex.ow.core.bean.UnActionTask
import com.alrebex.ow.core.manager.ExposureManager
import com.alrebex.ow.entity.OWConfig
import com.alrebex.discovery.mvp.model.entity.DiscoveryItem
import com.alrebex.ow.mvp.presenter.OfferListPresenter
import com.alrebex.ow.mvp.presenter.impl.OfferListPresenterImpl
import com.alrebex.ow.mvp.view.OfferListView
import com.alrebex.ow.mvp.view.dialog.DiscoveryDetailDialog
import com.alrebex.ow.mvp.view.fragment.adapter.DiscoveryRecycleViewAdapter
import com.alrebex.ow.track.TrackReporter
import com.alrebex.ow.widget.LoadingDialog
import com.alrebex.ow.widget.NoDataView
import com.alrebex.ow.widget.refresh.PullRefreshLayout
import com.alrebex.ow.widget.refresh.PullRefreshListener
import com.bumptech.glide.Glide
import com.alrebex.rcommonlib.utils.RXLogUtil

class DiscoveryFragment : RXBusFragment(),
    OfferListView, ViewTreeObserver.OnGlobalLayoutListener {

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mNoDataView: NoDataView
    private lateinit var mErrorNoDataView: View
    private lateinit var mScrollView: NestedScrollView
    private lateinit var mRefreshView: PullRefreshLayout
    /**
     * Read from the "ow_config" argument in onViewCreated; it stays null if that fails, and
     * initContentList then returns early.
     */
    private var mOWConfig: OWConfig? = null
    /**
     * Set by initContentList; while it is true, codes posted on "dic_err_nodata" are ignored, and
     * if it was set before the view existed, onViewCreated loads the list at once.
     */
    private var canLoad = false
    /**
     * Becomes true on the first global layout after a list is bound; until then, visibility
     * changes leave exposure alone.
     */
    private var mHasLayout = false
    private var maskView:View? = null
    /**
     * Reset to -1 by initContentList, or set to the last code (1 or 2) from the error observer; it
     * is passed to the presenter as the selected tab on return.
     */
    private var noImpressionResult = -1
    private var mOnReturnListener : (()->Unit)? = null
    private var mLoadingView: LoadingDialog? = null
    private var mAdapter : DiscoveryRecycleViewAdapter? = null
    /**
     * Built on first use with mOWConfig!!, so using it before onViewCreated sets the config throws
     * NullPointerException.
     */
    internal val mDiscoveryPresenter : OfferListPresenter<OfferListView> by lazy {
        OfferListPresenterImpl(this, mOWConfig!!)
    }

    companion object {
        /** Swallows clicks while the mask is shown (the mask's click, as ClickDispatcher calls it too). */
        @JvmStatic
        fun onMaskClick(view: View) {}

        /** The return button's click, as the app's click dispatchers call it. */
        @JvmStatic
        fun onReturnClick(fragment: DiscoveryFragment, view: View) = fragment.onReturnClick(view)
    }

    private fun onReturnClick(view: View) {
        mDiscoveryPresenter.setSelectedTab(noImpressionResult)
        mOnReturnListener?.invoke()
    }

    /**
     * Both observers are registered through the base fragment: "bc_ri" delivers an UnActionTask
     * that the presenter applies to the adapter's current data, and "dic_err_nodata" switches
     * between the two empty views.
     */
    private fun initObserver() {
        registerFragmentObserver(
            "bc_ri",
            object : VersionedObserver<UnActionTask>() {
                override fun onChanged(value: UnActionTask?) {
                    // Does nothing until initView has created the adapter.
                    val adapter = mAdapter ?: return
                    // Locks on the adapter, so the presenter works on its data list while holding
                    // that lock.
                    synchronized(adapter){
                        if (value != null) {
                            mDiscoveryPresenter.showTaskList(adapter.getData(), value)
                        }
                    }
                }
            }
        )
        registerFragmentObserver(
            "dic_err_nodata",
            object : VersionedObserver<Int?>() {
                override fun onChanged(value: Int?) {
                    // Once content loading has started, late error codes are dropped.
                    if (canLoad) {
                        return
                    }
                    // Only 1 (error view) and 2 (plain no-data view) are handled; any other value,
                    // including null, changes nothing and leaves noImpressionResult as it was.
                    when (value) {
                        1 -> {
                            noImpressionResult = value
                            mNoDataView.visibility = View.GONE
                            mErrorNoDataView.visibility = View.VISIBLE
                        }

                        2 -> {
                            noImpressionResult = value
                            mNoDataView.visibility = View.VISIBLE
                            mErrorNoDataView.visibility = View.GONE
                        }
                    }
                }
            }
        )
    }

    /**
     * Expects mOWConfig to be set already and the inflated root to be a PullRefreshLayout, since
     * it is cast below.
     */
    private fun initView(view: View) {
        mRecyclerView = view.findViewById(R.id.roulax_discovery_recyclerview)!!
        mNoDataView = view.findViewById(R.id.roulax_discovery_nodata)!!
        mErrorNoDataView = view.findViewById(R.id.roulax_discovery_error_nodata)!!
        mScrollView = view.findViewById(R.id.roulax_discovery_scrollview)!!
        mAdapter = DiscoveryRecycleViewAdapter(mOWConfig!!,mRecyclerView).apply {

            // Shows the row's loading state and a full-screen mask that absorbs taps, reports the
            // click, then jumps to the task with a tracked click URL; PlayCompleteCallback clears
            // the loading and the mask when the jump reports back.
            setOnItemPlayNowClickListener { postion, data ->
                val viewHolder  = mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(postion)) as DiscoveryRecycleViewAdapter.DiscoveryViewHolder
                showPlayLoading(requireContext(),viewHolder)
                addMaskView()

                mDiscoveryPresenter.reportTaskButtonClick(postion,data)
                val clickUrl = TrackReporter.instance.buildClickUrl(postion, data.clickUrl)
                mDiscoveryPresenter.jumpToTask(requireContext(),data.linkType,clickUrl,PlayCompleteCallback(this@DiscoveryFragment,data,this,viewHolder))
            }

            setOnItemToDetailClickListener {postion,data->
                showTaskDetail(postion, data)
            }

            // Only complete exposures are reported to the presenter; partial exposure is ignored.
            setOnItemExposureListener(object :ExposureManager.ExposureListener<DiscoveryItem>{
                override fun onItemExposure(position: Int, item: DiscoveryItem) {

                }

                override fun onItemCompleteExposure(position: Int, item: DiscoveryItem) {
                    mDiscoveryPresenter.reportTaskExpand(position, item)
                }

            })

        }.also { adapter->
            mRecyclerView.adapter = adapter
            mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Dragging cancels pending exposure timing, so rows that only scroll past
                    // aren't counted; settling to idle recalculates for the rows now on screen.
                    when (newState) {
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            adapter.cancelExposureTask()
                        }

                        RecyclerView.SCROLL_STATE_IDLE -> {
                            adapter.calculateExposure()
                        }

                    }
                }

            })
        }

        view.findViewById<View>(R.id.roulax_discovery_return)!!.setOnClickListener(this::onReturnClick)
        (view as PullRefreshLayout).apply {
            // Pull down reloads the whole offer wall; pull up asks the presenter to check
            // installed apps.
            setOnRefreshListener(object : PullRefreshListener {
                override fun onPullDownRefresh() {
                    mDiscoveryPresenter.loadOfferWall(requireContext())
                }
                override fun onPullUpRefresh() {
                    mDiscoveryPresenter.checkAppInstalled(requireContext())
                }
            })
            // Starts in mode 0; noData and noMoreData switch it to 1, and the first layout after a
            // bound list switches it to 3.
            setMode(0)

            mRefreshView = this
        }

        //Loading
        mLoadingView = LoadingDialog(requireContext())

        val ivBanner = view.findViewById<ImageView>(R.id.roulax_discovery_banner)!!
        // The banner image is loaded only when the settings carry an appImage.
        mOWConfig?.readSetting()?.apply {
            appImage?.apply {
                Glide.with(ivBanner).load(this).into(ivBanner)
            }
        }
    }

    /**
     * Covers the whole activity content with a fully transparent view whose click listener
     * consumes taps while a task jump runs; removeMaskView takes it off again.
     */
    override fun addMaskView() {
        val maskView = View(requireContext()).apply {
            setBackgroundColor(Color.parseColor("#00FFFFFF"))
            setOnClickListener { onMaskClick(it) }
        }
        this.maskView = maskView
        requireActivity().addContentView(maskView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Appends a page and ends the refresh animation.
     */
    override fun addMoreOfferList(data: List<DiscoveryItem>) {
        mAdapter?.addData(data.toMutableList())
        mRefreshView.finishRefreshing()
    }

    override fun hideLoading() {
        mLoadingView?.hideLoading()
    }

    /**
     * May run before onViewCreated: the config is then still null, so it only sets canLoad, and
     * onViewCreated calls it again once the views exist.
     */
    fun initContentList() {
        showLoading()
        canLoad = true
        noImpressionResult = -1
        if (mOWConfig == null) {
            return
        }
        mRecyclerView.visibility = View.VISIBLE
        mNoDataView.visibility = View.GONE
        mErrorNoDataView.visibility = View.GONE
        // context is nullable here, so the load is skipped while the fragment is detached.
        context?.apply {
            mDiscoveryPresenter.loadOfferWall(this)
        }
    }

    override fun noData() {
        hideLoading()
        mNoDataView.visibility = View.VISIBLE
        mRecyclerView.visibility = View.GONE
        mRefreshView.setMode(1)
        mRefreshView.finishRefreshing()
    }

    override fun noMoreData() {
        Toast.makeText(requireContext(), "No more data", Toast.LENGTH_SHORT).show()
        mRefreshView.setMode(1)
        mRefreshView.finishRefreshing()
    }

    override fun noNeedRefresh() {
        mRefreshView.finishRefreshing()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.roulax_wall_fragment_discovery,
            container, false
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        mAdapter?.onDestroy()
    }

    /**
     * Runs once after setOfferList binds data: the rows are laid out by now, so exposure is reset
     * and measured against real positions, and then the listener removes itself.
     */
    override fun onGlobalLayout() {
        mHasLayout = true
        hideLoading()
        mRefreshView.setMode(3)
        mRefreshView.finishRefreshing()
        mAdapter?.reCalculateExposure()
        mAdapter?.calculateExposure()
        mRefreshView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    /**
     * Refreshes through the presenter and measures exposure again for the rows on screen.
     */
    fun onNavToThisFragment() {
        mDiscoveryPresenter.refresh()
        mAdapter?.calculateExposure()
    }

    override fun onPause() {
        super.onPause()
        mAdapter?.cancelExposureTask()
    }

    override fun onResume() {
        super.onResume()
        // Resumes exposure only after the first layout and only while the fragment is marked
        // visible to the user.
        if (mHasLayout && userVisibleHint) {
            mAdapter?.calculateExposure()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // With no config, !! throws, the catch logs it, and initView, loading and the
            // observers are all skipped.
            mOWConfig = arguments?.getParcelable<OWConfig>("ow_config")!!
            initView(view)
            if (canLoad) {
                initContentList()
            }
            initObserver()
        } catch (e: Exception) {
            RXLogUtil.e("OWConfig must not be null!!!")
            e.printStackTrace()
        }
    }

    /**
     * Removes the mask from its parent and clears the reference; if the mask has no parent, the
     * reference is kept.
     */
    override fun removeMaskView() {
        maskView?.apply {
            parent?.run {
                (this as ViewGroup).removeView(this@apply)
                maskView = null
            }
        }
    }

    /**
     * Replaces the list, then waits for the next global layout to finish loading and start
     * exposure (see onGlobalLayout).
     */
    override fun setOfferList(list: List<DiscoveryItem>) {
        mAdapter?.setData(list.toMutableList())
        mRecyclerView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun setOnReturnListener(listener : (()->Unit)){
        mOnReturnListener = listener
    }

    /**
     * Before the first layout no exposure timing runs, so hiding needs no cancel; becoming visible
     * is handled in onResume and onNavToThisFragment instead.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!mHasLayout) {
            return
        }
        if (!isVisibleToUser) {
            mAdapter?.cancelExposureTask()
        }
    }

    /**
     * The observer from initObserver applies the posted code unless loading has started.
     */
    fun showErrorNoData(value: Int) {
        EventBus.getObservable<VersionedObserver<Int>, Int>("dic_err_nodata").postValue(value)
    }

    override fun showLoading() {
        mLoadingView?.showLoading()
    }

    /**
     * Reports the click, then adds the detail dialog to the activity with the same config and
     * position.
     */
    override fun showTaskDetail(postion: Int, data: DiscoveryItem) {
        mDiscoveryPresenter.reportTaskClick(postion,data)
        DiscoveryDetailDialog(requireActivity(), this,data, mOWConfig!!,postion).apply {
            addToActivity()
        }
    }
}
