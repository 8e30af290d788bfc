package app.network;

public interface GameLifecycle {

    void onStart();

    void onStop();

}
