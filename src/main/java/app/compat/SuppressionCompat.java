/*
 * Records one throwable as suppressed by another, picking the path by an Android API level read
 * once by reflection at class load. When that level is known and below 19, the inherited
 * implementation handles it. Otherwise, including off Android, Throwable.addSuppressed is called
 * directly.
 */
package app.compat;

import kotlin.jvm.internal.Intrinsics;
import kotlin.internal.PlatformImplementations;

/*
 * SuppressionCompat.java - Adds suppressed exceptions through Java 7's Throwable API, unless the
 * Android API level is known to be below 19.
 */
public class SuppressionCompat extends PlatformImplementations {
    @Override
    public final void addSuppressed(Throwable cause, Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // A null level, meaning not on Android or unreadable, also takes the direct path.
        if (BuildVersion.sdkInt != null && BuildVersion.sdkInt < 19)
            super.addSuppressed(cause, exception);
        else cause.addSuppressed(exception);
    }

    public static final class BuildVersion {
        public static final Integer sdkInt;

        static {
            Integer version;
            try {
                Object localInt = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                version = localInt instanceof Integer ? (Integer) localInt : null;
            } catch (Throwable throwable) {
                version = null;
            }

            // A missing or non-positive value leaves sdkInt null, meaning unknown.
            if (version != null && version > 0) sdkInt = version;
            else sdkInt = null;
        }
    }
}
