package requesters;

import com.fyber.requesters.RequestError;

/**
 * Stand-in for the closed Fyber SDK: a requester's listener.
 */
public interface Callback {
    void onRequestError(RequestError error);
}
