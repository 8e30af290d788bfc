/*
 * Hosts a two-page ViewPager holding the ongoing and completed task lists under a navigation bar,
 * and acts as the TaskTabView through which the presenter shows loading and pushes list results
 * into those two pages. Initial data loads only after both the permission flag and the completed
 * page's callback have been set, in whichever order they arrive. Pausing and resuming of the pages
 * is done by hand: tab clicks go through handleChildLifeCycle, and the host calls
 * onLeaveThisFragment and onNavToThisFragment. mOWConfig is read from arguments in onViewCreated,
 * so the lazy members that use it must not be touched earlier.
 */
package com.alrebex.ow.mvp.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alrebex.discovery.mvp.model.entity.OnGoingBean
import com.alrebex.open.R
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.mvp.presenter.impl.MyAppsPresenterImpl
import com.alrebex.ow.mvp.view.TaskTabView
import com.alrebex.ow.widget.LoadingDialog
import com.alrebex.ow.widget.RXWallMyAppsNavigation
import com.bumptech.glide.Glide
import com.alrebex.rcommonlib.utils.RXLogUtil

class MyAppsFragment : Fragment(), TaskTabView {

    companion object {
        private const val KEY_CONFIG = "ow_config"
    }

    /**
     * Assigned only in onViewCreated; the lazy presenter and both pages read it on first access,
     * so touching them before that throws.
     */
    private lateinit var mOWConfig: OWConfig

    private val mPresenter by lazy {
        MyAppsPresenterImpl(this, mOWConfig)
    }

    private val mLoadingDialog by lazy {
        LoadingDialog(requireContext())
    }

    private lateinit var mNavigationBar: RXWallMyAppsNavigation
    private lateinit var mViewPager: ViewPager

    private val mOnGoingFragment by lazy {
        OnGoingFragment(mOWConfig)
    }
    private val mCompletedFragment by lazy {
        // The trailing lambda marks the pages ready and loads data only if permission already
        // arrived; setPermissionGot handles the opposite order, so loadInitialData follows
        // whichever of the two comes second.
        CompletedFragment(mOWConfig) {
            val presenter = mPresenter
            mHasAllFragmentViewCreated = true
            if (mHasAllFragmentViewCreated && mHasPermission) {
                presenter.loadInitialData()
            }
        }
    }

    /**
     * Set only by setPermissionGot; together with mHasAllFragmentViewCreated it gates
     * loadInitialData.
     */
    private var mHasPermission: Boolean = false
    internal var mHasAllFragmentViewCreated: Boolean = false

    /**
     * 处理子页面的生命周期
     */
    private fun handleChildLifeCycle(oldIndex: Int, newIndex: Int) {
        // Re-selecting the current tab leaves both pages as they are.
        if (oldIndex == newIndex) {
            return
        }
        // The newly selected page is resumed and the other paused; indices other than 0 and 1
        // change nothing.
        when (newIndex) {
            0 -> {
                mOnGoingFragment.onCustomResume()
                mCompletedFragment.onCustomPause()
            }

            1 -> {
                mCompletedFragment.onCustomResume()
                mOnGoingFragment.onCustomPause()
            }
        }
    }

    private fun initView(view: View) {
        val viewPager = view.findViewById<ViewPager>(R.id.roulax_myapps_vp)!!
        val fragmentManager = childFragmentManager
        // getItem hands out the same lazy instances the presenter callbacks use, so list results
        // and lifecycle calls reach the pages actually displayed; any position other than 1 falls
        // back to the ongoing page.
        viewPager.adapter = object : FragmentPagerAdapter(fragmentManager) {
            override fun getCount(): Int = 2

            override fun getItem(position: Int): Fragment = when (position) {
                0 -> mOnGoingFragment
                1 -> mCompletedFragment
                else -> mOnGoingFragment
            }
        }
        this.mViewPager = viewPager
        val navigation = view.findViewById<RXWallMyAppsNavigation>(R.id.roulax_myapps_navigation)!!
        // Lets the navigation bar follow the pager before click handling is attached.
        navigation.bindViewPager(mViewPager)
        navigation.setOnNavClickListener { oldIndex, newIndex ->
            // 处理fragment生命周期
            handleChildLifeCycle(oldIndex, newIndex)
            // 数据统计
            mPresenter.reportButtonClick(oldIndex, newIndex)
        }
        this.mNavigationBar = navigation
        val mAppIconImgView = view.findViewById<ImageView>(R.id.roulax_myapps_banner)!!
        val appImageUrl = mOWConfig.readSetting()?.appImage
        // The banner image is loaded only when the settings provide a non-null appImage.
        if (null != appImageUrl) {
            Glide.with(mAppIconImgView).load(appImageUrl)
                .into(mAppIconImgView)
        }
    }

    override fun dismissLoadingDialog() {
        mLoadingDialog.hideLoading()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.roulax_wall_fragment_myapps, container, false)

    /**
     * fragment不在前台的时候调用
     */
    fun onLeaveThisFragment() {
        // Only the page selected in the navigation bar is paused; this needs initView to have run,
        // since mNavigationBar is lateinit.
        when (mNavigationBar.getCurrentIndex()) {
            0 -> mOnGoingFragment.onCustomPause()
            1 -> mCompletedFragment.onCustomPause()
        }
    }

    /**
     * fragment获得前台显示权的时候调用
     */
    fun onNavToThisFragment() {
        val currentIndex = mNavigationBar.getCurrentIndex()
        // The shown tab is reported before its page resumes exposure tracking.
        mPresenter.reportTabShown(currentIndex)
        when (currentIndex) {
            0 -> {
                mOnGoingFragment.onCustomResume()
            }
            1 -> {
                mCompletedFragment.onCustomResume()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // A missing config argument throws here, is caught and logged, and initView is
            // skipped, so the view stays unbound and later use of mNavigationBar or mOWConfig
            // would throw.
            mOWConfig = arguments?.getParcelable(KEY_CONFIG)!!
            initView(view)
        } catch (ex: Exception) {
            RXLogUtil.e("OWConfig must not be null!!!")
            ex.printStackTrace()
        }
    }

    fun setPermissionGot() {
        mHasPermission = true
        // If the pages are not ready yet, loading is left to the completed page's callback.
        if (mHasAllFragmentViewCreated) {
            mPresenter.loadInitialData()
        }
    }

    /**
     * Presenter results are forwarded to the matching page, which switches between its list and
     * no-data views.
     */
    override fun showCompletedFragmentList(pResultList: List<OnGoingBean>) {
        mCompletedFragment.onCompletedListLoaded(pResultList)
    }

    override fun showCompletedFragmentNoData() {
        mCompletedFragment.onNoData()
    }

    override fun showLoadingDialog() {
        mLoadingDialog.showLoading()
    }

    override fun showOnGoingFragmentList(pResultList: List<OnGoingBean>) {
        mOnGoingFragment.onOnGoingListLoaded(pResultList)
    }

    override fun showOnGoingFragmentNoData() {
        mOnGoingFragment.onNoData()
    }
}
