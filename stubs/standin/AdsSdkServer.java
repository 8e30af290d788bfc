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
 * - ads.example: the click urls' targets (an app's APK, an H5 page): a POST stores its body and content type under
 *   the path, a GET answers what is stored there, 404 where nothing is.
 * The offerwall's servers, from the OW units stored per unit id (stubs/standin/ow-units.json at start; a POST of
 * unit_id and setting, unit or offers (JSON) to the GET address stores more):
 * - owsdk-setting.adnetwork.example/unit/v1: a unit's offerwall setting {status:1, data}.
 * - tracking.example/request (https and http): a unit's icon data {status:1, data} for unit_id, 204 for another;
 *   every other path of tracking.example is an impression or notice URL: kept (trackingHits()), answered "ok".
 * - api.offerwall.example/sdk/v1: the unit's offers from the offset on, a page at a time ({status:1,
 *   data:{ad_info}}); /my_task_list: the user's tasks, made from the steps the user reported, each with its offer.
 * - owsdk.example/report_task_step (JSON post of user_id, offer_id, step): stores the user's step of an offer
 *   (0 when the app is installed, then each step in turn) and answers {status:1, data:{step, start_time}};
 *   another step or an unknown offer gets {status:2}.
 */
public final class AdsSdkServer {
    private static final Map<String, JSONObject> APPS = new ConcurrentHashMap<>();
    private static final Map<String, JSONArray> OFFERS = new ConcurrentHashMap<>();
    private static final List<JSONObject> EVENTS = new CopyOnWriteArrayList<>();
    private static final List<String> TRACKED = new CopyOnWriteArrayList<>();
    private static final Map<String, byte[]> TARGETS = new ConcurrentHashMap<>();
    private static final Map<String, String> TARGET_TYPES = new ConcurrentHashMap<>();
    private static boolean started;
    private static final Map<String, JSONObject> OW_UNITS = new ConcurrentHashMap<>();
    private static final Map<String, JSONObject> TASK_STEPS = new ConcurrentHashMap<>();
    private static final List<String> TRACKING_HITS = new CopyOnWriteArrayList<>();
    private static final int OFFER_PAGE = 20;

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
        String owSeed = System.getProperty("standin.ow.units", "stubs/standin/ow-units.json");
        if (Files.exists(Paths.get(owSeed))) {
            JSONObject units = new JSONObject(new String(Files.readAllBytes(Paths.get(owSeed)), StandardCharsets.UTF_8));
            for (Iterator<String> it = units.keys(); it.hasNext(); ) {
                String unitId = it.next();
                OW_UNITS.put(unitId, units.getJSONObject(unitId));
            }
        }
        StandInServer.register("owsdk-setting.adnetwork.example", exchange -> offerwall(exchange, "/unit/v1", "setting"));
        StandInServer.register("tracking.example", AdsSdkServer::tracking);
        httpHosts().put("tracking.example", AdsSdkServer::tracking);
        StandInServer.register("api.offerwall.example", AdsSdkServer::offerwallApi);
        StandInServer.register("owsdk.example", AdsSdkServer::taskSteps);
        StandInServer.register("setting.sdk.example", AdsSdkServer::settings);
        StandInServer.register("stsdk.adserver.example", AdsSdkServer::ads);
        StandInServer.register("sdk-stat.example", AdsSdkServer::analytics);
        httpHosts().put("sdk-stat.example", AdsSdkServer::analytics);
        StandInServer.register("track.adserver.example", AdsSdkServer::track);
        StandInServer.register("ads.example", AdsSdkServer::clickTarget);
    }

    private static void clickTarget(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod())) {
            try (java.io.InputStream in = exchange.getRequestBody()) {
                TARGETS.put(path, in.readAllBytes());
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            TARGET_TYPES.put(path, type == null ? "application/octet-stream" : type);
            StandInServer.send(exchange, 200, "");
            return;
        }
        byte[] target = TARGETS.get(path);
        if (target == null) {
            StandInServer.send(exchange, 404, "");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", TARGET_TYPES.get(path));
        exchange.sendResponseHeaders(200, target.length);
        try (java.io.OutputStream out = exchange.getResponseBody()) {
            out.write(target);
        }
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

    /** The tracking URLs (impressions, notices) requested so far, oldest first: path and query. */
    public static List<String> trackingHits() {
        return Collections.unmodifiableList(new ArrayList<>(TRACKING_HITS));
    }

    /** A POST of unit_id and {@code field} (JSON) stores it in the unit; a GET answers the stored part. */
    private static void offerwall(HttpExchange exchange, String path, String field) throws IOException {
        try {
            if (!exchange.getRequestURI().getPath().equals(path)) {
                StandInServer.send(exchange, 404, "");
            } else if ("POST".equals(exchange.getRequestMethod())) {
                storeOwUnit(exchange, field);
            } else {
                Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
                JSONObject unit = OW_UNITS.get(String.valueOf(query.get("unit_id")));
                if (!APPS.containsKey(String.valueOf(query.get("appid")))) {
                    StandInServer.send(exchange, 200, new JSONObject().put("status", 1006).put("msg", "unknown appid").toString());
                } else if (unit == null || !unit.has(field)) {
                    StandInServer.send(exchange, 200, new JSONObject().put("status", 2).put("msg", "unknown unit").toString());
                } else {
                    StandInServer.send(exchange, 200, new JSONObject().put("status", 1).put("msg", "ok")
                            .put("data", unit.get(field)).toString());
                }
            }
        } catch (JSONException e) {
            StandInServer.send(exchange, 400, String.valueOf(e));
        }
    }

    private static void storeOwUnit(HttpExchange exchange, String field) throws IOException, JSONException {
        Map<String, String> form = parse(StandInServer.body(exchange));
        String unitId = form.get("unit_id");
        JSONObject unit = OW_UNITS.computeIfAbsent(unitId, id -> new JSONObject());
        synchronized (unit) {
            unit.put(field, field.equals("offers") ? new JSONArray(form.get(field)) : new JSONObject(form.get(field)));
        }
        StandInServer.send(exchange, 200, new JSONObject().put("status", 1).put("msg", "stored").toString());
    }

    private static void tracking(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().equals("/request")) {
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            JSONObject unit = OW_UNITS.get(String.valueOf(query.get("unit_id")));
            if ("GET".equals(exchange.getRequestMethod()) && (unit == null || !unit.has("unit"))) {
                StandInServer.send(exchange, 204, "");
            } else {
                offerwall(exchange, "/request", "unit");
            }
            return;
        }
        TRACKING_HITS.add(exchange.getRequestURI().toString());
        StandInServer.send(exchange, 200, "ok");
    }

    private static void offerwallApi(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            if (path.equals("/sdk/v1") && "GET".equals(exchange.getRequestMethod())) {
                JSONObject unit = OW_UNITS.get(String.valueOf(query.get("unit_id")));
                JSONArray offers = unit == null ? null : unit.optJSONArray("offers");
                if (!APPS.containsKey(String.valueOf(query.get("appid")))) {
                    StandInServer.send(exchange, 200, new JSONObject().put("status", 1006).put("msg", "unknown appid").toString());
                } else if (offers == null) {
                    StandInServer.send(exchange, 200, new JSONObject().put("status", 2).put("msg", "unknown unit").toString());
                } else {
                    int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
                    JSONArray page = new JSONArray();
                    for (int i = offset; i < offers.length() && i < offset + OFFER_PAGE; i++) page.put(offers.get(i));
                    StandInServer.send(exchange, 200, new JSONObject().put("status", 1).put("msg", "ok")
                            .put("data", new JSONObject().put("ad_info", page)).toString());
                }
            } else if (path.equals("/sdk/v1")) {
                storeOwUnit(exchange, "offers");
            } else if (path.equals("/my_task_list")) {
                StandInServer.send(exchange, 200, new JSONObject().put("status", 1).put("msg", "ok")
                        .put("data", userTasks(String.valueOf(query.get("user_id")))).toString());
            } else {
                StandInServer.send(exchange, 404, "");
            }
        } catch (JSONException | NumberFormatException e) {
            StandInServer.send(exchange, 400, String.valueOf(e));
        }
    }

    /** The offer (of any unit) with this id, or null. */
    private static JSONObject findOffer(String offerId) {
        for (JSONObject unit : OW_UNITS.values()) {
            JSONArray offers = unit.optJSONArray("offers");
            for (int i = 0; offers != null && i < offers.length(); i++) {
                JSONObject offer = offers.optJSONObject(i);
                if (offer != null && offerId.equals(offer.optString("id"))) return offer;
            }
        }
        return null;
    }

    /** The user's tasks: each offer the user reported a step of, with the rewards of the steps done. */
    private static JSONArray userTasks(String userId) throws JSONException {
        JSONArray tasks = new JSONArray();
        for (Map.Entry<String, JSONObject> entry : TASK_STEPS.entrySet()) {
            if (!entry.getKey().startsWith(userId + "/")) continue;
            JSONObject offer = findOffer(entry.getKey().substring(userId.length() + 1));
            if (offer == null) continue;
            int finished = entry.getValue().getInt("step");
            JSONArray steps = offer.optJSONArray("task_award");
            int gained = 0, next = 0;
            for (int i = 0; steps != null && i < steps.length(); i++) {
                JSONObject step = steps.getJSONObject(i);
                if (step.optInt("sid") <= finished) gained += step.optInt("rw");
                if (step.optInt("sid") == finished + 1) next = step.optInt("rw");
            }
            tasks.put(new JSONObject().put("offer_id", offer.optInt("id")).put("package_name", offer.optString("package_name"))
                    .put("task_name", offer.optString("title")).put("task_icon", offer.optString("icon"))
                    .put("task_introduction", offer.optString("body")).put("task_image_material", offer.optString("image"))
                    .put("total_reward", offer.optInt("total_reward")).put("my_reward", gained).put("next_step_reward", next)
                    .put("finish_step", finished).put("f_time", entry.getValue().getLong("time") / 1000)
                    .put("award_des", offer.optString("award_des")).put("task_type", offer.optInt("task_type"))
                    .put("task_id", offer.optString("id")).put("link_type", offer.optInt("link_type"))
                    .put("task_award", steps == null ? new JSONArray() : steps));
        }
        return tasks;
    }

    private static void taskSteps(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod()) || !exchange.getRequestURI().getPath().equals("/report_task_step")) {
                StandInServer.send(exchange, 404, "");
                return;
            }
            JSONObject report = new JSONObject(StandInServer.body(exchange));
            String key = report.optString("user_id") + "/" + report.optString("offer_id");
            int step = report.optInt("step", -1);
            JSONObject offer = findOffer(report.optString("offer_id"));
            JSONObject done = TASK_STEPS.get(key);
            int expected = done == null ? 0 : done.getInt("step") + 1;
            JSONArray steps = offer == null ? null : offer.optJSONArray("task_award");
            if (report.optString("user_id").isEmpty() || offer == null || step != expected
                    || step > (steps == null ? 0 : steps.length())) {
                StandInServer.send(exchange, 200, new JSONObject().put("status", 2)
                        .put("msg", offer == null ? "unknown offer" : "step " + step + " is not the next step").toString());
                return;
            }
            long startTime = done == null ? System.currentTimeMillis() : done.getLong("start_time");
            TASK_STEPS.put(key, new JSONObject().put("step", step).put("start_time", startTime)
                    .put("time", System.currentTimeMillis()));
            StandInServer.send(exchange, 200, new JSONObject().put("status", 1).put("msg", "ok")
                    .put("data", new JSONObject().put("step", step).put("start_time", startTime)).toString());
        } catch (JSONException e) {
            StandInServer.send(exchange, 400, String.valueOf(e));
        }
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
