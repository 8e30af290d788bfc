/*
 * Shows the ongoing task list in a RecyclerView, switches between a data group and a no-data
 * group, and tracks item exposure for impression reports. Clicking a big or small item button
 * launches that item's package through the presenter, and every click is reported whatever its
 * type. Exposure is recalculated when scrolling goes idle or on onCustomResume, and is cancelled
 * on drag or onCustomPause. The system onResume and onPause forward to these only while
 * userVisibleHint is true, which leaves the parent fragment to drive page switches.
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
import com.alrebex.discovery.mvp.model.entity.OnGoingBean
import com.alrebex.open.R
import com.alrebex.ow.core.manager.ExposureManager
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.mvp.presenter.impl.AppLaunchPresenterImpl
import com.alrebex.ow.mvp.view.OnGoingListView
import com.alrebex.ow.mvp.view.fragment.adapter.OnGoingAdapter
import com.alrebex.ow.widget.LoadingDialog

class OnGoingFragment(private val mOWConfig: OWConfig) : Fragment(), OnGoingListView {

    private var mRecyclerView: RecyclerView? = null
    /**
     * Created eagerly with the fragment, unlike the adapter, which needs a context.
     */
    internal val mPresenter = AppLaunchPresenterImpl(this, mOWConfig)
    private val mLoadingDialog by lazy {
        LoadingDialog(requireContext())
    }

    private lateinit var mNoDataGroup: Group
    private lateinit var mDataGroup: ViewGroup

    /**
     * Lazy because requireContext works only once the fragment is attached.
     */
    private val mListAdapter by lazy {
        OnGoingAdapter(requireContext(), mOWConfig).apply {
            // Only the two button types launch the app; the report below runs for every click
            // type.
            setOnItemClickListener { position, item, type ->
                when (type) {
                    OnGoingAdapter.ClickType.BIG_BUTTON, OnGoingAdapter.ClickType.SMALL_BUTTON -> {
                        // 大按钮或者小按钮的点击
                        mPresenter.launchApp(requireContext(), item.packageName)
                    }
                    else -> { // DO NOTHING
                    }
                }
                // 统计一下
                mPresenter.reportTaskAction(item, position, type)
            }
            setOnItemExposureListener(object : ExposureManager.ExposureListener<OnGoingBean> {
                // Only complete exposure produces an impression report; partial exposure is
                // ignored.
                override fun onItemCompleteExposure(index: Int, item: OnGoingBean) {
                    mPresenter.reportTaskImpression(item, index)
                }

                override fun onItemExposure(index: Int, item: OnGoingBean) {

                }
            })
        }
    }

    private fun initView(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.roulax_ongoing_rv)!!
        recyclerView.adapter = mListAdapter
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Idle recalculates visible items, dragging cancels pending exposure work, and
                // settling is ignored.
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> mListAdapter.calculateExposure(recyclerView)
                    RecyclerView.SCROLL_STATE_DRAGGING -> mListAdapter.cancelExposureTask()
                    else -> { // DO NOTHING
                    }
                }
            }
        })
        this.mRecyclerView = recyclerView
        mNoDataGroup = view.findViewById(R.id.roulax_ongoing_nodata_group)!!
        mDataGroup = view.findViewById(R.id.roulax_ongoing_data_group)!!
    }

    override fun hideLoadingDialog() {
        mLoadingDialog.hideLoading()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts hidden, so onResume and onPause skip exposure work until the pager marks this
        // page visible.
        userVisibleHint = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.roulax_wall_fragment_ongoing, container, false)

    fun onCustomPause() {
        mListAdapter.cancelExposureTask()
    }

    fun onCustomResume() {
        // 视图创建之前列表尚未初始化
        mRecyclerView?.let {
            mListAdapter.calculateExposure(it)
        }
    }

    override fun onDestroy() {
        // Releases the adapter's exposure resources before the fragment is torn down.
        mListAdapter.onDestroy()
        super.onDestroy()
    }

    override fun onNoData() {
        // Needs the view to be created, because both groups are lateinit and throw if used
        // earlier.
        mDataGroup.visibility = View.GONE
        mNoDataGroup.visibility = View.VISIBLE
    }

    override fun onOnGoingListLoaded(pList: List<OnGoingBean>) {
        mDataGroup.visibility = View.VISIBLE
        mNoDataGroup.visibility = View.GONE
        // The data group is made visible first, then the adapter receives the new list.
        mListAdapter.setData(pList)
    }

    override fun onPause() {
        super.onPause()
        // Only the page the pager currently marks visible stops its exposure tracking here.
        if (userVisibleHint) {
            onCustomPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            onCustomResume()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    override fun showLoadingDialog() {
        mLoadingDialog.showLoading()
    }
}
