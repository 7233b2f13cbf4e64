/* Local stand-in for every server the app talks to (its backend, the suggestion and IP lookup
 * services, the four song sources, the mp3 files and, as an HTTP proxy, the lyrics site), on
 * localhost:8731. Each answer is made from the catalogue in stubs/host, filtered by the request.
 * A run may give other data through system properties: localserver.appInit (the appInit JSON) and
 * localserver.iptable (rows of the IP table, ';' between rows, ',' between fields); and
 * localserver.down, a path prefix that then answers 503 as a server that is down. */
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocalServer {
    public static final int PORT = 8731;
    static final String BASE = "http://localhost:" + PORT + "/";
    static final String CLIENT_KEY = "local-client-key";
    private static final Gson gson = new Gson();
    private static HttpServer server;
    /** The last login the backend took, as its JSON. */
    public static volatile String lastLogin;

    /** Starts the server once per JVM; a second call, from any class loader, finds the port taken. */
    public static synchronized void start() throws IOException {
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        } catch (BindException e) {
            return;
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    // Each connection ends with its answer, so no client pools one that goes stale.
                    exchange.getResponseHeaders().set("Connection", "close");
                    route(exchange);
                } catch (RuntimeException e) {
                    send(exchange, 500, "text/plain", e.toString());
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    static final class Song {
        final String id;
        final String title;
        final long duration;

        Song(String id, String title, long duration) {
            this.id = id;
            this.title = title;
            this.duration = duration;
        }
    }

    static List<Song> catalogue() throws IOException {
        List<Song> songs = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/host/catalogue.tsv"), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.trim().isEmpty()) continue;
            String[] f = line.split("\t");
            songs.add(new Song(f[0], f[1], Long.parseLong(f[2]) * 1000));
        }
        return songs;
    }

    /** Songs whose title holds every word of the query, in any case; a word of signs alone (a "&") is left out. */
    static List<Song> find(String query) throws IOException {
        List<Song> found = new ArrayList<>();
        String[] words = query.toLowerCase(Locale.ROOT).trim().split("[\\s+]+");
        for (Song song : catalogue()) {
            boolean all = true;
            for (String word : words) all &= !word.matches(".*[\\p{L}\\p{N}].*") || song.title.toLowerCase(Locale.ROOT).contains(word);
            if (all) found.add(song);
        }
        return found;
    }

    static Song byId(String id) throws IOException {
        for (Song song : catalogue()) if (song.id.equals(id)) return song;
        return null;
    }

    private static void route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String down = System.getProperty("localserver.down");
        if (down != null && path.startsWith(down)) {
            send(ex, 503, "text/plain", "down");
        } else if (path.equals("/api/appInit")) {
            String json = System.getProperty("localserver.appInit");
            if (json == null) json = new String(Files.readAllBytes(Paths.get("stubs/host/appInit.json")), StandardCharsets.UTF_8);
            send(ex, 200, "application/json", json);
        } else if (path.equals("/api/popular")) {
            JsonObject answer = new JsonObject();
            answer.add("items", gson.toJsonTree(songsJson(catalogue())));
            answer.addProperty("cacheExpiration", 10 * 60 * 1000);
            send(ex, 200, "application/json", answer.toString());
        } else if (path.equals("/api/login") && ex.getRequestMethod().equals("POST")) {
            JsonObject login = gson.fromJson(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), JsonObject.class);
            boolean ok = login != null && login.has("googleId");
            if (ok) lastLogin = login.toString();
            send(ex, ok ? 200 : 400, "application/json", ok ? "{\"msg\":\"ok\"}" : "{\"msg\":\"no googleId\"}");
        } else if (path.equals("/suggest")) {
            List<String> titles = new ArrayList<>();
            for (Song song : find(q.get("q"))) if (titles.size() < 10) titles.add(song.title.toLowerCase(Locale.ROOT));
            send(ex, 200, "application/json", gson.toJson(new Object[]{q.get("q"), titles}));
        } else if (path.equals("/ip")) {
            // The server listens only on loopback, so this address is always a loopback one, where
            // a real lookup service would see the caller's public address. The table must cover
            // it, or the answer is the fail one.
            send(ex, 200, "application/json", IpTable.lookup(ex.getRemoteAddress().getAddress()));
        } else if (path.equals("/peggo/search")) {
            send(ex, 200, "application/json", gson.toJson(songsJson(find(q.get("q")))));
        } else if (path.equals("/peggo/convert")) {
            Song song = byId(q.get("v"));
            if (song == null) send(ex, 404, "application/json", "{}");
            else send(ex, 200, "application/json", "{\"msg\":\"" + BASE + "mp3/" + song.id + ".mp3\"}");
        } else if (path.startsWith("/soundcloud/")) {
            if (!CLIENT_KEY.equals(q.get("client_id"))) {
                send(ex, 401, "application/json", "{\"error\":\"client_id\"}");
            } else if (path.equals("/soundcloud/tracks")) {
                send(ex, 200, "application/json", gson.toJson(songsJson(find(q.get("q")))));
            } else {
                mp3(ex, path.replaceAll("^/soundcloud/tracks/([^/]+)/stream$", "$1"));
            }
        } else if (path.equals("/mp3pn/search")) {
            StringBuilder html = new StringBuilder("<html><body><ul>");
            for (Song song : find(q.get("q"))) {
                html.append("<li class=\"song\"><a href=\"/mp3/").append(song.id).append(".mp3\">").append(song.title)
                        .append("</a> <span class=\"dur\">").append(song.duration / 60000).append(':')
                        .append(String.format("%02d", song.duration / 1000 % 60)).append("</span></li>");
            }
            send(ex, 200, "text/html", html.append("</ul></body></html>").toString());
        } else if (path.equals("/youtube/results")) {
            StringBuilder page = new StringBuilder("<html><script>var data = {\"contents\":[");
            for (Song song : find(q.get("search_query"))) {
                page.append("{\"videoId\":\"").append(song.id).append("\",\"title\":\"").append(song.title).append("\"},");
            }
            send(ex, 200, "text/html", page.append("]};</script></html>").toString());
        } else if (path.startsWith("/mp3/") && path.endsWith(".mp3")) {
            mp3(ex, path.substring(5, path.length() - 4));
        } else if (path.equals("/listele.asp")) {
            StringBuilder html = new StringBuilder("<html><body>");
            for (Song song : find(q.get("fsarki"))) {
                html.append("<div class=\"sarkisozu\"><a href=\"goster.asp?ac=").append(song.id).append("\">")
                        .append(song.title).append("</a></div>");
            }
            send(ex, 200, "text/html", html.append("</body></html>").toString());
        } else if (path.equals("/data.asp")) {
            Song song = byId(q.get("ID"));
            if (song == null) {
                // As the site does for a song it has no lyrics of: a page without the lyrics block.
                send(ex, 200, "text/html", "<html><body><p>No lyrics</p></body></html>");
                return;
            }
            // The real site serves real lyrics, but here the text is made from the title. For "A -
            // B" the block reads the title, then "B, B", then "A sings of b".
            String[] parts = song.title.split(" - ");
            send(ex, 200, "text/html", "<html><body><div class=\"sarkisozu\"><b>" + song.title + "</b><br>"
                    + parts[1] + ", " + parts[1] + "<br>" + parts[0] + " sings of " + parts[1].toLowerCase(Locale.ROOT)
                    + "<div id=\"r300I\">ad</div><script>track()</script></div></body></html>");
        } else {
            send(ex, 404, "text/plain", "not found: " + path);
        }
    }

    private static List<Map<String, Object>> songsJson(List<Song> songs) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Song song : songs) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", song.id);
            item.put("title", song.title);
            item.put("duration", song.duration);
            list.add(item);
        }
        return list;
    }

    /** An mp3 of silent frames, as long as the song's id makes it. */
    private static void mp3(HttpExchange ex, String id) throws IOException {
        if (byId(id) == null) {
            send(ex, 404, "text/plain", "no song " + id);
            return;
        }
        // A real source serves the song's audio, but this holds only a ten-byte header and 33 to
        // 47 frames of zeros. The count comes from id.hashCode() % 8, which runs from -7 to 7, so
        // the same id always gives the same length.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0});
        for (int frame = 0; frame < 40 + id.hashCode() % 8; frame++) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0x64});
            out.write(new byte[413]);
        }
        ex.getResponseHeaders().set("Content-Type", "audio/mpeg");
        ex.sendResponseHeaders(200, out.size());
        ex.getResponseBody().write(out.toByteArray());
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
    }
}
