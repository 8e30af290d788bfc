package app.request;

/**
 * Parameter group 9 of UrlBuilder. What it held is not in the tree: it adds nothing.
 */
public final class AdTypeResolver {

    public static final class QueryParams extends ParamsProviders.Group {
    }
}
