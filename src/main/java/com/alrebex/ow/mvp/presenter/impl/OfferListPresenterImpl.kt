/*
 * Drives an offer-wall list screen: it pages offers from a task model, buffers them in a cache
 * shared by all instances, and hands them to a weakly held view in batches of at most ten, while
 * sending tracking events for screen, card and button actions. loadOfferWall resets the offset and
 * cache, then requestOffers keeps calling loadOffers until enough filtered items are collected or
 * the source runs short. The result is cached and the first batch goes to setOfferList.
 * checkAppInstalled later serves further batches, fetching another page only when the cache is
 * empty. hasOffers, set by loads, is read by refresh and setSelectedTab for reporting.
 */
package com.alrebex.ow.mvp.presenter.impl

import android.content.Context
import com.alrebex.ow.api.RXWallImpl
import com.alrebex.ow.core.bean.UnActionTask
import com.alrebex.ow.core.manager.UnActionTaskManager
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.mvp.model.TaskModel
import com.alrebex.discovery.mvp.model.entity.DiscoveryItem
import com.alrebex.ow.mvp.model.impl.DiscoveryModelImpl
import com.alrebex.ow.mvp.presenter.OfferListPresenter
import com.alrebex.ow.mvp.view.OfferListView
import com.alrebex.ow.track.TrackReporter
import com.alrebex.ow.track.Tracker2
import com.alrebex.rcommonlib.tools.AsyncRunner
import com.alrebex.tools.PlayStoreUtils
import com.alrebex.utils.NetUtils
import java.lang.ref.WeakReference

class OfferListPresenterImpl(view: OfferListView, private val owConfig: OWConfig): OfferListPresenter<OfferListView> {

    /**
     * Upper bound on items per view batch, and the raw page size that counts as "full" in
     * requestOffers.
     */
    private val REQUEST_PAGE_SIZE = 10
    /**
     * Running offset sent to the model; it grows by the raw, unfiltered count of each response,
     * including raw rows delivered with an error, and loadOfferWall sets it back to zero.
     */
    private var loadedCount = 0

    /**
     * Time of the last accepted loadOfferWall call, used to throttle reloads.
     */
    private var lastLoadTime = 0L

    /**
     * Time of the last impression report from refresh; zero lets the first call through.
     */
    private var lastRefreshTime = 0L
    /**
     * Whether the last full load produced any items; reported as task 1 when true and 2 when
     * false.
     */
    private var hasOffers = false

    /**
     * Held weakly so the presenter does not keep the view alive; each view call is skipped once
     * the view is collected.
     */
    private val viewRef = WeakReference(view)

    private val offerModel: TaskModel = DiscoveryModelImpl()

    private fun loadOffers(
        context: Context,
        previouslyLoaded: Int,
        onSuccess: (List<DiscoveryItem>, List<DiscoveryItem>) -> Unit,
        onError: (Int, List<DiscoveryItem>) -> Unit
    ) {
        // The offset sent is loadedCount at call time and is only advanced inside the callbacks,
        // so two overlapping calls would ask for the same offset.
        offerModel.loadTasks(
            context, owConfig, RXWallImpl.getInstance().getUserId(),
            loadedCount,
            { filterData, originalData ->

                loadedCount += originalData.size // 已真正请求并实际返回的数新增
                // The filtered list is what gets shown, while the original list is what advanced
                // the offset above.
                onSuccess(filterData, originalData)
            },
            { errorCode, rawList ->
                if (rawList != null) {
                    loadedCount += rawList.size // 即使返回了数据也算进去
                }

                // A null raw list becomes an empty one so callers can check its size without null
                // handling.
                onError(errorCode, rawList ?: arrayListOf())
            })
    }

    /**
     * Recursively adds filtered items to targetList until the filtered page is empty, the raw page
     * is shorter than ten, or ten or more items are collected, so onAllLoaded may get more than
     * ten. Example: raw 10 with 4 kept gives 4, so it asks again; the next raw 10 with 7 kept
     * gives 11 and stops.
     */
    private fun requestOffers(context: Context, targetList: MutableList<DiscoveryItem>, onAllLoaded: (List<DiscoveryItem>) -> Unit, onFailed: (String, List<DiscoveryItem>) -> Unit) {

        loadOffers(context, loadedCount, { filterData, originalData ->
            if (filterData.size <= 0) {
                onAllLoaded(targetList)
            } else {
                targetList.addAll(filterData)

                if (originalData.size >= REQUEST_PAGE_SIZE && targetList.size < REQUEST_PAGE_SIZE) {
                    requestOffers(context, targetList, onAllLoaded, onFailed)
                } else {
                    onAllLoaded(targetList)
                }
            }

        }, { errorCode, data ->
            if (errorCode == 30002 &&
                targetList.size < REQUEST_PAGE_SIZE &&
                data.size >= 30) { // 返回30002但原始数据仍有30条以上且列表未满时，继续请求以填充列表

                // Retries only for that error code with at least 30 raw rows; any other error ends
                // the chain and passes along what was collected so far.
                requestOffers(context, targetList, onAllLoaded, onFailed)

            }  else {
                onFailed(errorCode.toString(), targetList)
            }
        })
    }

    /**
     * Opens the URL through PlayStoreUtils and reports 1 on success or 2 on failure, both posted
     * to the main thread; onStart reports nothing.
     */
    private fun requestAuth(context: Context, url: String, jumpResult: (Int) -> Unit) {

        PlayStoreUtils.openLink(context, url, object : PlayStoreUtils.OpenListener {
            override fun onStart() {

            }
            override fun onSucceed() {
                AsyncRunner.postToMain {
                    jumpResult.invoke(1)
                }
            }
            override fun onFailed(error: String) {
                AsyncRunner.postToMain {
                    jumpResult.invoke(2)
                }
            }
        })
    }

    companion object {

        /**
         * Declared in the companion, so every presenter instance shares it; holds fetched items
         * not yet handed to the view.
         */
        private val cachedOffers = ArrayList<DiscoveryItem>()

        /**
         * Five minutes in milliseconds, used when the setting gives no refresh interval.
         */
        private const val DEFAULT_REFRESH_INTERVAL = 5 * 60 * 1000

    }

    // 在后台解析点击链接，解析成功时在应用商店打开，结果回到主线程回传
    private fun openClickUrl(context: Context, clickUrl: String, jumpResult: (Int) -> Unit) {
        AsyncRunner.execute {
            NetUtils.resolveFinalUrl(context, clickUrl) { resolveStatus, finalUrl ->

                AsyncRunner.postToMain(
                    when (resolveStatus) {
                        // 拦截成功
                        1 -> {
                            // Runs while the Runnable is being built, so the store launch happens
                            // before jumpResult is posted.
                            PlayStoreUtils.launchInPlayStore(context, finalUrl)
                            Runnable { jumpResult.invoke(resolveStatus) }
                        }
                        else -> Runnable { jumpResult.invoke(resolveStatus) }
                    }

                )

            }
        }
    }

    override fun jumpToTask(
        context: Context,
        htmlStatus: Int,
        clickUrl: String,
        jumpResult: (Int) -> Unit
    ) {
        // Delegates straight to requestAuth, so jumpResult receives 1 or 2.
        requestAuth(context, clickUrl, jumpResult)
    }

    override fun openTask(discoveryItem: DiscoveryItem) {

        offerModel.reportTask(discoveryItem)

        UnActionTaskManager.checkAndRegisterTasks()
    }

    /**
     * Removes the first item whose packageName matches the task and pushes the shortened list to
     * the view; when nothing matches, the view is not updated.
     */
    override fun showTaskList(listData: MutableList<DiscoveryItem>, unActionTask: UnActionTask) {
        var targetItem: DiscoveryItem? = null
        var removeIndex = 0

        for (index in listData.indices) {
            val item = listData[index]
            if (item.packageName == unActionTask.packageName) {
                targetItem = item
                removeIndex = listData.indexOf(item)
                break
            }
        }

        if (targetItem == null) {
            return
        }

        listData.removeAt(removeIndex)
        viewRef.get()?.setOfferList(listData)
    }

    /**
     * Tabs 1 and 2 send plain events; any other value sends the home event with permission fixed
     * at 1 and task set to 1 or 2 from hasOffers.
     */
    override fun setSelectedTab(tab: Int) {

        when(tab) {
            1 -> {
                Tracker2.trackEvent(
                    "ow_risk_back_botton_click",
                    owConfig.readUnitId(),
                    owConfig.readResourceId())
            }

            2 -> {
                Tracker2.trackEvent(
                    "ow_auth_back_botton_click",
                    owConfig.readUnitId(),
                    owConfig.readResourceId())
            }

            else -> {
                Tracker2.trackEventWithParams(
                    "ow_hp_back_botton_click",
                    owConfig.readUnitId(),
                    owConfig.readResourceId(),
                    mutableMapOf<String, Any?>().apply {
                        put("permission", 1)
                        put("task", if (hasOffers) 1 else 2)
                    })
            }
        }
    }

    override fun reportTaskExpand(cardIndex: Int, discoveryItem: DiscoveryItem) {
        Tracker2.trackEventWithParams("ow_hp_task_impression",
            owConfig.readUnitId(),
            owConfig.readResourceId(),
            mutableMapOf<String, Any?>().apply {
                put("task_id", discoveryItem.taskId)
                put("offer_id", discoveryItem.campaignId)
                // card_id is cardIndex plus one, so index 0 is reported as card 1.
                put("card_id", cardIndex + 1)
            })

        // Besides the event, the item's impressionUrl is reported with the same index.
        TrackReporter.instance.reportImpression(cardIndex, discoveryItem.impressionUrl)
    }

    override fun reportTaskClick(cardIndex: Int, discoveryItem: DiscoveryItem) {
        // Same parameters as the expand event, but no impression URL is reported.
        Tracker2.trackEventWithParams("ow_hp_task_dt_impression",
            owConfig.readUnitId(),
            owConfig.readResourceId(),
            mutableMapOf<String, Any?>().apply {
                put("task_id", discoveryItem.taskId)
                put("offer_id", discoveryItem.campaignId)
                put("card_id", cardIndex + 1)
            })
    }

    override fun reportTaskButtonClick(cardIndex: Int, discoveryItem: DiscoveryItem) {
        Tracker2.trackEventWithParams("ow_hp_task_botton_click",
            owConfig.readUnitId(),
            owConfig.readResourceId(),
            mutableMapOf<String, Any?>().apply {
                put("task_id", discoveryItem.taskId)
                put("offer_id", discoveryItem.campaignId)
                put("card_id", cardIndex + 1)
            })
    }

    /**
     * Synchronized so concurrent callers cannot both pass the interval check. With the default
     * 300000 ms, a call 120000 ms after the last report returns early and sends nothing.
     */
    @Synchronized
    override fun refresh() {

        val task = if (hasOffers) 1 else 2
        val currentTime = System.currentTimeMillis()
        val timeDiff = currentTime - lastRefreshTime
        // Compared against millisecond differences, so the setting is used as milliseconds.
        val refreshInterval = owConfig.readSetting()?.refreshInternal ?: DEFAULT_REFRESH_INTERVAL
        if (timeDiff < refreshInterval) {
            return
        }

        lastRefreshTime = currentTime

        Tracker2.trackEventWithParams("ow_hp_impression",
            owConfig.readUnitId(), owConfig.readResourceId(),
            mutableMapOf<String, Any?>().apply {
                put("permission", 1)
                put("task", task)
            })

        TrackReporter.instance.reportEvent(true, hasOffers)
    }

    /**
     * Serves the next batch from the cache when it has items; otherwise it fetches one page at the
     * current offset, caches the filtered items and passes on the first batch, even an empty one.
     * Any error tells the view there is no more data.
     */
    override fun checkAppInstalled(context: Context) {

        if (cachedOffers.size > 0) {
            viewRef.get()?.addMoreOfferList(takeNextBatch())

        } else {

            loadOffers(context, loadedCount, { filterData, _ ->
                cachedOffers.addAll(filterData)
                viewRef.get()?.addMoreOfferList(takeNextBatch())

            }, { errorCode, _ ->
                viewRef.get()?.noMoreData()
            })
        }
    }

    /**
     * Takes up to ten items from the front of the cache; example: 23 cached gives 10 now and
     * leaves 13.
     */
    private fun takeNextBatch(): List<DiscoveryItem> {
        val outList = arrayListOf<DiscoveryItem>()
        if (cachedOffers.size >= REQUEST_PAGE_SIZE) {
            outList.addAll(cachedOffers.subList(0, REQUEST_PAGE_SIZE))
        } else {
            outList.addAll(cachedOffers)
        }

        cachedOffers.removeAll(outList) // 移除已经对外部view层提交的数据，剩余的则等待下一次提交
        return outList
    }

    override fun loadOfferWall(context: Context) {

        // 控制请求间隔，避免频繁请求
        val currentTime = System.currentTimeMillis()
        val timeDiff = currentTime - lastLoadTime
        val refreshInterval = owConfig.readSetting()?.refreshInternal ?: DEFAULT_REFRESH_INTERVAL
        if (timeDiff < refreshInterval) {
            // A call within the interval only tells the view that no refresh is needed.
            viewRef.get()?.noNeedRefresh()
            return
        }

        // Resets paging and the shared cache before a fresh chain so offsets start from zero.
        loadedCount = 0
        cachedOffers.clear()

        // Stamped before the request starts, so a failing load still blocks retries until the
        // interval passes.
        lastLoadTime = System.currentTimeMillis()
        requestOffers(context, arrayListOf(), {
            hasOffers = true
            cachedOffers.addAll(it)
            viewRef.get()?.setOfferList(takeNextBatch())
            // Called after hasOffers is set, so the impression event reports the new value;
            // refresh applies its own throttle.
            refresh()

        }, { _, data ->

            if (data.size > 0) {
                hasOffers = true
                cachedOffers.addAll(data)
                viewRef.get()?.setOfferList(takeNextBatch())
            } else {
                hasOffers = false
                viewRef.get()?.noData()
            }
            refresh()
        })

    }
}
