/*
 * Downloads one file in the background, passing progress to the UI thread and the final response
 * to a listener. doInBackground hands HttpClient.download an ErrorListener that wraps this task.
 * Progress calls come back through publish into onProgressUpdate.
 */
package sentry;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.adjoe.sdk.DownloadProgressListener;
import io.adjoe.sdk.DownloadResponseListener;

import java.io.IOException;

public final class NetworkTask extends AsyncTask<HttpRequest, Integer, HttpResponse> {

  @Nullable
  public final ResponseListener callback;
  @Nullable
  public final String url;
  @Nullable
  public final String fileName;
  @Nullable
  public final ProgressListener progressListener;

  public NetworkTask(@Nullable String url, @Nullable DownloadProgressListener progressHandler, @NonNull DownloadResponseListener callback) {
    this.url = url;
    this.fileName = "ow.zip";
    this.callback = callback;
    this.progressListener = progressHandler;
  }

  /**
   * Static bridge that lets ErrorListener reach the protected publishProgress. Each call leads to
   * an onProgressUpdate on the main thread.
   */
  public static void publish(NetworkTask task, Integer[] values) {
    task.publishProgress(values);
  }

  @Override
  public HttpResponse doInBackground(HttpRequest... requests) {
    try {
      return HttpClient.download(requests[0], this.url, this.fileName, new ErrorListener(this, 0));
    } catch (IOException e) {
      return new HttpResponse(
              -998,
              null,
              new io.adjoe.core.net.NetworkException(e.getMessage(), -998));
    }
  }

  @Override
  public void onPostExecute(HttpResponse response) {
    if (callback != null) {
      callback.onResponse(response);
    }
  }

  @Override
  public void onProgressUpdate(Integer... values) {
    super.onProgressUpdate(values);
    if (progressListener != null && values.length > 0) {
      progressListener.onProgress(values[0], values[1]);
    }
  }
}
