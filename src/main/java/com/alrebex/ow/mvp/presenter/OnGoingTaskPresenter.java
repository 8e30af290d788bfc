/*
 * Presenter contract for a CompletedListView that reports a card impression at a position.
 */
package com.alrebex.ow.mvp.presenter;

import com.alrebex.discovery.mvp.model.entity.OnGoingBean;
import com.alrebex.ow.mvp.view.CompletedListView;

public interface OnGoingTaskPresenter extends BasePresenter<CompletedListView> {

    void reportCardImpression(int position, OnGoingBean onGoingBean);
}
