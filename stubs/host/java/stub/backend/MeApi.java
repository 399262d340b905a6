package stub.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Endpoints of the Me tab's screens that no other area serves (stand-in): the user's unfinished
 * orders of the report list. Collection: orders (PayRecord records with leappId = owner and
 * payApp, as SharedApi keeps them); an order is finished once its pay status (5) or its order
 * status (15) says done.
 */
class MeApi {
    static void register(final Backend backend) {
        // GoodsRepository.fetchNotFinishOrders: offset and size in items
        backend.on("api.service.example", "order/not_finish_list.json", call -> {
            String userId = SharedApi.userId(backend, call);
            String payApp = call.param("payApp");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject order : new ArrayList<>(backend.collection("orders"))) {
                boolean finished = order.get("payStatus").getAsInt() == 5
                        || (order.has("orderStatus") && order.get("orderStatus").getAsInt() == 15);
                if (order.get("leappId").getAsString().equals(userId) && !finished
                        && (payApp == null || !order.has("payApp") || order.get("payApp").getAsString().equals(payApp))) {
                    found.add(order);
                }
            }
            return backend.toJson(Backend.page(found, call.intParam("offset", 0), call.intParam("size", 20)));
        });
    }
}
