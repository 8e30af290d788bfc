package io.adjoe.sdk;

/**
 * Stand-in for the closed adjoe SDK: progress of a download.
 */
public interface DownloadProgressListener extends sentry.ProgressListener {
}
