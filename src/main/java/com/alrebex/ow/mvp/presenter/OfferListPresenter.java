/*
 * Contract for a presenter of DiscoveryItem tasks, generic over its view: it loads and refreshes
 * the offer wall, shows a task list with an UnActionTask, keeps the selected tab, opens or jumps
 * to tasks, checks installed apps, and reports expand, click and button-click events by position.
 */
package com.alrebex.ow.mvp.presenter;

import android.content.Context;

import com.alrebex.ow.core.bean.UnActionTask;
import com.alrebex.discovery.mvp.model.entity.DiscoveryItem;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface OfferListPresenter<VIEW> extends BasePresenter<VIEW> {

    void openTask(DiscoveryItem bean);

    void checkAppInstalled(Context context);

    void jumpToTask(Context context, int position, String from, Function1<? super Integer, Unit> jumpResult);

    void showTaskList(List<DiscoveryItem> content, UnActionTask unActionTask);

    void setSelectedTab(int selectedTab);

    void loadOfferWall(Context context);

    void refresh();

    void reportTaskExpand(int position, DiscoveryItem bean);

    void reportTaskClick(int position, DiscoveryItem bean);

    void reportTaskButtonClick(int position, DiscoveryItem bean);
}
