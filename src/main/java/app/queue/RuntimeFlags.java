package app.queue;

public final class RuntimeFlags {
    public static volatile boolean ready;
}
