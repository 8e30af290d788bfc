package app.queue;

// Simple interface for scheduling a tasks, has a single .post() function.

public interface Scheduler {
    boolean post(Runnable task);
}
