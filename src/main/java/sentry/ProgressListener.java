/*
 * Receives progress as a current amount and its maximum.
 */
package sentry;

public interface ProgressListener {
    void onProgress(int progress, int max);
}
