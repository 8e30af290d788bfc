/*
 * Stream and connection helpers for HTTP calls: reading a response body into a string, writing a
 * request body with optional gzip, copying headers onto a connection, and closing streams while
 * only logging failures.
 */
package sentry;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

public final class NetworkUtils {

  /**
   * Returns an empty string for a null stream. Lines are joined with no separator, so a body of a,
   * newline, b reads as ab. Both the reader and the stream are closed afterwards.
   */
  public static String readString(InputStream inputStream) throws IOException {
    if (inputStream == null) {
      return "";
    } else {
      BufferedReader bufferedReader = null;
      try {
        StringBuilder stringBuilder = new StringBuilder();
        bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

        String line;
        do {
          line = bufferedReader.readLine();
          if (line == null) {
            line = stringBuilder.toString();
            break;
          }

          stringBuilder.append(line);
        } while (true);

        return line;
      } finally {
        closeQuietly(bufferedReader);
        closeQuietly(inputStream);
      }
    }
  }

  public static void closeQuietly(@Nullable Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException e) {
        Log.e("NimbelNetwork", "Unable to close the stream", e);
      }
    }
  }

  public static void writeBody(HttpRequest request, HttpsURLConnection urlConnection) throws IOException {
    // A null or empty body writes nothing and leaves output turned off.
    if (!TextUtils.isEmpty(request.body)) {
      DataOutputStream dataOutputStream = null;
      try {
        urlConnection.setDoOutput(true);
        // The header lookup is case-sensitive, so only a lower-case content-encoding key turns
        // compression on.
        if (("gzip").equals(request.headers.get("content-encoding"))) {
          dataOutputStream = new DataOutputStream(new GZIPOutputStream(urlConnection.getOutputStream()));
        } else {
          dataOutputStream = new DataOutputStream(urlConnection.getOutputStream());
        }

        dataOutputStream.write(request.body.getBytes("UTF-8"));
        dataOutputStream.flush();
      } finally {
        // Closing the wrapper also closes the wrapped stream, which completes the gzip trailer
        // when compression is on.
        closeQuietly(dataOutputStream);
      }

    }
  }

  /**
   * Must run before writeBody, because getting the output stream connects, and request properties
   * can't be set after that. A repeated key replaces the earlier value.
   */
  public static void applyHeaders(@NonNull HttpRequest request, HttpsURLConnection urlConnection) {
    Set<Map.Entry<String, String>> entries = request.headers.entrySet();
    for (Map.Entry<String, String> entry : entries) {
      urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
    }
  }
}
