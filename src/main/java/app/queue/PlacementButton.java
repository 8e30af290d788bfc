package app.queue;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.HashMap;

/**
 * One entry of a placement's "buttons" array: its plain values by name (nested values are
 * skipped).
 */
public final class PlacementButton {
    public final HashMap<String, String> values = new HashMap<>();

    public PlacementButton(JsonReader json) throws IOException {
        json.beginObject();
        while (json.hasNext()) {
            String name = json.nextName();
            JsonToken token = json.peek();
            if (token == JsonToken.STRING || token == JsonToken.NUMBER || token == JsonToken.BOOLEAN) {
                values.put(name, token == JsonToken.BOOLEAN ? String.valueOf(json.nextBoolean()) : json.nextString());
            } else {
                json.skipValue();
            }
        }
        json.endObject();
    }
}
