/*
 * Callback contract an ongoing-task list screen implements to receive loaded items, the empty
 * state and loading-dialog changes.
 */
package com.alrebex.ow.mvp.view;

import com.alrebex.discovery.mvp.model.entity.OnGoingBean;

import java.util.List;

public interface OnGoingListView {
    
    void onOnGoingListLoaded(List<OnGoingBean> list);
    
    void onNoData();
    
    void showLoadingDialog();
    
    void hideLoadingDialog();
}
