/*
 * Builds a placement's request URL: execute makes a fresh RequestState around a UrlBuilder, runs
 * each middleware named in middlewareIds in order, then stores the built URL on the state.
 */
package app.request;

import androidx.annotation.NonNull;

import com.fyber.Fyber;
import com.fyber.offerwall.c0_2;

import util.StringUtils;

import java.util.HashMap;

public final class RequestContext {
    public String placementId;
    public String requestId;

    public HashMap options;

    public int[] middlewareIds;
    public RequestState state;

    public final void execute() {
        String url = StringUtils.isEmpty(null) ? c0_2.b.a.get(placementId) : null;

        UrlBuilder urlBuilder = new UrlBuilder(url, Fyber.a().credentials);
        RequestState resultState = new RequestState(urlBuilder);
        this.state = resultState;

        // Middlewares are skipped when credentials are the EMPTY instance, but the URL is still
        // built.
        if (Fyber.a().credentials != Credentials.EMPTY) {
            MiddlewareRegistry registry = Fyber.a().middlewareRegistry;
            if (middlewareIds != null) {
                for (int middlewareId : middlewareIds) {
                    registry.middlewares.get(middlewareId).apply(this, resultState);
                }
            }
        }

        // State is read again because each middleware receives this context and may replace it.
        resultState = this.state;
        resultState.url = resultState.urlBuilder.buildUrl();
    }

    public final <T> T getOption(@NonNull String key) {
        T value = null;
        if (options != null && options.get(key) != null) {
            value = (T) options.get(key);
            return value;
        }

        // A missing or null option falls back to a default: CLOSE_ON_REDIRECT gives false,
        // NOTIFY_USER_ON_REWARD gives true, and any other key gives null.
        if (key.equals("CLOSE_ON_REDIRECT")) {
            value = (T) Boolean.FALSE;
        } else if (key.equals("NOTIFY_USER_ON_REWARD")) {
            value = (T) Boolean.TRUE;
        }

        return value;
    }
}
