/*
 * Feeds each frame of a ValueAnimator into a PlayerControlView. Mode 0 drives the time bar
 * progress, and any other mode fades the control bars. The animator must produce Float values,
 * because both branches cast getAnimatedValue to Float.
 */
package app.controls;

import android.animation.ValueAnimator;
import android.view.View;

public final class ControlsAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final int mode;
    public final PlayerControlView owner;

    public ControlsAnimatorListener(PlayerControlView owner, int i) {
        this.mode = i;
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch(this.mode) {
            case 0:
                PlayerControlView playerControlView = this.owner;
                playerControlView.setTimeBarProgress((Float) valueAnimator.getAnimatedValue());
                return;
            default:
                PlayerControlView playerControlView2 = this.owner;
                // One value serves as the alpha of the top bar, bottom bar and center view, so all
                // three fade together; a null view is skipped.
                float floatValue = (Float) valueAnimator.getAnimatedValue();
                View view = playerControlView2.topBar;
                if (view != null) {
                    view.setAlpha(floatValue);
                }
                View view2 = playerControlView2.bottomBar;
                if (view2 != null) {
                    view2.setAlpha(floatValue);
                }
                View view3 = playerControlView2.centerView;
                if (view3 != null) {
                    view3.setAlpha(floatValue);
                    return;
                }
                return;
        }
    }
}
