/*
 * Implements OnGoingTaskPresenter by sending an ow_cp_task_impression event through Tracker2 for
 * one card. The unit id and impression URL are read from OWConfig at call time. The
 * CompletedListView is held weakly, so the presenter does not keep it alive.
 */
package com.alrebex.ow.mvp.presenter.impl;

import androidx.annotation.NonNull;

import com.alrebex.ow.entity.OWConfig;
import com.alrebex.discovery.mvp.model.entity.OnGoingBean;
import com.alrebex.ow.mvp.presenter.OnGoingTaskPresenter;
import com.alrebex.ow.mvp.view.CompletedListView;
import com.alrebex.ow.track.Tracker2;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

public final class OnGoingTaskPresenterImpl implements OnGoingTaskPresenter {

    private final OWConfig config;
    private WeakReference<CompletedListView> viewRef;

    public OnGoingTaskPresenterImpl(@NonNull CompletedListView pView, @NonNull OWConfig mOWConfig) {
        this.config = mOWConfig;
        viewRef = new WeakReference<>(pView);
    }

    @Override
    public void reportCardImpression(int position, @NonNull OnGoingBean onGoingBean) {
        String unitId = config.readUnitId();
        String impressionUrl = config.readImpressionUrl();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("task_id", onGoingBean.getTaskId());
        params.put("offer_id", onGoingBean.getOfferId());
        // card_id is the 0-based position plus one, so position 0 reports card_id 1.
        params.put("card_id", position + 1);
        Tracker2.trackEventWithParams("ow_cp_task_impression", unitId, impressionUrl, params);
    }
}
