package offerrequest;

import android.content.Intent;

import com.fyber.requesters.RequestError;

/**
 * Stand-in for the closed Fyber SDK: told the intent of the offerwall's screen, or why there is none.
 */
public interface ResponseListener {
    void onError(RequestError error);

    void onSuccess(Intent intent);
}
