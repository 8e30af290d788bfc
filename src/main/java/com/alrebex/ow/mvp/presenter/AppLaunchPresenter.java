/*
 * Contract for a presenter bound to an OnGoingListView: it launches an app by package name and
 * reports impressions and actions on ongoing task cards.
 */
package com.alrebex.ow.mvp.presenter;

import android.content.Context;

import com.alrebex.discovery.mvp.model.entity.OnGoingBean;
import com.alrebex.ow.mvp.view.OnGoingListView;
import com.alrebex.ow.mvp.view.fragment.adapter.OnGoingAdapter;

public interface AppLaunchPresenter extends BasePresenter<OnGoingListView>{

    void launchApp(Context context, String packageName);

    void reportTaskImpression(OnGoingBean onGoingBean, int position);

    void reportTaskAction(OnGoingBean onGoingBean, int position, OnGoingAdapter.ClickType type);
}
