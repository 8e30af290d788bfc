package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the servers that the library copies call (not the real servers), on StandInServer:
 * - the error-report endpoint prod.nimbel.example/v1/frontend-error/sentry: keeps each posted report
 *   (errorReports) and answers {"id": its event_id};
 * - the ad endpoint ads.example/index.php (that path alone: AdsSdkServer serves the host's other paths): answers a
 *   POSTed form with its fields as a JSON object;
 * - the Tapjoy connect call connect.tapjoy.example/api/connect/v3.json (the SDK's service URL set to that host):
 *   answers with the query's parameters as a JSON object.
 */
public final class LibraryStandIn {
    public static final List<String> errorReports = Collections.synchronizedList(new ArrayList<String>());

    public static void start() throws Exception {
        StandInServer.register("prod.nimbel.example", exchange -> {
            if (!exchange.getRequestURI().getPath().equals("/v1/frontend-error/sentry")) {
                StandInServer.send(exchange, 404, "");
                return;
            }
            String body = StandInServer.body(exchange);
            errorReports.add(body);
            JsonObject answer = new JsonObject();
            answer.addProperty("id", JsonParser.parseString(body).getAsJsonObject().get("event_id").getAsString());
            StandInServer.send(exchange, 200, answer.toString());
        });
        StandInServer.register("ads.example/index.php", exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                StandInServer.send(exchange, 404, "");
                return;
            }
            StandInServer.send(exchange, 200, fields(StandInServer.body(exchange)));
        });
        StandInServer.register("connect.tapjoy.example", exchange -> {
            boolean connect = exchange.getRequestURI().getPath().equals("/api/connect/v3.json");
            StandInServer.send(exchange, connect ? 200 : 404, connect ? fields(exchange.getRequestURI().getRawQuery()) : "");
        });
    }

    private static String fields(String form) throws java.io.UnsupportedEncodingException {
        JsonObject answer = new JsonObject();
        if (form != null) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    answer.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return answer.toString();
    }
}
