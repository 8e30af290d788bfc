package offerrequest;

import android.content.Context;
import android.content.Intent;

import app.request.BaseRequester;
import app.request.Credentials;
import app.request.IntentDispatch;
import app.request.RequestContext;

import com.fyber.Fyber;
import com.fyber.OfferWallActivity;
import com.fyber.offerwall.c0_2;
import com.fyber.requesters.RequestError;

import requesters.IntentCallback;
import requesters.IntentRequester;

/**
 * Stand-in for the closed Fyber SDK: the offerwall request. start() builds the wall's URL from the
 * started SDK's credentials (app.request.RequestContext, placement "ofw") and answers, on the UI
 * thread, the intent of the wall's screen (com.fyber.OfferWallActivity) with it; an SDK that was not
 * started, or a placement without a URL, is answered with an error.
 */
public final class RefreshEngine {
    public final IntentRequester requester;

    public RefreshEngine(final ResponseListener listener) {
        requester = new IntentRequester(new IntentCallback() {
            @Override
            public void onIntentAvailable(Intent intent) {
                listener.onSuccess(intent);
            }

            @Override
            public void onRequestError(RequestError error) {
                listener.onError(error);
            }
        });
    }

    public void start(Context context) {
        if (Fyber.a().credentials == Credentials.EMPTY) {
            requester.dispatchError(new RequestError("The SDK has not been started"));
            return;
        }
        if (c0_2.b.a.get(Fyber.OFFERWALL) == null) {
            requester.dispatchError(new RequestError("No offerwall URL for placement " + Fyber.OFFERWALL));
            return;
        }
        RequestContext request = new RequestContext();
        request.placementId = Fyber.OFFERWALL;
        request.middlewareIds = new int[]{0};
        request.execute();
        Intent intent = new Intent(context, OfferWallActivity.class).putExtra(OfferWallActivity.EXTRA_URL, request.state.url);
        BaseRequester.runOnUiThread(new IntentDispatch(requester, intent));
    }
}
