// Stand-in for the landaZo SDK's server: conversations under /landazo/ (BuildConfig.ENV_URL): config, guest sessions, comments, votes, reports, counts; the ads SDK's spot setup.
package com.lanrezo.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.lanrezo.standin.BackendServer.Call;
import com.lanrezo.standin.BackendServer.HttpError;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

/**
 * Comments are kept per post id (the spot comes from the x-spot-id header and only names the
 * conversation). Sessions are guest ones opened by user/login; SSO moves the session to the member of the publisher's user.
 */
public final class Conversations {
    private static final String P = "/landazo/";
    private static final long TYPING_SECONDS = 5;

    static final class Member {
        String id;
        String displayName;
        boolean registered;
        String ssoPrimaryKey;
        final Set<String> muted = new HashSet<>();
        final Set<String> following = new LinkedHashSet<>();
        final List<JsonObject> notifications = new ArrayList<>();
    }

    static final class Message {
        String id;
        String postId;
        String parentId;
        String rootId;
        int depth;
        String userId;
        JsonArray content;
        long writtenAt;
        boolean edited;
        boolean deleted;
        String status = "approved";
        boolean appealed;
        final Map<String, Integer> votes = new HashMap<>();
        final Map<String, JsonObject> reports = new LinkedHashMap<>();
    }

    private final Content content;
    private final State state;
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, Member> sessions = new HashMap<>();
    private final Map<String, Message> messages = new LinkedHashMap<>();
    private final Map<String, Map<String, Long>> typing = new HashMap<>();
    private final Map<String, Long> lastPoll = new HashMap<>();
    private final Map<String, String> ssoCodes = new HashMap<>();
    private long nextMember = 1;
    private long nextMessage = 1;

    Conversations(Content content, State state) {
        this.content = content;
        this.state = state;
        JsonObject seed = content.file("landazo/conversations.json");
        if (seed == null) {
            return;
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            Member member = new Member();
            member.id = u.get("id").getAsString();
            member.displayName = u.get("displayName").getAsString();
            member.registered = true;
            member.ssoPrimaryKey = string(u, "ssoPrimaryKey");
            members.put(member.id, member);
        }
        for (JsonElement c : seed.getAsJsonArray("conversations")) {
            JsonObject conversation = c.getAsJsonObject();
            String postId = conversation.get("postId").getAsString();
            for (JsonElement m : conversation.getAsJsonArray("comments")) {
                JsonObject o = m.getAsJsonObject();
                JsonArray text = new JsonArray();
                text.add(part("TEXT", o.get("text").getAsString()));
                // without writtenAt: written as the server starts
                Instant writtenAt = o.has("writtenAt") ? Instant.parse(o.get("writtenAt").getAsString()) : Instant.now();
                Message message = add(postId, State.string(o, "replyTo"), o.get("user").getAsString(), text,
                        writtenAt.getEpochSecond(), o.get("id").getAsString());
                message.status = o.has("status") ? o.get("status").getAsString() : message.status;
                for (int i = 0; i < intOr(o, "votesUp", 0); i++) {
                    message.votes.put("seed-up-" + i, 1);
                }
                for (int i = 0; i < intOr(o, "votesDown", 0); i++) {
                    message.votes.put("seed-down-" + i, -1);
                }
            }
        }
    }

    void register(BackendServer s) {
        s.route("GET", P + "config/([^/]+)", this::config);
        s.route("POST", P + "user/login", this::login);
        s.route("GET", P + "user/data", (c, m) -> c.json(200, member(me(c), me(c))));
        s.route("POST", P + "user/logout", this::logout);
        s.route("POST", P + "user/sso/start", this::ssoStart);
        s.route("POST", P + "user/sso/complete", this::ssoComplete);
        s.route("POST", P + "user/token/single-use", (c, m) -> {
            me(c);
            JsonObject r = new JsonObject();
            r.addProperty("token", state.newToken());
            c.json(200, r);
        });
        s.route("POST", P + "conversation/counters", this::counters);
        s.route("POST", P + "conversation/([^/]+)/read", this::read);
        s.route("GET", P + "conversation/([^/]+)/realtime", this::realtime);
        s.route("POST", P + "conversation/([^/]+)/comment", this::create);
        s.route("POST", P + "conversation/([^/]+)/comment/edit", this::edit);
        s.route("POST", P + "conversation/([^/]+)/comment/delete", this::delete);
        s.route("GET", P + "conversation/([^/]+)/comment/([^/]+)/status", this::status);
        s.route("POST", P + "conversation/([^/]+)/comment/rank", this::rank);
        s.route("POST", P + "conversation/([^/]+)/comment/report", this::report);
        s.route("POST", P + "conversation/([^/]+)/comment/share", this::share);
        s.route("POST", P + "conversation/([^/]+)/typing", this::typing);
        s.route("POST", P + "conversation/([^/]+)/mute", this::mute);
        s.route("POST", P + "conversation/([^/]+)/image/sign", this::sign);
        s.route("GET", P + "conversation/([^/]+)/appeal/options", this::appealOptions);
        s.route("POST", P + "conversation/([^/]+)/appeal", this::appeal);
        s.route("GET", P + "conversation/([^/]+)/appeal/([^/]+)/eligible", this::eligible);
        s.route("GET", P + "notifications/count", this::notificationCount);
        s.route("GET", P + "notifications", this::notifications);
        s.route("POST", P + "notifications/read", this::notificationRead);
        s.route("POST", P + "analytics/event", (c, m) -> {
            state.events.add(c.jsonBody());
            c.empty(204);
        });
        s.route("GET", P + "profile/([^/]+)", this::profile);
        s.route("POST", P + "profile/([^/]+)/follow", (c, m) -> follow(c, m, true));
        s.route("POST", P + "profile/([^/]+)/unfollow", (c, m) -> follow(c, m, false));
        s.route("GET", P + "profile/([^/]+)/posts", this::posts);
        s.route("GET", P + "ads/config", (c, m) -> {
            JsonObject r = new JsonObject();
            r.add("tags", new JsonArray());
            r.addProperty("interstitialEnabled", false);
            c.json(200, r);
        });
        s.route("GET", P + "ads/abtests", (c, m) -> c.json(200, new JsonArray()));
        // the ads SDK's setup of a spot (its campaigns by slot); an unknown spot has none
        s.route("GET", P + "v1.0.0/owa-gw/sdk/iau/spot/([^/]+)/v2", (c, m) -> c.json(200, Feeds.required(content.file("landazo/spots/" + m.group(1) + ".json"))));
    }

    /**
     * What a publisher's user wrote here, signed in by SSO as that user (ssoPrimaryKey), as the
     * publisher's comments (the approved ones, which anyone is shown): the conversation's post id is
     * the article and openWebId the comment.
     */
    List<State.Comment> commentsBy(String publisherUserId) {
        List<State.Comment> found = new ArrayList<>();
        long index = 0;
        for (Message message : messages.values()) {
            index++;
            Member author = members.get(message.userId);
            if (!shown(message, null) || author == null || !publisherUserId.equals(author.ssoPrimaryKey) || !message.postId.matches("\\d+")) {
                continue;
            }
            State.Comment comment = new State.Comment();
            comment.id = -index;
            comment.assetId = Long.parseLong(message.postId);
            comment.userId = publisherUserId;
            comment.alias = author.displayName;
            StringBuilder text = new StringBuilder();
            for (JsonElement part : message.content) {
                String partText = string(part.getAsJsonObject(), "text");
                text.append(partText == null ? "" : partText);
            }
            comment.message = text.toString();
            comment.created = Instant.ofEpochSecond(message.writtenAt);
            for (int vote : message.votes.values()) {
                if (vote > 0) {
                    comment.votesUp++;
                } else {
                    comment.votesDown++;
                }
            }
            comment.openWebId = message.id;
            found.add(comment);
        }
        return found;
    }

    // ---- sessions

    private Member me(Call call) {
        Member member = maybeMe(call);
        if (member == null) {
            throw new HttpError(401, "no session");
        }
        return member;
    }

    private Member maybeMe(Call call) {
        String token = call.header("Authorization");
        if (token != null && token.startsWith("Bearer ")) {
            token = token.substring(7).trim();
        }
        return token == null ? null : sessions.get(token);
    }

    private void config(Call call, Matcher m) throws IOException {
        JsonObject config = content.file("landazo/config.json");
        if (config == null) {
            throw new HttpError(404, "no landazo/config.json");
        }
        config.getAsJsonObject("init").addProperty("spotId", m.group(1));
        call.json(200, config);
    }

    private void login(Call call, Matcher m) throws IOException {
        Member member = new Member();
        member.id = "guest-" + nextMember++;
        member.displayName = "Guest " + member.id.substring(6);
        members.put(member.id, member);
        String token = state.newToken();
        sessions.put(token, member);
        JsonObject r = new JsonObject();
        r.addProperty("token", token);
        r.add("user", member(member, member));
        call.json(200, r);
    }

    private void logout(Call call, Matcher m) throws IOException {
        me(call);
        sessions.values().removeIf(member -> member == maybeMe(call));
        call.empty(204);
    }

    private void ssoStart(Call call, Matcher m) throws IOException {
        Member member = me(call);
        String codeA = state.newToken();
        ssoCodes.put(codeA, member.id);
        JsonObject r = new JsonObject();
        r.addProperty("codeA", codeA);
        r.addProperty("success", true);
        call.json(200, r);
    }

    /** The publisher's server signs codeA into codeB as "{codeA}:{its user key}". */
    private void ssoComplete(Call call, Matcher m) throws IOException {
        Member member = me(call);
        String codeB = string(call.jsonBody(), "codeB");
        int colon = codeB == null ? -1 : codeB.indexOf(':');
        if (colon < 0 || !member.id.equals(ssoCodes.remove(codeB.substring(0, colon)))) {
            throw new HttpError(403, "codeB does not answer a codeA of this session");
        }
        // the session becomes the member of the publisher's user (found, or made now); what the guest wrote stays the guest's
        String key = codeB.substring(colon + 1);
        Member reader = members.values().stream().filter(other -> key.equals(other.ssoPrimaryKey)).findFirst().orElseGet(() -> {
            Member made = new Member();
            made.id = "member-" + nextMember++;
            made.displayName = "Member " + made.id.substring(7);
            made.registered = true;
            made.ssoPrimaryKey = key;
            members.put(made.id, made);
            return made;
        });
        sessions.replaceAll((token, session) -> session == member ? reader : session);
        // the publisher's user's name, where the publisher's server (the same stand-in) has one
        State.User user = state.users.get(key);
        if (user != null && user.displayName != null) {
            reader.displayName = user.displayName;
        }
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        r.add("user", member(reader, reader));
        call.json(200, r);
    }

    // ---- reading

    /** A comment not approved (pending, rejected) is shown to its author only. */
    private static boolean shown(Message message, Member me) {
        return !message.deleted && ("approved".equals(message.status) || me != null && message.userId.equals(me.id));
    }

    private List<Message> conversation(String postId, Member me) {
        List<Message> list = new ArrayList<>();
        for (Message message : messages.values()) {
            if (message.postId.equals(postId) && shown(message, me)) {
                list.add(message);
            }
        }
        return list;
    }

    private List<Message> children(Message parent, Member me) {
        List<Message> list = new ArrayList<>();
        for (Message message : messages.values()) {
            if (parent.id.equals(message.parentId) && shown(message, me)) {
                list.add(message);
            }
        }
        list.sort(Comparator.comparingLong(x -> x.writtenAt));
        return list;
    }

    private int descendants(Message parent, Member me) {
        int count = 0;
        for (Message child : children(parent, me)) {
            count += 1 + descendants(child, me);
        }
        return count;
    }

    private static Comparator<Message> order(String sort) {
        Comparator<Message> newest = Comparator.comparingLong((Message x) -> x.writtenAt).reversed();
        switch (sort) {
            case "newest":
                return newest;
            case "oldest":
                return Comparator.comparingLong(x -> x.writtenAt);
            default:
                return Comparator.comparingInt((Message x) -> -score(x)).thenComparing(newest);
        }
    }

    private static int score(Message message) {
        int score = 0;
        for (int vote : message.votes.values()) {
            score += vote;
        }
        return score;
    }

    private void read(Call call, Matcher m) throws IOException {
        String postId = m.group(1);
        JsonObject request = call.jsonBody();
        Member me = maybeMe(call);
        int offset = intOr(request, "offset", 0);
        int count = intOr(request, "count", 16);
        int childCount = intOr(request, "childCount", 2);
        int depth = intOr(request, "depth", 2);
        String sort = request.has("sort") ? request.get("sort").getAsString() : "best";
        String parentId = string(request, "parentId");
        String messageId = string(request, "messageId");

        List<Message> all = conversation(postId, me);
        List<Message> level;
        if (messageId != null) {
            Message message = message(postId, messageId);
            Message root = message.rootId == null ? message : message(postId, message.rootId);
            level = List.of(root);
            childCount = Integer.MAX_VALUE;
            depth = Integer.MAX_VALUE;
            offset = 0;
        } else if (parentId != null) {
            level = children(message(postId, parentId), me);
        } else {
            level = new ArrayList<>();
            for (Message message : all) {
                if (message.parentId == null) {
                    level.add(message);
                }
            }
            level.sort(order(sort));
        }
        List<Message> page = level.subList(Math.min(offset, level.size()), Math.min(level.size(), offset + count));

        JsonArray ids = new JsonArray();
        JsonObject mapper = new JsonObject();
        Set<String> authors = new LinkedHashSet<>();
        for (Message message : page) {
            ids.add(message.id);
            put(mapper, authors, message, me, childCount, depth - 1);
        }
        JsonObject users = new JsonObject();
        for (String author : authors) {
            users.add(author, member(members.get(author), me));
        }
        if (me != null) {
            users.add(me.id, member(me, me));
        }
        int replies = 0;
        for (Message message : all) {
            if (message.parentId != null) {
                replies++;
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("conversationId", spot(call) + "_" + postId);
        r.add("commentsIds", ids);
        r.add("commentsMapper", mapper);
        r.add("users", users);
        r.addProperty("messagesCount", all.size());
        r.addProperty("repliesCount", replies);
        r.addProperty("offset", offset + page.size());
        r.addProperty("hasNext", offset + page.size() < level.size());
        r.addProperty("sortBy", sort);
        r.addProperty("readOnly", false);
        r.addProperty("communityQuestion", "");
        r.add("currentUser", me == null ? JsonNull.INSTANCE : member(me, me));
        call.json(200, r);
    }

    /** The comment and, below it, up to childCount replies a level for the given number of levels. */
    private void put(JsonObject mapper, Set<String> authors, Message message, Member me, int childCount, int levels) {
        List<Message> children = children(message, me);
        List<Message> loaded = levels > 0 ? children.subList(0, Math.min(childCount, children.size())) : List.of();
        JsonObject json = comment(message, me);
        JsonArray repliesIds = new JsonArray();
        for (Message child : loaded) {
            repliesIds.add(child.id);
            put(mapper, authors, child, me, childCount, levels - 1);
        }
        json.add("repliesIds", repliesIds);
        json.addProperty("repliesCount", children.size());
        json.addProperty("totalRepliesCount", descendants(message, me));
        json.addProperty("offset", loaded.size());
        json.addProperty("hasNext", loaded.size() < children.size());
        mapper.add(message.id, json);
        authors.add(message.userId);
    }

    private JsonObject comment(Message message, Member me) {
        JsonObject json = new JsonObject();
        json.addProperty("id", message.id);
        json.addProperty("parentId", message.parentId);
        json.addProperty("rootComment", message.rootId);
        json.addProperty("userId", message.userId);
        json.addProperty("depth", message.depth);
        json.add("content", message.content);
        json.add("rank", rank(message, me));
        json.addProperty("status", message.deleted ? "DELETED" : message.status.toUpperCase());
        json.addProperty("writtenAt", message.writtenAt);
        json.addProperty("edited", message.edited);
        json.addProperty("isDeleted", message.deleted);
        json.addProperty("hasAppealed", message.appealed);
        json.add("repliesIds", new JsonArray());
        return json;
    }

    private static JsonObject rank(Message message, Member me) {
        int up = 0;
        int down = 0;
        for (int vote : message.votes.values()) {
            if (vote > 0) {
                up++;
            } else if (vote < 0) {
                down++;
            }
        }
        JsonObject rank = new JsonObject();
        rank.addProperty("ranksUp", up);
        rank.addProperty("ranksDown", down);
        rank.addProperty("rankedByCurrentUser", me == null ? 0 : message.votes.getOrDefault(me.id, 0));
        return rank;
    }

    private JsonObject member(Member member, Member viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("id", member.id);
        json.addProperty("displayName", member.displayName);
        json.addProperty("userName", member.id);
        json.addProperty("registered", member.registered);
        json.addProperty("isStaff", false);
        json.addProperty("online", sessions.containsValue(member));
        json.addProperty("muted", viewer != null && viewer.muted.contains(member.id));
        json.addProperty("ssoPrimaryKey", member.ssoPrimaryKey);
        return json;
    }

    private Message message(String postId, String id) {
        Message message = messages.get(id);
        if (message == null || message.deleted || !message.postId.equals(postId)) {
            throw new HttpError(404, "no comment " + id + " on " + postId);
        }
        return message;
    }

    private void realtime(Call call, Matcher m) throws IOException {
        String postId = m.group(1);
        Member me = maybeMe(call);
        long now = Instant.now().getEpochSecond();
        String pollKey = (me == null ? "" : me.id) + "/" + postId;
        Long since = lastPoll.put(pollKey, now);
        int comments = 0;
        int replies = 0;
        JsonArray news = new JsonArray();
        for (Message message : conversation(postId, me)) {
            if (message.parentId == null) {
                comments++;
            } else {
                replies++;
            }
            if (since != null && message.writtenAt >= since && (me == null || !message.userId.equals(me.id))) {
                news.add(comment(message, me));
            }
        }
        int typists = 0;
        for (Map.Entry<String, Long> t : typing.getOrDefault(postId, Map.of()).entrySet()) {
            if (now - t.getValue() <= TYPING_SECONDS && (me == null || !t.getKey().equals(me.id))) {
                typists++;
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("commentsCount", comments);
        r.addProperty("repliesCount", replies);
        r.addProperty("typingCount", typists);
        r.addProperty("onlineViewingUsersCount", (int) lastPoll.keySet().stream().filter(k -> k.endsWith("/" + postId)).count());
        r.add("newMessages", news);
        r.add("updatedMessagesList", new JsonArray());
        r.add("onlineUsers", new JsonArray());
        call.json(200, r);
    }

    private void counters(Call call, Matcher m) throws IOException {
        JsonObject r = new JsonObject();
        Member me = maybeMe(call);
        for (JsonElement id : call.jsonBody().getAsJsonArray("conversationIds")) {
            String conversationId = id.getAsString();
            String postId = conversationId.substring(conversationId.indexOf('_') + 1);
            int comments = 0;
            int replies = 0;
            for (Message message : conversation(postId, me)) {
                if (message.parentId == null) {
                    comments++;
                } else {
                    replies++;
                }
            }
            JsonObject counter = new JsonObject();
            counter.addProperty("comments", comments);
            counter.addProperty("replies", replies);
            r.add(conversationId, counter);
        }
        call.json(200, r);
    }

    // ---- writing

    private Message add(String postId, String parentId, String userId, JsonArray parts, long writtenAt, String id) {
        Message message = new Message();
        message.id = id != null ? id : "lz-n" + nextMessage++;
        message.postId = postId;
        message.userId = userId;
        message.content = parts;
        message.writtenAt = writtenAt;
        if (parentId != null) {
            Message parent = message(postId, parentId);
            message.parentId = parent.id;
            message.rootId = parent.rootId != null ? parent.rootId : parent.id;
            message.depth = parent.depth + 1;
        }
        messages.put(message.id, message);
        return message;
    }

    /** The request's parts in the shape comments are read in: TEXT, IMAGE, ANIMATION or PREVIEW_LINK. */
    private static JsonArray parts(JsonObject request) {
        JsonArray parts = new JsonArray();
        JsonArray given = request.has("content") ? request.getAsJsonArray("content") : new JsonArray();
        for (JsonElement e : given) {
            JsonObject part = e.getAsJsonObject().deepCopy();
            String type = string(part, "type");
            part.addProperty("type", "link".equals(type) ? "PREVIEW_LINK" : String.valueOf(type).toUpperCase());
            parts.add(part);
        }
        boolean hasText = false;
        for (JsonElement part : parts) {
            String text = string(part.getAsJsonObject(), "text");
            hasText |= text != null && !text.isBlank() || !"TEXT".equals(string(part.getAsJsonObject(), "type"));
        }
        if (!hasText) {
            throw new HttpError(400, "a comment needs some content");
        }
        return parts;
    }

    private static JsonObject part(String type, String text) {
        JsonObject part = new JsonObject();
        part.addProperty("type", type);
        part.addProperty("text", text);
        return part;
    }

    private void create(Call call, Matcher m) throws IOException {
        String postId = m.group(1);
        Member me = me(call);
        JsonObject request = call.jsonBody();
        JsonObject metadata = request.has("metadata") ? request.getAsJsonObject("metadata") : new JsonObject();
        String guestName = string(metadata, "guestName");
        if (!me.registered && guestName != null && !guestName.isBlank()) {
            me.displayName = guestName.trim();
        }
        String replyTo = metadata.has("reply") && metadata.get("reply").isJsonObject()
                ? string(metadata.getAsJsonObject("reply"), "replyTo") : null;
        String parentId = replyTo != null ? replyTo : string(request, "parentId");
        Message message = add(postId, parentId, me.id, parts(request), Instant.now().getEpochSecond(), null);
        if (message.parentId != null) {
            Member author = members.get(messages.get(message.parentId).userId);
            if (author != null && author != me) {
                JsonObject notice = new JsonObject();
                notice.addProperty("entityId", message.id);
                notice.addProperty("type", "reply");
                notice.addProperty("userName", me.displayName);
                notice.addProperty("articleTitle", postId);
                notice.addProperty("timestamp", (double) message.writtenAt);
                notice.addProperty("read", false);
                author.notifications.add(0, notice);
            }
        }
        call.json(200, comment(message, me));
    }

    private Message own(Call call, String postId, String id) {
        Message message = message(postId, id);
        if (!message.userId.equals(me(call).id)) {
            throw new HttpError(403, "not your comment");
        }
        return message;
    }

    private void edit(Call call, Matcher m) throws IOException {
        JsonObject request = call.jsonBody();
        Message message = own(call, m.group(1), string(request, "messageId"));
        message.content = parts(request);
        message.edited = true;
        call.json(200, comment(message, me(call)));
    }

    private void delete(Call call, Matcher m) throws IOException {
        own(call, m.group(1), string(call.jsonBody(), "messageId")).deleted = true;
        call.empty(204);
    }

    private void status(Call call, Matcher m) throws IOException {
        JsonObject r = new JsonObject();
        r.addProperty("status", message(m.group(1), m.group(2)).status);
        call.json(200, r);
    }

    private void rank(Call call, Matcher m) throws IOException {
        Member me = me(call);
        JsonObject request = call.jsonBody();
        Message message = message(m.group(1), string(request, "messageId"));
        String operation = String.valueOf(string(request, "operation"));
        int current = message.votes.getOrDefault(me.id, 0);
        switch (operation) {
            case "like" -> message.votes.put(me.id, 1);
            case "dislike" -> message.votes.put(me.id, -1);
            case "like_toggle" -> {
                if (current > 0) {
                    message.votes.remove(me.id);
                }
            }
            case "dislike_toggle" -> {
                if (current < 0) {
                    message.votes.remove(me.id);
                }
            }
            default -> throw new HttpError(400, "unknown operation " + operation);
        }
        JsonObject r = new JsonObject();
        r.add("rankInfo", rank(message, me));
        call.json(200, r);
    }

    private void report(Call call, Matcher m) throws IOException {
        Member me = me(call);
        JsonObject request = call.jsonBody();
        Message message = message(m.group(1), string(request, "messageId"));
        if (message.userId.equals(me.id)) {
            throw new HttpError(400, "you cannot report your own comment");
        }
        message.reports.put(me.id, request);
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        call.json(200, r);
    }

    /** Who reported a comment, and with which request (for inspection; the client never reads it). */
    public Map<String, JsonObject> reports(String messageId) {
        Message message = messages.get(messageId);
        return message == null ? Map.of() : message.reports;
    }

    private void share(Call call, Matcher m) throws IOException {
        Message message = message(m.group(1), string(call.jsonBody(), "messageId"));
        JsonObject r = new JsonObject();
        r.addProperty("reference", call.base() + P + "c/" + message.postId + "/" + message.id);
        call.json(200, r);
    }

    private void typing(Call call, Matcher m) throws IOException {
        Member me = me(call);
        typing.computeIfAbsent(m.group(1), k -> new HashMap<>()).put(me.id, Instant.now().getEpochSecond());
        call.empty(204);
    }

    private void mute(Call call, Matcher m) throws IOException {
        Member me = me(call);
        String userId = string(call.jsonBody(), "userId");
        if (userId == null || !members.containsKey(userId)) {
            throw new HttpError(404, "no user " + userId);
        }
        me.muted.add(userId);
        call.empty(204);
    }

    private void sign(Call call, Matcher m) throws IOException {
        me(call);
        JsonObject request = call.jsonBody();
        String toSign = "public_id=" + string(request, "publicId") + "&timestamp=" + string(request, "timestamp");
        JsonObject r = new JsonObject();
        r.addProperty("signature", sha1(toSign));
        call.json(200, r);
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- appeals

    private void appealOptions(Call call, Matcher m) throws IOException {
        JsonObject config = content.file("landazo/config.json");
        JsonObject r = new JsonObject();
        r.add("reasons", config != null && config.has("appealReasons") ? config.get("appealReasons") : new JsonArray());
        call.json(200, r);
    }

    private boolean canAppeal(Member me, Message message) {
        return message.userId.equals(me.id) && "reject".equals(message.status) && !message.appealed;
    }

    private void eligible(Call call, Matcher m) throws IOException {
        JsonObject r = new JsonObject();
        r.addProperty("canAppeal", canAppeal(me(call), message(m.group(1), m.group(2))));
        call.json(200, r);
    }

    private void appeal(Call call, Matcher m) throws IOException {
        Member me = me(call);
        Message message = message(m.group(1), string(call.jsonBody(), "messageId"));
        if (!canAppeal(me, message)) {
            throw new HttpError(400, "this comment cannot be appealed");
        }
        message.appealed = true;
        call.empty(204);
    }

    // ---- notifications and profiles

    private void notificationCount(Call call, Matcher m) throws IOException {
        int unread = 0;
        for (JsonObject notice : me(call).notifications) {
            if (!notice.get("read").getAsBoolean()) {
                unread++;
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("totalCount", unread == 0 ? "" : String.valueOf(unread));
        call.json(200, r);
    }

    private void notifications(Call call, Matcher m) throws IOException {
        List<JsonObject> all = me(call).notifications;
        int offset = Math.min(call.intQuery("offset", 0), all.size());
        JsonArray page = new JsonArray();
        all.subList(offset, Math.min(all.size(), offset + 20)).forEach(page::add);
        call.json(200, page);
    }

    private void notificationRead(Call call, Matcher m) throws IOException {
        String entityId = string(call.jsonBody(), "entityId");
        for (JsonObject notice : me(call).notifications) {
            if (notice.get("entityId").getAsString().equals(entityId)) {
                notice.addProperty("read", true);
            }
        }
        call.empty(204);
    }

    private Member someone(String id) {
        Member member = members.get(id);
        if (member == null) {
            throw new HttpError(404, "no user " + id);
        }
        return member;
    }

    private void profile(Call call, Matcher m) throws IOException {
        Member member = someone(m.group(1));
        int followers = 0;
        for (Member other : members.values()) {
            if (other.following.contains(member.id)) {
                followers++;
            }
        }
        JsonObject r = new JsonObject();
        r.add("user", member(member, maybeMe(call)));
        r.addProperty("followers", followers);
        r.addProperty("following", member.following.size());
        call.json(200, r);
    }

    private void follow(Call call, Matcher m, boolean follow) throws IOException {
        Member member = someone(m.group(1));
        if (follow) {
            me(call).following.add(member.id);
        } else {
            me(call).following.remove(member.id);
        }
        call.empty(204);
    }

    private void posts(Call call, Matcher m) throws IOException {
        Member member = someone(m.group(1));
        Member me = maybeMe(call);
        List<Message> own = new ArrayList<>();
        for (Message message : messages.values()) {
            if (message.userId.equals(member.id) && shown(message, me)) {
                own.add(message);
            }
        }
        own.sort(order("newest"));
        int offset = Math.min(call.intQuery("offset", 0), own.size());
        List<Message> page = own.subList(offset, Math.min(own.size(), offset + 16));
        JsonArray ids = new JsonArray();
        JsonObject mapper = new JsonObject();
        for (Message message : page) {
            ids.add(message.id);
            mapper.add(message.id, comment(message, me));
        }
        JsonObject users = new JsonObject();
        users.add(member.id, member(member, me));
        JsonObject r = new JsonObject();
        r.add("commentsIds", ids);
        r.add("commentsMapper", mapper);
        r.add("users", users);
        r.addProperty("messagesCount", own.size());
        r.addProperty("offset", offset + page.size());
        r.addProperty("hasNext", offset + page.size() < own.size());
        call.json(200, r);
    }

    // ---- helpers

    private static String spot(Call call) {
        String spot = call.header("x-spot-id");
        return spot == null ? "" : spot;
    }

    private static String string(JsonObject o, String name) {
        return State.string(o, name);
    }

    private static int intOr(JsonObject o, String name, int fallback) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? fallback : e.getAsInt();
    }
}
