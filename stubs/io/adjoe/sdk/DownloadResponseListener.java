package io.adjoe.sdk;

/**
 * Stand-in for the closed adjoe SDK: result of a download.
 */
public interface DownloadResponseListener extends sentry.ResponseListener {
}
