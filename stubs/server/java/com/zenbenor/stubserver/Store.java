package com.zenbenor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in for the app's backend (see StubServer). Its data: named collections of JSON records seeded from seed.json (every record
 * has a numeric "Id"), the users with their SMS codes and tokens, the likes/collects/follows, the
 * uploaded files (the seed's pictures are served as the placeholders in stubs/server/pictures) and a log of every call. All access goes through the server's single lock.
 */
public final class Store {
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Set<String> seedPictures = new HashSet<>();
    private Path pictures;
    private final List<JsonObject> log = new ArrayList<>();

    /** A store holding a fresh copy of the seed file's collections. */
    public static Store fromSeed(Path seed) {
        try {
            String text = Files.readString(seed, StandardCharsets.UTF_8);
            JsonObject root = JsonParser.parseString(text).getAsJsonObject();
            Store s = new Store();
            s.pictures = seed.toAbsolutePath().getParent().resolve("pictures");
            Matcher m = Pattern.compile("/uploads/([\\w.-]+\\.(?:jpg|png))").matcher(text);
            while (m.find()) s.seedPictures.add(m.group(1));
            for (String name : root.keySet()) {
                if (!root.get(name).isJsonArray()) continue;
                List<JsonObject> list = s.all(name);
                for (JsonElement e : root.getAsJsonArray(name)) list.add(e.getAsJsonObject());
            }
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + seed.toAbsolutePath(), e);
        }
    }

    /** The live list of a collection (created empty when unknown). */
    public synchronized List<JsonObject> all(String collection) {
        return collections.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    /** Copies of a collection's records, for tests that check what was written. */
    public synchronized List<JsonObject> records(String collection) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(collection)) out.add(o.deepCopy());
        return out;
    }

    public synchronized JsonObject byId(String collection, long id) {
        return find(collection, "Id", id);
    }

    /** The first record whose field equals the value (numbers and strings compared as text). */
    public synchronized JsonObject find(String collection, String field, Object value) {
        String v = String.valueOf(value);
        for (JsonObject o : all(collection)) {
            if (o.has(field) && text(o.get(field)).equals(v)) return o;
        }
        return null;
    }

    /** Adds a record under the next free Id and returns it. */
    public synchronized JsonObject insert(String collection, JsonObject record) {
        long max = 0;
        for (JsonObject o : all(collection)) {
            Long id = asLong(o.get("Id"));
            if (id != null) max = Math.max(max, id);
        }
        record.addProperty("Id", max + 1);
        all(collection).add(record);
        return record;
    }

    // ---- likes, collects, follows ---------------------------------------------------------------

    /** Sets a relation on or off; returns whether that changed anything. */
    public synchronized boolean set(String kind, String target, long targetId, long userId, boolean on) {
        JsonObject r = relation(kind, target, targetId, userId);
        if (on == (r != null)) return false;
        if (on) {
            JsonObject n = new JsonObject();
            n.addProperty("Kind", kind);
            n.addProperty("Target", target);
            n.addProperty("TargetId", targetId);
            n.addProperty("UserId", userId);
            n.addProperty("AddTime", Routes.now());
            insert("relations", n);
        } else {
            all("relations").remove(r);
        }
        return true;
    }

    public synchronized boolean has(String kind, String target, long targetId, long userId) {
        return userId != 0 && relation(kind, target, targetId, userId) != null;
    }

    /** The relations of one kind and target made by a user (userId 0 = by anyone), newest first. */
    public synchronized List<JsonObject> relations(String kind, String target, long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : all("relations")) {
            if (r.get("Kind").getAsString().equals(kind) && r.get("Target").getAsString().equals(target)
                    && (userId == 0 || r.get("UserId").getAsLong() == userId)) out.add(0, r);
        }
        return out;
    }

    private JsonObject relation(String kind, String target, long targetId, long userId) {
        for (JsonObject r : all("relations")) {
            if (r.get("Kind").getAsString().equals(kind) && r.get("Target").getAsString().equals(target)
                    && r.get("TargetId").getAsLong() == targetId && r.get("UserId").getAsLong() == userId) return r;
        }
        return null;
    }

    // ---- SMS codes and tokens -------------------------------------------------------------------

    /** Issues a new random six-digit code for a phone (as the app sends it) and keeps it. */
    public synchronized String issueCode(String mobile) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        codes.put(mobile, code);
        JsonObject sms = new JsonObject();
        sms.addProperty("Mobile", mobile);
        sms.addProperty("Code", code);
        sms.addProperty("AddTime", Routes.now());
        insert("sms", sms);
        return code;
    }

    /** The code last sent to a phone, or null. */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** Checks a code; a right code is used up. */
    public synchronized boolean useCode(String mobile, String code) {
        String c = codes.get(mobile);
        if (c == null || !c.equals(code)) return false;
        codes.remove(mobile);
        return true;
    }

    /** A new token for a user; the user's earlier tokens go stale. */
    public synchronized String issueToken(long userId) {
        tokens.values().removeIf(u -> u == userId);
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder t = new StringBuilder();
        for (byte x : b) t.append(String.format("%02x", x));
        tokens.put(t.toString(), userId);
        return t.toString();
    }

    /** The user a token belongs to, or null when it is unknown or stale. */
    public synchronized JsonObject userOf(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : byId("users", id);
    }

    // ---- uploads and the call log ---------------------------------------------------------------

    public synchronized void putUpload(String name, byte[] bytes) {
        uploads.put(name, bytes);
    }

    /** An uploaded file, else the placeholder of a picture the seed names, else null. */
    public synchronized byte[] upload(String name) {
        byte[] b = uploads.get(name);
        if (b != null || !seedPictures.contains(name)) return b;
        try {
            return Files.readAllBytes(pictures.resolve(pictureKind(name) + ".png"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Which placeholder a seed picture shows, by the kind its name gives: avatar, banner, icon or cover. */
    static String pictureKind(String name) {
        if (name.matches("(head|designer|system|group-chat).*")) return "avatar";
        if (name.matches("(banner|gs-banner|feed-banner|feed-ad).*")) return "banner";
        if (name.matches("(b-|baike|brand|logo).*")) return "icon";
        return "cover";
    }

    public synchronized int uploadCount() {
        return uploads.size();
    }

    synchronized void logCall(String path, JsonObject body, String token, JsonObject user, int code) {
        JsonObject e = new JsonObject();
        e.addProperty("Path", path);
        e.add("Body", body.deepCopy());
        e.addProperty("Token", token);
        e.addProperty("UserId", user == null ? 0 : user.get("Id").getAsLong());
        e.addProperty("Code", code);
        log.add(e);
    }

    /** Every call so far: Path, Body, Token, UserId, Code (the answer's code). */
    public synchronized List<JsonObject> requests() {
        return new ArrayList<>(log);
    }

    /** The calls made to one path. */
    public synchronized List<JsonObject> requests(String path) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : log) if (e.get("Path").getAsString().equals(path)) out.add(e);
        return out;
    }

    // ---- JSON helpers ---------------------------------------------------------------------------

    /** A primitive as text ("12" for 12 and 12.0), anything else as its JSON. */
    public static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isNumber()) {
                double d = p.getAsDouble();
                if (d == Math.rint(d) && !Double.isInfinite(d)) return String.valueOf((long) d);
                return p.getAsString();
            }
            return p.getAsString();
        }
        return e.toString();
    }

    /** A number or numeric string as a long, else null. */
    public static Long asLong(JsonElement e) {
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return null;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean() ? 1L : 0L;
        try {
            return (long) Double.parseDouble(p.getAsString().trim());
        } catch (NumberFormatException x) {
            return null;
        }
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }
}
