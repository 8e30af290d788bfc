package core;

/**
 * Stand-in for the closed Tapjoy SDK: status code and body of a request.
 */
public final class HttpResponse {
    public final int statusCode;
    public final String body;

    public HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
