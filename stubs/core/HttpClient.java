package core;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the closed Tapjoy SDK's HTTP client: a GET of url with params appended; a request
 * that fails answers status 0.
 */
public class HttpClient {

    public HttpResponse request(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
            try {
                int code = connection.getResponseCode();
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                }
                return new HttpResponse(code, body.toString(StandardCharsets.UTF_8.name()));
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return new HttpResponse(0, null);
        }
    }
}
