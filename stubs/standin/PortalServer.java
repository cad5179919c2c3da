/*
 * Stand-in for the portal server (design.md, "Outside code"): the Xtream-style player_api.php and
 * xmltv.php, and the EZ-server /server/get_epg_info. A small working replacement on loopback (JDK
 * HttpServer): every answer comes from the catalogue file given to it and the request; nothing is
 * canned. It records each request.
 * Plain Java, no Android or org.json classes (android-all's org.json only works inside Robolectric), so it
 * runs in tests and by itself:  java -cp target/classes standin.PortalServer stubs/standin/catalogue.json 8099
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PortalServer {
    private final Map<String, Object> catalogue;
    private final Path filesDir;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private ExecutorService threads;

    /** Reads the catalogue (JSON, see catalogue.json); no static file route. */
    public PortalServer(Path catalogue) throws IOException {
        this(catalogue, null);
    }

    /** As above, and serves the files of {@code filesDir} under /files/NAME (e.g. an APK to download). */
    @SuppressWarnings("unchecked")
    public PortalServer(Path catalogue, Path filesDir) throws IOException {
        this.catalogue = (Map<String, Object>) Json.parse(Files.readString(catalogue, StandardCharsets.UTF_8));
        this.filesDir = filesDir;
    }

    /** Listens on 127.0.0.1:port (0 = any free port). */
    public PortalServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        threads = Executors.newCachedThreadPool();
        server.setExecutor(threads);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (threads != null) threads.shutdownNow();
        server = null;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT", without a final "/" (the app appends "/player_api.php?..."). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The requests received so far, each as raw path + "?" + raw query (a copy). */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public static void main(String[] args) throws IOException {
        PortalServer s = new PortalServer(Path.of(args[0]), args.length > 2 ? Path.of(args[2]) : null)
                .start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("portal stand-in on " + s.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        requests.add(path + (query == null ? "" : "?" + query));
        Map<String, String> q = params(query);
        try {
            if (path.equals("/player_api.php")) {
                Object answer = playerApi(q);
                if (answer == null) send(ex, 404, "text/plain", "unknown action");
                else send(ex, 200, "application/json", Json.write(answer));
            } else if (path.equals("/xmltv.php")) {
                if (account(q) == null) send(ex, 401, "text/plain", "");
                else send(ex, 200, "application/xml; charset=UTF-8", xmltv());
            } else if (path.equals("/server/get_epg_info")) {
                send(ex, 200, "text/plain; charset=UTF-8", epg(q));
            } else if (path.startsWith("/files/") && filesDir != null && path.indexOf('/', 7) < 0
                    && !path.contains("..") && Files.isRegularFile(filesDir.resolve(path.substring(7)))) {
                send(ex, 200, path.endsWith(".apk") ? "application/vnd.android.package-archive"
                        : "application/octet-stream", Files.readAllBytes(filesDir.resolve(path.substring(7))));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    /** player_api.php: the account check, or the action's list; null for an unknown action. */
    @SuppressWarnings("unchecked")
    private Object playerApi(Map<String, String> q) {
        Map<String, Object> account = account(q);
        if (account == null) return Map.of("user_info", Map.of("auth", BigDecimal.ZERO));
        String action = q.get("action");
        String category = q.get("category_id");
        if (action == null) {
            Map<String, Object> user = new LinkedHashMap<>(account);
            user.put("auth", BigDecimal.ONE);
            Map<String, Object> info = new LinkedHashMap<>((Map<String, Object>) catalogue.getOrDefault("server_info", Map.of()));
            info.put("url", "127.0.0.1");
            info.put("port", String.valueOf(port()));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("user_info", user);
            out.put("server_info", info);
            return out;
        }
        switch (action) {
            case "get_live_categories": return filter("live_categories", category);
            case "get_live_streams": return filter("live_streams", category);
            case "get_vod_streams": return filter("vod_streams", category);
            case "get_series_categories": return filter("series_categories", category);
            case "get_vod_categories": return keyed(filter("vod_categories", category), "category_id");
            case "get_series": {
                List<Object> series = new ArrayList<>();
                for (Object s : filter("series", category)) {
                    Map<String, Object> m = new LinkedHashMap<>((Map<String, Object>) s);
                    m.remove("episodes");
                    series.add(m);
                }
                return keyed(series, "series_id");
            }
            case "get_series_info": return seriesInfo(q.get("series_id"));
            default: return null;
        }
    }

    /** The catalogue account of the request's username and password, or null. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> account(Map<String, String> q) {
        Map<String, Object> account = null;
        for (Object a : list("accounts")) {
            Map<String, Object> m = (Map<String, Object>) a;
            if (String.valueOf(m.get("username")).equals(q.get("username"))
                    && String.valueOf(m.get("password")).equals(q.get("password"))) account = m;
        }
        return account;
    }

    /**
     * xmltv.php: an XMLTV document of catalogue "epg", one programme element per entry of each live
     * stream's name, on the stream's epg_channel_id; times as "yyyyMMddHHmmss +hhmm" in this machine's zone.
     */
    @SuppressWarnings("unchecked")
    private String xmltv() {
        Map<String, Object> epg = (Map<String, Object>) catalogue.getOrDefault("epg", Map.of());
        DateTimeFormatter format = DateTimeFormatter.ofPattern(
                String.valueOf(catalogue.getOrDefault("epg_time_format", "yyyy/MM/dd HH:mm:ss")));
        DateTimeFormatter xmltv = DateTimeFormatter.ofPattern("yyyyMMddHHmmss Z");
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv>\n");
        for (Object s : list("live_streams")) {
            Map<String, Object> stream = (Map<String, Object>) s;
            for (Object p : (List<Object>) epg.getOrDefault(String.valueOf(stream.get("name")), List.of())) {
                Map<String, Object> m = (Map<String, Object>) p;
                out.append("<programme start=\"").append(time(m.get("start"), format).atZone(ZoneId.systemDefault()).format(xmltv))
                        .append("\" stop=\"").append(time(m.get("stop"), format).atZone(ZoneId.systemDefault()).format(xmltv))
                        .append("\" channel=\"").append(xml(stream.get("epg_channel_id"))).append("\"><title>")
                        .append(xml(m.get("title"))).append("</title><desc>").append(xml(m.get("description")))
                        .append("</desc></programme>\n");
            }
        }
        return out.append("</tv>\n").toString();
    }

    private static String xml(Object value) {
        return line(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** One series: its fields (less the episodes) as "info", and its episodes grouped by season. */
    @SuppressWarnings("unchecked")
    private Object seriesInfo(String id) {
        Map<String, Object> out = new LinkedHashMap<>();
        Map<String, Object> episodes = new LinkedHashMap<>();
        out.put("info", new LinkedHashMap<>());
        out.put("episodes", episodes);
        for (Object s : list("series")) {
            Map<String, Object> m = new LinkedHashMap<>((Map<String, Object>) s);
            if (!String.valueOf(m.get("series_id")).equals(id)) continue;
            for (Object e : (List<Object>) m.getOrDefault("episodes", List.of())) {
                String season = String.valueOf(((Map<String, Object>) e).get("season"));
                ((List<Object>) episodes.computeIfAbsent(season, k -> new ArrayList<>())).add(e);
            }
            m.remove("episodes");
            out.put("info", m);
        }
        return out;
    }

    /**
     * The EZ-server EPG of one channel: for each programme of catalogue "epg"[ch_name] that overlaps the
     * months asked for, four lines "starttime=", "stoptime=", "title=", "description=" (what
     * PlayStreamEpgCallback splits and reads). Times are written in catalogue "epg_time_format" (default
     * yyyy/MM/dd HH:mm:ss); in the catalogue they are that format, or "now+N"/"now-N" minutes from the
     * current minute. An unknown channel gives an empty body.
     */
    @SuppressWarnings("unchecked")
    private String epg(Map<String, String> q) {
        Object programmes = ((Map<String, Object>) catalogue.getOrDefault("epg", Map.of())).get(q.get("ch_name"));
        if (programmes == null) return "";
        DateTimeFormatter format = DateTimeFormatter.ofPattern(
                String.valueOf(catalogue.getOrDefault("epg_time_format", "yyyy/MM/dd HH:mm:ss")));
        LocalDateTime from = null, to = null;
        try {
            int year = Integer.parseInt(q.get("from_year"));
            from = LocalDateTime.of(year, Integer.parseInt(q.get("from_month")), 1, 0, 0);
            to = LocalDateTime.of(year, Integer.parseInt(q.get("to_month")), 1, 0, 0).plusMonths(1);
        } catch (RuntimeException noMonths) {
            // no usable months asked: every programme
        }
        StringBuilder out = new StringBuilder();
        for (Object p : (List<Object>) programmes) {
            Map<String, Object> m = (Map<String, Object>) p;
            LocalDateTime start = time(m.get("start"), format), stop = time(m.get("stop"), format);
            if (from != null && (!stop.isAfter(from) || !start.isBefore(to))) continue;
            out.append("starttime=").append(format.format(start)).append('\n')
                    .append("stoptime=").append(format.format(stop)).append('\n')
                    .append("title=").append(line(m.get("title"))).append('\n')
                    .append("description=").append(line(m.get("description"))).append('\n');
        }
        return out.toString();
    }

    private static LocalDateTime time(Object value, DateTimeFormatter format) {
        String s = String.valueOf(value);
        if (!s.startsWith("now")) return LocalDateTime.parse(s, format);
        return LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES).plusMinutes(Long.parseLong(s.substring(3).replace("+", "")));
    }

    private static String line(Object value) {
        return value == null ? "" : String.valueOf(value).replaceAll("[\r\n]+", " ");
    }

    @SuppressWarnings("unchecked")
    private List<Object> list(String key) {
        return (List<Object>) catalogue.getOrDefault(key, List.of());
    }

    @SuppressWarnings("unchecked")
    private List<Object> filter(String key, String categoryId) {
        List<Object> out = new ArrayList<>();
        for (Object o : list(key)) {
            if (categoryId == null || String.valueOf(((Map<String, Object>) o).get("category_id")).equals(categoryId)) out.add(o);
        }
        return out;
    }

    /**
     * The id-keyed form {"ID":{...},"ID":{...}} that VodCategoriesResponseListener/SeriesResponseListener turn back into an
     * array by regex; it holds only when each entry is a flat object (Json.write escapes braces in strings).
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> keyed(List<Object> items, String idKey) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Object o : items) {
            Object id = ((Map<String, Object>) o).get(idKey);
            out.put(id == null ? String.valueOf(out.size() + 1) : String.valueOf(id), o);
        }
        return out;
    }

    private static Map<String, String> params(String rawQuery) {
        Map<String, String> out = new LinkedHashMap<>();
        if (rawQuery == null) return out;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    /** Sends the body as UTF-8 bytes; the content type carries no charset (as the portal's JSON answers). */
    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The smallest JSON reader/writer the catalogue needs: objects keep their order, numbers are BigDecimal. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            if (j.skip() < text.length()) throw j.error();
            return v;
        }

        private int skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
            return i;
        }

        private IllegalArgumentException error() {
            return new IllegalArgumentException("catalogue: bad JSON at " + i);
        }

        private Object value() {
            if (skip() >= s.length()) throw error();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                if (skip() < s.length() && s.charAt(i) == '}') { i++; return m; }
                do {
                    skip();
                    String k = string();
                    if (skip() >= s.length() || s.charAt(i++) != ':') throw error();
                    m.put(k, value());
                } while (next('}'));
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                if (skip() < s.length() && s.charAt(i) == ']') { i++; return l; }
                do l.add(value()); while (next(']'));
                return l;
            }
            if (c == '"') return string();
            for (String word : new String[] {"true", "false", "null"}) {
                if (s.startsWith(word, i)) { i += word.length(); return word.equals("null") ? null : Boolean.valueOf(word); }
            }
            int start = i;
            while (i < s.length() && "+-.0123456789eE".indexOf(s.charAt(i)) >= 0) i++;
            try {
                return new BigDecimal(s.substring(start, i));
            } catch (NumberFormatException e) {
                throw error();
            }
        }

        /** After an element: true on ',', false on the closing character. */
        private boolean next(char close) {
            if (skip() >= s.length()) throw error();
            char c = s.charAt(i++);
            if (c == ',') return true;
            if (c == close) return false;
            throw error();
        }

        private String string() {
            if (i >= s.length() || s.charAt(i) != '"') throw error();
            StringBuilder b = new StringBuilder();
            for (i++; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '"') { i++; return b.toString(); }
                if (c != '\\') { b.append(c); continue; }
                c = s.charAt(++i);
                if (c == 'u') { b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; }
                else b.append("bfnrt".indexOf(c) >= 0 ? "\b\f\n\r\t".charAt("bfnrt".indexOf(c)) : c);
            }
            throw error();
        }

        /** One line of JSON; non-ASCII text stays as is (sent as UTF-8), braces in strings become \\u escapes. */
        @SuppressWarnings("unchecked")
        static String write(Object v) {
            if (v == null) return "null";
            if (v instanceof BigDecimal || v instanceof Boolean) return v.toString();
            StringBuilder b = new StringBuilder();
            if (v instanceof Map) {
                for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                    b.append(b.length() == 0 ? "{" : ",").append(write(e.getKey())).append(':').append(write(e.getValue()));
                }
                return b.length() == 0 ? "{}" : b.append('}').toString();
            }
            if (v instanceof List) {
                for (Object o : (List<Object>) v) b.append(b.length() == 0 ? "[" : ",").append(write(o));
                return b.length() == 0 ? "[]" : b.append(']').toString();
            }
            b.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20 || c == '{' || c == '}') b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            return b.append('"').toString();
        }
    }
}
