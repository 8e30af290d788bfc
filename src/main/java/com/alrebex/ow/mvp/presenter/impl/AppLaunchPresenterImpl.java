/*
 * Implements AppLaunchPresenter by starting an installed app's launch intent or, failing that, its
 * store page, and by sending tracking events for ongoing task cards. Both tracking methods read
 * the unit id and impression URL from OWConfig on every call. They pass them to
 * Tracker2.trackEventWithParams with a map of task_id, offer_id and a 1-based card_id. The view is
 * held only through a weak reference.
 */
package com.alrebex.ow.mvp.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.alrebex.ow.entity.OWConfig;
import com.alrebex.discovery.mvp.model.entity.OnGoingBean;
import com.alrebex.ow.mvp.presenter.AppLaunchPresenter;
import com.alrebex.ow.mvp.view.OnGoingListView;
import com.alrebex.ow.mvp.view.fragment.adapter.OnGoingAdapter;
import com.alrebex.ow.track.Tracker2;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AppLaunchPresenterImpl implements AppLaunchPresenter {

    private final OWConfig config;
    /**
     * Weak so this presenter does not keep the view from being garbage collected; the shown code
     * never reassigns it after construction.
     */
    private WeakReference<OnGoingListView> viewRef;

    public AppLaunchPresenterImpl(@NonNull OnGoingListView pView, @NonNull OWConfig pOWConfig) {
        this.config = pOWConfig;
        this.viewRef = new WeakReference<>(pView);
    }

    @Override
    public void launchApp(@NonNull Context context, @NonNull String packageName) {
        // Null when the package is not installed or has no launcher activity, which selects the
        // store fallback below.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // Required because the context may not be an Activity, and starting an activity from a
            // non-Activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        if (intent == null) {
            try {
                Uri uri = Uri.parse("market://details?id=" + packageName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                // Pinning the intent to the Play Store package makes startActivity throw when that
                // app is absent, which sends control to the catch.
                intent.setPackage("com.android.vending");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                // Play Store unavailable: open the store page in any app that handles it
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void reportTaskImpression(@NonNull OnGoingBean onGoingBean, int position) {
        String unitId = config.readUnitId();
        String impressionUrl = config.readImpressionUrl();
        // LinkedHashMap keeps the insertion order task_id, offer_id, card_id.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("task_id", onGoingBean.getTaskId());
        params.put("offer_id", onGoingBean.getOfferId());
        // Position is 0-based while card_id is 1-based, so position 2 is sent as card_id 3.
        params.put("card_id", position + 1);
        Tracker2.trackEventWithParams("ow_og_task_impression", unitId, impressionUrl, params);
    }

    @Override
    public void reportTaskAction(@NonNull OnGoingBean onGoingBean, int position, @NonNull OnGoingAdapter.ClickType type) {
        String eventName = null;
        // COLLAPSE is not tracked and returns before any config read; the other three types each
        // pick an event name.
        switch (type) {
            case BIG_BUTTON:
                eventName = "ow_og_task_dt_botton_click";
                break;
            case SMALL_BUTTON:
                eventName = "ow_og_task_botton_click";
                break;
            case EXPAND:
                eventName = "ow_og_task_dt_impression";
                break;
            case COLLAPSE:
                return;
        }

        String unitId = config.readUnitId();
        String impressionUrl = config.readImpressionUrl();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("task_id", onGoingBean.getTaskId());
        params.put("offer_id", onGoingBean.getOfferId());
        params.put("card_id", position + 1);
        Tracker2.trackEventWithParams(eventName, unitId, impressionUrl, params);
    }
}
