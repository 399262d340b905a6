package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Endpoints of the app's push server (stand-in): a device's registration for pushes. Collections:
 * registrations ({channel, app, environment, system, regID, alias, userAccount, topics}), one per
 * push registration id.
 */
class PushApi {
    static void register(final Backend backend) {
        // PushManager.registerPush: stores (or renews) the device's registration; the topic list
        // comes as a JSON array (the app's quotes are single)
        backend.on("api-push.example", "push/base/register.json", call -> {
            String regId = call.need("regID");
            JsonArray topics = call.param("topicListJson") == null ? new JsonArray()
                    : new JsonParser().parse(call.param("topicListJson")).getAsJsonArray();
            synchronized (backend) {
                JsonObject registration = backend.find("registrations", "regID", regId);
                if (registration == null) {
                    registration = new JsonObject();
                    registration.addProperty("regID", regId);
                    backend.collection("registrations").add(registration);
                }
                for (String field : new String[]{"channel", "app", "environment", "system", "alias", "userAccount"}) {
                    registration.addProperty(field, call.param(field));
                }
                registration.add("topics", topics);
            }
            return true;
        });
    }
}
