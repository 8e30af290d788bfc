package sentry;

/**
 * Receives the result of a request made in the background.
 */
public interface ResponseListener {
  void onResponse(HttpResponse response);
}
