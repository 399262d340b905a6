/*
 * Answers the billing list and the managers' endpoints from the backend's collections; every
 * per-user call goes through userId, which refuses a missing or expired login token with code 7
 * before any lookup.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the shared parts (stand-in): the pay record list of billing.example, and the
 * managers' endpoints. Collections: orders (PayRecord records, newest first; see registerManagers).
 */
class SharedApi {
    static final String BILLING = "billing.example";

    static void register(final Backend backend) {
        registerManagers(backend);
        // PayManager.getUserPayOrder: the user's orders of the payApp; offset is the page index the
        // list passes on (0, 1, 2...), size the page size
        backend.on(BILLING, "pay/amaze/order/userPayOrder.json", call -> {
            int size = call.intParam("size", 20);
            return backend.toJson(Backend.page(userOrders(backend, call, false), call.intParam("offset", 0) * size, size));
        });
    }

    /**
     * The managers' endpoints (model/** and OrderService). Collections: areas ({areaId, areaName,
     * parentId}: served as a tree), bestShots ({imgUrl}), feedbacks (made here: {contactInfo,
     * content, userId, time}), extendInfos, userSettings and messages per user ({userId, ...}; messages
     * {id, userId, type "system"|"report", title, message, time, isNew, user}), appraisalBulletins
     * ({name, origin, data}), reportExamples ({exampleUrl}), orders (PayRecord records with
     * leappId = owner and payApp; payStatus 1 = unpaid). Per-user calls need the login token that
     * the app adds to signed requests.
     */
    static void registerManagers(final Backend backend) {
        // AreaManager
        backend.on("account.example", "area/list.json", call -> {
            Map<String, JsonObject> byId = new LinkedHashMap<>();
            synchronized (backend.collection("areas")) {
                for (JsonObject area : backend.collection("areas")) {
                    JsonObject copy = area.deepCopy();
                    copy.add("children", new JsonArray());
                    byId.put(copy.get("areaId").getAsString(), copy);
                }
            }
            JsonArray roots = new JsonArray();
            for (JsonObject area : byId.values()) {
                JsonObject parent = area.has("parentId") ? byId.get(area.get("parentId").getAsString()) : null;
                (parent == null ? roots : parent.getAsJsonArray("children")).add(area);
            }
            return roots;
        });
        // ExtendManager
        backend.on("api.example", "user/extend.json", call -> {
            String userId = userId(backend, call);
            JsonObject info = backend.find("extendInfos", "userId", userId);
            if (info == null) {
                info = new JsonObject();
                info.addProperty("userId", userId);
            }
            return info;
        });
        backend.on("api.example", "user/update_extend.json", call -> {
            String userId = userId(backend, call);
            synchronized (backend) {
                JsonObject info = backend.find("extendInfos", "userId", userId);
                if (info == null) {
                    info = new JsonObject();
                    info.addProperty("userId", userId);
                    backend.collection("extendInfos").add(info);
                }
                if (call.param("instrument") != null) {
                    info.addProperty("instrument", call.param("instrument"));
                }
                if (call.param("startTime") != null) {
                    info.addProperty("startTime", call.longParam("startTime", 0));
                }
                for (String flag : new String[]{"isExam", "isPractice", "childType"}) {
                    if (call.param(flag) != null) {
                        info.addProperty(flag, call.intParam(flag, 0));
                    }
                }
            }
            return null;
        });
        // MeManager
        backend.on("api.example", "bestshot/list.json", call -> backend.toJson(backend.collection("bestShots")));
        backend.on("api.example", "contactus/create.json", call -> {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("content", call.need("content"));
            feedback.addProperty("contactInfo", call.param("contactInfo"));
            feedback.addProperty("userId", call.param("token") == null ? null : userId(backend, call));
            feedback.addProperty("time", System.currentTimeMillis() / 1000);
            backend.collection("feedbacks").add(feedback);
            return null;
        });
        backend.on("api.example", "report/list.json", call -> {
            List<JsonObject> orders = userOrders(backend, call, false);
            return backend.toJson(Backend.page(orders, call.intParam("offset", 0), call.intParam("size", 20)));
        });
        // SystemManager
        backend.on("moments.example", "message/v1/notify/count.json", call -> {
            int system = 0;
            int report = 0;
            for (JsonObject message : userMessages(backend, call, null)) {
                if (message.get("isNew").getAsInt() == 1) {
                    if (message.get("type").getAsString().equals("system")) {
                        system++;
                    } else {
                        report++;
                    }
                }
            }
            JsonObject count = new JsonObject();
            count.addProperty("sysMsgCount", system);
            count.addProperty("reportCount", report);
            return count;
        });
        backend.on("moments.example", "message/v1/system/list.json", call -> {
            List<JsonObject> messages = userMessages(backend, call, "system");
            messages.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
            return backend.toJson(messages);
        });
        backend.on("moments.example", "message/v1/message/read.json", call -> {
            String type = call.need("type");
            if (!type.equals("system") && !type.equals("report")) {
                throw new Backend.Failure(2, "unknown message type " + type);
            }
            for (JsonObject message : userMessages(backend, call, type)) {
                message.addProperty("isNew", 0);
            }
            return null;
        });
        backend.on("moments.example", "message/v1/delete.json", call -> {
            String id = call.need("id");
            for (JsonObject message : userMessages(backend, call, null)) {
                if (message.get("id").getAsString().equals(id)) {
                    backend.collection("messages").remove(message);
                    return null;
                }
            }
            throw new Backend.Failure(2, "no such message");
        });
        // ReportManager
        backend.on("api-moments.example", "suggest/appraisal/bulletin/list.json",
                call -> backend.toJson(backend.collection("appraisalBulletins")));
        backend.on("api-coachol.example", "report/get_example.json", call -> {
            List<JsonObject> examples = backend.collection("reportExamples");
            if (examples.isEmpty()) {
                throw new Backend.Failure(2, "no example report");
            }
            return examples.get(0);
        });
        // SettingManager
        backend.on("api-base.example", "settings/get.json", call -> {
            String userId = userId(backend, call);
            JsonArray settings = new JsonArray();
            for (JsonObject setting : new ArrayList<>(backend.collection("userSettings"))) {
                if (setting.has("userId") && setting.get("userId").getAsString().equals(userId)) {
                    settings.add(setting);
                }
            }
            return settings;
        });
        backend.on("api-base.example", "settings/createOrUpdate.json", call -> {
            String userId = userId(backend, call);
            long type;
            try {
                type = Long.parseLong(call.need("type"));
            } catch (NumberFormatException e) {
                throw new Backend.Failure(1, "bad type");
            }
            String value = call.need("value");
            synchronized (backend) {
                for (JsonObject setting : backend.collection("userSettings")) {
                    if (setting.has("userId") && setting.get("userId").getAsString().equals(userId)
                            && setting.get("type").getAsLong() == type) {
                        setting.addProperty("value", value);
                        return null;
                    }
                }
                JsonObject setting = new JsonObject();
                setting.addProperty("userId", userId);
                setting.addProperty("type", type);
                setting.addProperty("value", value);
                backend.collection("userSettings").add(setting);
            }
            return null;
        });
        // OrderApiClient (OrderService)
        backend.on("api.service.example", "order/not_pay_list.json", call ->
                backend.toJson(Backend.page(userOrders(backend, call, true), call.intParam("offset", 0), call.intParam("size", 20))));
        backend.on("api.service.example", "order/get_nopay_count.json", call -> {
            JsonObject count = new JsonObject();
            count.addProperty("count", userOrders(backend, call, true).size());
            return count;
        });
        backend.on("api.service.example", "order/get.json", call -> userOrder(backend, call));
        backend.on("api.service.example", "order/update_video.json", call -> {
            JsonObject order = userOrder(backend, call);
            JsonArray videos = new JsonArray();
            for (JsonElement chosen : new JsonParser().parse(call.need("videoJson")).getAsJsonArray()) {
                String vid = chosen.getAsJsonObject().get("vid").getAsString();
                JsonObject known = backend.find("videos", "displayId", vid);
                JsonObject video = known == null ? new JsonObject() : known.deepCopy();
                video.addProperty("displayId", vid);
                video.add("title", chosen.getAsJsonObject().get("title"));
                videos.add(video);
            }
            order.add("videos", videos);
            order.addProperty("remark", call.param("remark"));
            return null;
        });
        backend.on("api.service.example", "order/delete.json", call -> {
            backend.collection("orders").remove(userOrder(backend, call));
            return null;
        });
    }

    /** The user of the call's login token; without a valid one the call is refused (code 7). */
    static String userId(Backend backend, Backend.Call call) {
        String given = call.param("token");
        JsonObject token = given == null ? null : backend.find("tokens", "token", given);
        if (token == null || token.get("expiration").getAsLong() < System.currentTimeMillis() / 1000) {
            throw new Backend.Failure(7, "not logged in");
        }
        return token.get("userId").getAsString();
    }

    /** The user's messages, of one type or (null) all. */
    private static List<JsonObject> userMessages(Backend backend, Backend.Call call, String type) {
        String userId = userId(backend, call);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject message : new ArrayList<>(backend.collection("messages"))) {
            if (message.get("userId").getAsString().equals(userId)
                    && (type == null || message.get("type").getAsString().equals(type))) {
                found.add(message);
            }
        }
        return found;
    }

    /** The user's orders of the call's payApp (when given), only the unpaid ones if asked. */
    private static List<JsonObject> userOrders(Backend backend, Backend.Call call, boolean unpaid) {
        String userId = userId(backend, call);
        String payApp = call.param("payApp");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : new ArrayList<>(backend.collection("orders"))) {
            if (order.get("leappId").getAsString().equals(userId)
                    && (payApp == null || !order.has("payApp") || order.get("payApp").getAsString().equals(payApp))
                    && (!unpaid || order.get("payStatus").getAsInt() == 1)) {
                found.add(order);
            }
        }
        return found;
    }

    /** The user's order named by the orderId param; another user's or an unknown one is refused. */
    private static JsonObject userOrder(Backend backend, Backend.Call call) {
        String userId = userId(backend, call);
        JsonObject order = backend.find("orders", "orderId", call.need("orderId"));
        if (order == null || !order.get("leappId").getAsString().equals(userId)) {
            throw new Backend.Failure(2, "no such order");
        }
        return order;
    }
}
