package com.alrebex.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alrebex.rcommonlib.nohttp.listener.HttpListener;
import com.alrebex.rcommonlib.nohttp.rest.Response;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdsSdkServer;

/**
 * HttpHelper tells its listener which of three things happened: a 2xx answer, another status code, no answer.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AdsSdkServer.start();
    }

    private static String outcome(String url) throws InterruptedException {
        AtomicReference<String> outcome = new AtomicReference<>();
        HttpHelper.get(url, Collections.singletonMap("appid", "none"), new HttpListener<String>() {
            @Override
            public void onRequestSucceed(int what, Response<String> response) {
                outcome.set("succeed " + response.get());
            }

            @Override
            public void onRequestFailed(int what, Response<String> response) {
                outcome.set("failed");
            }

            @Override
            public void onCodeError(int what, Response<String> response) {
                outcome.set("code " + response.responseCode());
            }
        });
        for (int i = 0; i < 500 && outcome.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(outcome.get());
        return outcome.get();
    }

    @Test
    public void answersAreToldApartByStatus() throws Exception {
        assertEquals("succeed {\"status\":1006,\"msg\":\"unknown appid none\"}", outcome("https://setting.sdk.example/ad/v1"));
        assertEquals("code 404", outcome("https://setting.sdk.example/no/such/path"));
        assertEquals("failed", outcome("https://setting.sdk.example:1/ad/v1"));
    }
}
