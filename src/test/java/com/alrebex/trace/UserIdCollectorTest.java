package com.alrebex.trace;

import static com.alrebex.core.FormatTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import com.alrebex.core.FormatTestSupport;
import com.welrilin.coinser.AppTestRunner;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.AdsSdkServer;

/** A crash after the SDK's init is posted to the analytics server with the device's id. */
@RunWith(AppTestRunner.class)
public class UserIdCollectorTest {
    @AfterClass
    public static void resetSdk() throws Exception {
        FormatTestSupport.resetSdk();
    }

    @Test
    public void crashReportCarriesTheDeviceId() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "android-id-7");
        FormatTestSupport.initSdk();
        int before = AdsSdkServer.received().size();
        ((Thread.UncaughtExceptionHandler) RXTrace.getErrorReporter())
                .uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        JSONObject crash = await(() -> AdsSdkServer.received().stream().skip(before)
                .filter(event -> event.optString("key").equals("RX_CRASH")).findFirst().orElse(null));
        assertEquals("android-id-7", new JSONObject(crash.getString("value")).getString("DEVICE_ID"));
    }
}
