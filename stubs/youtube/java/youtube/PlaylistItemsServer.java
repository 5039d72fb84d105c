/*
 * Stand-in for the YouTube Data API's playlistItems endpoint, which can't be reached here. A small
 * HTTP server on 127.0.0.1 that serves GET /youtube/v3/playlistItems from the playlists in
 * stubs/youtube/data (one <playlistId>.tsv each: videoId, publishedAt and title a line), in pages
 * of maxResults whose pageToken is the index of the page's first item, and the thumbnails in
 * stubs/youtube/data/thumbnails. An unknown playlist or path gets 404.
 */
package youtube;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaylistItemsServer {
    private static final Path DATA = Paths.get("stubs", "youtube", "data");
    private static final String PLAYLIST_ITEMS = "/youtube/v3/playlistItems";

    /** The path and query of every request served, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;

    public PlaylistItemsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address that takes the place of Config.YOUTUBE_URL. */
    public String url() {
        return address() + PLAYLIST_ITEMS;
    }

    private String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestURI().toString());
        try {
            if (path.equals(PLAYLIST_ITEMS)) {
                // Only playlistId, maxResults and pageToken are read here. The YouTube API also
                // requires part and a key or OAuth token, and rejects a request without them.
                Map<String, String> query = query(exchange);
                Path playlist = DATA.resolve(query.get("playlistId") + ".tsv");
                if (Files.isRegularFile(playlist)) {
                    String page = page(Files.readAllLines(playlist, StandardCharsets.UTF_8), query);
                    send(exchange, 200, "application/json", page.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            } else if (path.startsWith("/thumbnails/")) {
                Path thumbnail = DATA.resolve("thumbnails").resolve(Paths.get(path).getFileName());
                if (Files.isRegularFile(thumbnail)) {
                    send(exchange, 200, "image/png", Files.readAllBytes(thumbnail));
                    return;
                }
            }
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } catch (JSONException | RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String page(List<String> videos, Map<String, String> query) throws JSONException {
        // Any maxResults is accepted here, while the YouTube API allows at most 50.
        int size = Integer.parseInt(query.getOrDefault("maxResults", "5"));
        int start = Integer.parseInt(query.getOrDefault("pageToken", "0"));
        String thumbnails = address() + "/thumbnails/";
        JSONArray items = new JSONArray();
        for (int position = start; position < Math.min(start + size, videos.size()); position++) {
            String[] video = videos.get(position).split("\t");
            JSONObject thumbnail = new JSONObject().put("url", thumbnails + video[0] + ".png");
            items.put(new JSONObject().put("snippet", new JSONObject()
                    .put("title", video[2])
                    .put("position", position)
                    .put("publishedAt", video[1])
                    .put("resourceId", new JSONObject().put("videoId", video[0]))
                    .put("thumbnails", new JSONObject().put("default", thumbnail).put("high", thumbnail))));
        }
        JSONObject page = new JSONObject().put("items", items).put("pageInfo",
                new JSONObject().put("totalResults", videos.size()).put("resultsPerPage", size));
        if (start + size < videos.size()) {
            page.put("nextPageToken", String.valueOf(start + size));
        }
        return page.toString();
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
