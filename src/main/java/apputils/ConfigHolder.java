package apputils;

import java.util.HashMap;

/** The offerwall SDKs that are set up in this process, by name ("youmi"). */
public final class ConfigHolder {
    public static final HashMap<String, Object> entries = new HashMap<>();
}
