package app.request;

/**
 * Parameter group 7 of UrlBuilder. What it held is not in the tree: it adds nothing.
 */
public final class ShowRecordManager extends ParamsProviders.Group {
}
