package com.alrebex.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alrebex.download.listener.RDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an ad's app (an APK at its click url) into the app's files, on the calling thread, and checks, reads
 * and launches installed apps.
 */
public final class RDownloadManager {
    private static volatile RDownloadManager instance;
    private final Context context;

    private RDownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static RDownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RDownloadManager.class) {
                if (instance == null) instance = new RDownloadManager(context);
            }
        }
        return instance;
    }

    public boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public String getApkPackageName(Context context, String path) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        return info != null ? info.packageName : null;
    }

    public void launchAPP(Context context, String packageName) {
        Intent intent = packageName == null ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void downloadFromClickUrl(Context context, int id, String url, RDownloadListener listener) {
        File dir = new File(this.context.getFilesDir(), "rx_download");
        File file = new File(dir, id + "_" + Integer.toHexString(url.hashCode()) + ".apk");
        try {
            dir.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() / 100 != 2) {
                listener.onDownloadError(id, new Exception("HTTP " + connection.getResponseCode()));
                return;
            }
            long total = connection.getContentLengthLong();
            listener.onStart(id, false, 0, total);
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[16384];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    listener.onProgress(id, total > 0 ? (int) (done * 100 / total) : 0, done, total);
                }
            }
            listener.onFinish(id, file.getPath());
        } catch (Exception e) {
            file.delete();
            listener.onDownloadError(id, e);
        }
    }
}
