/*
 * Starts the task detail activity for a tapped record row, using the record bound to that row and
 * the fragment reached through the adapter's callback.
 */
package net.youmi.overseas.android.ui.adapter;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.facebook.login.k_2;

import net.youmi.overseas.android.mvp.model.TaskRecordEntity;
import net.youmi.overseas.android.ui.activity.YoumiTaskDetailActivity;
import net.youmi.overseas.android.ui.fragment.YoumiUserTaskRecordListFragment;

/**
 * 记录点击事件监听器
 */

public final class RecordClickListener implements View.OnClickListener {

    public final TaskRecordAdapter adapter;
    public final TaskRecordEntity entity;

    public RecordClickListener(TaskRecordAdapter adapter, int i, TaskRecordEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        // The callback is read at tap time, so a callback set after binding still applies; while
        // it is null the tap does nothing.
        k_2 callback = adapter.callback;
        if (callback != null) {
            Fragment fragment = (YoumiUserTaskRecordListFragment) callback.c;
            YoumiTaskDetailActivity.startForResult(fragment.requireActivity(), entity.getOid());
        }
    }
}
