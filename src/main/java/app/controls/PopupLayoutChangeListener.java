/*
 * Repositions the player's settings popup when the control view changes size while the popup is
 * showing; a layout pass that keeps width and height does nothing.
 */
package app.controls;

import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

public final class PopupLayoutChangeListener implements View.OnLayoutChangeListener {
  public final StyledPlayerControlView parent;

  public PopupLayoutChangeListener(StyledPlayerControlView parent) {
    this.parent = parent;
  }

  @Override
  public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    StyledPlayerControlView controlView = this.parent;
    // Sizes are compared rather than positions, so a view that only moves skips the update.
    if ((right - left == oldRight - oldLeft) && (bottom - top == oldBottom - oldTop)) {
      float[] values = StyledPlayerControlView.C0;
    } else if (controlView.l.isShowing()) {
      // Keep the settings popup anchored after the view was resized.
      controlView.q();
      // Offsets are relative to the anchor: with view width 1000, popup width 300 and m 10, x is
      // 690 and y is minus the popup height minus 10; -1 for width and height keeps the popup's
      // current size.
      int offsetX = (((controlView.getWidth() - controlView.l.getWidth())) - controlView.m);
      int offsetY = ((-controlView.l.getHeight()) - controlView.m);
      controlView.l.update(view, offsetX, offsetY, (-1), (-1));

    }

  }

}
