/*
 * Small static helpers: typed array concatenation, a null-or-empty string test and comma joining.
 */
package attribution.galdelia;

import androidx.annotation.NonNull;

import app.galdelia.SdkHandlerThread;

import java.util.Arrays;

public final class ArrayUtils {
    public static SdkHandlerThread handlerThread;

    public static <T> T[] concat(T[] first, T[] second) {
        // copyOf keeps first's runtime component type and pads with nulls, which arraycopy then
        // fills from second; e.g. [a,b] and [c] give [a,b,c]. A null argument throws.
        T[] tArr = (T[]) Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, tArr, first.length, second.length);
        return tArr;
    }

    public static Boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    @NonNull
    public static String join(String[] strArr) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strArr.length; i++) {
            sb.append(strArr[i]);
            if (i != strArr.length - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }
}
