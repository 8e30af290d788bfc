/*
 * Shows a permission prompt for usage-stats access, with a looping demo animation and reject and
 * accept buttons. The constructor inflates the layout and binds each button to a handler that
 * calls a listener set later through the setters. startDemoAnimation runs a cycle: it shows the
 * app icon and name and hides the permission hint, then plays the demo GIF once. After 800 ms it
 * switches back to the hint. When the GIF ends, startDemoAnimation runs again, so the cycle
 * repeats while the GIF keeps finishing.
 */
package com.alrebex.ow.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.open.R;
import com.alrebex.rcommonlib.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.alrebex.rcommonlib.tools.AsyncRunner;
import com.alrebex.rcommonlib.utils.DeviceUtil;
import com.alrebex.rcommonlib.utils.ResourceUtils;

public final class UsageStatPermissionDialog extends FrameLayout {
   
   /**
    * Both listeners stay null until their setters are called, and a null listener makes its button
    * do nothing.
    */
   private kotlin.jvm.functions.Function0<kotlin.Unit> acceptListener;
   private kotlin.jvm.functions.Function0<kotlin.Unit> rejectListener;
   
   public UsageStatPermissionDialog(Context context) {
      super(context);
      Intrinsics.checkNotNullParameter(context, "context");
      // The layout is found by name through ResourceUtils and inflated into this FrameLayout, so
      // the button lookups below must follow this call.
      View.inflate(context, ResourceUtils.INSTANCE.getLayoutId(context, "roulax_dialog_usagestats_permission"), this);
      this.findViewById(R.id.roulax_usagestats_reject)
         .setOnClickListener(v -> onButtonClick(UsageStatPermissionDialog.this, v));
      this.findViewById(R.id.roulax_usagestats_accept)
         .setOnClickListener(v -> c(UsageStatPermissionDialog.this, v));
   }
   
   /**
    * Shows the host app's icon and label in place of the permission text. It runs through
    * AsyncRunner at the start of each demo cycle.
    */
   private static final void showAppInfo(UsageStatPermissionDialog dialog) {
      Intrinsics.checkNotNullParameter(dialog, "this$0");
      ImageView ivAppIcon = (ImageView) dialog.findViewById(R.id.roulax_usagestats_appicon);
      ivAppIcon.setVisibility(VISIBLE);
      RequestBuilder<Drawable> builder = Glide.with(ivAppIcon)
         .load(AppCompatResources.getDrawable(ivAppIcon.getContext(), DeviceUtil.getAppIcon(ivAppIcon.getContext())));
      Context context = ivAppIcon.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "context");
      // 7 dp is converted to pixels for the device density and used as the icon's corner radius.
      int px = DensityUtils.dpToPx(context, 7.0F);
      builder.apply(RequestOptions.bitmapTransform(new RoundedCorners(px)))
         .into(ivAppIcon);
      TextView tvAppName = (TextView) dialog.findViewById(R.id.roulax_usagestats_appname);
      tvAppName.setVisibility(View.VISIBLE);
      tvAppName.setText(DeviceUtil.getAppLabelString(tvAppName.getContext()));
      TextView tvHint = (TextView) dialog.findViewById(R.id.roulax_usagestats_permission);
      // GONE is used instead of INVISIBLE, so the hint gives up its space while the app info is
      // visible.
      tvHint.setVisibility(View.GONE);
   }
   
   /**
    * Each call starts a new Glide load for the GIF, and each loaded drawable registers its own end
    * callback. This is what drives the repeat.
    */
   public final void startDemoAnimation() {
      AsyncRunner.post(() -> showAppInfo(UsageStatPermissionDialog.this));
      ImageView ivGif = (ImageView) this.findViewById(R.id.roulax_usagestats_demogif);
      Glide.with(ivGif)
         .asGif()
         .load(Integer.valueOf(R.drawable.roulax_gif_wall_usagestats))
         .listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
               // Returning false lets Glide handle the failure as usual. No callback is registered
               // then, so the cycle stops.
               return false;
            }
            
            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
               if (resource != null) {
                  UsageStatPermissionDialog dialog = UsageStatPermissionDialog.this;
                  GifDrawable drawable = resource;
                  // A loop count of 1 makes the GIF end after one play, which fires the callback
                  // below.
                  drawable.setLoopCount(1);
                  // Replays the demo once the single loop has finished
                  drawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                     @Override
                     public void onAnimationEnd(Drawable drawable) {
                        super.onAnimationEnd(drawable);
                        dialog.startDemoAnimation();
                     }
                  });
                  // 800 ms after the GIF is ready, the app info is hidden and the permission hint
                  // returns, undoing showAppInfo.
                  AsyncRunner.postDelayed(() -> resetToPermissionPrompt(dialog), 800L);
               }
               
               // Returning false lets Glide still put the drawable into ivGif.
               return false;
            }
            
            // Reverses each visibility change made by showAppInfo.
            private void resetToPermissionPrompt(UsageStatPermissionDialog dialog) {
               Intrinsics.checkNotNullParameter(dialog, "this$0");
               dialog.findViewById(R.id.roulax_usagestats_appicon).setVisibility(View.GONE);
               dialog.findViewById(R.id.roulax_usagestats_appname).setVisibility(View.GONE);
               dialog.findViewById(R.id.roulax_usagestats_permission).setVisibility(View.VISIBLE);
            }
         })
         .into(ivGif);
   }
   
   /**
    * A later call replaces the earlier listener; only one accept listener is kept.
    */
   public final void setAcceptListener(kotlin.jvm.functions.Function0<kotlin.Unit> block) {
      Intrinsics.checkNotNullParameter(block, "block");
      this.acceptListener = block;
   }
   
   /**
    * As with accept, only the latest block is kept.
    */
   public final void setRejectListener(kotlin.jvm.functions.Function0<kotlin.Unit> block) {
      Intrinsics.checkNotNullParameter(block, "block");
      this.rejectListener = block;
   }
   
   /**
    * Bound to the reject button and runs rejectListener if one is set.
    */
   public static void onButtonClick(UsageStatPermissionDialog dialog, View it) {
      Intrinsics.checkNotNullParameter(dialog, "this$0");
      kotlin.jvm.functions.Function0<kotlin.Unit> listener = dialog.rejectListener;
      if (listener != null) {
         listener.invoke();
      }
      
   }
   
   /**
    * Bound to the accept button and runs acceptListener if one is set.
    */
   public static void c(UsageStatPermissionDialog dialog, View it) {
      Intrinsics.checkNotNullParameter(dialog, "this$0");
      kotlin.jvm.functions.Function0<kotlin.Unit> listener = dialog.acceptListener;
      if (listener != null) {
         listener.invoke();
      }
      
   }
}
