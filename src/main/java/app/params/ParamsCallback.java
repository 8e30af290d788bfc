package app.params;

import java.util.ArrayList;
import java.util.List;

import params.ParamsDecorator;

/**
 * Receives the parameter providers that attribution gathered; builder.providers decorate each
 * request.
 */
public final class ParamsCallback {
    public final Builder builder = new Builder();

    public static final class Builder {
        public final List<ParamsDecorator> providers = new ArrayList<>();
    }
}
