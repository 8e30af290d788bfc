package app.adrequest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.LibraryStandIn;

@RunWith(RobolectricTestRunner.class)
public class JsonAdRequestTest {

    @Test
    public void postsItsParamsAndDeliversTheJsonAnswer() throws Exception {
        LibraryStandIn.start();
        final AtomicReference<Object> answer = new AtomicReference<>();
        RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        // as app.handler.UserRequestParams does, the request posts the user's token
        queue.add(new JsonAdRequest(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                answer.set(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                answer.set(error);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                return Collections.singletonMap("user", "token-9");
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        queue.stop();
        assertEquals("token-9", ((JSONObject) answer.get()).getString("user"));
    }
}
