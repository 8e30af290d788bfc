/*
 * Full-screen activity that hosts a two-page ViewPager (discovery and my-apps fragments) and shows
 * the dialogs and overlay that an OfferWallView presenter asks for. onCreate reads an OWConfig
 * from the "ow_config" extra, starts TrackReporter with it and stores it in mConfig. The fragments
 * and the presenter are created lazily, so mConfig must be assigned before they are first touched.
 * The presenter then drives the screen through the show/close callbacks here, and each dialog or
 * overlay button is forwarded back to one of the presenter's methods.
 */
package com.alrebex.ow.mvp

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alrebex.open.R
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.mvp.presenter.ViewPresenter
import com.alrebex.ow.mvp.presenter.impl.OfferWallPresenterImpl
import com.alrebex.ow.mvp.view.OfferWallView
import com.alrebex.ow.mvp.view.fragment.DiscoveryFragment
import com.alrebex.ow.mvp.view.fragment.MyAppsFragment
import com.alrebex.ow.track.TrackReporter
import com.alrebex.ow.widget.CheatingDialog
import com.alrebex.ow.widget.RXWallNavigation
import com.alrebex.ow.widget.TermsOfUseDialog
import com.alrebex.ow.widget.TermsOfUseDialog2
import com.alrebex.ow.widget.UsageStatPermissionDialog
import com.alrebex.rcommonlib.utils.ListUtils
import com.alrebex.rcommonlib.utils.ResourceUtils

class RXWallActivity: FragmentActivity(), OfferWallView {

    /**
     * Non-null only while the usage-stats overlay is attached; onResume uses this to decide
     * whether to restart the presenter flow.
     */
    private var mUsageStatsView: UsageStatPermissionDialog? = null
    private lateinit var mViewPager: ViewPager
    private lateinit var mNavView: RXWallNavigation

    private var mNoAuthView: View? = null

    private var mConfig: OWConfig? = null

    private val mTermesOfUsageDialog by lazy {
        TermsOfUseDialog()
    }

    private val mSecConfirmTermesOfUsageDialog by lazy {
        TermsOfUseDialog2()
    }

    private val mCheatingDialog by lazy {
        CheatingDialog()
    }

    /**
     * Lazy creation means setOWSettingBundle runs on first use, after onCreate has set mConfig;
     * the return listener closes the whole activity.
     */
    private val mDiscoveryFragment: DiscoveryFragment by lazy {
        DiscoveryFragment().also { fragment ->
            setOWSettingBundle(fragment)
            fragment.setOnReturnListener {
                finish()
            }
        }
    }

    private val mMyAppsFragment: MyAppsFragment by lazy {
        MyAppsFragment().also {  fragment ->
            setOWSettingBundle(fragment)
        }
    }

    private val mUsageStatsPermissionPresenter: ViewPresenter<OfferWallView> by lazy {
        // mConfig!! throws if the intent carried no "ow_config" extra, and the first access is in
        // onCreate right after initView.
        OfferWallPresenterImpl(mConfig!!, this)
    }

    private fun initView() {

        mViewPager = findViewById(R.id.roulax_wall_viewpager)!!
        mViewPager.adapter = object: FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return 2
            }

            // Positions outside 0 and 1 fall back to the discovery fragment rather than failing.
            override fun getItem(position: Int): Fragment {
                return if (position == 0) {
                    mDiscoveryFragment
                }else if (position == 1) {
                    mMyAppsFragment
                }else {
                    mDiscoveryFragment
                }
            }
        }

        mNavView = findViewById(R.id.roulax_wall_nav_layer)!!
        mNavView.bindViewPager(mViewPager)
        mNavView.setOnNavClickListener { previous, pos ->
            if (previous != pos) {
                if (pos == 0) {
                    mDiscoveryFragment.onNavToThisFragment()
                    mMyAppsFragment.onLeaveThisFragment()
                }else if (pos == 1) {
                    mMyAppsFragment.onNavToThisFragment()
                }

                mUsageStatsPermissionPresenter.selectPage(pos)
            }

        }
    }

    private fun setOWSettingBundle(fragment: Fragment) {
        val args = Bundle().also {
            // Same key as the intent extra; a null config is stored as a null parcelable.
            it.putParcelable("ow_config", mConfig)
        }
        fragment.arguments = args
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without the extra, config is null: tracking setup is skipped and the later presenter
        // access throws.
        val config = intent.getParcelableExtra<OWConfig>("ow_config")
        config?.let {
            TrackReporter.instance.setup(
                it.readImpressionUrl(),
                it.readAppendParams(),
                it.readUnitId(),
                it.readAdTypeId()
            )
        }
        mConfig = config
        // requestWindowFeature must come before setContentView, or the platform rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Layout is looked up by resource name at runtime rather than by an R constant.
        setContentView(ResourceUtils.getLayoutId(
            this, "roulax_activity_wall"))

        initView()

        // Called after initView so the view pager and nav bar exist before the presenter can call
        // back into them.
        mUsageStatsPermissionPresenter.onCreate(this)

    }

    override fun onResume() {
        super.onResume()
        // On returning to the activity while the overlay is still shown, the overlay is removed
        // and the presenter's onCreate flow is run again.
        if (mUsageStatsView != null) {
            closeUsageStatsPermission()
            mUsageStatsPermissionPresenter.onCreate(this)
        }
    }

    override fun showSecConfirmTermesOfUsage() {
        // Falls back to an empty name when the config or its setting is missing.
        val vcName = mConfig?.readSetting()?.vcName ?: ""

        // The first callback is forwarded to presenter.onStart, the second to presenter.onAttach;
        // which button fires which is up to the dialog.
        mSecConfirmTermesOfUsageDialog.show(this,
            vcName,
            {
                mUsageStatsPermissionPresenter.onStart()
            },
            {
                mUsageStatsPermissionPresenter.onAttach(this)
            })
    }

    override fun closeSecConfirmTermesOfUsage() {
        mSecConfirmTermesOfUsageDialog.dismiss()
    }

    override fun showCheating() {
        mCheatingDialog.show(this) {
            mUsageStatsPermissionPresenter.onStop()
        }
    }

    override fun closeCheating() {
        mCheatingDialog.dismiss()
    }

    override fun showTermesOfUsage() {
        mTermesOfUsageDialog.show(this,
            {
                mUsageStatsPermissionPresenter.onResume()
            }, {
                mUsageStatsPermissionPresenter.onDetach(this)
            })
    }

    override fun closeTermesOfUsage() {
        mTermesOfUsageDialog.dismiss()
    }

    override fun showUsageStatsPermission() {
        // A new overlay is built on each call; reject is forwarded to presenter.onPause and accept
        // to presenter.onDestroy.
        val usageView = UsageStatPermissionDialog(this)
            .also {
                it.setRejectListener { mUsageStatsPermissionPresenter.onPause() }
                it.setAcceptListener { mUsageStatsPermissionPresenter.onDestroy(this) }
            }
        val appName = ListUtils.getAppName(this)
        usageView.findViewById<ImageView>(R.id.roulax_usagestats_appicon)!!.apply {
            setImageDrawable(ListUtils.getAppIcon(this@RXWallActivity))
        }
        usageView.findViewById<TextView>(R.id.roulax_usagestats_appname)!!.apply {
            text = appName
        }
        usageView.findViewById<TextView>(R.id.roulax_usagestats_content)!!.apply {
            // The app name fills the format slot in permission_dialog_content.
            text = String.format(usageView.context.getString(R.string.permission_dialog_content), appName)
        }
        mUsageStatsView = usageView
        // addContentView stacks the overlay at full size above the existing pager content.
        addContentView(usageView, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
        mUsageStatsView!!.startDemoAnimation()
    }

    override fun closeUsageStatsPermission() {
        mUsageStatsView?.let {
            // Detaches only if the overlay still has a parent, then clears the field so onResume
            // stops restarting the flow.
            it.parent?.let { p ->
                (p as ViewGroup).removeView(it)
            }
            mUsageStatsView = null
        }
    }

    override fun jumpToOfferWall(isAllow: Boolean, finishFlag: Int) {
        // When allowed, discovery loads its list and my-apps is told permission was obtained;
        // otherwise discovery shows its no-data error using finishFlag.
        if (isAllow) {
            mDiscoveryFragment.initContentList()
            mMyAppsFragment.setPermissionGot()
        } else {
            mDiscoveryFragment.showErrorNoData(finishFlag)
        }

    }

    override fun close() {
        finish()
    }

}
