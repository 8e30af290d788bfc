/*
 * Handles a tap on an offer row. It builds a signed request URL for the task id, hands it to the
 * presenter's view as an anti-cheat load if that presenter is attached, then opens the task detail
 * activity for the same id. The fragment comes from the adapter's callback, so nothing happens
 * while that callback is null.
 */
package net.youmi.overseas.android.ui.adapter;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import net.youmi.overseas.android.mvp.model.TaskEntity;
import net.youmi.overseas.android.ui.activity.YoumiTaskDetailActivity;
import net.youmi.overseas.android.ui.fragment.YoumiAdsListFragment;
import net.youmi.overseas.android.ui.fragment.YoumiAdsListFragment.AdsListCallback;

import app.presenter.AntiCheatController;
import app.util.RequestSigner;

import contract.AntiCheatLoader;

/**
 * 应用点击事件监听器
 */

public final class TaskClickListener implements View.OnClickListener {

    public final TaskAdapter adapter;
    public final TaskEntity entity;

    public TaskClickListener(TaskAdapter adapter, TaskEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        AdsListCallback callback = adapter.callback;
        if (callback != null) {
            YoumiAdsListFragment fragment = callback.getFragment();
            AntiCheatController controller = fragment.presenter;
            long id = entity.getId();
            controller.cancelRequest();

            // 拼接带签名参数的防作弊请求地址
            HashMap<String, String> params = new HashMap<>();
            // Only the oid is put in. The map returned by RequestSigner.signParams supplies every
            // pair written into the query.
            params.put("oid", String.valueOf(id));
            HashMap<String, String> signedParams = RequestSigner.signParams(params);
            StringBuilder builder = new StringBuilder("https://api.offers.example/v1/zz?");
            for (Map.Entry<String, String> entry : signedParams.entrySet()) {
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(entry.getValue());
                builder.append("&");
            }
            // Each pair ends with "&", so the last character is dropped: pairs a=1 and b=2 give
            // "?a=1&b=2&", which becomes "?a=1&b=2". The pair order follows the HashMap's
            // iteration order.
            String url = builder.substring(0, builder.length() - 1);
            if (controller.isAttached()) {
                ((AntiCheatLoader) controller.view).loadAntiCheating(url);
            }
            YoumiTaskDetailActivity.startForResult(fragment.requireActivity(), entity.getId());
        }
    }
}
