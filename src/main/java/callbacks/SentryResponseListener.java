package callbacks;

import android.util.Log;

import sentry.HttpResponse;
import sentry.ResponseListener;

/**
 * Logs an error report that the server did not accept.
 */
public final class SentryResponseListener implements ResponseListener {
  @Override
  public void onResponse(HttpResponse response) {
    if (response == null || !response.isSuccessful()) {
      Log.w("NimbelSentry", "Error report not sent: " + (response == null ? "no response" : response.code + " " + response.body));
    }
  }
}
