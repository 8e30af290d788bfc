package com.alrebex.download.listener;

/**
 * Told how an app download goes.
 */
public interface RDownloadListener {
    void onStart(int id, boolean isResume, long bytesDownloaded, long totalBytes);

    void onProgress(int id, int percent, long bytesDownloaded, long totalBytes);

    void onFinish(int id, String path);

    void onCancel(int id);

    void onDownloadError(int id, Exception e);
}
