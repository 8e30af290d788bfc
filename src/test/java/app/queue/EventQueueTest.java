package app.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tapjoy.internal.ex;
import com.tapjoy.internal.fa;
import com.tapjoy.internal.q_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventQueueTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static ex event(fa type, String name) {
        return new ex(type, System.currentTimeMillis(), null, name);
    }

    @Test
    public void queueIsWrittenToItsFileAndReadBack() throws Exception {
        File file = folder.newFile("events");
        BufferedQueue<ex> queue = new BufferedQueue<>(new StoredQueue<ex>(file));
        queue.offer(event(fa.APP, "a"));
        queue.offer(event(fa.APP, "b"));
        queue.flush();
        queue.offer(event(fa.CUSTOM, "c"));
        assertEquals(3, queue.size());
        assertEquals("c", queue.get(2).name);
        queue.close();

        BufferedQueue<ex> reopened = new BufferedQueue<>(new StoredQueue<ex>(file));
        assertEquals(3, reopened.size());
        assertEquals("a", reopened.poll().name);
        // discard reaches from the stored items into the unflushed tail
        reopened.offer(event(fa.APP, "d"));
        reopened.discard(2);
        assertEquals(1, reopened.size());
        assertEquals("d", reopened.peek().name);
        reopened.close();

        assertEquals(1, new StoredQueue<ex>(file).size());
    }

    @Test
    public void workerUploadsLeadingEventsOfOneTypeAndDropsThemAfterTheSend() throws Exception {
        RuntimeFlags.ready = true;
        UploadWorker worker = new UploadWorker(folder.newFile("upload"));
        final List<List<String>> batches = Collections.synchronizedList(new ArrayList<List<String>>());
        worker.uploader = new EventSink() {
            @Override
            public void send(q_2 batch) {
                List<String> names = new ArrayList<>();
                for (ex e : batch.c.c) {
                    names.add(e.n + ":" + e.name);
                }
                batches.add(names);
            }
        };
        synchronized (worker.queueStore.lock) {
            worker.queueStore.events.offer(event(fa.APP, "open"));
            worker.queueStore.events.offer(event(fa.APP, "resume"));
            worker.queueStore.events.offer(event(fa.CUSTOM, "tap"));
        }
        worker.signal();
        long end = System.currentTimeMillis() + 10000;
        while (batches.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            worker.signal();
        }
        assertEquals("[APP:open, APP:resume]", batches.get(0).toString());
        assertEquals("[CUSTOM:tap]", batches.get(1).toString());
        assertTrue(worker.queueStore.isEmpty());
    }
}
