/*
 * Runs one HTTP request off the main thread and passes the response to an optional listener when
 * done.
 */
package sentry;

import android.os.AsyncTask;

public final class EventSender extends AsyncTask<HttpRequest, Void, HttpResponse> {

  public final ResponseListener callback;

  public EventSender(ResponseListener callback) {
    this.callback = callback;
  }

  @Override
  public HttpResponse doInBackground(HttpRequest... requests) {
      try {
          // Only the first request is sent. Any failure becomes an HttpResponse with code -998, so
          // the listener still receives a response object.
          return HttpClient.execute(requests[0]);
      } catch (Exception e) {
          return new HttpResponse(
                  -998,
                  null,
                  new io.adjoe.core.net.NetworkException(e.getMessage(), -998));
      }
  }

  @Override
  public void onPostExecute(HttpResponse response) {
    try {
      if (callback != null) {
        callback.onResponse(response);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
