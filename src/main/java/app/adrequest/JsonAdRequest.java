package app.adrequest;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonAdRequest extends Request {
    public final Response.Listener<JSONObject> listener;

    public JsonAdRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(1, "https://ads.example/index.php", errorListener);
        this.listener = listener;
    }

    @Override
    public final Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(
                    response.headers, "ISO-8859-1"));
            JSONObject jsonObject = new JSONObject(jsonString);
            return Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    public final void deliverResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        listener.onResponse(jsonObject);
    }
}
