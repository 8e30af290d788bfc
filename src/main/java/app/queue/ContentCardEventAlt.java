package app.queue;

/**
 * Event tagged with the "n2e" content card variant.
 */
public final class ContentCardEventAlt extends BaseEvent {

    public final AdFileStore listener;

    public ContentCardEventAlt(String pageName, String placement, AdFileStore listener) {
        super(pageName, placement, "mm");
        params.put("content_card", "n2e");
        this.listener = listener;
    }

}
