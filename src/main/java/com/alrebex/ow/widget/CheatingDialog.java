/*
 * Overlays a full-screen cheating notice on an Activity. show inflates the layout by name, wires
 * its OK button to the caller's callback and adds the view to the Activity's content. The view
 * stays in the field until dismiss removes it from its parent. Pressing OK only runs the callback,
 * so the caller must call dismiss to take the overlay down.
 */
package com.alrebex.ow.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.open.R;
import com.alrebex.rcommonlib.utils.ResourceUtils;

public final class CheatingDialog {
   private View view;
   
   private static final void onConfirmClick(kotlin.jvm.functions.Function0<kotlin.Unit> confirmCall, View it) {
      Intrinsics.checkNotNullParameter(confirmCall, "$confirmCall");
      confirmCall.invoke();
   }
   
   /**
    * Calling it repeatedly is harmless, because the field is cleared after the first removal. It
    * only reaches the view from the latest show call.
    */
   public final void dismiss() {
      View current = this.view;
      if (current != null) {
         ViewParent parent = current.getParent();
         if (parent != null) {
            ((ViewGroup) parent).removeView(current);
         }
         this.view = null;
      }
      
   }
   
   public final void show(Activity activity, kotlin.jvm.functions.Function0<kotlin.Unit> confirmCall) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      Intrinsics.checkNotNullParameter(confirmCall, "confirmCall");
      // The decor view is passed only so that the layout's root parameters resolve. attachToRoot
      // is false, which is why the view is added separately below.
      View inflated = LayoutInflater.from(activity).inflate(ResourceUtils
            .INSTANCE.getLayoutId(activity, "roulax_dialog_cheating"), (ViewGroup) activity.getWindow().getDecorView(), false);
      this.view = inflated;
      Intrinsics.checkNotNull(inflated);
      inflated.findViewById(R.id.roulax_wall_cheat_ok)
         .setOnClickListener(v -> onConfirmClick(confirmCall, v));
      // -1 is MATCH_PARENT for both width and height, so the overlay covers the whole content
      // area.
      activity.addContentView(this.view, new ViewGroup.LayoutParams(-1, -1));
   }
}
