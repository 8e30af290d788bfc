package app.request;

/**
 * A task posted to the UI thread; run() performs it.
 */
public abstract class RefreshEngine implements Runnable {

    public abstract void perform();

    @Override
    public final void run() {
        perform();
    }
}
