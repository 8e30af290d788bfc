package sentry;

import androidx.annotation.Nullable;

import io.adjoe.core.net.NetworkException;

/**
 * Status code and body of a request; error is set when the request failed (status -998 when it
 * could not be made at all).
 */
public final class HttpResponse {
  public final int code;
  @Nullable public final String body;
  @Nullable public final NetworkException error;

  public HttpResponse(int code, @Nullable String body, @Nullable NetworkException error) {
    this.code = code;
    this.body = body;
    this.error = error;
  }

  public boolean isSuccessful() {
    return error == null && code >= 200 && code < 300;
  }
}
