package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * account.example endpoints of AccountService (stand-in): verification codes, login by password or
 * code, sign-up, password reset, users, user info and avatar, logout. Collections: accounts
 * ({phone, password, userId}; no password when made by a code login), users ({userId, nickname,
 * avatarImage, gender "1" male or "2" female, birth, introduction, areaId and its area...}), tokens
 * ({token, userId, expiration} in Unix seconds), codes ({account, type, code, expiration}: made
 * here, readable by tests; one use each).
 * A code login of an unknown phone opens its account. Requests of a logged-in user carry the token
 * as the "token" param (added by the app to signed requests).
 */
class AccountApi {
    static final String HOST = "account.example";
    /** How long a token lives: 30 days. */
    static final long TOKEN_SECONDS = 30L * 24 * 3600;
    /** How long a verification code lives: 5 minutes. */
    static final long CODE_SECONDS = 300;
    static final String[] CODE_TYPES = {"LOGIN", "SIGN_UP", "RESET_PASSWORD"};
    /** The user fields info_set.json may change. */
    static final String[] USER_FIELDS = {"nickname", "gender", "birth", "introduction", "alias", "areaId"};

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(final Backend backend) {
        backend.on(HOST, "verify_code/send.json", call -> {
            String phone = phone(call);
            String type = call.need("type");
            if (!java.util.Arrays.asList(CODE_TYPES).contains(type)) {
                throw new Backend.Failure(1, "unknown code type " + type);
            }
            synchronized (backend) {
                JsonObject account = backend.find("accounts", "phone", phone);
                if (type.equals("SIGN_UP") && account != null) {
                    throw new Backend.Failure(5, "this phone is already registered");
                }
                if (type.equals("RESET_PASSWORD") && account == null) {
                    throw new Backend.Failure(6, "no account with this phone");
                }
                List<JsonObject> codes = backend.collection("codes");
                synchronized (codes) {
                    for (Iterator<JsonObject> it = codes.iterator(); it.hasNext(); ) {
                        JsonObject code = it.next();
                        if (code.get("account").getAsString().equals(phone) && code.get("type").getAsString().equals(type)) {
                            it.remove();
                        }
                    }
                }
                JsonObject code = new JsonObject();
                code.addProperty("account", phone);
                code.addProperty("type", type);
                code.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
                code.addProperty("expiration", now() + CODE_SECONDS);
                codes.add(code);
            }
            return null;
        });

        backend.on(HOST, "account/login.json", call -> {
            String phone = phone(call);
            String password = call.need("password");
            JsonObject account = backend.find("accounts", "phone", phone);
            if (account == null || !account.has("password") || !account.get("password").getAsString().equals(password)) {
                throw new Backend.Failure(4, "wrong phone or password");
            }
            return login(backend, account);
        });

        backend.on(HOST, "account/login_by_code.json", call -> {
            String phone = phone(call);
            synchronized (backend) {
                useCode(backend, phone, "LOGIN", call.param("verifyCode"));
                JsonObject account = backend.find("accounts", "phone", phone);
                if (account == null) {
                    account = createAccount(backend, phone, null);
                }
                return login(backend, account);
            }
        });

        backend.on(HOST, "account/sign_up.json", call -> {
            String phone = phone(call);
            String password = password(call);
            synchronized (backend) {
                if (backend.find("accounts", "phone", phone) != null) {
                    throw new Backend.Failure(5, "this phone is already registered");
                }
                useCode(backend, phone, "SIGN_UP", call.param("verifyCode"));
                return login(backend, createAccount(backend, phone, password));
            }
        });

        backend.on(HOST, "account/password/reset.json", call -> {
            String phone = phone(call);
            String password = password(call);
            synchronized (backend) {
                JsonObject account = backend.find("accounts", "phone", phone);
                if (account == null) {
                    throw new Backend.Failure(6, "no account with this phone");
                }
                useCode(backend, phone, "RESET_PASSWORD", call.param("verifyCode"));
                // the sessions stay (the app has no sign-out after a reset); the next sign-in takes the new password
                account.addProperty("password", password);
            }
            return null;
        });

        backend.on(HOST, "user/{id}.json", call -> {
            JsonObject user = backend.find("users", "userId", Backend.lastSegment(call));
            if (user == null) {
                throw new Backend.Failure(6, "no such user");
            }
            return user;
        });

        backend.on(HOST, "user/info_set.json", call -> {
            JsonObject user = loggedInUser(backend, call);
            // an unknown area refuses the call before any field is written
            JsonObject area = call.param("areaId") == null ? null : area(backend, call.param("areaId"));
            synchronized (backend) {
                for (String field : USER_FIELDS) {
                    String value = call.param(field);
                    if (value == null) {
                        continue;
                    }
                    if (field.equals("birth")) {
                        user.addProperty(field, Long.parseLong(value));
                    } else {
                        user.addProperty(field, value);
                    }
                }
                if (area != null) {
                    user.add("area", area);
                }
            }
            return user;
        });

        backend.on(HOST, "user/avatar_set.json", call -> {
            JsonObject user = loggedInUser(backend, call);
            user.addProperty("avatarImage", call.need("avatar"));
            return user;
        });

        backend.on(HOST, "account/logout.json", call -> {
            JsonObject token = validToken(backend, call);
            backend.collection("tokens").remove(token);
            return null;
        });
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The "account" param, which must be a mobile number: 11 digits starting with 1. */
    private static String phone(Backend.Call call) {
        String phone = call.need("account");
        if (!phone.matches("1[0-9]{10}")) {
            throw new Backend.Failure(2, "not a phone number");
        }
        return phone;
    }

    /** The "password" param: at least 6 characters, no spaces at either end. */
    private static String password(Backend.Call call) {
        String password = call.need("password");
        if (password.length() < 6 || !password.trim().equals(password)) {
            throw new Backend.Failure(4, "the password needs at least 6 characters");
        }
        return password;
    }

    /** Consumes the phone's code of this type; an unknown, wrong or expired code is refused. */
    private static void useCode(Backend backend, String phone, String type, String given) {
        if (given == null || given.isEmpty()) {
            throw new Backend.Failure(1, "missing verifyCode");
        }
        List<JsonObject> codes = backend.collection("codes");
        synchronized (codes) {
            for (Iterator<JsonObject> it = codes.iterator(); it.hasNext(); ) {
                JsonObject code = it.next();
                if (code.get("account").getAsString().equals(phone) && code.get("type").getAsString().equals(type)
                        && code.get("code").getAsString().equals(given)) {
                    it.remove();
                    if (code.get("expiration").getAsLong() < now()) {
                        throw new Backend.Failure(3, "the verification code has expired");
                    }
                    return;
                }
            }
        }
        throw new Backend.Failure(3, "wrong verification code");
    }

    private static JsonObject createAccount(Backend backend, String phone, String password) {
        String userId = "u" + (backend.collection("accounts").size() + 1) + "-" + phone.substring(7);
        JsonObject account = new JsonObject();
        account.addProperty("phone", phone);
        if (password != null) {
            account.addProperty("password", password);
        }
        account.addProperty("userId", userId);
        backend.collection("accounts").add(account);
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("nickname", "user" + phone.substring(7));
        user.addProperty("encryptedPhone", phone.substring(0, 3) + "****" + phone.substring(7));
        backend.collection("users").add(user);
        return account;
    }

    /** Opens a session: a new token with its expiration, and the user. */
    private static JsonObject login(Backend backend, JsonObject account) {
        String userId = account.get("userId").getAsString();
        JsonObject token = new JsonObject();
        token.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        token.addProperty("userId", userId);
        token.addProperty("expiration", now() + TOKEN_SECONDS);
        backend.collection("tokens").add(token);
        JsonObject reply = new JsonObject();
        reply.add("accessToken", token.get("token"));
        reply.add("expiration", token.get("expiration"));
        reply.add("user", backend.find("users", "userId", userId));
        return reply;
    }

    /** The session of the call's token; a missing, unknown or expired token is refused. */
    private static JsonObject validToken(Backend backend, Backend.Call call) {
        String given = call.param("token");
        JsonObject token = given == null ? null : backend.find("tokens", "token", given);
        if (token == null) {
            throw new Backend.Failure(7, "not logged in");
        }
        if (token.get("expiration").getAsLong() < now()) {
            throw new Backend.Failure(7, "the login has expired");
        }
        return token;
    }

    /** The area as the app reads a user's: the city as the only child of its province (a province alone). */
    private static JsonObject area(Backend backend, String areaId) {
        JsonObject city = backend.find("areas", "areaId", areaId);
        if (city == null) {
            throw new Backend.Failure(2, "no such area");
        }
        JsonObject province = city.has("parentId") ? backend.find("areas", "areaId", city.get("parentId").getAsString()) : null;
        if (province == null) {
            return city.deepCopy();
        }
        JsonArray children = new JsonArray();
        children.add(city.deepCopy());
        JsonObject area = province.deepCopy();
        area.add("children", children);
        return area;
    }

    private static JsonObject loggedInUser(Backend backend, Backend.Call call) {
        JsonObject user = backend.find("users", "userId", validToken(backend, call).get("userId").getAsString());
        if (user == null) {
            throw new Backend.Failure(6, "no such user");
        }
        return user;
    }
}
