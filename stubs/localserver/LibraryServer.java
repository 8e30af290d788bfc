package localserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the servers that the library copies call, on this machine (stubs/hosts points
 * their names here):
 * - the error-report endpoint https://prod.nimbel.example/v1/frontend-error/sentry: keeps each
 *   posted report (errorReports) and answers {"id": its event_id};
 * - the ad endpoint https://ads.example/index.php: answers a POSTed form with the same fields as a
 *   JSON object.
 * HTTPS with a throwaway certificate for those names, made on start with the JDK's keytool;
 * clientContext() trusts it.
 */
public final class LibraryServer implements Closeable {
    private static final char[] PASSWORD = "changeit".toCharArray();

    public final List<String> errorReports = Collections.synchronizedList(new ArrayList<String>());
    private final HttpsServer server;
    private final SSLContext clientContext;

    private LibraryServer(int port) throws Exception {
        File store = File.createTempFile("library-server", ".p12");
        store.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "local", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=ads.example",
                "-ext", "SAN=dns:ads.example,dns:prod.nimbel.example", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "changeit", "-keypass", "changeit")
                .redirectErrorStream(true).start();
        read(keytool.getInputStream());
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, PASSWORD);
        }
        store.delete();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(keyManagers.getKeyManagers(), null, null);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keys);
        clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, trust.getTrustManagers(), null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        server.createContext("/v1/frontend-error/sentry", exchange -> {
            String body = read(exchange.getRequestBody());
            errorReports.add(body);
            JsonObject answer = new JsonObject();
            answer.addProperty("id", com.google.gson.JsonParser.parseString(body).getAsJsonObject().get("event_id").getAsString());
            answer(exchange, 200, answer.toString());
        });
        server.createContext("/index.php", exchange -> {
            JsonObject answer = new JsonObject();
            for (String pair : read(exchange.getRequestBody()).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    answer.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            answer(exchange, "POST".equals(exchange.getRequestMethod()) ? 200 : 405, answer.toString());
        });
        server.start();
    }

    /**
     * Serves on port (443 for the code's https URLs).
     */
    public static LibraryServer start(int port) throws Exception {
        return new LibraryServer(port);
    }

    public SSLContext clientContext() {
        return clientContext;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
