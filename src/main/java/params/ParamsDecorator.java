package params;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds its parameters to the map of an attribution request and returns the map.
 */
public abstract class ParamsDecorator {
    public abstract Map decorate(HashMap map);
}
