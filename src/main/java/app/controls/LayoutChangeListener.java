/*
 * Recomputes PlayerControlView.controlsVisible after each layout change, comparing the root view's
 * inner size with the room needed by the bottom bar, overflow button, duration view and height
 * view. A change of that flag posts a TimeBarLayoutTask in mode 1. A width change while the flag
 * is false posts an OverflowLayoutTask in mode 1. Both tasks run later from the view's queue, not
 * inside this callback.
 */
package app.controls;

import android.view.View;
import android.view.ViewGroup;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {

    public final PlayerControlView owner;

    public LayoutChangeListener(PlayerControlView owner) {
        this.owner = owner;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        int i9;
        int i10;
        PlayerControlView playerControlView = this.owner;
        // Width and height exclude the root view's padding, so they measure the space that
        // children can use.
        int width = (playerControlView.rootView.getWidth() - playerControlView.rootView.getPaddingLeft()) - playerControlView.rootView.getPaddingRight();
        int height = (playerControlView.rootView.getHeight() - playerControlView.rootView.getPaddingBottom()) - playerControlView.rootView.getPaddingTop();
        int measureWidth = PlayerControlView.measureWidth(playerControlView.bottomBar);
        View view2 = playerControlView.bottomBar;
        if (view2 != null) {
            i9 = view2.getPaddingRight() + view2.getPaddingLeft();
        } else {
            i9 = 0;
        }
        // i11 is the bottom bar's width less its left and right padding; a null bar contributes no
        // padding.
        int i11 = measureWidth - i9;
        View view3 = playerControlView.bottomBar;
        if (view3 == null) {
            i10 = 0;
        } else {
            i10 = view3.getHeight();
            ViewGroup.LayoutParams layoutParams = view3.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                i10 += marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
            }
        }
        View view4 = playerControlView.bottomBar;
        if (view4 != null) {
            // i10 ends as the bar's height plus its vertical margins minus its vertical padding,
            // or 0 when there is no bar.
            i10 -= view4.getPaddingBottom() + view4.getPaddingTop();
        }
        // The needed width is the larger of the bar's inner width and the overflow button plus the
        // duration view.
        int max = Math.max(i11, PlayerControlView.measureWidth(playerControlView.overflowButton) + PlayerControlView.measureWidth(playerControlView.durationView));
        View view5 = playerControlView.heightView;
        int i12 = 0;
        if (view5 != null) {
            i12 = view5.getHeight();
            ViewGroup.LayoutParams layoutParams2 = view5.getLayoutParams();
            if (layoutParams2 instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) layoutParams2;
                i12 += marginLayoutParams2.topMargin + marginLayoutParams2.bottomMargin;
            }
        }
        boolean z = true;
        // The flag stays true unless both dimensions fit. For example, width 400, needed width
        // 350, heightView 40 and bar 100 require a height above 2*40+100 = 180.
        if (width > max && height > i12 * 2 + i10) {
            z = false;
        }
        if (playerControlView.controlsVisible != z) {
            playerControlView.controlsVisible = z;
            // The task is posted only when the flag changes, so layout passes that leave it
            // unchanged queue nothing.
            view.post(new TimeBarLayoutTask(playerControlView, 1));
        }
        boolean z2 = false;
        // Compares the new width (right minus left) with the old one, so a change in height alone
        // leaves z2 false.
        if (i3 - i != i7 - i5) {
            z2 = true;
        }
        if (!playerControlView.controlsVisible && z2) {
            view.post(new OverflowLayoutTask(playerControlView, 1));
        }
    }
}
