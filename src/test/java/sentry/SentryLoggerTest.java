package sentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import standin.LibraryStandIn;

import io.adjoe.core.net.LogLevel;
import io.adjoe.sdk.SentrySettings;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SentryLoggerTest {
    @BeforeClass
    public static void startServer() throws Exception {
        LibraryStandIn.start();
        LibraryStandIn.errorReports.clear();
    }

    @Test
    public void errorReportIsSentWithScopeTagsUserAndStack() throws Exception {
        SharedPreferences config = RuntimeEnvironment.getApplication()
                .getSharedPreferences("adjoe", Context.MODE_PRIVATE);
        config.edit().putString("f", "user-42").apply();
        SentryClient client = new SentryClient(new SentrySettings(config, false), "dsn", "Nimbel", LogLevel.INFO);
        HashMap<String, Object> tags = new HashMap<>();
        tags.put("screen", "offers");
        Tags scope = new Tags();
        scope.putTag(7, "placement");
        SentryLogger logger = new SentryLogger(client, new Tags(tags)).withScope(scope);

        logger.debug("Offers", "not sent below INFO");
        logger.logError(" Offers ", "load failed", new IllegalStateException("boom"));

        long end = System.currentTimeMillis() + 10000;
        while (LibraryStandIn.errorReports.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, LibraryStandIn.errorReports.size());
        JSONObject report = new JSONObject(LibraryStandIn.errorReports.get(0));
        assertEquals("error", report.getString("level"));
        assertEquals("offers", report.getString("logger"));
        assertEquals("load failed", report.getString("message"));
        assertEquals("offers", report.getJSONObject("tags").getString("screen"));
        assertEquals("7", report.getJSONObject("tags").getString("placement"));
        assertEquals("user-42", report.getJSONObject("user").getString("id"));
        assertEquals("unknown", report.getJSONObject("user").getString("username"));
        JSONObject frames = report.getJSONObject("exception").getJSONArray("values").getJSONObject(0);
        assertTrue(frames.getJSONArray("frames").length() > 0);
    }
}
