/*
 * Filters rapid taps on a view: onClick passes a tap to the abstract onSingleClick only when more
 * than intervalMillis has passed since the last passed tap. Every other tap goes to onDoubleClick,
 * which is final and does nothing.
 */
package com.alrebex.ow.tools;

import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class OnSingleClickListener implements View.OnClickListener {
   
   private long lastClickTime;
   private final long intervalMillis;
   
   public OnSingleClickListener() {
      this(0, 1, null);
   }
   
   public OnSingleClickListener(long intervalMillis) {
      this.intervalMillis = intervalMillis;
   }
   
   // Falls back to a 500 ms interval when bit 0 of the mask is set
   public OnSingleClickListener(long interval, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? 500L : interval);
   }
   
   public abstract void onSingleClick(View view);
   
   public final void onDoubleClick(View view) {
   }
   
   @Override
   public void onClick(View view) {
      long now = System.currentTimeMillis();
      // lastClickTime moves only on passed taps. With 500 ms, taps at 1000 and 1400 differ by 400,
      // so the second is dropped.
      if (now - lastClickTime > intervalMillis) {
         lastClickTime = now;
         onSingleClick(view);
      } else {
         onDoubleClick(view);
      }
   }
}
