package attribution.galdelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.params.ParamsCallback;
import app.storage.GaldeliaPreferences;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import params.ParamsDecorator;

@RunWith(RobolectricTestRunner.class)
public class AttributionParamsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static HashMap<String, String> request(ParamsCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        for (ParamsDecorator provider : callback.builder.providers) {
            provider.decorate(map);
        }
        return map;
    }

    @Test
    public void storedInstallReferrerIsReadIntoTheRequest() {
        GaldeliaPreferences preferences = new GaldeliaPreferences(context);
        preferences.preferences.edit().putString("galdeliaGoogleInstallReferrer", "utm_source=coinser").apply();
        AttributionParams attribution = new AttributionParams(context, preferences);
        attribution.paramsCallback = new ParamsCallback();
        attribution.retrieveParams();
        assertTrue(attribution.completed.get());
        Map<String, String> map = request(attribution.paramsCallback);
        assertEquals("utm_source=coinser", map.get("install_referrer"));
        assertNull(map.get("huawei_install_referrer"));

        preferences.preferences.edit().putBoolean("galdeliaInstallReferrerSent", true).apply();
        assertTrue(request(attribution.paramsCallback).isEmpty());
    }

    @Test
    public void firstRunChecksTheStoresAndReturns() {
        AttributionParams attribution = new AttributionParams(context, new GaldeliaPreferences(context));
        attribution.paramsCallback = new ParamsCallback();
        attribution.retrieveParams();
        assertTrue(attribution.completed.get());
        // no store answered on this host, and stored attribution is read only on a later run
        assertTrue(request(attribution.paramsCallback).isEmpty());
    }
}
