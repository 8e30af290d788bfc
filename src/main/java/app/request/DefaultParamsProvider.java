package app.request;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters every request starts with: the time of the request, in seconds.
 */
public final class DefaultParamsProvider implements ParamsProvider {
    @Override
    public final Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return params;
    }
}
