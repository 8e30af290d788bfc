package app.request;

/**
 * A request being prepared: the builder that the middlewares adjust, then the URL it built.
 */
public final class RequestState {
    public final UrlBuilder urlBuilder;
    public String url;

    public RequestState(UrlBuilder urlBuilder) {
        this.urlBuilder = urlBuilder;
    }
}
