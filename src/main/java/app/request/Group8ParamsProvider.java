package app.request;

/**
 * Parameter group 8 of UrlBuilder. What it held is not in the tree: it adds nothing.
 */
public final class Group8ParamsProvider extends ParamsProviders.Group {
}
