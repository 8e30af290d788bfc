package app.network;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;
import org.mintsoft.mintlib.PPV;

public final class HtmlGameRequest extends JsonObjectRequest {

    public static final String KEY;

    static {
        // XOR-decoded with a rotating key
        final char[] data = "".toCharArray();
        int i = 0;
        do {
            final int k = i % 7;
            data[i] = (char) (data[i] ^ (k == 0 ? 88 : k == 1 ? 46 : k == 2 ? 43 : k == 3 ? 24 : k == 4 ? 82 : k == 5 ? 9 : 123));
            i++;
        } while (i < data.length);

        KEY = String.valueOf(data);
    }


    public final PPV ppv;


    public HtmlGameRequest(final PPV ppv, final String path, final JSONObject json,
                    final ActivityResultHandler listener, final ErrorDialogListener handler) {
        super(path, json, listener, handler);
        this.ppv = ppv;
    }


    @Override
    public Map getParams() {
        final HashMap<String, String> params = new HashMap<>();
        params.put(KEY, DeviceIds.getStoredId(ppv));
        return params;
    }

}
