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
 * It listens on the loopback address that the hosts file gives the names (the build writes target/hosts from
 * stubs/hosts with an address of 127/8 of its own, so that runs of several checkouts on one machine do not meet).
 * Port and key store are settings: -Dstandin.port (443), -Dstandin.keystore (target/standin-tls.p12, made by the
 * build with keytool for the names of stubs/hosts; the run's trust store trusts it).
 */
public final class StandInServer {
    private StandInServer() {}

    /**
     * Answers the requests for {@code host} with {@code handler}, starting the server on first use. A host with a
     * path ("ads.example/index.php") takes only that path, so that two stand-ins can share a host.
     */
    public static void register(String host, HttpHandler handler) throws IOException {
        hosts(host.replaceFirst("/.*", "")).put(host, handler);
    }

    /** One server a JVM, also where Robolectric loads this class in more than one sandbox. */
    @SuppressWarnings("unchecked")
    private static Map<String, HttpHandler> hosts(String host) throws IOException {
        synchronized (System.getProperties()) {
            Object shared = System.getProperties().get(StandInServer.class.getName());
            if (shared != null) return (Map<String, HttpHandler>) shared;
            Map<String, HttpHandler> hosts = new ConcurrentHashMap<>();
            int port = Integer.getInteger("standin.port", 443);
            HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(host), port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            server.createContext("/", exchange -> dispatch(hosts, exchange));
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            System.getProperties().put(StandInServer.class.getName(), hosts);
            return hosts;
        }
    }

    private static void dispatch(Map<String, HttpHandler> hosts, HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        HttpHandler handler = hosts.getOrDefault(host + exchange.getRequestURI().getPath(), hosts.get(host));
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
