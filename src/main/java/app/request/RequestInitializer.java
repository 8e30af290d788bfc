/*
 * Middleware that gives each request an id, turns on the uid parameter and merges the caller's
 * custom params into the URL builder.
 */
package app.request;

import util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class RequestInitializer implements Middleware {
    @Override
    public final void apply(RequestContext context, RequestState state) {
        String requestId = context.requestId;
        // An empty id gets a random UUID, written back to the context so the caller and later
        // steps see the same id.
        if (StringUtils.isEmpty(requestId)) {
            requestId = UUID.randomUUID().toString();
            context.requestId = requestId;
        }

        UrlBuilder urlBuilder = state.urlBuilder;
        urlBuilder.includeUid = true;
        urlBuilder.requestId = requestId;

        Map customParams = (context.options == null) ? null : (Map) context.options.get("CUSTOM_PARAMS_KEY");

        // The builder's map is created on first use; keys already in it are replaced by the
        // options' values.
        if (customParams != null && !customParams.isEmpty()) {

            if (urlBuilder.customParams == null) {
                urlBuilder.customParams = new HashMap();
            }
            urlBuilder.customParams.putAll(customParams);
        }
    }
}
