// Stand-in for the app's backend: accounts under /register/ (password sessions) and /social/ (sign-in, registration, profiles).
package com.lanrezo.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanrezo.standin.BackendServer.Call;
import com.lanrezo.standin.BackendServer.HttpError;
import com.lanrezo.standin.State.User;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Result codes follow the app's LoginResponse: 200 signed in, 603 token not valid, 604 more
 * information needed (an unknown social account), 607 validation failed, 608 e-mail activation
 * pending, 609 activation not needed. Activation mails are printed on the server's console.
 * The one-account page signs a user in by e-mail and password and sends the browser back to the
 * app's callback with a code, which the app's social login for "mailplus" exchanges once.
 */
final class Accounts {
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final String SOC = "/social/";
    private static final String ONE_ACCOUNT = "mailplus";
    private static final String ONE_ACCOUNT_CALLBACK = "lanrezo://oneaccount/callback";
    private final State state;
    /** One-account codes the page has handed out, each for the user who signed in there. */
    private final Map<String, User> oneAccountCodes = new HashMap<>();

    Accounts(State state) {
        this.state = state;
    }

    void register(BackendServer s) {
        s.route("POST", "/register/session", this::passwordLogin);
        s.route("DELETE", "/register/session/logout", this::logout);
        s.route("POST", SOC + "api/oneaccount/email_check", this::emailCheck);
        s.route("POST", SOC + "api/user/social_login", this::socialLogin);
        s.route("POST", SOC + "api/user/social_register", this::socialRegister);
        s.route("POST", SOC + "api/user/verify", this::verify);
        s.route("POST", SOC + "api/user/resend_activation", this::resendActivation);
        s.route("POST", SOC + "openweb/mobile/register-user", this::openWebLogin);
        s.route("GET", SOC + "api/authorize_url/mailplus", this::authorizeUrl);
        s.route("GET", SOC + "oneaccount/authorize", this::authorizePage);
        s.route("POST", SOC + "oneaccount/authorize", this::authorize);
        s.route("POST", SOC + "api/profile/data", (c, m) -> c.json(200, profileResponse(state.session(State.string(c.jsonBody(), "token")), true)));
        s.route("POST", SOC + "api/publicprofile/data", this::publicProfile);
        s.route("POST", SOC + "api/profile/edit", this::editProfile);
    }

    private static JsonObject response(String status, String code, JsonObject payload) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("code", code);
        r.add("payload", payload);
        return r;
    }

    /** A refusal's payload: the errors by field, and the (empty) user id that the app reads from every login payload. */
    private static JsonObject errors(Map<String, String> errors) {
        JsonObject payload = new JsonObject();
        payload.addProperty("userid", "");
        JsonObject map = new JsonObject();
        errors.forEach(map::addProperty);
        payload.add("errors", map);
        return payload;
    }

    /** The LoginData the app reads; authid is empty when no session was opened. */
    private static JsonObject loginData(User user, String token, int code) {
        JsonObject d = new JsonObject();
        d.addProperty("userid", user.id);
        d.addProperty("authid", token == null ? "" : token);
        d.addProperty("displayName", user.displayName == null ? "" : user.displayName);
        d.addProperty("code", code);
        d.addProperty("email", user.email);
        d.addProperty("country", user.country == null ? "" : user.country);
        d.addProperty("city", user.city == null ? "" : user.city);
        d.addProperty("socialData", user.provider == null ? "" : user.provider);
        return d;
    }

    private JsonObject signedIn(User user) {
        return response("success", "200", loginData(user, state.openSession(user), 200));
    }

    private void passwordLogin(Call call, Matcher m) throws IOException {
        Map<String, String> form = call.formBody();
        String email = form.get("email");
        String password = form.get("password");
        if (email == null || email.isBlank() || password == null || password.isEmpty()) {
            throw new HttpError(400, "email and password are required");
        }
        User user = state.userByEmail(email);
        if (user == null || user.password == null || !user.password.equals(password)) {
            call.json(200, response("error", "607", errors(Map.of("password", "The e-mail or password is not right"))));
        } else if (!user.verified) {
            call.json(200, response("error", "608", loginData(user, null, 608)));
        } else {
            call.json(200, signedIn(user));
        }
    }

    private void logout(Call call, Matcher m) throws IOException {
        String token = call.query.get("authId");
        if (token == null || state.sessions.remove(token) == null) {
            throw new HttpError(401, "no such session");
        }
        JsonObject r = new JsonObject();
        r.addProperty("status", "success");
        call.json(200, r);
    }

    private void emailCheck(Call call, Matcher m) throws IOException {
        String email = State.string(call.jsonBody(), "email");
        if (email == null || !EMAIL.matcher(email).matches()) {
            throw new HttpError(400, "a valid email is required");
        }
        User user = state.userByEmail(email);
        JsonObject r = new JsonObject();
        r.addProperty("found", false);
        r.addProperty("molFound", user != null);
        r.addProperty("shadowAccount", false);
        r.addProperty("verified", false);
        r.addProperty("unverified", false);
        call.json(200, r);
    }

    private static boolean hasProviderToken(JsonObject body) {
        for (String key : new String[]{"accessToken", "authCode", "token", "identityToken"}) {
            String value = State.string(body, key);
            if (value != null && !value.isBlank()) {
                return true;
            }
        }
        return false;
    }

    /** A social sign-in: the provider's token is taken as proof of the e-mail it names. */
    private void socialLogin(Call call, Matcher m) throws IOException {
        JsonObject body = call.jsonBody();
        String provider = State.string(body, "providerId");
        if (provider == null || provider.isBlank()) {
            throw new HttpError(400, "providerId is required");
        }
        String email = State.string(body, "email");
        String code = State.string(body, "authCode");
        User user;
        if (ONE_ACCOUNT.equals(provider)) {
            user = code == null ? null : oneAccountCodes.remove(code);
            if (user == null) {
                call.json(200, response("error", "603", null));
                return;
            }
        } else if (!hasProviderToken(body) || email == null || email.isBlank()) {
            call.json(200, response("error", "603", null));
            return;
        } else {
            user = state.userByEmail(email);
        }
        if (user == null) {
            call.json(200, response("error", "604", null));
        } else if (!user.verified) {
            // The account is joined once the link mailed to its address is opened.
            sendActivation(call, user);
            call.json(200, response("error", "608", loginData(user, null, 608)));
        } else {
            call.json(200, signedIn(user));
        }
    }

    private void socialRegister(Call call, Matcher m) throws IOException {
        JsonObject body = call.jsonBody();
        String email = State.string(body, "email");
        String displayName = State.string(body, "displayName");
        if (displayName == null || displayName.isBlank()) {
            displayName = State.string(body, "username");
        }
        Map<String, String> problems = new LinkedHashMap<>();
        if (email == null || !EMAIL.matcher(email).matches()) {
            problems.put("email", "Enter a valid e-mail address");
        } else if (state.userByEmail(email) != null) {
            problems.put("email", "This e-mail address is already registered");
        }
        if (displayName == null || displayName.isBlank()) {
            problems.put("displayName", "Choose a display name");
        }
        if (!problems.isEmpty()) {
            call.json(200, response("error", "607", errors(problems)));
            return;
        }
        User user = state.newUser(email.trim());
        user.displayName = displayName.trim();
        user.city = State.string(body, "city");
        user.country = State.string(body, "country");
        user.provider = State.string(body, "providerId");
        if (user.provider != null && hasProviderToken(body)) {
            // The provider has already confirmed the address.
            user.verified = true;
            call.json(200, signedIn(user));
        } else {
            sendActivation(call, user);
            call.json(200, response("success", "608", loginData(user, null, 608)));
        }
    }

    private void sendActivation(Call call, User user) {
        user.activationCode = state.newCode();
        String mail = "[mail to " + user.email + "] Activate your account: " + call.base()
                + "/registration/activate?email=" + URLEncoder.encode(user.email, StandardCharsets.UTF_8) + "&vc=" + user.activationCode;
        state.mails.add(mail);
        System.out.println(mail);
    }

    private void verify(Call call, Matcher m) throws IOException {
        JsonObject body = call.jsonBody();
        String email = State.string(body, "email");
        String code = State.string(body, "vc");
        if (email == null || code == null || State.string(body, "deviceId") == null) {
            throw new HttpError(400, "deviceId, email and vc are required");
        }
        User user = state.userByEmail(email);
        if (user == null) {
            call.json(200, response("error", "607", errors(Map.of("email", "Unknown e-mail address"))));
        } else if (user.verified) {
            call.json(200, response("success", "609", loginData(user, null, 609)));
        } else if (!code.equals(user.activationCode)) {
            call.json(200, response("error", "607", errors(Map.of("vc", "This activation link is not valid"))));
        } else {
            user.verified = true;
            user.activationCode = null;
            call.json(200, signedIn(user));
        }
    }

    private void resendActivation(Call call, Matcher m) throws IOException {
        String userId = State.string(call.jsonBody(), "userId");
        if (userId == null) {
            throw new HttpError(400, "userId is required");
        }
        User user = state.users.get(userId);
        if (user == null) {
            throw new HttpError(404, "no user " + userId);
        }
        if (user.verified) {
            call.json(200, response("success", "609", loginData(user, null, 609)));
            return;
        }
        sendActivation(call, user);
        call.json(200, response("success", "200", null));
    }

    private void openWebLogin(Call call, Matcher m) throws IOException {
        JsonObject body = call.jsonBody();
        User user = state.session(State.string(body, "token"));
        String codeA = State.string(body, "codeA");
        if (codeA == null || codeA.isBlank()) {
            throw new HttpError(400, "codeA is required");
        }
        JsonObject payload = new JsonObject();
        // signed as the SDK server's stand-in reads it (Conversations.ssoComplete): codeA, then the user's key
        payload.addProperty("codeB", codeA + ":" + user.id);
        call.json(200, response("success", "200", payload));
    }

    private void authorizeUrl(Call call, Matcher m) throws IOException {
        String state = this.state.newToken();
        this.state.oneAccountStates.put(state, call.queryOr("email", ""));
        JsonObject r = new JsonObject();
        r.addProperty("authorizeUrl", call.base() + SOC + "oneaccount/authorize?state=" + state
                + "&forceLogin=" + call.queryOr("forceLogin", "false"));
        r.addProperty("encryptedState", state);
        call.json(200, r);
    }

    private String oneAccountState(String value) {
        if (value == null || !state.oneAccountStates.containsKey(value)) {
            throw new HttpError(400, "no such sign-in");
        }
        return value;
    }

    private void authorizePage(Call call, Matcher m) throws IOException {
        String st = oneAccountState(call.query.get("state"));
        call.text(200, "text/html; charset=utf-8", signInPage(st, state.oneAccountStates.get(st), null));
    }

    /** The page's form: a right password sends the browser back to the app, a wrong one shows the page again with the refusal. */
    private void authorize(Call call, Matcher m) throws IOException {
        Map<String, String> form = call.formBody();
        String st = oneAccountState(form.get("state"));
        User user = state.userByEmail(form.get("email"));
        if (user == null || user.password == null || !user.password.equals(form.get("password"))) {
            call.text(200, "text/html; charset=utf-8", signInPage(st, form.get("email"), "The e-mail or password is not right"));
            return;
        }
        state.oneAccountStates.remove(st);
        String code = state.newToken();
        oneAccountCodes.put(code, user);
        call.exchange.getResponseHeaders().set("Location", ONE_ACCOUNT_CALLBACK + "?code=" + code + "&state=" + st);
        call.empty(302);
    }

    private static String signInPage(String st, String email, String refusal) {
        return "<!DOCTYPE html><html><head><title>Sign in</title></head><body><h1>Sign in</h1>"
                + (refusal == null ? "" : "<p>" + refusal + "</p>")
                + "<form method=\"post\" action=\"" + SOC + "oneaccount/authorize\">"
                + "<input type=\"hidden\" name=\"state\" value=\"" + st + "\">"
                + "<label>E-mail <input type=\"email\" name=\"email\" value=\"" + html(email) + "\"></label>"
                + "<label>Password <input type=\"password\" name=\"password\"></label>"
                + "<button type=\"submit\">Sign in</button></form></body></html>";
    }

    private static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static JsonObject profile(User user, boolean own) {
        JsonObject p = new JsonObject();
        p.addProperty("userId", user.id);
        p.addProperty("displayName", user.displayName);
        p.addProperty("memberSince", user.memberSince);
        p.addProperty("aboutMe", user.aboutMe);
        boolean cityPublic = own || user.publicFields.getOrDefault("city", true);
        boolean countryPublic = own || user.publicFields.getOrDefault("country", true);
        p.addProperty("city", cityPublic ? user.city : null);
        p.addProperty("country", countryPublic ? user.country : null);
        JsonObject fields = new JsonObject();
        user.publicFields.forEach(fields::addProperty);
        p.add("publicFields", fields);
        if (own) {
            p.addProperty("email", user.email);
            p.addProperty("userEmail", user.email);
            p.addProperty("firstName", user.firstName);
            p.addProperty("lastName", user.lastName);
            p.addProperty("gender", user.gender);
            p.addProperty("dobDay", user.dobDay);
            p.addProperty("dobMonth", user.dobMonth);
            p.addProperty("dobYear", user.dobYear);
            p.addProperty("publishPermission", true);
        }
        return p;
    }

    private static JsonObject profileResponse(User user, boolean own) {
        JsonObject r = new JsonObject();
        r.addProperty("code", "200");
        r.add("payload", profile(user, own));
        return r;
    }

    private void publicProfile(Call call, Matcher m) throws IOException {
        JsonObject body = call.jsonBody();
        User viewer = state.session(State.string(body, "token"));
        String userId = State.string(body, "userId");
        if (userId == null) {
            throw new HttpError(400, "userId is required");
        }
        User user = state.users.get(userId);
        if (user == null) {
            throw new HttpError(404, "no user " + userId);
        }
        call.json(200, profileResponse(user, user == viewer));
    }

    private void editProfile(Call call, Matcher m) throws IOException {
        JsonObject body = call.jsonBody();
        User user = state.session(State.string(body, "token"));
        String displayName = State.string(body, "displayName");
        if (body.has("displayName") && (displayName == null || displayName.isBlank())) {
            JsonObject r = new JsonObject();
            r.addProperty("code", "607");
            JsonObject payload = new JsonObject();
            payload.addProperty("updateUserFormBean", "Choose a display name");
            r.add("payload", payload);
            call.json(200, r);
            return;
        }
        if (displayName != null) {
            user.displayName = displayName.trim();
        }
        user.firstName = keep(body, "firstName", user.firstName);
        user.lastName = keep(body, "lastName", user.lastName);
        user.gender = keep(body, "gender", user.gender);
        user.aboutMe = keep(body, "aboutMe", user.aboutMe);
        user.city = keep(body, "city", user.city);
        user.country = keep(body, "country", user.country);
        user.dobDay = keepInt(body, "dobDay", user.dobDay);
        user.dobMonth = keepInt(body, "dobMonth", user.dobMonth);
        user.dobYear = keepInt(body, "dobYear", user.dobYear);
        if (body.has("publicFields") && body.get("publicFields").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : body.getAsJsonObject("publicFields").entrySet()) {
                user.publicFields.put(e.getKey(), e.getValue().getAsBoolean());
            }
        }
        JsonObject saved = profile(user, true);
        for (String key : new String[]{"userId", "memberSince", "email", "userEmail", "publishPermission"}) {
            saved.remove(key);
        }
        JsonObject r = new JsonObject();
        r.addProperty("code", "200");
        r.add("payload", saved);
        call.json(200, r);
    }

    private static String keep(JsonObject body, String name, String old) {
        return body.has(name) ? State.string(body, name) : old;
    }

    private static Integer keepInt(JsonObject body, String name, Integer old) {
        if (!body.has(name) || body.get(name).isJsonNull()) {
            return body.has(name) ? null : old;
        }
        try {
            return body.get(name).getAsInt();
        } catch (RuntimeException e) {
            throw new HttpError(400, name + " must be a number");
        }
    }
}
