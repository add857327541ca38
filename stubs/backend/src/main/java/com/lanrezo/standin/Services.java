// Stand-in for the app's backend: settings, privacy and location, paywall and grace period, push, tracking and ids (RTA, ID5), images, audio and video, help and game pages.
package com.lanrezo.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lanrezo.standin.BackendServer.Call;
import com.lanrezo.standin.BackendServer.HttpError;
import com.lanrezo.standin.State.User;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import javax.imageio.ImageIO;

/**
 * Registers request handlers on the server that answer the app's backend calls from the content
 * folder and the shared State. Consents, receipts, push subscriptions and analytics hits are kept
 * in that State, while reader, visit and ID5 ids live in this object's own counters and map. Some
 * answers are fixed whatever the input. Entitlement never grants access. A complete receipt is
 * stored, then answered with 402. A valid grace-period check reports an expired subscription.
 * Images, WAV audio and MP4 media are generated on request at the size or seconds their path
 * names.
 */
final class Services {
    private final Content content;
    private final State state;
    private long nextVisit = 1;
    private long nextReader = 1;
    private final Map<String, String> id5Ids = new HashMap<>();

    Services(Content content, State state) {
        this.content = content;
        this.state = state;
    }

    void register(BackendServer s) {
        // settings_base_url: {version}{config_suffix}/{country}, ads-{v}, premium-1, iap-3, tips-12900, and the privacy configs
        s.route("GET", "/settings/(android-us-\\d+[^/]*)(/[^/]+)?", (c, m) -> c.json(200, Feeds.required(content.settings("privacy-us", null))));
        s.route("GET", "/settings/(android-\\d+[^/]*)(/[^/]+)?", (c, m) -> c.json(200, Feeds.required(content.settings("privacy", null))));
        s.route("GET", "/settings/([^/]+)/([^/]+)", this::settings);
        // privacy_base_url
        s.route("POST", "/privacy/gdpr/consent", this::gdprConsent);
        s.route("POST", "/privacy/ccpa/consent", this::ccpaConsent);
        s.route("GET", "/privacy/cookies/(\\w+)\\.json", (c, m) -> c.json(200, Feeds.required(content.file("privacy/cookies/" + m.group(1) + ".json"))));
        // location_url
        s.route("GET", "/location/locationjson\\.html", (c, m) -> c.json(200, Feeds.required(content.file("location.json"))));
        // paywall_url
        s.route("GET", "/paywall/mailplus/entitlement", this::entitlement);
        s.route("POST", "/paywall/mailplus/iap/android", this::receipt);
        s.route("PUT", "/paywall/newsletters/permission-scopes/([^/]+)", (c, m) -> newsletter(c, m, true));
        s.route("DELETE", "/paywall/newsletters/permission-scopes/([^/]+)", (c, m) -> newsletter(c, m, false));
        // grace_period_url
        s.route("POST", "/grace/receipts/google/status/", this::gracePeriod);
        // hulk_base_url: the push service
        String hulk = "/api/web-push-notification/v1/organisation/([^/]+)/";
        s.route("POST", hulk + "appPlatform/android/subscription", (c, m) -> subscription(c, true));
        s.route("PATCH", hulk + "appPlatform/android/subscription", (c, m) -> subscription(c, false));
        s.route("POST", hulk + "analytics/track/(notification|prompt)/([^/]+)", (c, m) -> event(c, m.group(2) + "/" + m.group(3)));
        // url_rta1, url_rta2, url_rta_int and analytics_config_url
        s.route("POST", "/rta/.*", this::rta);
        s.route("GET", "/rta/.*", this::rta);
        // the v1 client's batches: its path replaces url_rta1's and url_rta2's
        s.route("POST", "/s/sa", this::rta);
        // ID5 and the publisher's id sync (MOLId5's id5Url and idSyncUrl)
        s.route("POST", "/id5/ga/v1", this::id5);
        s.route("POST", "/v1/sync", (c, m) -> {
            state.events.add(c.jsonBody());
            c.json(200, new JsonObject());
        });
        s.route("GET", "/analytics/config\\.json", (c, m) -> c.json(200, Feeds.required(content.file("analytics/config.json"))));
        s.route("POST", "/analytics/collect", (c, m) -> event(c, "analytics"));
        // images_host and media in the content: plain placeholders made on request, of the size or length
        // ("-62s") that their name states
        s.route("GET", "/images/([\\w.-]+)-(\\d{1,4})x(\\d{1,4})\\.png", this::image);
        s.route("GET", "/media/([\\w.-]+)-(\\d{1,4})s\\.wav", this::silence);
        s.route("GET", "/media/([\\w.-]+)-(\\d{1,4})s\\.mp4", this::silentMp4);
        // the help pages (Discover's Help, the comments SDK's community guidelines) and the games' play
        // pages: plain pages of the content folder
        s.route("GET", "/((help|games)/[\\w/-]+\\.html)", this::page);
    }

    /** A page of the content folder, as it is. */
    private void page(Call call, Matcher m) throws IOException {
        Path page = content.dir.resolve(m.group(1));
        if (!Files.isRegularFile(page)) {
            throw new HttpError(404, "not in the content folder");
        }
        call.text(200, "text/html; charset=utf-8", Files.readString(page));
    }

    private void settings(Call call, Matcher m) throws IOException {
        String version = m.group(1);
        String country = m.group(2);
        if (!country.matches("[A-Za-z]{2,3}")) {
            throw new HttpError(400, "country must be a country code");
        }
        String kind;
        if (version.matches("ads-\\d+")) {
            kind = "ads";
        } else if (version.matches("premium-\\d+")) {
            kind = "premium";
        } else if (version.matches("iap-\\d+")) {
            kind = "iap";
        } else if (version.matches("tips-\\d+")) {
            kind = "tips";
        } else if (version.matches("\\d+.*")) {
            kind = "global";
        } else {
            throw new HttpError(404, "no settings " + version);
        }
        call.json(200, Feeds.required(content.settings(kind, country)));
    }

    private void gdprConsent(Call call, Matcher m) throws IOException {
        JsonObject body = call.jsonBody();
        String consent = State.string(body, "consent");
        String uuid = State.string(body, "uuid");
        if (consent == null || !consent.matches("yes|no|partial") || uuid == null || State.string(body, "euconsent") == null) {
            throw new HttpError(400, "consent (yes, no or partial), euconsent and uuid are required");
        }
        state.consents.put("gdpr:" + uuid, body);
        call.empty(200);
    }

    /** US privacy: answers the uuid and usprivacy cookies the app keeps (usprivacy = 1, notice, opt-out, LSPA). */
    private void ccpaConsent(Call call, Matcher m) throws IOException {
        JsonObject body = call.jsonBody();
        if (!body.has("optOut") || State.string(body, "domain") == null) {
            throw new HttpError(400, "optOut and domain are required");
        }
        String uuid = null;
        String cookies = call.header("Cookie");
        if (cookies != null) {
            for (String part : cookies.split(";")) {
                String p = part.trim();
                if (p.startsWith("uuid=") && p.length() > 5) {
                    uuid = p.substring(5);
                }
            }
        }
        if (uuid == null) {
            uuid = state.newToken();
        }
        String usPrivacy = "1" + yn(body, "notice", true) + yn(body, "optOut", false) + yn(body, "lspa", false);
        state.consents.put("ccpa:" + uuid, body);
        String expires = DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC).plusYears(1));
        call.exchange.getResponseHeaders().add("Set-Cookie", "uuid=" + uuid + "; Path=/; Expires=" + expires);
        call.exchange.getResponseHeaders().add("Set-Cookie", "usprivacy=" + usPrivacy + "; Path=/; Expires=" + expires);
        call.empty(200);
    }

    private static String yn(JsonObject body, String name, boolean fallback) {
        boolean value = body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsBoolean() : fallback;
        return value ? "Y" : "N";
    }

    /** Nobody has a subscription here: a signed-in user is answered without access, with the newsletters signed up to. */
    private void entitlement(Call call, Matcher m) throws IOException {
        User user = state.session(call.header("Authorization"));
        JsonObject r = new JsonObject();
        r.addProperty("allow_access", false);
        r.add("entitlements", new com.google.gson.JsonArray());
        r.addProperty("mailplusEmail", (String) null);
        r.addProperty("ads_type", 0);
        com.google.gson.JsonArray memberships = new com.google.gson.JsonArray();
        user.newsletterScopes.forEach(memberships::add);
        r.add("memberships", memberships);
        call.json(200, r);
    }

    /** Receipts are kept but cannot be verified here, so they buy nothing: 402. */
    private void receipt(Call call, Matcher m) throws IOException {
        User user = state.session(call.header("Authorization"));
        JsonObject body = call.jsonBody();
        for (String key : new String[]{"packageName", "googlePlaySubscriptionId", "token"}) {
            if (State.string(body, key) == null) {
                throw new HttpError(400, key + " is required");
            }
        }
        body.addProperty("userId", user.id);
        state.receipts.add(body);
        throw new HttpError(402, "receipt not verified");
    }

    private void newsletter(Call call, Matcher m, boolean subscribe) throws IOException {
        User user = state.session(call.header("Authorization"));
        String userId = call.query.get("registeredUserId");
        if (userId == null) {
            throw new HttpError(400, "registeredUserId is required");
        }
        if (!userId.equals(user.id)) {
            throw new HttpError(403, "not your account");
        }
        String scope = Feeds.decode(m.group(1));
        if (subscribe) {
            user.newsletterScopes.add(scope + ".email");
        } else {
            user.newsletterScopes.remove(scope + ".email");
        }
        JsonObject r = new JsonObject();
        com.google.gson.JsonArray scopes = new com.google.gson.JsonArray();
        user.newsletterScopes.forEach(scopes::add);
        r.add("scopes", scopes);
        call.json(200, r);
    }

    /** No purchase is known here, so none is in a grace period. */
    private void gracePeriod(Call call, Matcher m) throws IOException {
        JsonObject body = call.jsonBody();
        if (State.string(body, "purchaseToken") == null || State.string(body, "sku") == null) {
            throw new HttpError(400, "purchaseToken and sku are required");
        }
        JsonObject location = content.file("location.json");
        JsonObject r = new JsonObject();
        r.addProperty("subscriptionState", "SUBSCRIPTION_STATE_EXPIRED");
        r.addProperty("regionCode", location == null ? null : State.string(location, "Country"));
        r.addProperty("startTime", (String) null);
        call.json(200, r);
    }

    private void subscription(Call call, boolean create) throws IOException {
        JsonObject body = call.jsonBody();
        JsonObject subscription = body.has("subscription") && body.get("subscription").isJsonObject() ? body.getAsJsonObject("subscription") : null;
        String token = subscription == null ? null : State.string(subscription, "deviceToken");
        if (token == null || token.isBlank() || !body.has("metadata")) {
            throw new HttpError(400, "subscription.deviceToken and metadata are required");
        }
        String old = State.string(subscription, "oldDeviceToken");
        if (!create && !state.pushSubscriptions.containsKey(old != null ? old : token)) {
            throw new HttpError(404, "no subscription for this device");
        }
        if (old != null) {
            state.pushSubscriptions.remove(old);
        }
        state.pushSubscriptions.put(token, body);
        call.empty(create ? 201 : 200);
    }

    private void event(Call call, String kind) throws IOException {
        JsonObject body = call.jsonBody();
        body.addProperty("kind", kind);
        state.events.add(body);
        call.empty(204);
    }

    /**
     * Reader analytics: each hit is kept and answered with the reader (u) and visit (v) ids. A client
     * sends back the ids it was given: RTA3 in the body's "id", the v1 client in its batch's "i".
     */
    private void rta(Call call, Matcher m) throws IOException {
        JsonObject hit = new JsonObject();
        hit.addProperty("kind", "rta " + call.path);
        hit.addProperty("query", call.exchange.getRequestURI().getRawQuery());
        String body = new String(call.body(), java.nio.charset.StandardCharsets.UTF_8);
        hit.addProperty("body", body);
        state.events.add(hit);
        JsonElement given = call.query.containsKey("u") ? new JsonPrimitive(call.query.get("u")) : null;
        if (given == null && body.startsWith("{")) {
            JsonObject sent = call.jsonBody();
            JsonElement ids = sent.has("id") ? sent.get("id") : sent.get("i");
            if (ids != null && ids.isJsonObject() && ids.getAsJsonObject().get("u") instanceof JsonObject user) {
                given = user.get("id");
            }
        }
        long reader;
        try {
            reader = given != null ? given.getAsLong() : nextReader++;
        } catch (RuntimeException e) {
            // not a number: a reader the server does not know
            reader = nextReader++;
        }
        JsonObject u = new JsonObject();
        u.addProperty("id", reader);
        u.addProperty("ts", System.currentTimeMillis());
        JsonObject v = new JsonObject();
        v.addProperty("id", nextVisit++);
        JsonObject r = new JsonObject();
        r.add("u", u);
        r.add("v", v);
        call.json(200, r);
    }

    /** ID5: a device gets a universal id with a signature; a request that sends the signature back keeps its id. */
    private void id5(Call call, Matcher m) throws IOException {
        JsonObject body = call.jsonBody();
        if (!body.has("partner")) {
            throw new HttpError(400, "partner is required");
        }
        String signature = State.string(body, "signature");
        String id = signature == null ? null : id5Ids.get(signature);
        if (id == null) {
            signature = state.newToken();
            id = "ID5*" + state.newToken();
            id5Ids.put(signature, id);
        }
        JsonObject r = new JsonObject();
        r.addProperty("universal_uid", id);
        r.addProperty("signature", signature);
        r.addProperty("link_type", 0);
        r.addProperty("created_at", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        call.json(200, r);
    }

    /** A solid placeholder of the size the name asks for, coloured by the name. */
    private void image(Call call, Matcher m) throws IOException {
        int width = Integer.parseInt(m.group(2));
        int height = Integer.parseInt(m.group(3));
        if (width == 0 || height == 0 || width > 2048 || height > 2048) {
            throw new HttpError(400, "size must be 1 to 2048");
        }
        float hue = (m.group(1).hashCode() & 0xffff) / 65535f;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(hue, 0.35f, 0.85f));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        call.bytes(200, "image/png", png.toByteArray());
    }

    /** Silence of the length the name states (8 kHz, 8-bit mono WAV) for the audio and video items in the content. */
    private void silence(Call call, Matcher m) throws IOException {
        int samples = 8000 * Integer.parseInt(m.group(2));
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVE".getBytes());
        wav.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        wav.put("data".getBytes()).putInt(samples);
        while (wav.hasRemaining()) {
            wav.put((byte) 0x80);
        }
        call.bytes(200, "audio/wav", wav.array());
    }

    /**
     * Silence of the length the name states as an MP4 (the shorts): one track of 16-bit mono PCM at 8 kHz
     * ("sowt"), which a player plays without a decoder; the index first, then the samples.
     */
    private void silentMp4(Call call, Matcher m) throws IOException {
        int rate = 8000;
        int samples = rate * Integer.parseInt(m.group(2));
        byte[] ftyp = box("ftyp", b -> {
            b.writeBytes("isom");
            b.writeInt(512);
            b.writeBytes("isommp41");
        });
        int moovSize = moov(rate, samples, 0).length;
        byte[] moov = moov(rate, samples, ftyp.length + moovSize + 8);
        ByteArrayOutputStream mp4 = new ByteArrayOutputStream();
        mp4.write(ftyp);
        mp4.write(moov);
        mp4.write(box("mdat", b -> b.write(new byte[2 * samples])));
        call.bytes(200, "video/mp4", mp4.toByteArray());
    }

    /** The movie's index: one sound track whose samples all lie in one chunk at dataOffset. */
    private static byte[] moov(int rate, int samples, int dataOffset) throws IOException {
        Box matrix = b -> {
            b.writeInt(0x10000);
            b.write(new byte[12]);
            b.writeInt(0x10000);
            b.write(new byte[12]);
            b.writeInt(0x40000000);
        };
        byte[] stbl = box("stbl", b -> {
            b.write(box("stsd", d -> {
                d.writeInt(0);
                d.writeInt(1);
                d.write(box("sowt", e -> {
                    e.write(new byte[6]);
                    e.writeShort(1); // data reference
                    e.write(new byte[8]);
                    e.writeShort(1); // channels
                    e.writeShort(16); // bits
                    e.writeInt(0);
                    e.writeInt(rate << 16);
                }));
            }));
            b.write(box("stts", d -> fields(d, 0, 1, samples, 1)));
            b.write(box("stsc", d -> fields(d, 0, 1, 1, samples, 1)));
            b.write(box("stsz", d -> fields(d, 0, 2, samples)));
            b.write(box("stco", d -> fields(d, 0, 1, dataOffset)));
        });
        byte[] trak = box("trak", t -> {
            t.write(box("tkhd", d -> {
                fields(d, 7, 0, 0, 1, 0, samples, 0, 0);
                d.writeInt(0x0100 << 16); // layer, group, volume, reserved
                d.writeInt(0);
                matrix.write(d);
                fields(d, 0, 0);
            }));
            t.write(box("mdia", a -> {
                a.write(box("mdhd", d -> fields(d, 0, 0, 0, rate, samples, 0x55c40000)));
                a.write(box("hdlr", d -> {
                    fields(d, 0, 0);
                    d.writeBytes("soun");
                    d.write(new byte[13]);
                }));
                a.write(box("minf", i -> {
                    i.write(box("smhd", d -> fields(d, 0, 0)));
                    i.write(box("dinf", d -> d.write(box("dref", r -> {
                        fields(r, 0, 1);
                        r.write(box("url ", u -> u.writeInt(1)));
                    }))));
                    i.write(stbl);
                }));
            }));
        });
        return box("moov", b -> {
            b.write(box("mvhd", d -> {
                fields(d, 0, 0, 0, rate, samples, 0x10000);
                d.writeShort(0x0100);
                d.write(new byte[10]);
                matrix.write(d);
                d.write(new byte[24]);
                d.writeInt(2);
            }));
            b.write(trak);
        });
    }

    private interface Box {
        void write(DataOutputStream out) throws IOException;
    }

    /** An MP4 box: its size, its type, then what the body writes. */
    private static byte[] box(String type, Box body) throws IOException {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        body.write(new DataOutputStream(content));
        ByteArrayOutputStream box = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(box);
        out.writeInt(8 + content.size());
        out.writeBytes(type);
        content.writeTo(out);
        return box.toByteArray();
    }

    private static void fields(DataOutputStream out, int... values) throws IOException {
        for (int value : values) {
            out.writeInt(value);
        }
    }
}
