package app.queue;

/**
 * Event tagged with the "m2e" content card variant.
 */
public final class ContentCardEvent extends BaseEvent {

    public final AdFileStore listener;

    public ContentCardEvent(String pageName, String placement, AdFileStore listener) {
        super(pageName, placement, "mm");
        params.put("content_card", "m2e");
        this.listener = listener;
    }

}
