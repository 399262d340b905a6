package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * api-base endpoints of the framework and the start: device guid, server time, remote settings,
 * log upload, start-page ad. Collections: devices, clock ({offset} seconds added to the time),
 * settings ({configId, type, version, resources}), logs, startPages ({address, resource, target}).
 */
class FrameworkApi {
    static void register(final Backend backend) {
        backend.on("api-base.example", "common/guid.json", call -> {
            JsonObject request = new JsonParser().parse(new String(
                    Base64.getMimeDecoder().decode(call.need("data")), StandardCharsets.UTF_8)).getAsJsonObject();
            String key = String.valueOf(request.get("imei")) + "/" + request.get("macAddress");
            synchronized (backend) {
                JsonObject device = backend.find("devices", "key", key);
                if (device == null) {
                    int n = backend.collection("devices").size() + 1;
                    device = new JsonObject();
                    device.addProperty("key", key);
                    device.addProperty("guid", String.format("G%08d", n));
                    device.addProperty("deviceId", String.format("D%08d", n));
                    backend.collection("devices").add(device);
                }
                return device;
            }
        });
        backend.on("api-base.example", "common/time.json", call -> {
            List<JsonObject> clock = backend.collection("clock");
            long offset = clock.isEmpty() ? 0 : clock.get(0).get("offset").getAsLong();
            JsonObject time = new JsonObject();
            time.addProperty("now", System.currentTimeMillis() / 1000 + offset);
            return time;
        });
        backend.on("api-base.example", "remote/settings.json", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject setting : backend.collection("settings")) {
                if (call.param("type") == null || setting.get("type").getAsString().equals(call.param("type"))) {
                    found.add(setting);
                }
            }
            return backend.toJson(found);
        });
        backend.on("api-base.example", "log/upload.json", call -> {
            JsonObject logs = new JsonParser().parse(call.body).getAsJsonObject();
            for (JsonElement log : logs.getAsJsonArray("logs")) {
                JsonObject entry = log.getAsJsonObject();
                entry.add("topic", logs.get("topic"));
                backend.collection("logs").add(entry);
            }
            return null;
        });
        backend.on("api-base.example", "suggest/start/view", call -> {
            for (JsonObject page : backend.collection("startPages")) {
                String address = page.has("address") ? page.get("address").getAsString() : "";
                if (address.equals(call.param("address") == null ? "" : call.param("address"))) {
                    return page;
                }
            }
            return null;
        });
    }
}
