// Stand-in for the app's backend: the feed API under /content/ (fetch_channel_base_url): channels, articles, topics, search, shows.
package com.lanrezo.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanrezo.standin.BackendServer.Call;
import com.lanrezo.standin.BackendServer.HttpError;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Feeds {
    private static final String P = "/content/";
    private final Content content;
    private final State state;

    Feeds(Content content, State state) {
        this.content = content;
        this.state = state;
    }

    void register(BackendServer s) {
        s.route("GET", P + "channel/resolve", (c, m) -> c.json(200, resolve(c.query.get("url"))));
        s.route("GET", P + "channel/([^/]+)/diff", (c, m) -> c.json(200, diff(channel(m.group(1)))));
        s.route("GET", P + "channel/([^/]+)", (c, m) -> c.json(200, channelResponse(channel(m.group(1)), c.intQuery("size", -1))));
        s.route("GET", P + "topic/([^/]+)", (c, m) -> c.json(200, topic(decode(m.group(1)))));
        s.route("GET", P + "settings/global/topics", (c, m) -> c.json(200, required(content.file("topics.json"))));
        s.route("GET", P + "article/([^/]+)", (c, m) -> c.json(200, item("article", article(BackendServer.parseLong(m.group(1), "articleId")))));
        s.route("GET", P + "related/video/([^/]+)", (c, m) -> c.json(200, relatedVideos(BackendServer.parseLong(m.group(1), "video"))));
        s.route("GET", P + "search", this::search);
        s.route("GET", P + "search/landing/([A-Za-z-]+)", (c, m) -> c.json(200, trends()));
        s.route("GET", P + "show/([^/]+)", (c, m) -> c.json(200, show(m.group(1))));
        s.route("GET", P + "show/([^/]+)/([^/]+)", (c, m) -> c.json(200, episode(show(m.group(1)), m.group(2))));
        s.route("GET", P + "spiked/([^/]+)", (c, m) -> c.json(200, spiked(BackendServer.parseInt(m.group(1), 0, "days"))));
        s.route("POST", "/native/4.0/push/register", this::registerReplyAlerts);
    }

    static String decode(String raw) {
        return URLDecoder.decode(raw.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    static JsonObject required(JsonObject json) {
        if (json == null) {
            throw new HttpError(404, "not in the content folder");
        }
        return json;
    }

    private JsonObject channel(String code) {
        JsonObject channel = content.channels.get(code);
        if (channel == null) {
            throw new HttpError(404, "no channel " + code);
        }
        return channel;
    }

    static JsonObject item(String type, JsonObject body) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.add("content", body);
        return item;
    }

    /** The stored article with its current comment count. */
    JsonObject article(long id) {
        JsonObject stored = content.articles.get(id);
        if (stored == null) {
            throw new HttpError(404, "no article " + id);
        }
        JsonObject article = stored.deepCopy();
        int count = state.visibleCommentCount(id);
        if (article.has("comments") && article.get("comments").isJsonObject()) {
            article.getAsJsonObject("comments").addProperty("count", count);
        }
        // The article's add-comment block shows the same count.
        if (article.has("content") && article.get("content").isJsonArray()) {
            for (JsonElement element : article.getAsJsonArray("content")) {
                JsonObject component = element.getAsJsonObject();
                if ("addComment".equals(State.string(component, "type"))) {
                    component.getAsJsonObject("content").addProperty("count", count);
                }
            }
        }
        return article;
    }

    /** An article named by itemId alone (plus layout) in a channel file is filled in from articles/. */
    private JsonObject fill(JsonObject ref) {
        if (ref.has("headline") || !ref.has("itemId")) {
            return ref;
        }
        JsonObject article = article(ref.get("itemId").getAsLong());
        ref.entrySet().forEach(e -> article.add(e.getKey(), e.getValue()));
        return article;
    }

    private JsonArray expand(JsonArray items) {
        JsonArray out = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            String type = item.get("type").getAsString();
            JsonElement body = item.get("content");
            switch (type) {
                case "article" -> item.add("content", fill(body.getAsJsonObject()));
                case "articleRow", "articleGroup" -> {
                    JsonArray filled = new JsonArray();
                    body.getAsJsonArray().forEach(a -> filled.add(fill(a.getAsJsonObject())));
                    item.add("content", filled);
                }
                case "themedGroup" -> body.getAsJsonObject().add("content", expand(body.getAsJsonObject().getAsJsonArray("content")));
                case "hubsHeader" -> {
                    JsonObject hub = body.getAsJsonObject();
                    hub.add("items", expand(hub.getAsJsonArray("items")));
                    if (hub.has("bigCard") && hub.get("bigCard").isJsonObject()) {
                        JsonArray one = new JsonArray();
                        one.add(hub.get("bigCard"));
                        hub.add("bigCard", expand(one).get(0));
                    }
                }
                default -> {
                }
            }
            out.add(item);
        }
        return out;
    }

    private JsonObject channelResponse(JsonObject channel, int size) {
        JsonObject response = new JsonObject();
        JsonArray items = expand(channel.getAsJsonArray("items"));
        if (size >= 0 && items.size() > size) {
            JsonArray first = new JsonArray();
            for (int i = 0; i < size; i++) {
                first.add(items.get(i));
            }
            items = first;
        }
        response.add("items", items);
        JsonArray puffs = new JsonArray();
        if (channel.has("puffs")) {
            for (JsonElement p : channel.getAsJsonArray("puffs")) {
                JsonObject puff = p.getAsJsonObject().deepCopy();
                puff.add("items", expand(puff.getAsJsonArray("items")));
                puffs.add(puff);
            }
        }
        response.add("puffs", puffs);
        response.add("pageCriteria", channel.get("pageCriteria"));
        if (channel.has("config")) {
            response.add("config", channel.get("config"));
        }
        return response;
    }

    /** The older feed format: articles flattened into their items, plus their id order. */
    private JsonObject diff(JsonObject channel) {
        JsonObject response = new JsonObject();
        JsonArray items = new JsonArray();
        JsonArray ids = new JsonArray();
        for (JsonElement element : expand(channel.getAsJsonArray("items"))) {
            JsonObject item = element.getAsJsonObject();
            if ("article".equals(item.get("type").getAsString())) {
                JsonObject flat = item.getAsJsonObject("content").deepCopy();
                flat.addProperty("type", "article");
                items.add(flat);
                ids.add(flat.get("itemId"));
            }
        }
        response.add("config", channel.get("config"));
        response.add("idSequence", ids);
        response.add("items", items);
        response.add("puffs", new JsonArray());
        return response;
    }

    private static String normalise(String topic) {
        return topic.replace('_', ' ').trim().toLowerCase(Locale.ROOT);
    }

    private List<JsonObject> articlesWhere(java.util.function.Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (Long id : content.articles.keySet()) {
            JsonObject article = article(id);
            if (test.test(article)) {
                found.add(article);
            }
        }
        found.sort(Comparator.comparing(Feeds::published).reversed());
        return found;
    }

    static Instant published(JsonObject article) {
        JsonElement created = article.get("created");
        if (created == null || !created.isJsonObject()) {
            return Instant.EPOCH;
        }
        return Instant.parse(created.getAsJsonObject().get("published").getAsString());
    }

    private static boolean hasTopic(JsonObject article, String topic) {
        if (!article.has("topics") || !article.get("topics").isJsonArray()) {
            return false;
        }
        for (JsonElement t : article.getAsJsonArray("topics")) {
            if (normalise(t.getAsString()).equals(topic)) {
                return true;
            }
        }
        return false;
    }

    private List<String> knownTopics() {
        List<String> titles = new ArrayList<>();
        JsonObject topics = content.file("topics.json");
        if (topics == null) {
            return titles;
        }
        topics.getAsJsonArray("trending").forEach(t -> titles.add(t.getAsJsonObject().get("title").getAsString()));
        topics.getAsJsonArray("other").forEach(g -> g.getAsJsonObject().getAsJsonArray("topics")
                .forEach(t -> titles.add(t.getAsJsonObject().get("title").getAsString())));
        return titles;
    }

    private JsonObject topic(String topic) {
        String wanted = normalise(topic);
        List<JsonObject> found = articlesWhere(a -> hasTopic(a, wanted));
        if (found.isEmpty() && knownTopics().stream().noneMatch(t -> normalise(t).equals(wanted))) {
            throw new HttpError(404, "no topic " + topic);
        }
        JsonObject response = new JsonObject();
        JsonArray items = new JsonArray();
        found.forEach(a -> items.add(item("article", a)));
        response.add("items", items);
        response.add("puffs", new JsonArray());
        JsonObject criteria = new JsonObject();
        criteria.addProperty("channel", "topic");
        criteria.addProperty("subarea", topic);
        response.add("pageCriteria", criteria);
        return response;
    }

    private void search(Call call, java.util.regex.Matcher m) throws IOException {
        String q = call.query.get("q");
        if (q == null || q.isBlank()) {
            throw new HttpError(400, "q is required");
        }
        int size = call.intQuery("size", 20);
        int offset = call.intQuery("offset", 0);
        if (size < 0 || offset < 0) {
            throw new HttpError(400, "size and offset must not be negative");
        }
        String needle = q.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = articlesWhere(a -> text(a, "headline").contains(needle) || text(a, "previewText").contains(needle)
                || a.has("topics") && a.get("topics").toString().toLowerCase(Locale.ROOT).contains(needle));
        JsonObject response = new JsonObject();
        JsonArray topics = new JsonArray();
        knownTopics().stream().filter(t -> t.toLowerCase(Locale.ROOT).contains(needle)).forEach(topics::add);
        response.add("topics", topics);
        response.addProperty("total", found.size());
        response.addProperty("size", size);
        response.addProperty("offset", offset);
        JsonArray results = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + size; i++) {
            results.add(item("article", found.get(i)));
        }
        response.add("results", results);
        response.add("didYouMean", new JsonArray());
        call.json(200, response);
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString().toLowerCase(Locale.ROOT);
    }

    /** The most commented articles, newest first among equals. */
    private JsonObject trends() {
        List<JsonObject> all = articlesWhere(a -> true);
        all.sort(Comparator.comparingInt((JsonObject a) -> state.visibleCommentCount(a.get("itemId").getAsLong())).reversed());
        JsonArray items = new JsonArray();
        all.stream().limit(10).forEach(a -> items.add(item("article", a)));
        JsonObject list = new JsonObject();
        list.addProperty("caption", "Trending");
        list.addProperty("minimizedCount", 3);
        list.add("items", items);
        JsonArray lists = new JsonArray();
        lists.add(item("trendingList", list));
        JsonObject response = new JsonObject();
        response.add("items", lists);
        return response;
    }

    private JsonObject relatedVideos(long videoId) {
        Map<Long, JsonObject> videos = new LinkedHashMap<>();
        for (JsonObject channel : content.channels.values()) {
            for (JsonElement e : channel.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                if ("video".equals(item.get("type").getAsString())) {
                    videos.putIfAbsent(item.getAsJsonObject("content").get("itemId").getAsLong(), item);
                }
            }
        }
        if (!videos.containsKey(videoId)) {
            throw new HttpError(404, "no video " + videoId);
        }
        JsonArray items = new JsonArray();
        videos.forEach((id, item) -> {
            if (id != videoId) {
                items.add(item);
            }
        });
        JsonObject response = new JsonObject();
        response.add("items", items);
        return response;
    }

    private JsonObject show(String showId) {
        JsonObject show = content.shows.get(showId);
        if (show == null) {
            throw new HttpError(404, "no show " + showId);
        }
        return show;
    }

    private static JsonObject episode(JsonObject show, String episodeId) {
        for (JsonElement e : show.getAsJsonArray("episodes")) {
            if (episodeId.equals(e.getAsJsonObject().get("episodeId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new HttpError(404, "no episode " + episodeId);
    }

    private JsonObject spiked(int days) {
        if (days < 0) {
            throw new HttpError(400, "days must not be negative");
        }
        Instant since = Instant.now().minus(Duration.ofDays(days));
        JsonArray ids = new JsonArray();
        JsonObject spiked = content.file("spiked.json");
        if (spiked != null) {
            for (JsonElement e : spiked.getAsJsonArray("items")) {
                JsonObject entry = e.getAsJsonObject();
                String date = State.string(entry, "date");
                if (date == null || !Instant.parse(date).isBefore(since)) {
                    ids.add(entry.get("itemId"));
                }
            }
        }
        JsonObject response = new JsonObject();
        response.add("items", ids);
        return response;
    }

    /** channel/resolve: a site path to the channel, topic or game it shows. */
    private JsonObject resolve(String url) {
        if (url == null || url.isBlank()) {
            throw new HttpError(400, "url is required");
        }
        String path = URI.create(url.trim().replace(" ", "%20")).getPath();
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonObject> channel : content.channels.entrySet()) {
            if (path.equals(State.string(channel.getValue(), "path"))) {
                data.addProperty("shortName", channel.getKey());
                data.addProperty("title", State.string(channel.getValue(), "title"));
                data.addProperty("isTopic", false);
                return data;
            }
        }
        for (JsonObject channel : content.channels.values()) {
            for (JsonElement e : channel.getAsJsonArray("items")) {
                JsonObject module = e.getAsJsonObject();
                JsonObject game = gameAt(module, path);
                if (game != null) {
                    data.addProperty("shortName", State.string(module.getAsJsonObject("content"), "channel"));
                    data.addProperty("title", State.string(game, "title"));
                    data.addProperty("isTopic", false);
                    JsonObject link = new JsonObject();
                    for (String key : new String[]{"id", "provider", "url", "access"}) {
                        link.add(key, game.get(key));
                    }
                    data.add("game", link);
                    return data;
                }
            }
        }
        if (path.startsWith("/topic/")) {
            String title = path.substring(7);
            topic(title);
            data.addProperty("shortName", path);
            data.addProperty("title", title);
            data.addProperty("isTopic", true);
            return data;
        }
        throw new HttpError(404, "nothing at " + path);
    }

    private static JsonObject gameAt(JsonObject item, String path) {
        if (!"gamesModule".equals(item.get("type").getAsString())) {
            return null;
        }
        for (JsonElement g : item.getAsJsonObject("content").getAsJsonArray("games")) {
            JsonObject game = g.getAsJsonObject();
            for (String key : new String[]{"url", "shareUrl"}) {
                String link = State.string(game, key);
                if (link != null && path.equals(link.replace("{{base}}", ""))) {
                    return game;
                }
            }
        }
        return null;
    }

    /** Comment-reply alerts: the signed-in user's device token is kept. */
    private void registerReplyAlerts(Call call, java.util.regex.Matcher m) throws IOException {
        JsonObject body = call.jsonBody();
        State.User user = state.session(State.string(body, "token"));
        String device = State.string(body, "deviceToken");
        if (device == null || device.isBlank()) {
            throw new HttpError(400, "deviceToken is required");
        }
        JsonObject record = new JsonObject();
        record.addProperty("userId", user.id);
        record.addProperty("deviceToken", device);
        record.addProperty("platform", State.string(body, "platform"));
        state.replyAlertDevices.put(device, record);
        call.empty(200);
    }
}
