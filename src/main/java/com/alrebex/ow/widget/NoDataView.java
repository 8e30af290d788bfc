/*
 * Shows a placeholder message when a list has no content. The text comes from the noDataText
 * styleable attribute and falls back to an empty string. The view inflates its own layout into
 * itself and sets that text once, at construction.
 */
package com.alrebex.ow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.open.R;

public final class NoDataView extends FrameLayout {
   private String noDataText;
   
   public NoDataView(Context context) {
      // This delegates with null attributes. Styled attributes then give no value, so the text
      // stays "".
      this(context, (AttributeSet) null);
      Intrinsics.checkNotNullParameter(context, "context");
   }
   
   public NoDataView(Context context, AttributeSet attrs) {
      super(context, attrs);
      Intrinsics.checkNotNullParameter(context, "context");
      this.noDataText = "";
      TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoulaxNoDataView);
      Intrinsics.checkNotNullExpressionValue(ta, "context.obtainStyledAttr\u2026yleable.RoulaxNoDataView)");
      int textIndex = R.styleable.RoulaxNoDataView_noDataText;
      if (ta.hasValue(textIndex)) {
         String text = ta.getString(textIndex);
         // getString can return null even when hasValue is true, for example when the attribute
         // references a value that is not a string. Such cases keep the empty text.
         this.noDataText = text != null ? text : "";
      }
      
      // The TypedArray is recycled as soon as the text is read, before inflation, and is not
      // touched again.
      ta.recycle();
      inflate(context, R.layout.roulax_layout_nodata, this);
      ((TextView) this.findViewById(R.id.roulax_nodata_content)).setText(noDataText);
   }
}
