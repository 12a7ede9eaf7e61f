package com.zenbenor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the app's backend (see StubServer). One call to it: the path, the posted key/values (or the uploaded files), and the
 * user the token header belongs to (null when the token is absent, unknown or stale).
 */
public final class Req {
    public final String path;
    public final JsonObject body;
    public final String token;
    public final JsonObject user;
    /** Uploaded files of a multipart call: part name and bytes, in the order sent. */
    public final List<Upload> files;
    /** The server's own address, e.g. http://127.0.0.1:18080/, for the URLs it hands out. */
    public final String base;

    public record Upload(String part, String fileName, byte[] bytes) {}

    Req(String base, String path, JsonObject body, String token, JsonObject user, List<Upload> files) {
        this.base = base;
        this.path = path;
        this.body = body == null ? new JsonObject() : body;
        this.token = token;
        this.user = user;
        this.files = files == null ? new ArrayList<>() : files;
    }

    /** The value under the first of the keys present (keys are matched exactly, then trimmed, then case-blind). */
    public JsonElement get(String... keys) {
        for (String k : keys) {
            if (body.has(k) && !body.get(k).isJsonNull()) return body.get(k);
        }
        for (String k : keys) {
            for (String bk : body.keySet()) {
                if (bk.trim().equalsIgnoreCase(k) && !body.get(bk).isJsonNull()) return body.get(bk);
            }
        }
        return null;
    }

    public boolean has(String... keys) {
        return get(keys) != null;
    }

    public String str(String... keys) {
        JsonElement e = get(keys);
        if (e == null) return "";
        if (e.isJsonPrimitive()) return Store.text(e);
        return e.toString();
    }

    /** A number from a number or a numeric string; def when absent or not numeric. */
    public long num(long def, String... keys) {
        JsonElement e = get(keys);
        Long v = Store.asLong(e);
        return v == null ? def : v;
    }

    public long num(String... keys) {
        return num(0, keys);
    }

    /** A list of strings from a JSON array, or from a string joined with '|' or ','. */
    public List<String> strings(String... keys) {
        List<String> out = new ArrayList<>();
        JsonElement e = get(keys);
        if (e == null) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) if (!x.isJsonNull()) out.add(Store.text(x));
        } else {
            for (String s : Store.text(e).split("[|,]")) if (!s.isBlank()) out.add(s.trim());
        }
        return out;
    }

    /** The caller's user id: the token's user, else 0. */
    public long userId() {
        return user == null ? 0 : user.get("Id").getAsLong();
    }
}
