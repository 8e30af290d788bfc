package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the outside servers that the code calls (not their real servers): one local HTTPS server on this
 * machine. The code's placeholder hosts (*.example) reach it through stubs/hosts (-Djdk.net.hosts.file); each area's
 * stand-in registers a handler for the hosts it answers, which works from what it is sent and what it stored.
 * Port and key store are settings: -Dstandin.port (443), -Dstandin.keystore (target/standin-tls.p12, made by the
 * build with keytool for the names of stubs/hosts; the run's trust store trusts it).
 */
public final class StandInServer {
    private static final Map<String, HttpHandler> HOSTS = new ConcurrentHashMap<>();
    private static HttpsServer server;

    private StandInServer() {}

    /** Answers the requests for {@code host} with {@code handler}, starting the server on first use. */
    public static synchronized void register(String host, HttpHandler handler) throws IOException {
        HOSTS.put(host, handler);
        if (server != null) return;
        int port = Integer.getInteger("standin.port", 443);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/", StandInServer::dispatch);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        HttpHandler handler = HOSTS.get(host);
        try {
            if (handler != null) {
                handler.handle(exchange);
                return;
            }
            send(exchange, 404, "no stand-in for " + host);
        } catch (RuntimeException e) {
            send(exchange, 500, String.valueOf(e));
        }
    }

    /** Starts the stand-ins that {@code listFile} names (one class a line with a static start(); # comments). */
    public static void startAll(String listFile) throws Exception {
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(listFile))) {
            String name = line.replaceFirst("#.*", "").trim();
            if (!name.isEmpty()) Class.forName(name).getMethod("start").invoke(null);
        }
    }

    /** Reads the request's body as UTF-8. */
    public static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** Sends {@code text} as the response with {@code status}. */
    public static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static SSLContext sslContext() throws IOException {
        try {
            char[] password = "standin".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin-tls.p12"))) {
                keys.load(in, password);
            }
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (Exception e) {
            throw new IOException("stand-in server key store", e);
        }
    }
}
