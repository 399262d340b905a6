package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Endpoints of the goods, coupons, orders and pay gateways (GoodsService of api.service.example,
 * PayService's gateways of billing.example) that SharedApi and MeApi don't serve. Collections:
 * goods (GoodsModel records; "byStatus": true marks the goods an order of works is made for),
 * goodsComments ({commentId, goodsId, orderId, content, score, createTime in ms, createUser}),
 * coupons ({id, leappId = owner, title, description, status "wait"|"used", useType, amount and
 * enough in cents, startTime and endTime in Unix seconds, goodsIds: the goods it is for, all when
 * absent}; a waiting coupon past its end counts as "lost"), recommends ({recommendId, goodsId}),
 * orders (PayRecord records as SharedApi keeps them: leappId = owner, payStatus 1 unpaid, 2 paid;
 * orderStatus 1 waiting for payment, 8 waiting for videos), payments (made here by the gateways:
 * {orderId, channel "ali"|"wx", amount, prepayId}; readable by tests). The gateways hand out
 * payment parameters only: nothing here marks an order paid.
 */
class GoodsApi {
    private static final String HOST = "api.service.example";
    private static final String PAY_APP = "coachol";

    static void register(final Backend backend) {
        backend.on(HOST, "goods/list.json", call ->
                backend.toJson(Backend.page(backend.collection("goods"), call.intParam("offset", 0), call.intParam("size", 20))));
        backend.on(HOST, "goods/get.json", call -> goods(backend, call.need("goodsId")));
        backend.on(HOST, "comment/goods/count.json", call -> comments(backend, goods(backend, call.need("goodsId"))).size());
        backend.on(HOST, "comment/goods/list.json", call -> backend.toJson(Backend.page(
                comments(backend, goods(backend, call.need("goodsId"))), call.intParam("offset", 0), call.intParam("size", 20))));
        backend.on(HOST, "comment/goods/create.json", call -> {
            String userId = SharedApi.userId(backend, call);
            String content = call.need("content");
            int score = call.intParam("score", 0);
            if (score < 1 || score > 5) {
                throw new Backend.Failure(2, "score must be 1 to 5");
            }
            synchronized (backend) {
                JsonObject order = userOrder(backend, userId, call.need("orderId"));
                if (order.get("payStatus").getAsInt() != 2) {
                    throw new Backend.Failure(3, "the order is not paid");
                }
                if (order.has("commentStatus") && order.get("commentStatus").getAsBoolean()) {
                    throw new Backend.Failure(4, "the order has a comment already");
                }
                JsonObject user = backend.find("users", "userId", userId);
                JsonObject creator = new JsonObject();
                creator.addProperty("leappId", userId);
                creator.add("nickname", user == null ? null : user.get("nickname"));
                creator.add("avatarImage", user == null ? null : user.get("avatarImage"));
                JsonObject comment = new JsonObject();
                comment.addProperty("commentId", backend.collection("goodsComments").size() + 1);
                comment.add("goodsId", order.getAsJsonObject("goods").get("goodsId"));
                comment.add("belongId", order.getAsJsonObject("goods").get("goodsId"));
                comment.add("orderId", order.get("orderId"));
                comment.addProperty("content", content);
                comment.addProperty("score", score);
                comment.addProperty("createTime", System.currentTimeMillis());
                comment.add("createUser", creator);
                backend.collection("goodsComments").add(0, comment);
                order.addProperty("commentStatus", true);
            }
            return null;
        });
        // with a goods: only the waiting coupons usable on it count
        backend.on(HOST, "coupons/count.json", call -> {
            String goodsId = call.param("goodsId");
            JsonObject goods = goodsId == null || goodsId.isEmpty() ? null : goods(backend, goodsId);
            int wait = 0;
            int used = 0;
            int lost = 0;
            for (JsonObject coupon : userCoupons(backend, SharedApi.userId(backend, call))) {
                String status = status(coupon);
                if (goods != null && !usable(coupon, goods)) {
                    continue;
                }
                wait += status.equals("wait") ? 1 : 0;
                used += status.equals("used") ? 1 : 0;
                lost += status.equals("lost") ? 1 : 0;
            }
            JsonObject count = new JsonObject();
            count.addProperty("waitCount", wait);
            count.addProperty("usedCount", used);
            count.addProperty("lostCount", lost);
            return count;
        });
        // each list as the user sees it: its status now; the waiting ones, best (largest) first
        backend.on(HOST, "coupons/list.json", call -> {
            String wanted = call.need("status");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject coupon : userCoupons(backend, SharedApi.userId(backend, call))) {
                if (status(coupon).equals(wanted)) {
                    found.add(view(coupon));
                }
            }
            if (wanted.equals("wait")) {
                found.sort(BY_AMOUNT);
            }
            return backend.toJson(Backend.page(found, call.intParam("offset", 0), call.intParam("size", 20)));
        });
        // the waiting coupons usable on the goods at its price, best first
        backend.on(HOST, "coupons/get_great.json", call -> {
            JsonObject goods = goods(backend, call.need("goodsId"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject coupon : userCoupons(backend, SharedApi.userId(backend, call))) {
                if (usable(coupon, goods)) {
                    found.add(view(coupon));
                }
            }
            found.sort(BY_AMOUNT);
            return backend.toJson(found);
        });
        backend.on(HOST, "coupons/get_prices.json", call -> {
            JsonObject goods = goods(backend, call.need("goodsId"));
            JsonObject coupon = coupon(backend, SharedApi.userId(backend, call), goods, call.param("couponsId"));
            return prices(goods, coupon);
        });
        backend.on(HOST, "order/create.json", call -> {
            String userId = SharedApi.userId(backend, call);
            JsonObject goods = goods(backend, call.need("goodsId"));
            return createOrder(backend, userId, goods, call.param("couponsId"), null);
        });
        backend.on(HOST, "order/create_by_recommend.json", call -> {
            String userId = SharedApi.userId(backend, call);
            String recommendId = call.need("recommendId");
            JsonObject recommend = backend.find("recommends", "recommendId", recommendId);
            if (recommend == null) {
                throw new Backend.Failure(2, "no such recommendation");
            }
            JsonObject goods = goods(backend, recommend.get("goodsId").getAsString());
            return createOrder(backend, userId, goods, call.param("couponsId"), recommendId);
        });
        backend.on(HOST, "order/create_by_status_ids.json", call -> {
            String userId = SharedApi.userId(backend, call);
            String statusIds = call.need("statusIds");
            JsonObject goods = null;
            for (JsonObject candidate : backend.collection("goods")) {
                if (candidate.has("byStatus") && candidate.get("byStatus").getAsBoolean()) {
                    goods = candidate;
                }
            }
            if (goods == null) {
                throw new Backend.Failure(2, "no goods for works");
            }
            return createOrder(backend, userId, goods, call.param("couponsId"), statusIds);
        });
        backend.on(SharedApi.BILLING, "pay/amaze/ali/gateway.json", call -> {
            JsonObject payment = payment(backend, call, "ali");
            JsonObject info = new JsonObject();
            // The params string carries only the order id, amount and subject, with no signature,
            // whereas a real gateway's order string for a payment SDK is signed.
            info.addProperty("params", "out_trade_no=" + payment.get("orderId").getAsString()
                    + "&total_amount=" + payment.get("amount").getAsString() + "&subject=" + payment.get("subject").getAsString());
            return info;
        });
        backend.on(SharedApi.BILLING, "pay/amaze/wx/gateway.json", call -> {
            JsonObject payment = payment(backend, call, "wx");
            JsonObject info = new JsonObject();
            info.addProperty("appId", "wx-app");
            info.addProperty("merchantId", "merchant-1");
            info.add("prepayId", payment.get("prepayId"));
            info.addProperty("packageStr", "Sign=WXPay");
            // The nonce is the prepay id in lower case, so it is the same for each request on one
            // payment instead of random as a payment nonce normally is.
            info.addProperty("nonceStr", payment.get("prepayId").getAsString().toLowerCase(Locale.ROOT));
            info.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign is only the upper-case hex of Java's hash code of the payment record's JSON
            // text, not a signature made with a merchant key as a real pay gateway returns.
            info.addProperty("sign", Integer.toHexString(payment.toString().hashCode()).toUpperCase(Locale.ROOT));
            return info;
        });
    }

    private static final Comparator<JsonObject> BY_AMOUNT =
            (a, b) -> Integer.compare(b.get("amount").getAsInt(), a.get("amount").getAsInt());

    private static JsonObject goods(Backend backend, String goodsId) {
        JsonObject goods = backend.find("goods", "goodsId", goodsId);
        if (goods == null) {
            throw new Backend.Failure(2, "no such goods");
        }
        return goods;
    }

    /** The goods' comments, newest first. */
    private static List<JsonObject> comments(Backend backend, JsonObject goods) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject comment : new ArrayList<>(backend.collection("goodsComments"))) {
            if (comment.get("goodsId").getAsString().equals(goods.get("goodsId").getAsString())) {
                found.add(comment);
            }
        }
        return found;
    }

    private static List<JsonObject> userCoupons(Backend backend, String userId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject coupon : new ArrayList<>(backend.collection("coupons"))) {
            if (coupon.get("leappId").getAsString().equals(userId)) {
                found.add(coupon);
            }
        }
        return found;
    }

    /** The coupon's status now: a waiting coupon past its end is lost. */
    private static String status(JsonObject coupon) {
        String status = coupon.get("status").getAsString();
        if (status.equals("wait") && coupon.get("endTime").getAsLong() < System.currentTimeMillis() / 1000) {
            return "lost";
        }
        return status;
    }

    private static JsonObject view(JsonObject coupon) {
        JsonObject copy = coupon.deepCopy();
        copy.addProperty("status", status(coupon));
        copy.remove("leappId");
        copy.remove("goodsIds");
        return copy;
    }

    private static boolean forGoods(JsonObject coupon, String goodsId) {
        if (!coupon.has("goodsIds")) {
            return true;
        }
        for (JsonElement id : coupon.getAsJsonArray("goodsIds")) {
            if (id.getAsString().equals(goodsId)) {
                return true;
            }
        }
        return false;
    }

    /** Waiting, for this goods, and the goods' price reaches the coupon's threshold. */
    private static boolean usable(JsonObject coupon, JsonObject goods) {
        return status(coupon).equals("wait") && forGoods(coupon, goods.get("goodsId").getAsString())
                && cents(goods.get("price").getAsString()) >= coupon.get("enough").getAsLong();
    }

    /** The user's coupon of that id usable on the goods; none for a missing or 0 id. */
    private static JsonObject coupon(Backend backend, String userId, JsonObject goods, String couponsId) {
        if (couponsId == null || couponsId.isEmpty() || couponsId.equals("0")) {
            return null;
        }
        JsonObject coupon = backend.find("coupons", "id", couponsId);
        if (coupon == null || !coupon.get("leappId").getAsString().equals(userId)) {
            throw new Backend.Failure(2, "no such coupon");
        }
        if (!usable(coupon, goods)) {
            throw new Backend.Failure(3, "the coupon can't be used for this goods");
        }
        return coupon;
    }

    /** Total, saving and final price (never below 0) as the app shows them: yuan with two decimals. */
    private static JsonObject prices(JsonObject goods, JsonObject coupon) {
        long total = cents(goods.get("price").getAsString());
        long saving = coupon == null ? 0 : Math.min(total, coupon.get("amount").getAsLong());
        JsonObject prices = new JsonObject();
        prices.addProperty("totalPrice", yuan(total));
        prices.addProperty("economizePrice", yuan(saving));
        prices.addProperty("finalPrice", yuan(total - saving));
        return prices;
    }

    /**
     * The user's open order of the goods (unpaid, or paid and waiting for videos) comes back as it
     * is, with create false; otherwise a new unpaid order with the coupon's prices.
     */
    private static JsonObject createOrder(Backend backend, String userId, JsonObject goods, String couponsId, String dataId) {
        synchronized (backend) {
            for (JsonObject order : backend.collection("orders")) {
                if (order.get("leappId").getAsString().equals(userId)
                        && order.getAsJsonObject("goods").get("goodsId").getAsString().equals(goods.get("goodsId").getAsString())
                        && (order.get("payStatus").getAsInt() == 1
                        || (order.get("payStatus").getAsInt() == 2 && order.get("orderStatus").getAsInt() == 8))) {
                    JsonObject existing = order.deepCopy();
                    existing.addProperty("create", false);
                    return existing;
                }
            }
            JsonObject coupon = coupon(backend, userId, goods, couponsId);
            long max = 1000;
            for (JsonObject order : backend.collection("orders")) {
                max = Math.max(max, order.get("orderId").getAsLong());
            }
            long now = System.currentTimeMillis() / 1000;
            JsonObject order = prices(goods, coupon);
            order.addProperty("orderId", String.valueOf(max + 1));
            order.addProperty("leappId", userId);
            order.addProperty("payApp", PAY_APP);
            order.addProperty("orderType", 1);
            order.addProperty("payStatus", 1);
            order.addProperty("orderStatus", 1);
            order.addProperty("createTime", now);
            order.addProperty("updateTime", now);
            order.add("goods", goods.deepCopy());
            order.add("videos", new JsonArray());
            if (coupon != null) {
                order.add("couponsId", coupon.get("id"));
            }
            if (dataId != null) {
                order.addProperty("dataId", dataId);
            }
            backend.collection("orders").add(0, order);
            JsonObject created = order.deepCopy();
            created.addProperty("create", true);
            return created;
        }
    }

    private static JsonObject userOrder(Backend backend, String userId, String orderId) {
        JsonObject order = backend.find("orders", "orderId", orderId);
        if (order == null || !order.get("leappId").getAsString().equals(userId)) {
            throw new Backend.Failure(2, "no such order");
        }
        return order;
    }

    /** A gateway request: the caller's unpaid order, recorded as a payment waiting at the channel. */
    private static JsonObject payment(Backend backend, Backend.Call call, String channel) {
        if (!"app".equals(call.param("payScope"))) {
            throw new Backend.Failure(1, "unknown pay scope");
        }
        String userId = SharedApi.userId(backend, call);
        synchronized (backend) {
            JsonObject order = userOrder(backend, userId, call.need("orderId"));
            if (order.get("payStatus").getAsInt() != 1) {
                throw new Backend.Failure(3, "the order is paid already");
            }
            JsonObject payment = new JsonObject();
            payment.add("orderId", order.get("orderId"));
            payment.addProperty("channel", channel);
            payment.add("amount", order.get("finalPrice"));
            payment.add("subject", order.getAsJsonObject("goods").get("goodsName"));
            payment.addProperty("prepayId", String.format("%s%08d", channel.toUpperCase(Locale.ROOT), backend.collection("payments").size() + 1));
            backend.collection("payments").add(payment);
            return payment;
        }
    }

    private static long cents(String yuan) {
        return Math.round(Double.parseDouble(yuan) * 100);
    }

    private static String yuan(long cents) {
        return String.format(Locale.ROOT, "%d.%02d", cents / 100, cents % 100);
    }
}
