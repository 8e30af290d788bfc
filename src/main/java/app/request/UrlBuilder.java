/*
 * Assembles a request URL: buildUrl gathers query parameters into one map from numbered providers,
 * custom params, credentials and the request id, appends them to baseUrl and can add a signature.
 * Providers sit in a static SparseArray filled once when the class loads, and flags set by
 * middleware pick the optional groups. A later put replaces an earlier value for the same key.
 */
package app.request;

import android.net.Uri;
import android.util.SparseArray;

import com.fyber.offerwall.j0_2;
import com.fyber.utils.FyberLogger;

import crypto.HashUtils;

import util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public final class UrlBuilder {
    public static SparseArray<ParamsProvider> providers;
    public String baseUrl;
    public Credentials config;
    public String requestId;
    public HashMap customParams;

    public boolean includeParams3 = false;
    public boolean includeParams4 = false;
    public boolean includeUid = true;

    public boolean signRequests = false;

    public UrlBuilder(String baseUrl, Credentials config) {
        this.baseUrl = baseUrl;
        this.config = config;
    }

    public final String buildUrl() {
        HashMap<String, String> params = new HashMap<>();

        // Group 6 goes first, so custom params, appid, uid and every later group can replace its
        // keys.
        addParams(6, params);

        if (customParams != null && !customParams.isEmpty()) {
            params.putAll(customParams);
        }

        // appid and uid are put after custom params, so a custom param with either name is
        // replaced.
        params.put("appid", config.appId);
        if (includeUid) {
            params.put("uid", config.userId);
        }

        addParams(0, params);
        addParams(2, params);
        addParams(1, params);
        addParams(8, params);
        addParams(7, params);
        addParams(9, params);

        if (includeParams3) {
            addParams(3, params);
        }

        if (includeParams4) {
            addParams(4, params);
        }

        addParams(5, params);

        // request_id is put after every provider group, so it wins over a provider key of the same
        // name.
        if (StringUtils.isNotEmpty(requestId)) {
            params.put("request_id", requestId);
        }

        Uri.Builder uriBuilder = Uri.parse(baseUrl).buildUpon();

        // HashMap order means the query order is not fixed; null values become empty strings.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            uriBuilder.appendQueryParameter(entry.getKey(), (entry.getValue() == null) ? "" : entry.getValue());
        }

        // Signature: hash of the sorted "key=value&" pairs followed by the secret key
        if (signRequests) {
            String secretKey = config.secretKey;

            if (StringUtils.isNotEmpty(secretKey)) {
                String signatureBase = "";

                // Sorting gives a stable order that does not depend on HashMap iteration: for
                // {uid=7, appid=3} the signed text is "appid=3&uid=7&" followed by the secret key.
                TreeSet<String> sortedParams = new TreeSet<>(params.keySet());
                for (String key : sortedParams) {
                    String value = params.get(key);
                    signatureBase += String.format("%s=%s&", key, (value == null) ? "" : value);
                }

                signatureBase += secretKey;

                uriBuilder.appendQueryParameter("signature", HashUtils.hash(signatureBase));
            } else {
                FyberLogger.b("UrlBuilder", "It was impossible to add the signature, the SecretKey has not been provided");
            }
        }

        return uriBuilder.build().toString();
    }

    /**
     * An id with no provider adds nothing; providers is static and shared by all builders.
     */
    public static void addParams(int id, HashMap map) {
        ParamsProvider paramsProvider = providers.get(id);
        if (paramsProvider != null) {
            map.putAll(paramsProvider.getParams());
        }
    }

    static {
        providers = new SparseArray<>(10);

        providers.put(6, new DefaultParamsProvider());
        providers.put(0, new j0_2());
        providers.put(9, new AdTypeResolver.QueryParams());
        providers.put(7, new ShowRecordManager());
        providers.put(3, new ParamsProviders.Group3());
        providers.put(4, new ParamsProviders.Group4());
        providers.put(5, new ParamsProviders.Group5());
        providers.put(2, new ParamsProviders.Group2());
        providers.put(1, new ParamsProviders.Group1());
        providers.put(8, new Group8ParamsProvider());
    }
}
