package app.queue;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Reads one value of a type from a JSON reader.
 */
public abstract class ObjectReader {
    public abstract Object read(JsonReader reader) throws IOException, MalformedURLException;
}
