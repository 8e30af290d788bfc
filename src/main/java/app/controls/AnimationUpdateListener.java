/*
 * Forwards each frame of a ValueAnimator to a target picked by a type code. A PanelAnimator
 * receives the animated float either through its own method or as the alpha of up to three views;
 * any other code writes it into a DefaultTimeBar field and invalidates a region. The animator must
 * produce Float values, or the cast fails in every branch.
 */
package app.controls;

import android.animation.ValueAnimator;
import android.view.View;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final int type;
public final Object target;
  @Override
  public final void onAnimationUpdate(ValueAnimator anim) {
    switch(type) {
      case 0:
        PanelAnimator animatedPanel = ((PanelAnimator) target);
        animatedPanel.applyAnimatedValue((((Float)anim.getAnimatedValue())).floatValue());
        break;
      case 1: {
        PanelAnimator panel = ((PanelAnimator) target);
        float alpha = ((Float)anim.getAnimatedValue()).floatValue();
        View rootView = panel.rootView;
        // Each of the three views is optional, and null ones are skipped rather than failing the
        // whole frame.
        if (rootView != null) {
          rootView.setAlpha(alpha);
        }

        View separator = panel.separator;
        if (separator != null) {
          separator.setAlpha(alpha);
        }

        View timeBarView = panel.timeBar;
        if (timeBarView != null) {
          timeBarView.setAlpha(alpha);
        }
        break;
      }
      default:
        // Any type other than 0 or 1 treats the target as a DefaultTimeBar, and only the area b is
        // invalidated for redraw.
        DefaultTimeBar timeBar = ((DefaultTimeBar) target);
        int barFlag = DefaultTimeBar.Q;
        timeBar.G = (((Float)anim.getAnimatedValue())).floatValue();
        timeBar.invalidate(timeBar.b);
    }
  }

  public AnimationUpdateListener(Object target, int switch_field) {
    this.type = switch_field;
    this.target = target;
  }
}
