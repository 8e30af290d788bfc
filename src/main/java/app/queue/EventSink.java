package app.queue;

import com.tapjoy.internal.q_2;

/**
 * Receives each batch of events that the upload worker takes from the queue; a send that throws
 * leaves the batch queued.
 */
public interface EventSink {
    void send(q_2 batch) throws Exception;
}
