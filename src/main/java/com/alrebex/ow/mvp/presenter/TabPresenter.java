/*
 * Contract for a TaskTabView presenter: loads initial data, reports tab display and button clicks.
 */
package com.alrebex.ow.mvp.presenter;

import com.alrebex.ow.mvp.view.TaskTabView;

public interface TabPresenter extends BasePresenter<TaskTabView>{

    void reportButtonClick(int position, int showTab);

    void reportTabShown(int showTabs);

    void loadInitialData();
}
