/*
 * Stand-in for the licence server (design.md, "Outside code"): the app asks papi() + "ApiIPTV.php?tag=whatsup&l=..."
 * and reads "whatsup". This one always refuses: it answers {"whatsup":"yes"} ("Your License is invalid" in this app)
 * and records each request. It is reached through the system property native-lib.papi, which the native-lib
 * stand-in returns from papi(): set it to baseUrl() (it ends in "/"). Loopback only, JDK HttpServer.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LicenceServer {
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    /** Listens on 127.0.0.1:port (0 = any free port). */
    public LicenceServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/", the value for the native-lib.papi property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The requests received so far, each as raw path + "?" + raw query (a copy). */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        requests.add(path + (query == null ? "" : "?" + query));
        if (path.equals("/ApiIPTV.php") && query != null && ("&" + query + "&").contains("&tag=whatsup&")) {
            PortalServer.send(ex, 200, "application/json", "{\"whatsup\":\"yes\"}");
        } else {
            PortalServer.send(ex, 404, "text/plain", "not found");
        }
    }
}
