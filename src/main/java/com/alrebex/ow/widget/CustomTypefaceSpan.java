/*
 * Applies a given Typeface to a span of text for both drawing and measuring, so layout width
 * matches what is drawn. Where the paint's current style asks for bold or italic and the new
 * typeface doesn't have it, applyTypeface fakes that style on the paint before switching
 * typefaces.
 */
package com.alrebex.ow.widget;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import kotlin.jvm.internal.Intrinsics;

public final class CustomTypefaceSpan extends MetricAffectingSpan {
   private final Typeface typeface;
   
   public CustomTypefaceSpan(Typeface typeface) {
      super();
      Intrinsics.checkNotNullParameter(typeface, "typeface");
      this.typeface = typeface;
   }
   
   private final void applyTypeface(Paint paint, Typeface tf) {
      Typeface oldStyle = paint.getTypeface();
      // A paint with no typeface is treated as Typeface.DEFAULT, so the style bits below are
      // always read from a real typeface.
      if (oldStyle == null) {
         oldStyle = Typeface.DEFAULT;
      }
      Intrinsics.checkNotNullExpressionValue(oldStyle, "paint.typeface");
      int fake = oldStyle.getStyle();
      int need = tf.getStyle();
      // fake keeps only the style bits the new typeface lacks. For example, old BOLD_ITALIC (3)
      // with new ITALIC (2) gives 3 & ~2 = 1, so only fake bold is set.
      fake &= ~need;
      if ((fake & Typeface.BOLD) != 0) {
         paint.setFakeBoldText(true);
      }
      
      if ((fake & Typeface.ITALIC) != 0) {
         // A negative horizontal skew of 0.25 slants glyphs to look italic when the typeface has
         // no italic style.
         paint.setTextSkewX(-0.25F);
      }
      
      paint.setTypeface(tf);
   }
   
   @Override
   public void updateDrawState(TextPaint drawState) {
      Intrinsics.checkNotNullParameter(drawState, "drawState");
      Paint objectedDrawState = (Paint) drawState;
      this.applyTypeface(objectedDrawState, this.typeface);
   }
   
   @Override
   public void updateMeasureState(TextPaint paint) {
      Intrinsics.checkNotNullParameter(paint, "paint");
      Paint objectedPaint = (Paint) paint;
      this.applyTypeface(objectedPaint, this.typeface);
   }
}
