package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * api-video endpoints of the player: one video by its display id, several by a JSON list of ids.
 * Collection: videos ({displayId, coverOrigin, playUrl, width, height}).
 */
class PlayApi {
    static void register(final Backend backend) {
        backend.on("api-video.example", "base/video/get.json", call -> {
            JsonObject video = backend.find("videos", "displayId", call.need("displayId"));
            if (video == null) {
                throw new Backend.Failure(4, "no such video");
            }
            return video;
        });
        // The found videos in the order of the ids; unknown ids are left out.
        backend.on("api-video.example", "base/video/get_by_ids.json", call -> {
            JsonArray ids;
            try {
                ids = new JsonParser().parse(call.need("idsJson")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new Backend.Failure(1, "bad idsJson");
            }
            JsonArray videos = new JsonArray();
            for (JsonElement id : ids) {
                JsonObject video = backend.find("videos", "displayId", id.getAsString());
                if (video != null) {
                    videos.add(video);
                }
            }
            return videos;
        });
    }
}
