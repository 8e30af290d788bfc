/*
 * Acts on a PlayerControlView: mode 0 starts the fade-in animator, and any other mode
 * redistributes children between primaryRow and overflowRow to fit the root view's inner width.
 * The redistribution first moves children back into the primary row and sums the widths. If the
 * sum is too wide, it shows the overflow button and moves children from the front of the primary
 * row into the overflow row until the rest fits. If it already fits and moreButton is visible, it
 * starts the hide animator.
 */
package app.controls;

import android.view.View;

import java.util.ArrayList;

public final class OverflowLayoutTask implements Runnable {

    public final int mode;
    public final PlayerControlView owner;

    public OverflowLayoutTask(PlayerControlView owner, int i) {
        this.mode = i;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0:
                this.owner.fadeInAnimator.start();
                return;
            default:
                PlayerControlView playerControlView = this.owner;
                // Without both rows there is nothing to rearrange, so the task does nothing.
                if (playerControlView.primaryRow != null && playerControlView.overflowRow != null) {
                    int width = (playerControlView.rootView.getWidth() - playerControlView.rootView.getPaddingLeft()) - playerControlView.rootView.getPaddingRight();
                    // Move every overflow child except the last one back to the front of the primary row.
                    while (playerControlView.overflowRow.getChildCount() > 1) {
                        // Taking index count-2 each time and inserting at 0 keeps the order. With
                        // overflow a, b, c, last, the loop moves c, then b, then a to the front,
                        // so the primary row starts a, b, c.
                        int index = playerControlView.overflowRow.getChildCount() - 2;
                        View childAt = playerControlView.overflowRow.getChildAt(index);
                        playerControlView.overflowRow.removeViewAt(index);
                        playerControlView.primaryRow.addView(childAt, 0);
                    }
                    View view = playerControlView.overflowButton;
                    if (view != null) {
                        // The button is hidden first and is shown again below only if the children
                        // still do not fit.
                        view.setVisibility(View.GONE);
                    }
                    int measureWidth = PlayerControlView.measureWidth(playerControlView.durationView);
                    // The primary row's last child is left out of the sum and is never moved; the
                    // duration view's width is counted in its place.
                    int childCount2 = playerControlView.primaryRow.getChildCount() - 1;
                    for (int i2 = 0; i2 < childCount2; i2++) {
                        measureWidth += PlayerControlView.measureWidth(playerControlView.primaryRow.getChildAt(i2));
                    }
                    if (measureWidth > width) {
                        View view2 = playerControlView.overflowButton;
                        if (view2 != null) {
                            view2.setVisibility(View.VISIBLE);
                            // Showing the button costs its width, which is added before trimming;
                            // a null button adds nothing.
                            measureWidth += PlayerControlView.measureWidth(playerControlView.overflowButton);
                        }
                        ArrayList arrayList = new ArrayList();
                        for (int i3 = 0; i3 < childCount2; i3++) {
                            View childAt2 = playerControlView.primaryRow.getChildAt(i3);
                            measureWidth -= PlayerControlView.measureWidth(childAt2);
                            arrayList.add(childAt2);
                            // Children are taken from the front until the total fits. For example,
                            // width 300, duration 50, children 100, 100, 100 and button 40 give
                            // 390; removing one child of 100 leaves 290, so one child moves.
                            if (measureWidth <= width) {
                                break;
                            }
                        }
                        if (!arrayList.isEmpty()) {
                            playerControlView.primaryRow.removeViews(0, arrayList.size());
                            for (int i4 = 0; i4 < arrayList.size(); i4++) {
                                // Each moved view is inserted before the overflow row's last
                                // child, so moved views keep their order and that last child stays
                                // at the end.
                                playerControlView.overflowRow.addView((View) arrayList.get(i4), playerControlView.overflowRow.getChildCount() - 1);
                            }
                            return;
                        }
                        return;
                    }
                    View view3 = playerControlView.moreButton;
                    // The hide animator starts only if it is not already running, so later passes
                    // leave it alone; the show animator is cancelled first so the two never run
                    // together.
                    if (view3 != null && view3.getVisibility() == 0 && !playerControlView.overflowHideAnimator.isStarted()) {
                        playerControlView.overflowShowAnimator.cancel();
                        playerControlView.overflowHideAnimator.start();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
