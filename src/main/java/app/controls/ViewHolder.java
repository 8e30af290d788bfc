/*
 * Holds one FrameLayout as a plain View reference, set once by a constructor marked deprecated.
 */
package app.controls;

import android.view.View;
import android.widget.FrameLayout;

public final class ViewHolder {

  public final View view;

  @Deprecated
  public ViewHolder(FrameLayout view) {
    this.view = view;
  }
}
