package apputils;

import java.util.HashMap;

/** Values kept for the process: the offerwall SDKs that are set up, by name ("youmi"), and Gift's "gift_list". */
public final class ConfigHolder {
    public static final HashMap<String, Object> entries = new HashMap<>();
}
