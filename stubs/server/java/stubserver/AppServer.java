/*
 * Stand-in for the app's server (ApiConfig.getBaseUrl) and its video-address service
 * (VideoUrls.getApiUrl): neither can be had here, so this small HTTP server on this machine does
 * their work from data.json, which ships beside it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Replies are {"code": 0, "content": {...}}; a refused call answers another code with an object
 * content. POST bodies are the form fields sessionId, userId, devicetoken, subChannel, channel and
 * params (the caller's values as one JSON string); GET takes the caller's values in the query.
 */
public class AppServer {

    /** Articles handed to a device by one recommend call. */
    public static final int BATCH = 4;
    /** Liked articles in one myLike page. */
    public static final int PAGE = 4;
    static final int CODE_NOT_LOGGED_IN = 1001;
    static final int CODE_BAD_PARAMS = 1002;

    private final HttpServer server;
    private final JsonObject data;
    /** Next article index per device and tab. */
    private final Map<String, Integer> served = new HashMap<>();
    /** User id per provider account. */
    private final Map<String, Integer> accounts = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    /** Liked article ids per user, oldest first. */
    private final Map<Integer, LinkedHashSet<Integer>> likes = new HashMap<>();
    private final Map<Integer, Integer> plays = new HashMap<>();
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<String>());

    public AppServer() throws IOException {
        this(0);
    }

    public AppServer(int port) throws IOException {
        try (InputStream in = AppServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The video-address service; a YouTube watch URL is appended to it. */
    public String getVideoApiUrl() {
        return getBaseUrl() + "api/video/?cached&video=";
    }

    /** Paths of the requests answered so far, in order. */
    public List<String> getRequestLog() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    public synchronized int getPlayCount(int articleId) {
        return plays.getOrDefault(articleId, 0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requestLog.add(path);
        try {
            if (path.startsWith("/images/")) {
                sendImage(exchange, path.substring("/images/".length()));
                return;
            }
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8));
            JsonObject params = form.containsKey("params")
                    ? JsonParser.parseString(form.get("params")).getAsJsonObject() : new JsonObject();
            JsonObject reply;
            synchronized (this) {
                reply = answer(path, exchange.getRequestURI().getRawQuery(), query, form, params);
            }
            if (reply == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String path, String rawQuery, Map<String, String> query,
                              Map<String, String> form, JsonObject params) {
        Integer user = sessions.get(form.get("sessionId"));
        switch (path) {
            case "/api/video/":
                return videoAddress(rawQuery);
            case "/video/tabs/list":
                JsonObject tabs = new JsonObject();
                tabs.add("tabs", data.get("tabs"));
                return ok(tabs);
            case "/video/article/recommend":
                return recommend(query);
            case "/video/article/like":
            case "/video/article/unlike":
                if (user == null) {
                    return refused(CODE_NOT_LOGGED_IN, "Please log in");
                }
                if (!params.has("articleId") || article(params.get("articleId").getAsInt()) == null) {
                    return refused(CODE_BAD_PARAMS, "No such article");
                }
                int articleId = params.get("articleId").getAsInt();
                LinkedHashSet<Integer> liked = likes.computeIfAbsent(user, k -> new LinkedHashSet<>());
                liked.remove(articleId);
                if (path.endsWith("/like")) {
                    liked.add(articleId);
                }
                JsonObject count = new JsonObject();
                count.addProperty("like_count_show", likeCount(articleId));
                return ok(count);
            case "/video/user/myLike":
                return user == null ? refused(CODE_NOT_LOGGED_IN, "Please log in") : myLikes(user, params);
            case "/video/fbLogin":
                return login("fb:", string(params, "fbAccessTokens"), "");
            case "/video/twLogin":
                return login("tw:", string(params, "accessToken"), string(params, "accessSecret"));
            case "/video/article/play":
                int played = Integer.parseInt(query.getOrDefault("article_id", "0"));
                plays.merge(played, 1, Integer::sum);
                return ok(new JsonObject());
            default:
                return null;
        }
    }

    /** {"url": stream address} for the watch URL of a known YouTube id; no "url" otherwise. */
    private JsonObject videoAddress(String rawQuery) {
        JsonObject reply = new JsonObject();
        String video = rawQuery == null ? "" : rawQuery.substring(rawQuery.indexOf("video=") + "video=".length());
        String youtubeId = parseForm(video.substring(video.indexOf('?') + 1)).get("v");
        JsonObject videos = data.getAsJsonObject("videos");
        if (youtubeId != null && videos.has(youtubeId)) {
            reply.addProperty("url", getBaseUrl() + "media/" + videos.get(youtubeId).getAsString());
        } else {
            reply.addProperty("error", "unknown video");
        }
        return reply;
    }

    /** The tab's next batch that this device was not yet served; init=1 starts the device over. */
    private JsonObject recommend(Map<String, String> query) {
        String tab = query.getOrDefault("tab", "");
        String key = query.getOrDefault("device_info", "") + "|" + tab;
        if ("1".equals(query.get("init"))) {
            served.remove(key);
        }
        JsonArray all = data.getAsJsonObject("articles").has(tab)
                ? data.getAsJsonObject("articles").getAsJsonArray(tab) : new JsonArray();
        int from = served.getOrDefault(key, 0);
        int to = Math.min(all.size(), from + BATCH);
        served.put(key, to);
        Integer user = parseUserId(query.get("user_id"));
        JsonArray articles = new JsonArray();
        for (int i = from; i < to; i++) {
            JsonObject source = all.get(i).getAsJsonObject();
            int id = source.get("id").getAsInt();
            JsonObject article = new JsonObject();
            article.addProperty("id", id);
            article.addProperty("title", source.get("title").getAsString());
            article.addProperty("img_url", image(source.get("img").getAsString()));
            article.addProperty("youtube_id", source.get("youtube_id").getAsString());
            article.addProperty("authorId", source.get("author").getAsString().toLowerCase());
            article.addProperty("author", source.get("author").getAsString());
            article.addProperty("author_avatar", image(source.get("author_avatar").getAsString()));
            article.addProperty("keywords", source.get("keywords").getAsString());
            article.addProperty("like_count_show", likeCount(id));
            article.addProperty("isLiked", isLiked(user, id));
            articles.add(article);
        }
        JsonObject content = new JsonObject();
        content.add("articles", articles);
        return ok(content);
    }

    /** The user's liked articles from params.start, newest first, and the start of the next page. */
    private JsonObject myLikes(int user, JsonObject params) {
        List<Integer> liked = new ArrayList<>(likes.getOrDefault(user, new LinkedHashSet<Integer>()));
        Collections.reverse(liked);
        int start = Math.max(0, params.has("start") ? params.get("start").getAsInt() : 0);
        JsonArray articles = new JsonArray();
        for (int i = start; i < Math.min(liked.size(), start + PAGE); i++) {
            JsonObject source = article(liked.get(i));
            JsonObject article = new JsonObject();
            article.addProperty("id", liked.get(i));
            article.addProperty("title", source.get("title").getAsString());
            article.addProperty("imgUrl", image(source.get("img").getAsString()));
            article.addProperty("youtubeId", source.get("youtube_id").getAsString());
            article.addProperty("author", source.get("author").getAsString());
            article.addProperty("authorAvatar", image(source.get("author_avatar").getAsString()));
            article.addProperty("keywords", source.get("keywords").getAsString());
            article.addProperty("like", likeCount(liked.get(i)));
            article.addProperty("isLike", true);
            articles.add(article);
        }
        JsonObject content = new JsonObject();
        content.add("articles", articles);
        content.addProperty("newStart", start + articles.size());
        return ok(content);
    }

    /** The same provider account keeps its user id; every login opens a new session. */
    private JsonObject login(String provider, String token, String secret) {
        if (token.isEmpty() || (provider.equals("tw:") && secret.isEmpty())) {
            return refused(CODE_BAD_PARAMS, "Missing token");
        }
        Integer userId = accounts.computeIfAbsent(provider + token, k -> 1000 + accounts.size());
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, userId);
        JsonObject result = new JsonObject();
        result.addProperty("sessionId", sessionId);
        result.addProperty("userId", userId);
        JsonObject content = new JsonObject();
        content.add("loginResult", result);
        return ok(content);
    }

    private JsonObject article(int id) {
        for (Map.Entry<String, JsonElement> tab : data.getAsJsonObject("articles").entrySet()) {
            for (JsonElement article : tab.getValue().getAsJsonArray()) {
                if (article.getAsJsonObject().get("id").getAsInt() == id) {
                    return article.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private int likeCount(int articleId) {
        int count = article(articleId).get("likes").getAsInt();
        for (LinkedHashSet<Integer> liked : likes.values()) {
            count += liked.contains(articleId) ? 1 : 0;
        }
        return count;
    }

    private boolean isLiked(Integer user, int articleId) {
        return user != null && likes.getOrDefault(user, new LinkedHashSet<Integer>()).contains(articleId);
    }

    private static Integer parseUserId(String value) {
        try {
            return value == null || value.isEmpty() ? null : Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private String image(String name) {
        return getBaseUrl() + "images/" + name;
    }

    private static String string(JsonObject params, String key) {
        return params.has(key) ? params.get(key).getAsString() : "";
    }

    private static JsonObject ok(JsonObject content) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.add("content", content);
        return reply;
    }

    private static JsonObject refused(int code, String message) {
        JsonObject content = new JsonObject();
        content.addProperty("msg", message);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.add("content", content);
        return reply;
    }

    /** Splits a query string or form body; pieces without a name are skipped. */
    private static Map<String, String> parseForm(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded == null) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private void sendImage(HttpExchange exchange, String name) throws IOException {
        try (InputStream in = name.contains("/") ? null : AppServer.class.getResourceAsStream("images/" + name)) {
            if (in == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "image/png", in.readAllBytes());
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
