package app.network;

/** The token that TokenRequest sends as its header. */
public class TokenSource {
    public String token;
}
