/*
 * Imitates the upload flow: it issues a one-file token, takes the file as one form post or as
 * resumable blocks that mkfile joins, and lets server/video/create.json turn a stored file into a
 * video record.
 */
package stub.backend;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Endpoints of the upload (stand-in): upload tokens (api-base.upload.example), the storage host
 * that takes the files, and the video record made for an uploaded video (api-base.example). The
 * storage host is this server's own address, which the app's uploader is pointed at with the same
 * setting as its HTTP clients; it speaks the cloud storage's upload protocol: a form upload
 * (multipart POST to "/", fields token, key, file[, crc32]) and the resumable one (mkblk/BLOCKSIZE
 * with the first chunk, bput/CTX/OFFSET with the next ones, mkfile/SIZE/key/BASE64KEY[/...] with
 * the comma-joined contexts; the token in the header "Authorization: UpToken TOKEN"), answering
 * in that protocol's own JSON, not in the ResponseData envelope. A token allows one file: its
 * fileName, before its deadline.
 * Collections: uploadTokens (made here: {token, fileName, fileType, webPath, deadline}), files
 * (made here: {key, size, crc32, hash, content (base64)}), videos (VideoModel records: made here
 * {displayId, name, description, cover, path, tags} for an uploaded file).
 */
class UploadApi {
    static final String TOKEN_HOST = "api-base.upload.example";
    static final String BUCKET = "coachol";

    static void register(final Backend backend) {
        final String storage = URI.create(backend.address()).getHost();
        // resumable uploads in progress: context -> the block's bytes so far
        final Map<String, ByteArrayOutputStream> blocks = new LinkedHashMap<>();
        final Map<String, String> blockTokens = new LinkedHashMap<>();

        // QiniuUploader.uploadFile: fileType is the kind (IMAGE, VIDEO), endWith the extension
        backend.on(TOKEN_HOST, "upload/token_qiniu.json", call -> {
            String kind = call.need("fileType").toLowerCase(Locale.US);
            String extension = call.need("endWith");
            synchronized (backend) {
                List<JsonObject> tokens = backend.collection("uploadTokens");
                String fileName = String.format(Locale.US, "%s/f%06d.%s", kind, tokens.size() + 1, extension);
                long deadline = System.currentTimeMillis() / 1000 + 3600;
                JsonObject policy = new JsonObject();
                policy.addProperty("scope", BUCKET + ":" + fileName);
                policy.addProperty("deadline", deadline);
                byte[] policyBytes = policy.toString().getBytes(StandardCharsets.UTF_8);
                // The cloud storage's real tokens sign the policy with a secret key (HMAC-SHA1,
                // base64); this stub's middle part is an unkeyed hex SHA-1 of the policy, and its
                // tokens are checked only by a lookup in uploadTokens.
                String token = "stub:" + hex(digest(policyBytes)) + ":" + Base64.getUrlEncoder().encodeToString(policyBytes);
                JsonObject record = new JsonObject();
                record.addProperty("token", token);
                record.addProperty("fileName", fileName);
                record.addProperty("fileType", kind);
                record.addProperty("webPath", backend.address() + "/files/" + fileName);
                record.addProperty("deadline", deadline);
                tokens.add(record);
                JsonObject reply = new JsonObject();
                reply.addProperty("fileName", fileName);
                reply.addProperty("token", token);
                reply.addProperty("appId", BUCKET);
                reply.addProperty("webPath", record.get("webPath").getAsString());
                return reply;
            }
        });

        // form upload
        backend.on(storage, "", call -> {
            Map<String, byte[]> parts = multipart(call);
            if (parts == null || !parts.containsKey("token") || !parts.containsKey("file")) {
                return error(400, "not a form upload");
            }
            String token = new String(parts.get("token"), StandardCharsets.UTF_8);
            String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : null;
            byte[] content = parts.get("file");
            if (parts.containsKey("crc32")
                    && Long.parseLong(new String(parts.get("crc32"), StandardCharsets.UTF_8)) != crc32(content, 0, content.length)) {
                return error(406, "crc32 mismatch");
            }
            return store(backend, token, key, content);
        });

        // resumable upload: a block begins with its first chunk
        backend.on(storage, "mkblk/*", call -> {
            String token = upToken(call);
            if (tokenRecord(backend, token) == null) {
                return error(401, "bad token");
            }
            synchronized (blocks) {
                String ctx = "ctx" + (blocks.size() + 1) + "_" + System.nanoTime();
                ByteArrayOutputStream block = new ByteArrayOutputStream();
                block.write(call.bytes, 0, call.bytes.length);
                blocks.put(ctx, block);
                blockTokens.put(ctx, token);
                return chunkReply(backend, ctx, block, call.bytes);
            }
        });
        // ...and goes on with the next chunks, at the offset it has reached
        backend.on(storage, "bput/*", call -> {
            String[] segments = call.path.split("/");
            synchronized (blocks) {
                ByteArrayOutputStream block = segments.length == 3 ? blocks.get(segments[1]) : null;
                if (block == null || !upToken(call).equals(blockTokens.get(segments[1]))) {
                    return error(701, "unknown block context");
                }
                if (Long.parseLong(segments[2]) != block.size()) {
                    return error(400, "offset " + segments[2] + " is not the block's end " + block.size());
                }
                block.write(call.bytes, 0, call.bytes.length);
                return chunkReply(backend, segments[1], block, call.bytes);
            }
        });
        // the file is its blocks, in the order of their contexts
        backend.on(storage, "mkfile/*", call -> {
            String[] segments = call.path.split("/");
            long size = Long.parseLong(segments[1]);
            String key = null;
            for (int i = 2; i + 1 < segments.length; i += 2) {
                if (segments[i].equals("key")) {
                    key = new String(Base64.getUrlDecoder().decode(segments[i + 1]), StandardCharsets.UTF_8);
                }
            }
            String token = upToken(call);
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            synchronized (blocks) {
                for (String ctx : call.body.split(",")) {
                    ByteArrayOutputStream block = blocks.get(ctx.trim());
                    if (block == null || !token.equals(blockTokens.get(ctx.trim()))) {
                        return error(701, "unknown block context");
                    }
                    content.write(block.toByteArray(), 0, block.size());
                }
                if (content.size() != size) {
                    return error(400, "the blocks hold " + content.size() + " bytes, not " + size);
                }
                for (String ctx : call.body.split(",")) {
                    blocks.remove(ctx.trim());
                    blockTokens.remove(ctx.trim());
                }
            }
            return store(backend, token, key, content.toByteArray());
        });

        // VideoRepository.createVideo (UploadService): the video record of an uploaded file
        backend.on("api-base.example", "server/video/create.json", call -> {
            String videoUrl = call.need("videoUrl");
            synchronized (backend) {
                JsonObject uploaded = backend.find("uploadTokens", "webPath", videoUrl);
                if (uploaded == null || backend.find("files", "key", uploaded.get("fileName").getAsString()) == null) {
                    throw new Backend.Failure(2, "no uploaded file at " + videoUrl);
                }
                long id = 0;
                for (JsonObject video : backend.collection("videos")) {
                    String displayId = video.get("displayId").getAsString();
                    if (displayId.matches("\\d+")) {
                        id = Math.max(id, Long.parseLong(displayId));
                    }
                }
                JsonObject video = new JsonObject();
                video.addProperty("displayId", String.valueOf(id + 1));
                video.addProperty("name", call.param("title"));
                video.addProperty("description", call.param("description"));
                video.addProperty("cover", call.param("coverUrl"));
                video.addProperty("path", videoUrl);
                video.addProperty("tags", call.param("tagsJson"));
                backend.collection("videos").add(video);
                return video;
            }
        });
    }

    /** Keeps the file under the token's file name, when the token allows it. */
    private static Object store(Backend backend, String token, String key, byte[] content) {
        synchronized (backend) {
            JsonObject record = tokenRecord(backend, token);
            if (record == null) {
                return error(401, "bad token");
            }
            String fileName = record.get("fileName").getAsString();
            if (key != null && !key.equals(fileName)) {
                return error(403, "the token is for " + fileName + ", not " + key);
            }
            if (backend.find("files", "key", fileName) != null) {
                return error(614, "file exists");
            }
            JsonObject file = new JsonObject();
            file.addProperty("key", fileName);
            file.addProperty("size", content.length);
            file.addProperty("crc32", crc32(content, 0, content.length));
            file.addProperty("hash", hex(digest(content)));
            file.addProperty("content", Base64.getEncoder().encodeToString(content));
            backend.collection("files").add(file);
            JsonObject reply = new JsonObject();
            reply.addProperty("key", fileName);
            reply.addProperty("hash", file.get("hash").getAsString());
            return new Backend.Plain(200, reply);
        }
    }

    /** The token's record, while its deadline has not passed; else null. */
    private static JsonObject tokenRecord(Backend backend, String token) {
        JsonObject record = token == null ? null : backend.find("uploadTokens", "token", token);
        if (record == null || record.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            return null;
        }
        return record;
    }

    private static String upToken(Backend.Call call) {
        String authorization = call.headers.getFirst("Authorization");
        return authorization != null && authorization.startsWith("UpToken ") ? authorization.substring(8) : "";
    }

    private static Backend.Plain chunkReply(Backend backend, String ctx, ByteArrayOutputStream block, byte[] chunk) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ctx", ctx);
        reply.addProperty("checksum", hex(digest(block.toByteArray())));
        reply.addProperty("crc32", crc32(chunk, 0, chunk.length));
        reply.addProperty("offset", block.size());
        reply.addProperty("host", backend.address());
        return new Backend.Plain(200, reply);
    }

    private static Backend.Plain error(int status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", message);
        return new Backend.Plain(status, reply);
    }

    /** The parts of a multipart/form-data body by name, or null when the body is not one. */
    private static Map<String, byte[]> multipart(Backend.Call call) {
        String type = call.headers.getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] delimiter = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = call.bytes;
        Map<String, byte[]> parts = new LinkedHashMap<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersFrom = start + delimiter.length + 2; // past the delimiter and its CRLF
            int next = indexOf(body, delimiter, headersFrom);
            if (next < 0 || headersFrom > body.length) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersFrom);
            if (headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersFrom, headersEnd - headersFrom, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                int contentFrom = headersEnd + 4;
                int contentTo = next - 2; // the CRLF before the next delimiter
                byte[] content = new byte[Math.max(0, contentTo - contentFrom)];
                System.arraycopy(body, contentFrom, content, 0, content.length);
                parts.put(name, content);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static long crc32(byte[] data, int offset, int length) {
        CRC32 crc = new CRC32();
        crc.update(data, offset, length);
        return crc.getValue();
    }

    private static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }
}
