/*
 * Singleton that inflates the task-finished layout and fills in the reward, the reward name and
 * the host app's icon. It then starts a Glide load of the reward icon into NotificationIconTarget,
 * which shows the view as a toast. Nothing is displayed until that load finishes, and nothing at
 * all when vcIcon is null.
 */
package com.alrebex.ow.core.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.open.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public final class TaskFinishedNotifier {

    public final static TaskFinishedNotifier instance = new TaskFinishedNotifier();
    private TaskFinishedNotifier() {}

    /**
     * Rounds the loaded image's corners by 6dp, converted to pixels for this context, before the
     * target receives it.
     */
    private final void loadIconInto(Context context, ViewGroup notificationView, String iconUrl) {
        if (iconUrl != null) {
            Glide.with(context).load(iconUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(com.alrebex.rcommonlib.utils.DensityUtils.dpToPx(context, 6f)))).into(new NotificationIconTarget(notificationView));
        }
    }

    public final void show(Context context, String reward, String vcName, String vcIcon) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(reward, "reward");
        // Inflated with no parent, and cast to ViewGroup further down, so the layout's root must
        // be a ViewGroup. The reward is shown with a plus sign, so "50" becomes "+50", and a null
        // vcName shows an empty string.
        View notificationView = LayoutInflater.from(context).inflate(R.layout.roulax_wall_layout_taskfinished_notification, null);
        ((TextView) notificationView.findViewById(R.id.roulax_wall_tf_notification_reward)).setText("+" + reward);
        ((TextView) notificationView.findViewById(R.id.roulax_wall_tf_notification_reward_name)).setText(vcName == null ? "" : vcName);
        ((ImageView) notificationView.findViewById(R.id.roulax_wall_tf_notification_appicon)).setImageDrawable(com.alrebex.rcommonlib.utils.ListUtils.getAppIcon(context));
        loadIconInto(context, (ViewGroup) notificationView, vcIcon);
    }

}
