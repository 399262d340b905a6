/*
 * Registers handlers for the api-moments host on the given Backend. Each handler reads the call's
 * parameters, finds the caller through the "tokens" collection, and reads or changes the in-memory
 * JSON collections, mostly under a lock on the backend. It then returns a JSON reply or throws
 * Backend.Failure with code 1, 401 or 403. Work lists go through statusPage, which keeps only
 * works that have a "video" and pages them after lastId by displayId. They then go through list
 * and view, which add like, favourite and comment counts and the caller's marks to a deep copy of
 * each status, and collect author ids for userMap. Writes create the caller's moment user on first
 * use through momentUser, and nextId gives new ids as one past the largest id already stored.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * api-moments endpoints (MomentService): works (statuses), their likes, favourites, comments,
 * shares, publishing and the suggested / mature lists. Collections:
 * momentUsers ({id, leappId, nickName, avatarImage, decoration}: the users as works show them, id
 * being the number works refer to, leappId the account's userId),
 * statuses (a status as StatusModel has it, without the viewer's fields; paid 0 or 1, a video
 * work's basicStatus.type "amaze_video"; newest first; optional "suggested" flag), likes and
 * favourites ({statusId, leappId}, newest first),
 * comments ({displayId, statusId, userId, message, time[, replyUserId, originMsg]}, newest first),
 * shares ({statusId, leappId}), orderStatuses ({orderId, statusId}), videos ({displayId, ...} a
 * VideoModel). The caller is the account of the request's "token" (tokens: {token, userId}). The
 * bulletin list (suggest/appraisal/bulletin/list.json) is SharedApi's, which the reports use too.
 */
class WorkApi {
    private static final String HOST = "api-moments.example";
    private static final int PAGE = 20;

    static void register(final Backend backend) {
        backend.on(HOST, "status/user/list.json", call -> {
            String leappId = call.need("leappId");
            String viewer = viewer(backend, call);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject status : backend.collection("statuses")) {
                JsonObject author = user(backend, "id", status.get("userId").getAsString());
                boolean own = author != null && author.get("leappId").getAsString().equals(viewer);
                if (author != null && author.get("leappId").getAsString().equals(leappId)
                        && (own || visible(status) != 4)) {
                    found.add(status);
                }
            }
            return statusPage(backend, call, found, call.param("lastId"), call.intParam("count", PAGE));
        });
        backend.on(HOST, "suggest/status/list.json", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject status : backend.collection("statuses")) {
                if (flag(status, "suggested") && visible(status) != 4) {
                    found.add(status);
                }
            }
            return statusPage(backend, call, found, call.param("lastId"), call.intParam("count", PAGE));
        });
        // the caller's works, those an order's videos are chosen from
        backend.on(HOST, "status/mature/list.json", call -> {
            JsonObject author = user(backend, "leappId", needViewer(backend, call));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject status : backend.collection("statuses")) {
                if (author != null && status.get("userId").getAsString().equals(author.get("id").getAsString())) {
                    found.add(status);
                }
            }
            return statusPage(backend, call, found, null, found.size());
        });
        backend.on(HOST, "status/favourite/list.json", call -> {
            String viewer = needViewer(backend, call);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject favourite : backend.collection("favourites")) {
                JsonObject status = status(backend, favourite.get("statusId").getAsString());
                if (favourite.get("leappId").getAsString().equals(viewer) && status != null) {
                    found.add(status);
                }
            }
            int offset = call.intParam("offset", 0);
            List<JsonObject> page = Backend.page(found, offset, call.intParam("size", PAGE));
            return list(backend, call, page, offset + page.size() < found.size(), found.size());
        });
        backend.on(HOST, "status/show.json", call -> {
            JsonObject status = existing(backend, call.need("id"));
            JsonObject reply = new JsonObject();
            Set<String> userIds = new LinkedHashSet<>();
            reply.add("status", view(backend, call, status, userIds));
            reply.add("userMap", userMap(backend, userIds));
            return reply;
        });
        backend.on(HOST, "status/like/add.json", call -> mark(backend, call, "likes", true));
        backend.on(HOST, "status/like/delete.json", call -> mark(backend, call, "likes", false));
        backend.on(HOST, "status/favourite/add.json", call -> mark(backend, call, "favourites", true));
        backend.on(HOST, "status/favourite/delete.json", call -> mark(backend, call, "favourites", false));
        backend.on(HOST, "status/comment/list.json", call -> {
            String statusId = existing(backend, call.need("id")).getAsJsonObject("basicStatus").get("displayId").getAsString();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject comment : backend.collection("comments")) {
                if (comment.get("statusId").getAsString().equals(statusId)) {
                    found.add(comment);
                }
            }
            List<JsonObject> page = Backend.after(found, "displayId", call.param("lastId"), PAGE);
            Set<String> userIds = new LinkedHashSet<>();
            JsonArray comments = new JsonArray();
            for (JsonObject comment : page) {
                comments.add(comment);
                userIds.add(comment.get("userId").getAsString());
                if (comment.has("replyUserId")) {
                    userIds.add(comment.get("replyUserId").getAsString());
                }
            }
            JsonObject data = new JsonObject();
            data.add("commentList", comments);
            data.add("userMap", userMap(backend, userIds));
            return pageReply(data, page, found, "displayId");
        });
        backend.on(HOST, "status/comment/add.json", call -> {
            JsonObject author = momentUser(backend, needViewer(backend, call));
            String statusId = existing(backend, call.need("id")).getAsJsonObject("basicStatus").get("displayId").getAsString();
            String message = call.need("message");
            synchronized (backend) {
                JsonObject comment = new JsonObject();
                comment.addProperty("displayId", nextId(backend.collection("comments"), null));
                comment.addProperty("statusId", Long.parseLong(statusId));
                comment.add("userId", author.get("id"));
                comment.addProperty("message", message);
                comment.addProperty("time", System.currentTimeMillis() / 1000);
                Set<String> userIds = new LinkedHashSet<>();
                userIds.add(author.get("id").getAsString());
                long replyId = call.longParam("replyId", 0);
                if (replyId != 0) {
                    JsonObject replied = backend.find("comments", "displayId", String.valueOf(replyId));
                    if (replied == null || !replied.get("statusId").getAsString().equals(statusId)) {
                        throw new Backend.Failure(1, "no such comment");
                    }
                    comment.add("replyUserId", replied.get("userId"));
                    comment.add("originMsg", replied.get("message"));
                    userIds.add(replied.get("userId").getAsString());
                }
                backend.collection("comments").add(0, comment);
                JsonObject reply = new JsonObject();
                reply.add("comment", comment);
                reply.add("userMap", userMap(backend, userIds));
                return reply;
            }
        });
        backend.on(HOST, "status/comment/delete.json", call -> {
            JsonObject author = momentUser(backend, needViewer(backend, call));
            synchronized (backend) {
                JsonObject comment = backend.find("comments", "displayId", call.need("commentId"));
                if (comment == null) {
                    throw new Backend.Failure(1, "no such comment");
                }
                if (!comment.get("userId").getAsString().equals(author.get("id").getAsString())) {
                    throw new Backend.Failure(403, "not your comment");
                }
                backend.collection("comments").remove(comment);
                return null;
            }
        });
        backend.on(HOST, "status/delete.json", call -> {
            JsonObject author = momentUser(backend, needViewer(backend, call));
            String ids = call.param("ids") != null ? call.param("ids") : call.need("id");
            synchronized (backend) {
                List<JsonObject> doomed = new ArrayList<>();
                for (String id : ids.split(",")) {
                    JsonObject status = existing(backend, id.trim());
                    if (!status.get("userId").getAsString().equals(author.get("id").getAsString())) {
                        throw new Backend.Failure(403, "not your work");
                    }
                    doomed.add(status);
                }
                backend.collection("statuses").removeAll(doomed);
                return null;
            }
        });
        backend.on(HOST, "status/post.json", call -> {
            JsonObject author = momentUser(backend, needViewer(backend, call));
            JsonObject body = new JsonParser().parse(call.body).getAsJsonObject();
            synchronized (backend) {
                long id = nextId(backend.collection("statuses"), "basicStatus");
                JsonObject basic = new JsonObject();
                basic.addProperty("displayId", id);
                basic.add("userId", author.get("id"));
                basic.add("message", body.get("text"));
                basic.addProperty("time", System.currentTimeMillis() / 1000);
                basic.add("visible", body.get("visible"));
                basic.addProperty("type", "video");
                JsonArray images = new JsonArray();
                if (body.has("imageList") && body.get("imageList").isJsonArray()) {
                    for (JsonElement url : body.getAsJsonArray("imageList")) {
                        JsonObject image = new JsonObject();
                        image.add("origin", url);
                        image.add("thumbnail", url);
                        images.add(image);
                    }
                }
                basic.add("statusImages", images);
                String videoId = body.has("amazeVideoId") && !body.get("amazeVideoId").isJsonNull()
                        ? body.get("amazeVideoId").getAsString() : null;
                if (videoId != null && !videoId.isEmpty()) {
                    attachVideo(backend, basic, videoId);
                }
                JsonObject status = new JsonObject();
                status.addProperty("type", 0);
                status.addProperty("paid", 0);
                status.add("userId", author.get("id"));
                status.addProperty("isPublic", basic.get("visible").getAsInt() == 4 ? 0 : 1);
                status.add("basicStatus", basic);
                backend.collection("statuses").add(0, status);
                JsonObject reply = new JsonObject();
                reply.addProperty("statusId", id);
                return reply;
            }
        });
        backend.on(HOST, "status/videoId/update.json", call -> {
            JsonObject author = momentUser(backend, needViewer(backend, call));
            synchronized (backend) {
                JsonObject status = existing(backend, call.need("statusId"));
                if (!status.get("userId").getAsString().equals(author.get("id").getAsString())) {
                    throw new Backend.Failure(403, "not your work");
                }
                attachVideo(backend, status.getAsJsonObject("basicStatus"), call.need("videoId"));
                return null;
            }
        });
        backend.on(HOST, "appraisal/status/add.json", call -> {
            JsonObject author = momentUser(backend, needViewer(backend, call));
            String orderId = call.need("orderId");
            synchronized (backend) {
                for (String id : call.need("ids").split(",")) {
                    JsonObject status = existing(backend, id.trim());
                    if (!status.get("userId").getAsString().equals(author.get("id").getAsString())) {
                        throw new Backend.Failure(403, "not your work");
                    }
                    JsonObject record = new JsonObject();
                    record.addProperty("orderId", orderId);
                    record.add("statusId", status.getAsJsonObject("basicStatus").get("displayId"));
                    backend.collection("orderStatuses").add(record);
                }
                return null;
            }
        });
        backend.on(HOST, "appraisal/statistics/share.json", call -> {
            JsonObject status = existing(backend, call.need("statusId"));
            JsonObject share = new JsonObject();
            share.add("statusId", status.getAsJsonObject("basicStatus").get("displayId"));
            share.addProperty("leappId", viewer(backend, call));
            backend.collection("shares").add(share);
            return null;
        });
    }

    /** The account behind the request's token, or null. */
    private static String viewer(Backend backend, Backend.Call call) {
        String token = call.param("token");
        JsonObject record = token == null ? null : backend.find("tokens", "token", token);
        return record == null ? null : record.get("userId").getAsString();
    }

    private static String needViewer(Backend backend, Backend.Call call) {
        String viewer = viewer(backend, call);
        if (viewer == null) {
            throw new Backend.Failure(401, "please log in");
        }
        return viewer;
    }

    /** The account's work user, made from its account user the first time it acts. */
    private static JsonObject momentUser(Backend backend, String leappId) {
        synchronized (backend) {
            JsonObject user = user(backend, "leappId", leappId);
            if (user == null) {
                JsonObject account = backend.find("users", "userId", leappId);
                user = new JsonObject();
                user.addProperty("id", nextId(backend.collection("momentUsers"), null));
                user.addProperty("leappId", leappId);
                user.addProperty("nickName", account != null && account.has("nickname") ? account.get("nickname").getAsString() : leappId);
                user.addProperty("avatarImage", account != null && account.has("avatarImage") ? account.get("avatarImage").getAsString() : "");
                backend.collection("momentUsers").add(user);
            }
            return user;
        }
    }

    private static JsonObject user(Backend backend, String field, String value) {
        return backend.find("momentUsers", field, value);
    }

    private static JsonObject status(Backend backend, String displayId) {
        for (JsonObject status : backend.collection("statuses")) {
            if (status.getAsJsonObject("basicStatus").get("displayId").getAsString().equals(displayId)) {
                return status;
            }
        }
        return null;
    }

    private static JsonObject existing(Backend backend, String displayId) {
        JsonObject status = status(backend, displayId);
        if (status == null) {
            throw new Backend.Failure(1, "no such work");
        }
        return status;
    }

    private static JsonObject video(Backend backend, String videoId) {
        JsonObject video = backend.find("videos", "displayId", videoId);
        if (video == null) {
            video = new JsonObject();
            video.addProperty("displayId", videoId);
        }
        return video;
    }

    /** Gives the work its video; a work with a video is an "amaze_video". */
    private static void attachVideo(Backend backend, JsonObject basic, String videoId) {
        basic.addProperty("type", "amaze_video");
        basic.add("video", video(backend, videoId));
    }

    private static int visible(JsonObject status) {
        JsonObject basic = status.getAsJsonObject("basicStatus");
        return basic.has("visible") ? basic.get("visible").getAsInt() : 0;
    }

    private static boolean flag(JsonObject record, String name) {
        return record.has(name) && record.get(name).getAsBoolean();
    }

    /** One past the largest id of the records (in a sub-object when given). */
    private static long nextId(List<JsonObject> records, String in) {
        long max = 0;
        for (JsonObject record : records) {
            JsonObject holder = in == null ? record : record.getAsJsonObject(in);
            String field = in == null && !record.has("displayId") ? "id" : "displayId";
            max = Math.max(max, holder.get(field).getAsLong());
        }
        return max + 1;
    }

    /** Adds or removes the caller's like or favourite of the work. */
    private static Object mark(Backend backend, Backend.Call call, String collection, boolean add) {
        String viewer = needViewer(backend, call);
        String statusId = existing(backend, call.need("id")).getAsJsonObject("basicStatus").get("displayId").getAsString();
        synchronized (backend) {
            JsonObject mark = null;
            for (JsonObject record : backend.collection(collection)) {
                if (record.get("statusId").getAsString().equals(statusId) && record.get("leappId").getAsString().equals(viewer)) {
                    mark = record;
                }
            }
            if (add && mark == null) {
                mark = new JsonObject();
                mark.addProperty("statusId", Long.parseLong(statusId));
                mark.addProperty("leappId", viewer);
                backend.collection(collection).add(0, mark);
            } else if (!add && mark != null) {
                backend.collection(collection).remove(mark);
            } else {
                throw new Backend.Failure(1, add ? "already done" : "not done");
            }
            return null;
        }
    }

    /** The status as the caller sees it: its likers, like, favourite and comment counts and marks. */
    private static JsonObject view(Backend backend, Backend.Call call, JsonObject stored, Set<String> userIds) {
        String viewer = viewer(backend, call);
        JsonObject status = stored.deepCopy();
        String statusId = status.getAsJsonObject("basicStatus").get("displayId").getAsString();
        JsonArray likers = new JsonArray();
        int thumbUp = 0;
        for (JsonObject like : backend.collection("likes")) {
            if (like.get("statusId").getAsString().equals(statusId)) {
                JsonObject liker = user(backend, "leappId", like.get("leappId").getAsString());
                if (liker != null) {
                    likers.add(liker.get("id"));
                    userIds.add(liker.get("id").getAsString());
                }
                thumbUp |= like.get("leappId").getAsString().equals(viewer) ? 1 : 0;
            }
        }
        int favourite = 0;
        int favourites = 0;
        for (JsonObject record : backend.collection("favourites")) {
            if (record.get("statusId").getAsString().equals(statusId)) {
                favourites++;
                favourite |= record.get("leappId").getAsString().equals(viewer) ? 1 : 0;
            }
        }
        int comments = 0;
        for (JsonObject comment : backend.collection("comments")) {
            comments += comment.get("statusId").getAsString().equals(statusId) ? 1 : 0;
        }
        status.add("thumbUpList", likers);
        status.addProperty("thumbUpCount", likers.size());
        status.addProperty("thumbUp", thumbUp);
        status.addProperty("favouriteCount", favourites);
        status.addProperty("favourite", favourite);
        status.addProperty("commentCount", comments);
        status.remove("suggested");
        userIds.add(status.get("userId").getAsString());
        for (JsonObject basic = status.getAsJsonObject("basicStatus"); basic != null;
             basic = basic.has("originStatus") ? basic.getAsJsonObject("originStatus") : null) {
            if (basic.has("userId")) {
                userIds.add(basic.get("userId").getAsString());
            }
        }
        return status;
    }

    /** The users by id as the app's userMap has them. */
    private static JsonObject userMap(Backend backend, Set<String> userIds) {
        JsonObject map = new JsonObject();
        for (String id : userIds) {
            JsonObject user = user(backend, "id", id);
            if (user != null) {
                JsonObject entry = new JsonObject();
                entry.add("basicUser", user);
                entry.addProperty("followed", false);
                entry.addProperty("isFriend", false);
                map.add(id, entry);
            }
        }
        return map;
    }

    /** A page of the works, leaving out those whose video has not arrived yet (a work is its video). */
    private static JsonObject statusPage(Backend backend, Backend.Call call, List<JsonObject> works, String lastId, int count) {
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> byDisplayId = new ArrayList<>();
        for (JsonObject status : works) {
            if (status.getAsJsonObject("basicStatus").has("video")) {
                found.add(status);
                byDisplayId.add(status.getAsJsonObject("basicStatus"));
            }
        }
        List<JsonObject> basics = Backend.after(byDisplayId, "displayId", lastId, count);
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject basic : basics) {
            page.add(found.get(byDisplayId.indexOf(basic)));
        }
        boolean more = !page.isEmpty() && byDisplayId.indexOf(basics.get(basics.size() - 1)) < found.size() - 1;
        return list(backend, call, page, more, found.size());
    }

    private static JsonObject list(Backend backend, Backend.Call call, List<JsonObject> page, boolean more, int total) {
        Set<String> userIds = new LinkedHashSet<>();
        JsonArray statuses = new JsonArray();
        for (JsonObject status : page) {
            statuses.add(view(backend, call, status, userIds));
        }
        JsonObject data = new JsonObject();
        data.add("statusList", statuses);
        data.add("userMap", userMap(backend, userIds));
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        reply.addProperty("hasMore", more ? 1 : 0);
        reply.addProperty("lastId", page.isEmpty() ? "" : page.get(page.size() - 1).getAsJsonObject("basicStatus").get("displayId").getAsString());
        reply.addProperty("totalCount", total);
        return reply;
    }

    private static JsonObject pageReply(JsonObject data, List<JsonObject> page, List<JsonObject> found, String idField) {
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        boolean more = !page.isEmpty() && found.indexOf(page.get(page.size() - 1)) < found.size() - 1;
        reply.addProperty("hasMore", more ? 1 : 0);
        reply.addProperty("lastId", page.isEmpty() ? "" : page.get(page.size() - 1).get(idField).getAsString());
        reply.addProperty("totalCount", found.size());
        return reply;
    }
}
