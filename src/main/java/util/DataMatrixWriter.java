package util;

import android.util.Log;

import java.util.List;

/**
 * List and logging helpers of the event queues.
 */
public final class DataMatrixWriter {

    /**
     * Removes the first n items of list, front first.
     */
    public static void removeFirst(int n, List<?> list) {
        if (n > list.size()) {
            throw new IndexOutOfBoundsException();
        }
        list.subList(0, n).clear();
    }

    public static void logError(Throwable throwable) {
        Log.e("TapjoyQueue", "call failed", throwable);
    }
}
