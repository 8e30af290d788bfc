/*
 * One click listener type that forwards a click to one of three static handlers, chosen by the id
 * fixed at construction.
 */
package com.alrebex.ow.mvp.view.fragment;

import android.view.View;

import com.alrebex.playercommon.ui.VideoLoadingView;
import com.alrebex.reward.CloseAlertDialog;

public final class ClickDispatcher implements View.OnClickListener {
    public final int $id;

    public ClickDispatcher(int id) {
        this.$id = id;
    }

    @Override
    public final void onClick(View view) {
        switch (this.$id) {
            case 0 -> DiscoveryFragment.onMaskClick(view);
            case 1 -> VideoLoadingView.onLoadingClick(view);
            // Every id other than 0 and 1 falls through to this handler.
            default -> CloseAlertDialog.contentClick(view);
        }
    }
}
