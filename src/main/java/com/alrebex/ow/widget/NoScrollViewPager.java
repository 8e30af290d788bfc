/*
 * Turns off swipe paging. The noScroll flag is set to true in the only constructor, so both touch
 * hooks return false and the pager ignores drags. Because the constructor rejects null attributes,
 * the pager is meant to be inflated from XML.
 */
package com.alrebex.ow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;

public final class NoScrollViewPager extends ViewPager {
   private final boolean noScroll;
   
   public NoScrollViewPager(Context context, AttributeSet attr) {
      super(context, attr);
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(attr, "attr");
      this.noScroll = true;
   }
   
   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
      // Returning false here stops the pager from taking touches away from its children.
      return this.noScroll ? false : super.onInterceptTouchEvent(ev);
   }
   
   @Override
   public boolean onTouchEvent(MotionEvent ev) {
      // Returning false leaves the touch unconsumed, so it goes back up to parent views.
      return this.noScroll ? false : super.onTouchEvent(ev);
   }
}
