package com.tapjoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import core.ConnectListener;
import core.ConnectResultStore;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.LibraryStandIn;

@RunWith(RobolectricTestRunner.class)
public class ConnectRunnableTest {

    @Test
    public void connectCallSendsTheIdsAndKeepsTheResult() throws Exception {
        LibraryStandIn.start();
        ConnectResultStore.instance.preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("tjcPrefrences", Context.MODE_PRIVATE);
        ConfigHolder.serviceUrl = "https://connect.tapjoy.example/";
        ConfigHolder.appId = "app-3";
        ConfigHolder.appSetId = "";
        final AtomicInteger connected = new AtomicInteger();
        ConfigHolder.connectListener = new ConnectListener() {
            @Override
            public void onConnected() {
                connected.incrementAndGet();
            }
        };

        new ConnectRunnable(new AppSetIdCallback(null)).run();

        assertTrue(ConfigHolder.isConnected);
        assertEquals(1, connected.get());
        assertEquals("app-3", ConfigHolder.getConnectResultValues().get("app_id"));
        assertEquals(ConfigHolder.getConnectParamsHash(),
                ConnectResultStore.instance.preferences.getString("connectParamsHash", null));
    }
}
