package app.network;

import app.callback.ResponseCallback;

/** What ResponseForwarder answers: the listener of a message request. */
public class MessageHandler {
    public ResponseCallback listener;
}
