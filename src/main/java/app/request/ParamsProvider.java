package app.request;

import java.util.Map;

/**
 * A group of query parameters that UrlBuilder adds to each request.
 */
public interface ParamsProvider {
    Map<String, String> getParams();
}
