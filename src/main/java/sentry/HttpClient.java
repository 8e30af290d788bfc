package sentry;

import android.net.Uri;

import io.adjoe.core.net.NetworkException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Makes HttpRequests over HttpsURLConnection.
 */
public final class HttpClient {

  public static HttpResponse execute(HttpRequest request) throws IOException {
    HttpsURLConnection connection = open(request, request.url);
    try {
      NetworkUtils.writeBody(request, connection);
      int code = connection.getResponseCode();
      boolean failed = code >= 400;
      String body = NetworkUtils.readString(failed ? connection.getErrorStream() : connection.getInputStream());
      return new HttpResponse(code, body, failed ? new NetworkException(body, code) : null);
    } finally {
      connection.disconnect();
    }
  }

  /**
   * Downloads url into fileName in the temporary folder, reporting bytes read against the
   * length; the response body is the file's path.
   */
  public static HttpResponse download(HttpRequest request, String url, String fileName, ProgressListener progress) throws IOException {
    HttpsURLConnection connection = open(request, url);
    try {
      int code = connection.getResponseCode();
      if (code >= 400) {
        String body = NetworkUtils.readString(connection.getErrorStream());
        return new HttpResponse(code, body, new NetworkException(body, code));
      }
      File file = new File(System.getProperty("java.io.tmpdir"), fileName);
      int total = connection.getContentLength();
      InputStream in = connection.getInputStream();
      OutputStream out = new FileOutputStream(file);
      try {
        byte[] buffer = new byte[8192];
        int done = 0;
        for (int n; (n = in.read(buffer)) != -1; ) {
          out.write(buffer, 0, n);
          done += n;
          if (progress != null) {
            progress.onProgress(done, total);
          }
        }
      } finally {
        NetworkUtils.closeQuietly(out);
        NetworkUtils.closeQuietly(in);
      }
      return new HttpResponse(code, file.getPath(), null);
    } finally {
      connection.disconnect();
    }
  }

  private static HttpsURLConnection open(HttpRequest request, String url) throws IOException {
    Uri.Builder builder = Uri.parse(url).buildUpon();
    for (Map.Entry<String, String> param : request.queryParams.entrySet()) {
      builder.appendQueryParameter(param.getKey(), param.getValue());
    }
    HttpsURLConnection connection = (HttpsURLConnection) new URL(builder.build().toString()).openConnection();
    connection.setRequestMethod(request.method);
    connection.setConnectTimeout(request.connectTimeout);
    connection.setReadTimeout(request.readTimeout);
    connection.setInstanceFollowRedirects(request.followRedirects);
    NetworkUtils.applyHeaders(request, connection);
    return connection;
  }
}
