package app.adrequest;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

import callback.TimeoutCallback;

import http.NetworkResponse;

import parser.ResponseParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonAdRequest extends Request {
    public final Response.Listener<JSONObject> listener;

    public JsonAdRequest(TimeoutCallback listener, androidx.constraintlayout.core.state.e_2 errorListener) {
        super(1, "https://ads.example/index.php", errorListener);
        this.listener = listener;
    }

    @Override
    public final Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data, ResponseParser.parseCharset(
                    "ISO-8859-1", response.headers));
            JSONObject jsonObject = new JSONObject(jsonString);
            return new Response<>(jsonObject, ResponseParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return new Response<>(new ParseError(e));
        } catch (JSONException je) {
            return new Response<>(new ParseError(je));
        }
    }

    @Override
    public final void deliverResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        listener.onResponse(jsonObject);
    }
}
