/*
 * Asks the window for dark status bar icons by trying vendor-specific mechanisms through
 * reflection in turn and stopping at the first that succeeds. The first sets extra window flags
 * through a hidden LayoutParams class. The second ORs a hidden flag field into the window
 * attributes. If both fail, the standard light status bar flag is set on API 23 and above.
 * Reflection failures are swallowed and only lead on to the next step.
 */
package app.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class StatusBarUtil {
    public static void setDarkStatusBar(Activity activity) {
        int version = Build.VERSION.SDK_INT;
        
        boolean flag = false;
        Window window = activity.getWindow();
        // MIUI: dark status bar icons through the window's extra flags
        if (window != null) {
            Class<? extends Window> cls = window.getClass();
            try {
                Class<?> cls2 = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // The field is static, so the argument passed to getInt is ignored.
                int firstInt = cls2.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(cls2);
                Method method = cls.getMethod("setExtraFlags", new Class[]{Integer.TYPE, Integer.TYPE});
                Object[] objArr = new Object[2];
                objArr[0] = firstInt;
                objArr[1] = firstInt;
                method.invoke(window, objArr);
                // After the extra flags apply, the standard flag is also set on API 23 and above.
                // A failure there is ignored and does not undo the success.
                if (version >= Build.VERSION_CODES.M) {
                    try {
                        activity.getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } catch (Exception ignore) {}
                }
                
                flag = true;
            } catch (Exception e) {
                flag = false;
            }
        }
        
        // Meizu: dark status bar icon flag on the window attributes
        if (!flag) {
            Window window2 = activity.getWindow();
            if (window2 != null) {
                try {
                    WindowManager.LayoutParams layoutParams = window2.getAttributes();
                    Field declaredField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                    Field declaredField2 = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                    // Both fields are hidden members, so they are made accessible first. The icon
                    // constant is static, hence getInt(null); meizuFlags is read from this
                    // window's attributes.
                    declaredField.setAccessible(true);
                    declaredField2.setAccessible(true);
                    int darkIconFlag = declaredField.getInt(null);
                    int meizuFlags = declaredField2.getInt(layoutParams);
                    int combinedFlags = darkIconFlag | meizuFlags;
                    declaredField2.setInt(layoutParams, combinedFlags);
                    // Writing the attributes back makes the window apply the combined flags.
                    window2.setAttributes(layoutParams);
                    flag = true;
                } catch (Exception e) {
                    flag = false;
                }
            } else {
                flag = false;
            }
            if (!flag) {
                if (version >= Build.VERSION_CODES.M) {
                    // Last resort when neither vendor mechanism worked; below API 23 nothing
                    // changes. LAYOUT_FULLSCREEN lets content draw under the status bar, and
                    // LIGHT_STATUS_BAR makes its icons dark.
                    activity.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        }
    }

}
