/*
 * One request step, run by RequestContext.execute on the URL builder state before the URL is
 * built.
 */
package app.request;

public interface Middleware {
    void apply(RequestContext context, RequestState state);
}
