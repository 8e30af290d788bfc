package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.fyber.Fyber;
import com.fyber.offerwall.c0_2;

import crypto.HashUtils;

import java.util.HashMap;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestContextTest {

    @Before
    public void setUp() {
        c0_2.b.a.put("wall", "https://api.offerwall.example/feed");
    }

    @After
    public void tearDown() {
        Fyber.a().credentials = Credentials.EMPTY;
    }

    private static RequestContext request() {
        RequestContext context = new RequestContext();
        context.placementId = "wall";
        context.middlewareIds = new int[]{0, 1};
        HashMap<String, Object> options = new HashMap<>();
        HashMap<String, String> custom = new HashMap<>();
        custom.put("pub0", "coins");
        options.put("CUSTOM_PARAMS_KEY", custom);
        context.options = options;
        return context;
    }

    @Test
    public void offerRequestUrlIsBuiltAndSigned() {
        Fyber.a().credentials = new Credentials("app-1", "user 7", "s3cret");
        RequestContext context = request();
        context.execute();
        Uri url = Uri.parse(context.state.url);
        assertEquals("api.offerwall.example", url.getHost());
        assertEquals("app-1", url.getQueryParameter("appid"));
        assertEquals("user 7", url.getQueryParameter("uid"));
        assertEquals("coins", url.getQueryParameter("pub0"));
        assertEquals(context.requestId, url.getQueryParameter("request_id"));
        assertNotNull(url.getQueryParameter("timestamp"));
        assertNull(url.getQueryParameter("signature"));

        context.state.urlBuilder.signRequests = true;
        Uri signed = Uri.parse(context.state.urlBuilder.buildUrl());
        StringBuilder base = new StringBuilder();
        for (String key : new TreeSet<>(signed.getQueryParameterNames())) {
            if (!key.equals("signature")) {
                base.append(key).append('=').append(signed.getQueryParameter(key)).append('&');
            }
        }
        assertEquals(HashUtils.hash(base + "s3cret"), signed.getQueryParameter("signature"));
        assertEquals(40, signed.getQueryParameter("signature").length());
    }

    @Test
    public void withoutCredentialsNoMiddlewareRuns() {
        RequestContext context = request();
        context.execute();
        Uri url = Uri.parse(context.state.url);
        assertNull(url.getQueryParameter("request_id"));
        assertNull(url.getQueryParameter("pub0"));
        assertNull(context.requestId);
    }

    @Test
    public void noSignatureWithoutSecretKey() {
        Fyber.a().credentials = new Credentials("app-1", "u", null);
        RequestContext context = request();
        context.execute();
        context.state.urlBuilder.signRequests = true;
        assertNull(Uri.parse(context.state.urlBuilder.buildUrl()).getQueryParameter("signature"));
    }
}
