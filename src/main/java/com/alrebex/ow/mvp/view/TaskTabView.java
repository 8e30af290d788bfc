/*
 * Callback contract a task tab screen implements to show a loading dialog and route list or empty
 * results to its ongoing and completed pages.
 */
package com.alrebex.ow.mvp.view;

import com.alrebex.discovery.mvp.model.entity.OnGoingBean;

import java.util.List;

public interface TaskTabView {
    void showLoadingDialog();

    void dismissLoadingDialog();

    void showOnGoingFragmentList(List<OnGoingBean> list);

    void showOnGoingFragmentNoData();

    void showCompletedFragmentList(List<OnGoingBean> list);

    void showCompletedFragmentNoData();
}
