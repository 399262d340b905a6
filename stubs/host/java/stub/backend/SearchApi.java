package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * api-video.example endpoints of SearchService (stand-in): hot words and the video search.
 * Collections: hotWords ({word, heat}: listed by heat, highest first), videos (the video store that
 * PlayApi and WorkApi read too; searched here as {displayId, title, author, coverOrigin, coverWebp,
 * playUrl, duration, viewCount, commentCount, feelCount}: a video matches when its title or author
 * holds the word, in any case; paged by offset and size).
 */
class SearchApi {
    static final String HOST = "api-video.example";

    static void register(final Backend backend) {
        backend.on(HOST, "search/hotWords.json", call -> {
            List<JsonObject> words = new ArrayList<>(backend.collection("hotWords"));
            words.sort((a, b) -> Long.compare(b.get("heat").getAsLong(), a.get("heat").getAsLong()));
            JsonArray list = new JsonArray();
            for (JsonObject word : words) {
                list.add(word.get("word"));
            }
            JsonObject hotWords = new JsonObject();
            hotWords.add("hotWordList", list);
            return hotWords;
        });
        backend.on(HOST, "search/videoList.json", call -> {
            String word = call.need("word").toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            synchronized (backend.collection("videos")) {
                for (JsonObject video : backend.collection("videos")) {
                    if (holds(video, "title", word) || holds(video, "author", word)) {
                        found.add(video);
                    }
                }
            }
            JsonObject page = new JsonObject();
            page.add("data", backend.toJson(Backend.page(found, call.intParam("offset", 0), call.intParam("size", 10))));
            return page;
        });
    }

    private static boolean holds(JsonObject record, String field, String word) {
        return record.has(field) && !record.get(field).isJsonNull()
                && record.get(field).getAsString().toLowerCase(Locale.ROOT).contains(word);
    }
}
