package app.queue;

import java.util.HashMap;

/**
 * An event of one kind ("ad", "mm", ...) for a named page and placement tag; params carries its
 * extra values.
 */
public class BaseEvent {
    public final String name;
    public final String tag;
    public final String kind;
    public final HashMap<String, String> params = new HashMap<>();

    public BaseEvent(String name, String tag, String kind) {
        this.name = name;
        this.tag = tag;
        this.kind = kind;
    }
}
