/*
 * Middleware that makes the URL builder add parameter group 3.
 */
package app.request;

public final class EnableParams3Middleware implements Middleware {
    @Override
    public final void apply(RequestContext context, RequestState state) {
        state.urlBuilder.includeParams3 = true;
    }
}
