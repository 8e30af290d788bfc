/*
 * Mutable description of one HTTP call: method, URL, headers, query parameters, an optional body
 * and connection options.
 */
package sentry;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class HttpRequest {
  @Nullable public String body;
  public Map<String, String> headers;
  public Map<String, String> queryParams;
  public String method;
  public String url;
  public int connectTimeout;
  public int readTimeout;
  public boolean followRedirects;

  /**
   * Sets both timeouts to 60000 and turns redirects on. Null header or query maps become empty
   * maps, so callers can iterate them without checks.
   */
  public HttpRequest(String method, String url, HashMap<String, String> headers, Map<String, String> queryParams) {
    this.connectTimeout = 60000;
    this.readTimeout = 60000;
    this.followRedirects = true;
    this.method = method;
    this.url = url;
    this.headers = headers == null ? new HashMap<String, String>() : headers;
    this.queryParams = queryParams == null ? new HashMap<String, String>() : queryParams;
  }

  /**
   * Builds a POST request that carries the given body.
   */
  public HttpRequest(String url, String body, HashMap<String, String> headers, Map<String, String> queryParams, int r) {
    this("POST", url, headers, queryParams);
    this.body = body;
  }

}
