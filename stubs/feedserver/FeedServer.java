// Stand-in for the content feed server that the feed widgets' RequestManager talks to over HTTP.
// Serves pages of feed items from feed.json by category and takes statistics events.
// Run from the project root: java stubs/feedserver/FeedServer.java PORT   (binds 127.0.0.1 only)
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

@SuppressWarnings("unchecked")
public final class FeedServer {
    private static final int PAGE = 6;
    private static final String JSON = "application/json; charset=utf-8";
    private final HttpServer server;
    private final Map<String, Object> feed;
    private final Map<String, Integer> cursors = new HashMap<>();
    private int reqCounter;
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());

    private FeedServer(int port) throws IOException {
        feed = (Map<String, Object>) new Parser(Files.readString(Path.of("stubs/feedserver/feed.json"))).value();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static FeedServer start(int port) throws IOException { return new FeedServer(port); }

    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8765).baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
            switch (route) {
                case "GET /feed" -> send(ex, 200, JSON, feed(query(ex.getRequestURI().getRawQuery())));
                case "GET /placeholder.png" ->
                        send(ex, 200, "image/png", Files.readAllBytes(Path.of("stubs/feedserver/placeholder.png")));
                case "POST /stats" -> {
                    String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    events.add(body);
                    System.out.println("stats: " + body);
                    send(ex, 200, JSON, "{\"ret\":0}");
                }
                case "GET /stats" -> {
                    String all;
                    synchronized (events) { all = "[" + String.join(",", events) + "]"; }
                    send(ex, 200, JSON, all);
                }
                default -> send(ex, 404, "text/plain", "not found");
            }
        }
    }

    private synchronized String feed(Map<String, String> q) {
        String key = null;
        for (String p : new String[] {"category", "group", "scene"})
            if (key == null && !q.getOrDefault(p, "").isEmpty()) key = q.get(p);
        Map<String, Object> out = new LinkedHashMap<>();
        String reqId = "req-" + ++reqCounter;
        Object items = key == null ? null : feed.get(key);
        if (!(items instanceof List)) {
            out.put("ret", 1);
            out.put("msg", "unknown category");
            out.put("req_id", reqId);
            return toJson(out);
        }
        List<Object> all = (List<Object>) items;
        int from = "loadmore".equals(q.get("action")) ? cursors.getOrDefault(key, 0) : 0;
        int to = Math.min(all.size(), from + PAGE);
        cursors.put(key, to);
        List<Object> page = new ArrayList<>();
        for (int i = Math.min(from, to); i < to; i++) {
            Object item = fill(all.get(i));
            if (item instanceof Map && ((Map<String, Object>) item).get("extra") instanceof Map)
                ((Map<String, Object>) ((Map<String, Object>) item).get("extra")).put("request_id", reqId);
            page.add(item);
        }
        out.put("ret", 0);
        out.put("msg", "success");
        out.put("req_id", reqId);
        out.put("data", page);
        return toJson(out);
    }

    /** Deep copy with "${base}" replaced by baseUrl() in every string. */
    private Object fill(Object v) {
        if (v instanceof String) return ((String) v).replace("${base}", baseUrl());
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            ((Map<String, Object>) v).forEach((k, x) -> m.put(k, fill(x)));
            return m;
        }
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object x : (List<Object>) v) l.add(fill(x));
            return l;
        }
        return v;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = part.split("=", 2);
            m.putIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return m;
    }

    private static void send(HttpExchange ex, int code, String type, Object content) throws IOException {
        byte[] body = content instanceof byte[] ? (byte[]) content : content.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    // ---- tiny JSON: objects -> LinkedHashMap, arrays -> ArrayList, numbers -> Long/Double ----

    static String toJson(Object v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof String) {
            sb.append('"');
            for (char c : ((String) v).toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        } else if (v instanceof Map) {
            sb.append('{');
            ((Map<String, Object>) v).forEach((k, x) ->
                    sb.append(sb.length() > 1 ? "," : "").append(toJson(k)).append(':').append(toJson(x)));
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            for (Object x : (List<Object>) v) sb.append(sb.length() > 1 ? "," : "").append(toJson(x));
            sb.append(']');
        } else {
            sb.append(v); // null, Number, Boolean
        }
        return sb.toString();
    }

    static final class Parser {
        private final String s;
        private int i;

        Parser(String s) { this.s = s; }

        Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{' || c == '[') {
                boolean obj = c == '{';
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == (obj ? '}' : ']')) { i++; return obj ? m : l; }
                do {
                    ws();
                    if (obj) {
                        String k = string();
                        ws();
                        expect(':');
                        m.put(k, value());
                    } else {
                        l.add(value());
                    }
                    ws();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != (obj ? '}' : ']')) throw new IllegalArgumentException("JSON error at " + i);
                return obj ? m : l;
            }
            if (c == '"') return string();
            for (Object lit : new Object[] {true, false, null})
                if (s.startsWith(String.valueOf(lit), i)) { i += String.valueOf(lit).length(); return lit; }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(st, i);
            if (n.isEmpty()) throw new IllegalArgumentException("JSON error at " + st);
            return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c != '\\') { sb.append(c); continue; }
                char e = s.charAt(i++);
                int k = "nbtrf".indexOf(e);
                if (e == 'u') { sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                else sb.append(k >= 0 ? "\n\b\t\r\f".charAt(k) : e); // else one of " \ /
            }
            return sb.toString();
        }

        private void expect(char c) {
            if (s.charAt(i++) != c) throw new IllegalArgumentException("JSON: expected " + c + " at " + (i - 1));
        }

        private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
    }
}
