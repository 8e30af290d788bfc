package app.network;

import org.json.JSONObject;

/** What ProfileRequest reads its parameter from. */
public class ProfileRequestCallback {
    public JSONObject json;
}
