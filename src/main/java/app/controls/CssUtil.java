package app.controls;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import util.Util2;

public final class CssUtil {

  public static String buildDescendantSelector(String parent) {
    return androidx.appcompat.graphics.drawable.a_2.d(".", parent, ",.", parent, " *");
  }

  
  /**
   * Alpha is written as a fraction with three decimals: 0x80 gives 128/255, printed as 0.502.
   */
  public static String toRgbaString(@ColorInt int color) {
    return Util2.formatInvariant(
        "rgba(%d,%d,%d,%.3f)",
        Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255.0);
  }
}
