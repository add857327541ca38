// Stand-in for the app's backend: reader comments under /comments/ (comment_base_uri): threads, posting, votes, user history (with what the user wrote in the conversation SDK).
package com.lanrezo.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanrezo.standin.BackendServer.Call;
import com.lanrezo.standin.BackendServer.HttpError;
import com.lanrezo.standin.State.Comment;
import com.lanrezo.standin.State.User;

import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;

final class Comments {
    private static final String P = "/comments/";
    private static final String STAFF = "DMGT_STAFF";
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("d MMM yyyy HH:mm", Locale.UK).withZone(ZoneOffset.UTC);
    private final Content content;
    private final State state;
    private final Conversations conversations;

    Comments(Content content, State state, Conversations conversations) {
        this.content = content;
        this.state = state;
        this.conversations = conversations;
    }

    void register(BackendServer s) {
        s.route("POST", P + "comment/postMobile", this::post);
        s.route("GET", P + "asset/readcomments/([^/]+)", this::thread);
        s.route("GET", P + "asset/readmycomments/([^/]+)/([^/]+)", this::myComments);
        s.route("GET", P + "comment/redirect-data/([^/]+)", this::position);
        s.route("GET", P + "comment/morereplies/([^/]+)", this::moreReplies);
        s.route("POST", P + "comment/voteup/([^/]+)", (c, m) -> vote(c, m, 1));
        s.route("POST", P + "comment/votedown/([^/]+)", (c, m) -> vote(c, m, -1));
        s.route("POST", P + "comment/deleteMobile", this::delete);
        s.route("GET", P + "user/comments/([^/]+)", this::userComments);
        s.route("GET", P + "user/readcomments/([^/]+)", this::userReadComments);
        s.route("GET", P + "user/arrowfactor/([^/]+)", this::arrowFactor);
    }

    /** The comments API names an article by its path on the site. */
    private static String assetUrl(JsonObject article) {
        return article == null ? null : State.string(article, "url").replace("{{base}}", "");
    }

    private static JsonObject success() {
        JsonObject r = new JsonObject();
        r.addProperty("status", "success");
        return r;
    }

    private Comment comment(String rawId) {
        Comment comment = state.comments.get(BackendServer.parseLong(rawId, "commentId"));
        if (comment == null || comment.deleted) {
            throw new HttpError(404, "no comment " + rawId);
        }
        return comment;
    }

    private void post(Call call, Matcher m) throws IOException {
        Map<String, String> form = call.formBody();
        User user = state.session(form.get("authId"));
        long assetId = BackendServer.parseLong(form.get("assetId"), "assetId");
        String message = form.get("message");
        if (message == null || message.isBlank()) {
            throw new HttpError(400, "message is required");
        }
        Long replyTo = null;
        if (form.get("replyTo") != null) {
            Comment parent = comment(form.get("replyTo"));
            if (parent.assetId != assetId) {
                throw new HttpError(400, "replyTo is on another article");
            }
            replyTo = parent.replyTo != null ? parent.replyTo : parent.id;
        }
        Comment comment = new Comment();
        comment.id = state.newCommentId();
        comment.assetId = assetId;
        comment.replyTo = replyTo;
        comment.userId = user.id;
        String alias = form.get("userAlias");
        comment.alias = alias == null || alias.isBlank() ? user.displayName : alias;
        comment.location = form.get("userLocation");
        comment.message = message;
        comment.created = Instant.now();
        comment.subscriber = Boolean.parseBoolean(form.get("subscriber"));
        state.comments.put(comment.id, comment);
        call.json(200, success());
    }

    private JsonObject json(Comment c, int numReplies) {
        User author = state.users.get(c.userId);
        JsonObject article = content.articles.get(c.assetId);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("assetId", c.assetId);
        o.addProperty("assetUrl", assetUrl(article));
        o.addProperty("assetHeadline", article == null ? null : State.string(article, "headline"));
        o.addProperty("assetCommentCount", state.visibleCommentCount(c.assetId));
        o.addProperty("userAlias", c.alias);
        o.addProperty("userLocation", c.location);
        o.addProperty("userIdentifier", c.userId);
        o.addProperty("message", c.message);
        o.addProperty("dateCreated", c.created.toString());
        o.addProperty("formattedDateAndTime", SHOWN.format(c.created));
        o.addProperty("voteCount", c.votesUp + c.votesDown);
        o.addProperty("voteRating", c.votesUp - c.votesDown);
        o.addProperty("deleted", c.deleted);
        o.addProperty("hasProfilePicture", false);
        JsonArray roles = new JsonArray();
        if (author != null) {
            author.roles.forEach(roles::add);
            o.addProperty("jobTitle", author.jobTitle);
        }
        o.add("userRoles", roles);
        List<Comment> replies = replies(c.id);
        JsonObject r = new JsonObject();
        r.addProperty("totalCount", replies.size());
        JsonArray list = new JsonArray();
        replies.stream().limit(Math.max(numReplies, 0)).forEach(reply -> list.add(json(reply, 0)));
        r.add("comments", list);
        o.add("replies", r);
        return o;
    }

    private List<Comment> where(Predicate<Comment> test) {
        List<Comment> found = new ArrayList<>();
        for (Comment c : state.comments.values()) {
            if (!c.deleted && test.test(c)) {
                found.add(c);
            }
        }
        return found;
    }

    private List<Comment> replies(long parentId) {
        List<Comment> replies = where(c -> c.replyTo != null && c.replyTo == parentId);
        replies.sort(Comparator.comparing(c -> c.created));
        return replies;
    }

    private boolean byStaff(Comment c) {
        User author = state.users.get(c.userId);
        return author != null && author.roles.contains(STAFF);
    }

    /** Top-level comments of an article in the order asked for. */
    private List<Comment> threadOf(long assetId, String sort, String order) {
        List<Comment> top = where(c -> c.assetId == assetId && c.replyTo == null);
        Comparator<Comment> by = "voteRating".equals(sort)
                ? Comparator.comparingInt((Comment c) -> c.votesUp - c.votesDown).thenComparing(c -> c.created)
                : Comparator.comparing((Comment c) -> c.created);
        top.sort("asc".equals(order) ? by : by.reversed());
        return top;
    }

    private JsonObject page(List<Comment> comments, long assetId, int offset, int max, int numReplies) {
        if (offset < 0 || max < 0) {
            throw new HttpError(400, "offset and max must not be negative");
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < comments.size() && i < offset + max; i++) {
            page.add(json(comments.get(i), numReplies));
        }
        JsonObject byRole = new JsonObject();
        byRole.addProperty(STAFF, where(c -> c.assetId == assetId && byStaff(c)).size());
        byRole.addProperty("SUBSCRIBER", where(c -> c.assetId == assetId && c.subscriber).size());
        JsonObject payload = new JsonObject();
        payload.add("page", page);
        payload.add("commentCountByRole", byRole);
        JsonObject r = new JsonObject();
        r.addProperty("code", 200);
        r.addProperty("status", "success");
        r.add("payload", payload);
        return r;
    }

    private void thread(Call call, Matcher m) throws IOException {
        long assetId = BackendServer.parseLong(m.group(1), "articleId");
        String sort = call.queryOr("sort", "dateCreated");
        String order = call.queryOr("order", "desc");
        if (!sort.equals("dateCreated") && !sort.equals("voteRating") || !order.equals("asc") && !order.equals("desc")) {
            throw new HttpError(400, "sort is dateCreated or voteRating, order asc or desc");
        }
        List<Comment> top = threadOf(assetId, sort, order);
        String role = call.query.get("role");
        if (role != null) {
            // By role: every comment of that role, replies included, each after its thread's opener.
            List<Comment> flat = new ArrayList<>();
            for (Comment t : top) {
                flat.add(t);
                flat.addAll(replies(t.id));
            }
            flat.removeIf(c -> !(STAFF.equals(role) ? byStaff(c) : role.equals("SUBSCRIBER") && c.subscriber));
            top = flat;
        }
        call.json(200, page(top, assetId, call.intQuery("offset", 0), call.intQuery("max", 20), call.intQuery("numReplies", 0)));
    }

    private void myComments(Call call, Matcher m) throws IOException {
        long assetId = BackendServer.parseLong(m.group(1), "articleId");
        String userId = m.group(2);
        List<Comment> mine = where(c -> c.assetId == assetId && c.userId.equals(userId));
        mine.sort(Comparator.comparing((Comment c) -> c.created).reversed());
        call.json(200, page(mine, assetId, call.intQuery("offset", 0), call.intQuery("max", 20), call.intQuery("numReplies", 0)));
    }

    /** Where a comment sits: the offset of its thread among the article's newest-first threads. */
    private void position(Call call, Matcher m) throws IOException {
        Comment comment = comment(m.group(1));
        long top = comment.replyTo != null ? comment.replyTo : comment.id;
        List<Comment> thread = threadOf(comment.assetId, "dateCreated", "desc");
        int offset = 0;
        while (offset < thread.size() && thread.get(offset).id != top) {
            offset++;
        }
        JsonObject article = content.articles.get(comment.assetId);
        JsonObject p = new JsonObject();
        p.addProperty("article-id", comment.assetId);
        p.addProperty("url", article == null ? null : State.string(article, "url"));
        p.addProperty("offset", offset);
        p.addProperty("max", 1);
        p.addProperty("comment-id", comment.id);
        p.addProperty("reply-to", comment.replyTo);
        JsonObject r = new JsonObject();
        r.add("payload", p);
        call.json(200, r);
    }

    private void moreReplies(Call call, Matcher m) throws IOException {
        Comment parent = comment(m.group(1));
        int start = call.intQuery("start", 0);
        if (start < 0) {
            throw new HttpError(400, "start must not be negative");
        }
        JsonArray list = new JsonArray();
        List<Comment> replies = replies(parent.id);
        for (int i = start; i < replies.size(); i++) {
            list.add(json(replies.get(i), 0));
        }
        JsonObject r = new JsonObject();
        r.add("payload", list);
        call.json(200, r);
    }

    private void vote(Call call, Matcher m, int direction) throws IOException {
        Comment comment = comment(m.group(1));
        if (direction > 0) {
            comment.votesUp++;
        } else {
            comment.votesDown++;
        }
        call.json(200, success());
    }

    private void delete(Call call, Matcher m) throws IOException {
        Map<String, String> form = call.formBody();
        User user = state.session(form.get("authId"));
        Comment comment = comment(form.get("id"));
        if (!comment.userId.equals(user.id)) {
            throw new HttpError(403, "not your comment");
        }
        comment.deleted = true;
        call.json(200, success());
    }

    /** The user's comments within the period (day, week, month, year or archive), newest first. */
    private List<Comment> history(String userId, String period) {
        Duration span = switch (period == null ? "" : period) {
            case "day" -> Duration.ofDays(1);
            case "week" -> Duration.ofDays(7);
            case "month" -> Duration.ofDays(31);
            case "year" -> Duration.ofDays(366);
            case "archive" -> null;
            default -> throw new HttpError(400, "period is day, week, month, year or archive");
        };
        Instant since = span == null ? Instant.MIN : Instant.now().minus(span);
        List<Comment> found = where(c -> c.userId.equals(userId) && !c.created.isBefore(since));
        conversations.commentsBy(userId).stream().filter(c -> !c.created.isBefore(since)).forEach(found::add);
        found.sort(Comparator.comparing((Comment c) -> c.created).reversed());
        return found;
    }

    private void userComments(Call call, Matcher m) throws IOException {
        JsonArray list = new JsonArray();
        for (Comment c : history(m.group(1), call.query.get("period"))) {
            JsonObject article = content.articles.get(c.assetId);
            JsonObject o = new JsonObject();
            o.addProperty("articleId", c.assetId);
            o.addProperty("articleUrl", assetUrl(article));
            o.addProperty("headline", article == null ? null : State.string(article, "headline"));
            o.addProperty("upVotes", c.votesUp);
            o.addProperty("downVotes", c.votesDown);
            o.addProperty("voteCount", c.votesUp + c.votesDown);
            o.addProperty("commentText", c.message);
            o.addProperty("commentId", c.id);
            o.addProperty("openWebId", c.openWebId);
            list.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("commentsForUser", list);
        call.json(200, r);
    }

    private void userReadComments(Call call, Matcher m) throws IOException {
        int offset = call.intQuery("offset", 0);
        if (offset < 0) {
            throw new HttpError(400, "offset must not be negative");
        }
        int max = 10; // the app steps through a reader's comments by pages of 10 (pageSize)
        List<Comment> all = history(m.group(1), call.query.get("period"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < all.size() && i < offset + max; i++) {
            Comment c = all.get(i);
            JsonObject article = content.articles.get(c.assetId);
            JsonObject o = new JsonObject();
            o.addProperty("assetHeadline", article == null ? null : State.string(article, "headline"));
            o.addProperty("assetId", c.assetId);
            o.addProperty("assetUrl", assetUrl(article));
            o.addProperty("id", c.id);
            o.addProperty("message", c.message);
            o.addProperty("voteCount", c.votesUp + c.votesDown);
            o.addProperty("voteRating", c.votesUp - c.votesDown);
            o.addProperty("openWebId", c.openWebId);
            page.add(o);
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("max", max);
        payload.addProperty("offset", offset);
        payload.add("page", page);
        JsonObject r = new JsonObject();
        r.add("payload", payload);
        call.json(200, r);
    }

    private void arrowFactor(Call call, Matcher m) throws IOException {
        int up = 0;
        int down = 0;
        List<Comment> all = history(m.group(1), call.query.get("period"));
        for (Comment c : all) {
            up += c.votesUp;
            down += c.votesDown;
        }
        JsonObject p = new JsonObject();
        p.addProperty("userId", m.group(1));
        p.addProperty("voteRating", up - down);
        p.addProperty("votesDown", down);
        p.addProperty("votesUp", up);
        p.addProperty("commentCount", all.size());
        JsonObject r = new JsonObject();
        r.add("payload", p);
        call.json(200, r);
    }
}
