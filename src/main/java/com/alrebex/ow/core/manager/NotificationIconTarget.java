/*
 * Places a loaded drawable into the notification's icon view, then shows the whole notification
 * view as a long toast at the top of the screen. The load request ends here, so no toast appears
 * unless the icon loads.
 */
package com.alrebex.ow.core.manager;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.open.R;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alrebex.rcommonlib.tools.AsyncRunner;

public final class NotificationIconTarget extends SimpleTarget<Drawable> {

    public final ViewGroup notificationView;

    public NotificationIconTarget(ViewGroup viewGroup) {
        this.notificationView = viewGroup;
    }

    /**
     * Builds a new Toast around the given view with zero offsets from top gravity. Intrinsics
     * throws at once if the view is null.
     */
    private static final void showNotificationToast(ViewGroup notificationView) {
        Intrinsics.checkNotNullParameter(notificationView, "$notificationView");
        Toast toast = new Toast(notificationView.getContext());
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setView(notificationView);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        // Fails fast on a null drawable before it goes into the ImageView found by id inside the
        // notification view.
        Intrinsics.checkNotNullParameter(resource, "resource");
        ((ImageView) notificationView.findViewById(R.id.roulax_wall_tf_notification_vcicon)).setImageDrawable(resource);
        // The toast is only shown once the reward icon has been loaded
        AsyncRunner.post(() -> showNotificationToast(notificationView));
    }

}
