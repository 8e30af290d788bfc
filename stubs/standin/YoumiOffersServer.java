package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in for the youmi offers server (not the real one), on api.offers.example: it answers the SDK's signed form
 * posts under /v1/ from what they carry and what it stores. Offers come from stubs/standin/youmi-offers.json; a
 * user gets a token from the wall's info request; starting, finishing and trying steps change the user's step
 * records (status 1 ongoing, 2 rewarded), which the offers, order, records and info answers read back.
 * Error codes: -501 bad sign, -5003 no user id, -5002 unknown token, -5006 rooted device, -5001 no such order or
 * step, or the step can't be done now, -1300 no offers on that page.
 */
public final class YoumiOffersServer {
    /** The app's sign key as the server holds it; none is set, as in the SDK's settings. */
    public static String signKey = "";
    /** The offers: id, name, icon, conversion_flow, package_name, click_interval (s), steps (id, step, title,
     * description, payout, payout_type, action_link, experience_duration). */
    public static final List<Map<String, Object>> offers = new ArrayList<>();

    private static final Gson GSON = new Gson();
    private static final Map<String, String> TOKENS = new HashMap<>();
    private static final Map<String, User> USERS = new HashMap<>();
    private static int aids;

    private static final class User {
        boolean rooted;
        final Map<Long, long[]> steps = new HashMap<>(); // step id -> {status, time}
    }

    private YoumiOffersServer() {}

    public static synchronized void start() throws IOException {
        if (offers.isEmpty()) {
            offers.addAll(GSON.<List<Map<String, Object>>>fromJson(
                    new String(Files.readAllBytes(Paths.get("stubs/standin/youmi-offers.json")), "UTF-8"),
                    new TypeToken<List<Map<String, Object>>>() {}.getType()));
        }
        StandInServer.register("api.offers.example", YoumiOffersServer::handle);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/v1/", "");
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = form(StandInServer.body(exchange));
        params.putAll(form(query == null ? "" : query));
        if (Arrays.asList("zz", "landing", "agreement", "service").contains(path)) {
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            byte[] page = ("<html><body><h1>" + path + "</h1></body></html>").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
            return;
        }
        Object answer;
        synchronized (YoumiOffersServer.class) {
            answer = path.equals("aid") ? ok(aid(params)) : !signed(params) ? error(-501) : answer(path, params);
        }
        StandInServer.send(exchange, 200, GSON.toJson(answer));
    }

    private static Object answer(String path, Map<String, String> p) {
        switch (path) {
            case "dau": case "sdk": case "packages": case "packages/report":
                return ok(new HashMap<>());
            case "info": {
                String uid = p.get("third_uid");
                if (uid == null || uid.isEmpty()) return error(-5003);
                String token = TOKENS.computeIfAbsent(p.get("app_id") + "|" + uid, k -> UUID.randomUUID().toString());
                User user = USERS.computeIfAbsent(token, k -> new User());
                user.rooted = "1".equals(p.get("is_root"));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("token", token);
                data.put("agreement_url", "https://api.offers.example/v1/agreement");
                data.put("service_url", "https://api.offers.example/v1/service");
                data.put("total_integral", String.valueOf(rewarded(user)));
                data.put("currency_name", " coins"); // the SDK writes it right after the payout
                return ok(data);
            }
            default:
                break;
        }
        User user = USERS.get(p.get("token"));
        if (user == null) return error(-5002);
        if (user.rooted) return error(-5006);
        long now = System.currentTimeMillis();
        switch (path) {
            case "offers": {
                Set<String> installed = new HashSet<>(Arrays.asList(String.valueOf(p.get("xpkgs")).split(",")));
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> offer : offers) {
                    if (installed.contains(offer.get("package_name"))) continue;
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", num(offer, "id"));
                    item.put("name", offer.get("name"));
                    item.put("icon", offer.get("icon"));
                    item.put("conversion_flow", offer.get("conversion_flow"));
                    item.put("payout", String.valueOf(payout(offer)));
                    boolean ongoing = false;
                    for (Map<String, Object> step : steps(offer)) ongoing |= status(user, step) == 1;
                    item.put("record_status", ongoing ? 1 : 0);
                    list.add(item);
                }
                List<Object> page = page(list, p);
                return page.isEmpty() ? error(-1300) : ok(page);
            }
            case "order": {
                Map<String, Object> offer = offer(p.get("oid"));
                if (offer == null) return error(-5001);
                List<Object> list = new ArrayList<>();
                int current = 0;
                for (Map<String, Object> step : steps(offer)) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    for (String key : new String[]{"id", "step", "payout_type", "experience_duration"}) item.put(key, num(step, key));
                    for (String key : new String[]{"title", "description", "action_link"}) item.put(key, step.get(key));
                    item.put("payout", String.valueOf(num(step, "payout")));
                    item.put("record_status", status(user, step));
                    item.put("remain_click_interval", remain(user, offer, step, now));
                    list.add(item);
                    if (current == 0 && status(user, step) != 2) current = list.size();
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("oid", num(offer, "id"));
                data.put("name", offer.get("name"));
                data.put("icon", offer.get("icon"));
                data.put("package_name", offer.get("package_name"));
                data.put("tot_payout", String.valueOf(payout(offer)));
                data.put("current_step", current == 0 ? list.size() : current);
                data.put("task_step_list", list);
                return ok(data);
            }
            case "records": {
                int wanted = Integer.parseInt(p.getOrDefault("status", "1"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> offer : offers) {
                    for (Map<String, Object> step : steps(offer)) {
                        long[] record = user.steps.get(num(step, "id"));
                        if (record == null || record[0] != wanted) continue;
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("oid", num(offer, "id"));
                        item.put("name", offer.get("name"));
                        item.put("at", record[1]);
                        item.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(record[1])));
                        item.put("points", String.valueOf(num(step, "payout")));
                        item.put("step", steps(offer).size() > 1 ? num(step, "step") : 0);
                        item.put("step_title", step.get("title"));
                        list.add(item);
                    }
                }
                list.sort((a, b) -> Long.compare((Long) b.get("at"), (Long) a.get("at")));
                return ok(page(new ArrayList<Object>(list), p));
            }
            default:
                break;
        }
        Map<String, Object> offer = offer(p.get("oid"));
        Map<String, Object> step = null;
        for (Map<String, Object> s : offer == null ? new ArrayList<Map<String, Object>>() : steps(offer)) {
            if (String.valueOf(num(s, "id")).equals(p.get("step_id"))) step = s;
        }
        if (step == null) return error(-5001);
        int status = status(user, step);
        long type = num(step, "payout_type");
        switch (path) {
            case "step/start":
                if (status == 2 || remain(user, offer, step, now) > 0) return error(-5001);
                user.steps.put(num(step, "id"), new long[]{type == 1 ? 2 : 1, now});
                return ok(new HashMap<>());
            case "step/report":
                if (status != 1 || type != 2) return error(-5001);
                user.steps.put(num(step, "id"), new long[]{2, now});
                return ok(new HashMap<>());
            case "runtime/report":
                long ran = Long.parseLong(p.getOrDefault("ran_time", "0"));
                if (status != 1 || type != 3 || ran < num(step, "experience_duration") * 1000) return error(-5001);
                user.steps.put(num(step, "id"), new long[]{2, now});
                return ok(new HashMap<>());
            default:
                return error(-5001);
        }
    }

    private static Map<String, Object> aid(Map<String, String> p) {
        String aid = p.get("aid");
        Map<String, Object> data = new HashMap<>();
        data.put("aid", aid == null || aid.isEmpty() ? "aid-" + (++aids) : aid);
        return data;
    }

    /** The SDK's signature: MD5 (upper-case hex) of the key-sorted, URL-encoded non-empty params, then key=. */
    private static boolean signed(Map<String, String> p) {
        try {
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
                String value = URLEncoder.encode(e.getValue(), "UTF-8");
                if (!e.getKey().equals("sign") && !e.getKey().isEmpty() && !value.isEmpty()) {
                    text.append(e.getKey()).append('=').append(value).append('&');
                }
            }
            text.append("key=").append(signKey);
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().replaceAll("\\+", "%20").getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02X", b));
            return hex.toString().equals(p.get("sign"));
        } catch (Exception e) {
            return false;
        }
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static List<Object> page(List<Object> list, Map<String, String> p) {
        int page = Integer.parseInt(p.getOrDefault("page", "1"));
        int size = Integer.parseInt(p.getOrDefault("page_size", "20"));
        int from = Math.max(0, (page - 1) * size);
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> steps(Map<String, Object> offer) {
        return (List<Map<String, Object>>) offer.get("steps");
    }

    private static Map<String, Object> offer(String oid) {
        for (Map<String, Object> offer : offers) {
            if (String.valueOf(num(offer, "id")).equals(oid)) return offer;
        }
        return null;
    }

    private static long num(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    private static int status(User user, Map<String, Object> step) {
        long[] record = user.steps.get(num(step, "id"));
        return record == null ? 0 : (int) record[0];
    }

    /** Seconds before an ongoing step of an offer with a click interval can be started again. */
    private static long remain(User user, Map<String, Object> offer, Map<String, Object> step, long now) {
        long[] record = user.steps.get(num(step, "id"));
        if (record == null || record[0] != 1) return 0;
        return Math.max(0, num(offer, "click_interval") - (now - record[1]) / 1000);
    }

    private static long payout(Map<String, Object> offer) {
        long total = 0;
        for (Map<String, Object> step : steps(offer)) total += num(step, "payout");
        return total;
    }

    private static long rewarded(User user) {
        long total = 0;
        for (Map<String, Object> offer : offers) {
            for (Map<String, Object> step : steps(offer)) {
                if (status(user, step) == 2) total += num(step, "payout");
            }
        }
        return total;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("msg", "ok");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> error(int code) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", "error " + code);
        return answer;
    }
}
