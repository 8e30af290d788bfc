package app.referrer;

import android.content.Context;
import android.text.TextUtils;

import attribution.galdelia.OaidRequester;

import java.util.HashMap;
import java.util.Map;

import params.ParamsDecorator;

/**
 * Adds the device's open advertising id (OAID), when one was found, as "oaid".
 */
public final class AdvertisingParams extends ParamsDecorator {
    public final String oaid;

    public AdvertisingParams(String oaid) {
        this.oaid = oaid;
    }

    public static AdvertisingParams load(Context context) throws Exception {
        return new AdvertisingParams(new OaidRequester(context).oaid);
    }

    @Override
    public final Map decorate(HashMap map) {
        if (!TextUtils.isEmpty(oaid)) {
            map.put("oaid", oaid);
        }
        return map;
    }
}
