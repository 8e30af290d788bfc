package app.request;

import android.util.SparseArray;

/**
 * The middlewares that a request names by id: 0 sets the request id, user id and custom
 * parameters; 1 adds the third parameter group.
 */
public final class MiddlewareRegistry {
    public final SparseArray<Middleware> middlewares = new SparseArray<>();

    public MiddlewareRegistry() {
        middlewares.put(0, new RequestInitializer());
        middlewares.put(1, new EnableParams3Middleware());
    }
}
