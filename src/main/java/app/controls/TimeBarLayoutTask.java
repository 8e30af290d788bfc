/*
 * Applies the PlayerControlView.controlsVisible flag to the views it governs, or starts the
 * fade-out animator in mode 0. LayoutChangeListener posts this task whenever that flag changes.
 * Every visibility and margin here is therefore read from the flag when the task runs, not when it
 * was posted.
 */
package app.controls;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.R$dimen;

import java.util.ArrayList;

public final class TimeBarLayoutTask implements Runnable {

    public final int mode;
    public final PlayerControlView owner;

    public TimeBarLayoutTask(PlayerControlView owner, int i) {
        this.mode = i;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0:
                this.owner.fadeOutAnimator.start();
                return;
            default:
                PlayerControlView playerControlView = this.owner;
                View view = playerControlView.centerView;
                if (view != null) {
                    // centerView becomes INVISIBLE rather than GONE, so it keeps its place in the
                    // layout.
                    view.setVisibility(playerControlView.controlsVisible ? View.VISIBLE : View.INVISIBLE);
                }
                View view2 = playerControlView.timeBarView;
                int i = R$dimen.exo_styled_progress_margin_bottom;
                if (view2 != null) {
                    int dimensionPixelSize = playerControlView.rootView.getResources().getDimensionPixelSize(i);
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) playerControlView.timeBarView.getLayoutParams();
                    if (marginLayoutParams != null) {
                        // The bottom margin is 0 when the flag is true and the
                        // exo_styled_progress_margin_bottom size otherwise; setLayoutParams makes
                        // the changed margin take effect.
                        marginLayoutParams.bottomMargin = playerControlView.controlsVisible ? 0 : dimensionPixelSize;
                        playerControlView.timeBarView.setLayoutParams(marginLayoutParams);
                    }
                    View view3 = playerControlView.timeBarView;
                    // Only a DefaultTimeBar gets the extra state below; any other time bar view
                    // gets just the margin.
                    if (view3 instanceof DefaultTimeBar) {
                        DefaultTimeBar defaultTimeBar = (DefaultTimeBar) view3;
                        // With the flag true, the bar gets H true and G 0. Otherwise,
                        // playbackState 1 gives H false and G 0, state 3 leaves the bar untouched,
                        // and any other state gives H false and G 1. Each path first cancels F if
                        // it is started, then invalidates b.
                        if (playerControlView.controlsVisible) {
                            if (defaultTimeBar.F.isStarted()) {
                                defaultTimeBar.F.cancel();
                            }
                            defaultTimeBar.H = true;
                            defaultTimeBar.G = 0.0f;
                            defaultTimeBar.invalidate(defaultTimeBar.b);
                        } else {
                            int i2 = playerControlView.playbackState;
                            if (i2 == 1) {
                                if (defaultTimeBar.F.isStarted()) {
                                    defaultTimeBar.F.cancel();
                                }
                                defaultTimeBar.H = false;
                                defaultTimeBar.G = 0.0f;
                                defaultTimeBar.invalidate(defaultTimeBar.b);
                            } else if (i2 != 3) {
                                if (defaultTimeBar.F.isStarted()) {
                                    defaultTimeBar.F.cancel();
                                }
                                defaultTimeBar.H = false;
                                defaultTimeBar.G = 1.0f;
                                defaultTimeBar.invalidate(defaultTimeBar.b);
                            }
                        }
                    }
                }
                for (View view4 : (ArrayList<View>) playerControlView.hiddenViews) {
                    // A view becomes INVISIBLE only when controlsVisible is true and shouldHide
                    // approves it. Every other case makes it visible.
                    view4.setVisibility(playerControlView.controlsVisible && PlayerControlView.shouldHide(view4) ? View.INVISIBLE : View.VISIBLE);
                }
                return;
        }
    }
}
