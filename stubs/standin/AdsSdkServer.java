package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ads SDK's servers (not the real ones), on standin.StandInServer:
 * - setting.sdk.example/ad/v1: the SDK settings of an app. A POST with appid and data (JSON) stores them; a GET with
 *   the SDK's parameters answers {status:1, data} for a stored app id, {status:1006} for another and {status:2}
 *   without one. The apps of stubs/standin/ads-apps.json are stored at start.
 * - stsdk.adserver.example/sdk/v1: ad requests. A POST with unit_id and ad_info (a JSON array of offers) stores the
 *   offers of a unit; a GET with the SDK's ad parameters answers {status:1, data:{ad_info}} with the unit's offers,
 *   204 when the unit has none, {status:1006} for an app id that setting.sdk.example does not know.
 * - sdk-stat.example/sdk_analytics: takes the SDK's analytics and crash reports (form posts whose "message" is a
 *   JSON array of {key, value}), keeps each item with the post's other parameters, answers "ok". The SDK posts to it
 *   over https and http; the http ones come through a plain server on -Dstandin.httpport (80).
 * - track.adserver.example: the impression and notice (click) urls that the ad formats fire; it keeps each url that it
 *   is sent and answers 200.
 */
public final class AdsSdkServer {
    private static final Map<String, JSONObject> APPS = new ConcurrentHashMap<>();
    private static final Map<String, JSONArray> OFFERS = new ConcurrentHashMap<>();
    private static final List<JSONObject> EVENTS = new CopyOnWriteArrayList<>();
    private static final List<String> TRACKED = new CopyOnWriteArrayList<>();
    private static boolean started;

    private AdsSdkServer() {}

    public static synchronized void start() throws IOException, JSONException {
        if (started) return;
        started = true;
        String seed = System.getProperty("standin.ads.apps", "stubs/standin/ads-apps.json");
        if (Files.exists(Paths.get(seed))) {
            JSONObject apps = new JSONObject(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8));
            for (Iterator<String> it = apps.keys(); it.hasNext(); ) {
                String appId = it.next();
                APPS.put(appId, apps.getJSONObject(appId));
            }
        }
        StandInServer.register("setting.sdk.example", AdsSdkServer::settings);
        StandInServer.register("stsdk.adserver.example", AdsSdkServer::ads);
        StandInServer.register("sdk-stat.example", AdsSdkServer::analytics);
        httpHosts().put("sdk-stat.example", AdsSdkServer::analytics);
        StandInServer.register("track.adserver.example", AdsSdkServer::track);
    }

    /** The hosts of the plain HTTP server: one server a JVM, as StandInServer's, also across Robolectric sandboxes. */
    @SuppressWarnings("unchecked")
    private static Map<String, HttpHandler> httpHosts() throws IOException {
        synchronized (System.getProperties()) {
            String key = AdsSdkServer.class.getName() + ".http";
            Object shared = System.getProperties().get(key);
            if (shared != null) return (Map<String, HttpHandler>) shared;
            Map<String, HttpHandler> hosts = new ConcurrentHashMap<>();
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("sdk-stat.example"),
                    Integer.getInteger("standin.httpport", 80)), 0);
            server.createContext("/", exchange -> {
                HttpHandler handler = hosts.get(String.valueOf(exchange.getRequestHeaders().getFirst("Host"))
                        .replaceFirst(":\\d+$", ""));
                if (handler != null) handler.handle(exchange);
                else StandInServer.send(exchange, 404, "no stand-in");
            });
            server.start();
            System.getProperties().put(key, hosts);
            return hosts;
        }
    }

    /** The analytics items received so far, oldest first: {key, value, params}. */
    public static List<JSONObject> received() {
        return Collections.unmodifiableList(new ArrayList<>(EVENTS));
    }

    /** The tracking urls fired so far, oldest first: path and query. */
    public static List<String> tracked() {
        return Collections.unmodifiableList(new ArrayList<>(TRACKED));
    }

    private static void track(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        TRACKED.add(exchange.getRequestURI().getPath() + (query == null ? "" : "?" + query));
        StandInServer.send(exchange, 200, "");
    }

    private static void settings(HttpExchange exchange) throws IOException {
        try {
            answerSettings(exchange);
        } catch (JSONException e) {
            StandInServer.send(exchange, 400, String.valueOf(e));
        }
    }

    private static void answerSettings(HttpExchange exchange) throws IOException, JSONException {
        if (!exchange.getRequestURI().getPath().equals("/ad/v1")) {
            StandInServer.send(exchange, 404, "");
            return;
        }
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> form = parse(StandInServer.body(exchange));
            APPS.put(form.get("appid"), new JSONObject(form.get("data")));
            StandInServer.send(exchange, 200, new JSONObject().put("status", 1).put("msg", "stored").toString());
            return;
        }
        String appId = parse(exchange.getRequestURI().getRawQuery()).get("appid");
        JSONObject answer = new JSONObject();
        if (appId == null || appId.isEmpty()) {
            answer.put("status", 2).put("msg", "appid missing");
        } else if (!APPS.containsKey(appId)) {
            answer.put("status", 1006).put("msg", "unknown appid " + appId);
        } else {
            answer.put("status", 1).put("msg", "ok").put("data", APPS.get(appId));
        }
        StandInServer.send(exchange, 200, answer.toString());
    }

    private static void ads(HttpExchange exchange) throws IOException {
        try {
            if (!exchange.getRequestURI().getPath().equals("/sdk/v1")) {
                StandInServer.send(exchange, 404, "");
            } else if ("POST".equals(exchange.getRequestMethod())) {
                Map<String, String> form = parse(StandInServer.body(exchange));
                OFFERS.put(form.get("unit_id"), new JSONArray(form.get("ad_info")));
                StandInServer.send(exchange, 200, new JSONObject().put("status", 1).put("msg", "stored").toString());
            } else {
                Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
                JSONArray offers = OFFERS.get(String.valueOf(query.get("unit_id")));
                if (!APPS.containsKey(String.valueOf(query.get("appid")))) {
                    StandInServer.send(exchange, 200, new JSONObject().put("status", 1006).put("msg", "unknown appid").toString());
                } else if (offers == null || offers.length() == 0) {
                    StandInServer.send(exchange, 204, "");
                } else {
                    StandInServer.send(exchange, 200, new JSONObject().put("status", 1).put("msg", "ok")
                            .put("data", new JSONObject().put("ad_info", offers)).toString());
                }
            }
        } catch (JSONException e) {
            StandInServer.send(exchange, 400, String.valueOf(e));
        }
    }

    private static void analytics(HttpExchange exchange) throws IOException {
        try {
            keepAnalytics(exchange);
        } catch (JSONException e) {
            StandInServer.send(exchange, 400, String.valueOf(e));
        }
    }

    private static void keepAnalytics(HttpExchange exchange) throws IOException, JSONException {
        if (!"POST".equals(exchange.getRequestMethod()) || !exchange.getRequestURI().getPath().equals("/sdk_analytics")) {
            StandInServer.send(exchange, 404, "");
            return;
        }
        Map<String, String> form = parse(StandInServer.body(exchange));
        String message = form.remove("message");
        if (message == null) {
            StandInServer.send(exchange, 400, "message missing");
            return;
        }
        JSONArray items = new JSONArray(message);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            EVENTS.add(new JSONObject().put("key", item.getString("key")).put("value", item.optString("value"))
                    .put("params", new JSONObject(form)));
        }
        StandInServer.send(exchange, 200, "ok");
    }

    private static Map<String, String> parse(String encoded) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return values;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            values.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return values;
    }
}
