/*
 * Handles a click on one row of the player's track settings list: applies the entry at the stored
 * index unless it is already the selected one, then dismisses the settings popup.
 */
package app.controls;

import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

public final class TrackItemClickListener implements View.OnClickListener {
  public final StyledPlayerControlView.d_2 item;
  public final int index;

  public TrackItemClickListener(StyledPlayerControlView.d_2 item, int index) {
    this.item = item;
    this.index = index;
  }

  @Override
  public final void onClick(View view) {
    StyledPlayerControlView.d_2 adapter = this.item;
    int position = this.index;
    // Comparing with j avoids reapplying the current selection, and the popup is dismissed in
    // either case.
    if (position != adapter.j) {
      StyledPlayerControlView.b(adapter.this$0, adapter.i[position]);
    }
    adapter.this$0.l.dismiss();
  }

}
