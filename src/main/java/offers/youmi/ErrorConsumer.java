/*
 * Rx error handler that prints the received Throwable's stack trace and does nothing more.
 */
package offers.youmi;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer {
    @Override
    public final void accept(Object o) throws Exception {
        ((Throwable) o).printStackTrace();
    }
}
