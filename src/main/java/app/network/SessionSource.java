package app.network;

/** The session id that SessionRequest sends as its header. */
public class SessionSource {
    public String sessionId;
}
