package offers.youmi;

import app.rx.ValueConsumer;

/**
 * Expects a Throwable and only prints its stack trace.
 */
public final class ErrorConsumer implements ValueConsumer {
    @Override
    public final void accept(Object o) throws Exception {
        ((Throwable) o).printStackTrace();
    }
}
