package app.network;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.JsonObjectRequest;

import callbacks.ErrorRelay;

import org.json.JSONObject;

public final class ReportRequest extends JsonObjectRequest {

    public static final String KEY;

    static {
        // XOR-decoded with a rotating key
        final char[] data = "".toCharArray();
        int i = 0;
        do {
            final int k = i % 7;
            data[i] = (char) (data[i] ^ (k == 0 ? 37 : k == 1 ? 98 : k == 2 ? 5 : k == 3 ? 83 : k == 4 ? 90 : k == 5 ? 118 : 2));
            i++;
        } while (i < data.length);

        KEY = String.valueOf(data);
    }


    public final SubmitTask request;


    public ReportRequest(final SubmitTask request, final String path, final JSONObject json,
                  final SubmitResponseListener listener, final ErrorRelay handler) {
        super(path, json, listener, handler);
        this.request = request;
    }


    @Override
    public Map getParams() {
        final HashMap<String, String> params = new HashMap<>();
        params.put(KEY, DeviceIds.getStoredId(request.session.game));
        return params;
    }

}
