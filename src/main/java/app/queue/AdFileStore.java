/*
 * Passes its name and tag to BaseEvent together with the fixed third argument "ad", and adds no
 * state or behavior of its own.
 */
package app.queue;

public final class AdFileStore extends BaseEvent {

    /****************************************************************************
     * Constructor
     ****************************************************************************/

    public AdFileStore(final String name, final String tag) {
        super(name, tag, "ad");
    }

}
