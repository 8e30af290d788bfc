/*
 * Builds two CSS strings: a selector that matches a class and all its descendants, and an rgba()
 * color from a packed ARGB int.
 */
package app.controls;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import com.google.android.exoplayer2.util.Util;

public final class CssUtil {

  public static String buildDescendantSelector(String parent) {
    // For "cue" this gives ".cue,.cue *".
    return "." + parent + ",." + parent + " *";
  }

  
  /**
   * Alpha is scaled from 0–255 to 0–1 with three decimals, e.g. alpha 128 gives 0.502.
   */
  public static String toRgbaString(@ColorInt int color) {
    return Util.formatInvariant(
        "rgba(%d,%d,%d,%.3f)",
        Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255.0);
  }
}
