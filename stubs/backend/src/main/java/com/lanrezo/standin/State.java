// Stand-in for the app's backend: what clients post, kept in memory (accounts, sessions, comments, subscriptions).
package com.lanrezo.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Seeded from users.json and comments.json; lost when the server stops. */
final class State {

    static final class User {
        String id;
        String email;
        String password;
        String provider;
        boolean verified;
        String activationCode;
        String displayName;
        String firstName;
        String lastName;
        String gender;
        Integer dobDay;
        Integer dobMonth;
        Integer dobYear;
        String aboutMe;
        String city;
        String country;
        String memberSince;
        String jobTitle;
        List<String> roles = new ArrayList<>();
        Map<String, Boolean> publicFields = new LinkedHashMap<>();
        Set<String> newsletterScopes = new LinkedHashSet<>();
    }

    static final class Comment {
        long id;
        long assetId;
        Long replyTo;
        String userId;
        String alias;
        String location;
        String message;
        Instant created;
        int votesUp;
        int votesDown;
        boolean deleted;
        boolean subscriber;
        /** Set on a comment written in the conversation SDK: its id there. */
        String openWebId;
    }

    private final SecureRandom random = new SecureRandom();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> sessions = new HashMap<>();
    final Map<Long, Comment> comments = new LinkedHashMap<>();
    final Map<String, JsonObject> replyAlertDevices = new LinkedHashMap<>();
    final Map<String, JsonObject> pushSubscriptions = new LinkedHashMap<>();
    final Map<String, JsonObject> consents = new LinkedHashMap<>();
    final Map<String, String> oneAccountStates = new HashMap<>();
    final List<JsonObject> receipts = new ArrayList<>();
    final List<JsonObject> events = new ArrayList<>();
    /** The mails the backend sent (activation links), newest last. */
    final List<String> mails = new ArrayList<>();
    private long nextUserId = 6000;
    private long nextCommentId = 10000;

    State(Content content) {
        JsonObject seedUsers = content.file("users.json");
        if (seedUsers != null) {
            for (JsonElement e : seedUsers.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                User user = new User();
                user.id = u.get("userid").getAsString();
                user.email = u.get("email").getAsString();
                user.password = string(u, "password");
                user.verified = u.has("verified") && u.get("verified").getAsBoolean();
                user.displayName = string(u, "displayName");
                user.firstName = string(u, "firstName");
                user.lastName = string(u, "lastName");
                user.city = string(u, "city");
                user.country = string(u, "country");
                user.memberSince = string(u, "memberSince");
                user.jobTitle = string(u, "jobTitle");
                if (u.has("roles")) {
                    u.getAsJsonArray("roles").forEach(r -> user.roles.add(r.getAsString()));
                }
                users.put(user.id, user);
                nextUserId = Math.max(nextUserId, Long.parseLong(user.id) + 1);
            }
        }
        JsonObject seedComments = content.file("comments.json");
        if (seedComments != null) {
            for (JsonElement e : seedComments.getAsJsonArray("comments")) {
                JsonObject c = e.getAsJsonObject();
                User author = users.get(c.get("userIdentifier").getAsString());
                Comment comment = new Comment();
                comment.id = c.get("id").getAsLong();
                comment.assetId = c.get("assetId").getAsLong();
                comment.replyTo = c.has("replyTo") ? c.get("replyTo").getAsLong() : null;
                comment.userId = author.id;
                comment.alias = author.displayName;
                comment.location = author.city + ", " + author.country;
                comment.message = c.get("message").getAsString();
                comment.created = Instant.parse(c.get("dateCreated").getAsString());
                comment.votesUp = c.has("votesUp") ? c.get("votesUp").getAsInt() : 0;
                comment.votesDown = c.has("votesDown") ? c.get("votesDown").getAsInt() : 0;
                comments.put(comment.id, comment);
                nextCommentId = Math.max(nextCommentId, comment.id + 1);
            }
        }
    }

    static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    String newCode() {
        return String.format("%06d", random.nextInt(1_000_000));
    }

    User newUser(String email) {
        User user = new User();
        user.id = String.valueOf(nextUserId++);
        user.email = email;
        user.memberSince = java.time.LocalDate.now().toString();
        users.put(user.id, user);
        return user;
    }

    long newCommentId() {
        return nextCommentId++;
    }

    User userByEmail(String email) {
        if (email == null) {
            return null;
        }
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    String openSession(User user) {
        String token = newToken();
        sessions.put(token, user);
        return token;
    }

    /** The user a session token (optionally "Bearer "-prefixed) belongs to; 401 otherwise. */
    User session(String token) {
        if (token != null && token.startsWith("Bearer ")) {
            token = token.substring(7);
        }
        User user = token == null ? null : sessions.get(token.trim());
        if (user == null) {
            throw new BackendServer.HttpError(401, "not signed in");
        }
        return user;
    }

    /** Comments on an article that are not deleted, replies included. */
    int visibleCommentCount(long assetId) {
        int count = 0;
        for (Comment c : comments.values()) {
            if (c.assetId == assetId && !c.deleted) {
                count++;
            }
        }
        return count;
    }
}
