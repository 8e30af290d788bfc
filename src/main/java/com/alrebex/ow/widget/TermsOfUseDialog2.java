/*
 * Overlays a second confirmation screen after the user declines terms of use. show inflates the
 * layout by name, binds the yes and no buttons to the reject and accept callbacks, and fills the
 * message text with two bold phrases. It then adds the view over the Activity's content. The view
 * stays in the field until dismiss detaches it. Neither button removes the overlay, so callers
 * must call dismiss themselves.
 */
package com.alrebex.ow.widget;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.open.R;
import com.alrebex.rcommonlib.utils.ListUtils;
import com.alrebex.rcommonlib.utils.ResourceUtils;

public final class TermsOfUseDialog2 {
   private View view;
   
   /**
    * Runs the reject callback only; hiding the overlay is left to the caller.
    */
   public static void onDeclineClick(kotlin.jvm.functions.Function0<kotlin.Unit> rejectConfirmTermesOfUsage, View it) {
      Intrinsics.checkNotNullParameter(rejectConfirmTermesOfUsage, "$rejectConfirmTermesOfUsage");
      rejectConfirmTermesOfUsage.invoke();
   }
   
   /**
    * Runs the accept callback, which returns the user to accepting the terms.
    */
   public static void onAcceptClick(kotlin.jvm.functions.Function0<kotlin.Unit> acceptConfirmTermesOfUsage, View it) {
      Intrinsics.checkNotNullParameter(acceptConfirmTermesOfUsage, "$acceptConfirmTermesOfUsage");
      acceptConfirmTermesOfUsage.invoke();
   }
   
   /**
    * Detaches the current overlay and clears the field, so a second call does nothing.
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
   
   public final void show(Activity activity, String vcName, kotlin.jvm.functions.Function0<kotlin.Unit> rejectConfirmTermesOfUsage, kotlin.jvm.functions.Function0<kotlin.Unit> acceptConfirmTermesOfUsage) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      Intrinsics.checkNotNullParameter(vcName, "vcName");
      Intrinsics.checkNotNullParameter(rejectConfirmTermesOfUsage, "rejectConfirmTermesOfUsage");
      Intrinsics.checkNotNullParameter(acceptConfirmTermesOfUsage, "acceptConfirmTermesOfUsage");
      // The decor view serves only as the parent for layout parameters; the view is attached later
      // by addContentView.
      View inflated = LayoutInflater.from(activity).inflate(ResourceUtils.INSTANCE.getLayoutId(activity, "roulax_dialog_secconfirm_termesofusage"), (ViewGroup) activity.getWindow().getDecorView(), false);
      this.view = inflated;
      Intrinsics.checkNotNull(inflated);
      // The "yes" button confirms the rejection, the "no" button goes back to accepting
      inflated.findViewById(R.id.roulax_dialog_secc_termes_yes).setOnClickListener(v -> onDeclineClick(rejectConfirmTermesOfUsage, v));
      // Each lookup re-reads the field and checks it is not null before finding a child view.
      View root = this.view;
      Intrinsics.checkNotNull(root);
      root.findViewById(R.id.roulax_dialog_secc_termes_no).setOnClickListener(v -> onAcceptClick(acceptConfirmTermesOfUsage, v));
      View contentRoot = this.view;
      Intrinsics.checkNotNull(contentRoot);
      TextView tv = (TextView) contentRoot.findViewById(R.id.roulax_dialog_secc_termes_content);
      // The format string receives vcName twice with the app name between them, so its
      // placeholders must expect three arguments in that order.
      String content = activity.getString(R.string.termes_secconfirm, vcName, ListUtils.getAppName(activity), vcName);
      Intrinsics.checkNotNullExpressionValue(content, "activity.getString(R.str\u2026ppName(activity), vcName)");
      SpannableString spannableText = new SpannableString(content);
      String boldText = activity.getString(R.string.termes_secconfirm_bold1);
      Intrinsics.checkNotNullExpressionValue(boldText, "activity.getString(R.str\u2026.termes_secconfirm_bold1)");
      // indexOf finds only the first occurrence of each bold phrase. Both phrases are expected to
      // appear in the formatted message.
      int start = content.indexOf(boldText);
      // 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does not become bold.
      spannableText.setSpan(new StyleSpan(Typeface.BOLD), start, start + boldText.length(), 33);
      boldText = activity.getString(R.string.termes_secconfirm_bold2);
      Intrinsics.checkNotNullExpressionValue(boldText, "activity.getString(R.str\u2026.termes_secconfirm_bold2)");
      start = content.indexOf(boldText);
      spannableText.setSpan(new StyleSpan(Typeface.BOLD), start, start + boldText.length(), 33);
      tv.setText(spannableText);
      // -1 for both sizes is MATCH_PARENT, so the overlay fills the content area above the
      // existing views.
      activity.addContentView(this.view, new ViewGroup.LayoutParams(-1, -1));
   }
}
