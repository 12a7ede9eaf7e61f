/*
 * Maps each request path to a handler that reads and changes the JSON collections of a Store and
 * returns a Resp. The class initialiser runs Tables.fill, which registers every path in TABLE
 * through on, read and write, pairing an Auth level with a Handler. Most list handlers run the
 * same chain: select applies the filters, newest orders by Id, view passes each record through
 * flags, and page cuts out one page. flags returns a copy, so the per-caller flags it sets stay
 * out of the store. The write handlers, bump and toggle change the store's records in place. TABLE
 * and the Store given to each handler are the only shared state.
 */
package com.zenbenor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.zenbenor.stubserver.StubServer.Resp;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend (see StubServer). Its table of paths: each path names who may call it (anyone, a caller with a
 * token header, a logged-in user) and its handler, mostly built from a few kinds: a dictionary
 * (a whole collection, maybe filtered), a paged list (filtered by the request's keys, newest first),
 * a detail by id, a like/collect/follow toggle, and plain writes that store the posted record.
 * Records carry the field names of the entities the app parses them into; per-user flags (IsLike,
 * IsCollection, IsFollow...) are worked out for the caller on every read.
 */
final class Routes {
    /**
     * read() registers READ and write() registers USER; only the three login paths (SendCode,
     * GetToken, AppUserBindWechat) pass NONE to on() directly. USER is also used for some lists
     * that depend on the caller, such as the notice and group lists.
     */
    enum Auth { NONE, READ, USER }

    interface Handler {
        Resp handle(Req r, Store s);
    }

    /**
     * select keeps a record only when every filter returns true for it, so an empty filter array
     * keeps the whole collection.
     */
    interface Filter {
        boolean test(Req r, JsonObject o, Store s);
    }

    record Route(Auth auth, Handler handler) {}

    /**
     * A LinkedHashMap, so iteration follows registration order; putting a path a second time
     * replaces its Route, and the later handler wins.
     */
    static final Map<String, Route> TABLE = new LinkedHashMap<>();

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Timestamps are stored as text in the TIME pattern, with no zone, in the JVM's default time
     * zone; with fixed-width fields, text order is time order.
     */
    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    // ---- field names the per-user flags and counters go by, in every entity that has them -------
    private static final String[] LIKE_COUNTS = {"LikeCount", "Likecount", "EasyLike"};
    private static final String[] COLLECT_COUNTS = {"CollectionCount", "CollectionTimes"};
    private static final String[] FOLLOW_COUNTS = {"FollowNumber", "QuestionsFollowTimes"};
    /**
     * setAll writes every name in a group that the record already has, and bump moves every
     * counter in a group that the record holds as a number; names the record lacks are skipped, so
     * one array serves every entity.
     */
    private static final String[] IS_LIKE = {"IsLike", "IsGiveUp"};
    private static final String[] IS_COLLECT = {"IsCollection", "IsCollected"};
    private static final String[] IS_FOLLOW = {"IsFollow", "IsJoinGroup"};
    /** The author fields of the records: a user's id, then where their current name and head image go. */
    private static final String[][] AUTHORS = {{"AppUserId", "AppUserName", "AppUserHeadImg"},
            {"SendUserId", "SendUserName", "SendUserHeadImg"}, {"AcceptUserId", "AcceptUserName", "AcceptUserHeadImg"},
            {"UserId", "NickName", "HeadImage"}};

    /**
     * The same path registered twice keeps only the later Route; order matters only for iterating
     * TABLE.
     */
    private static void on(String path, Auth auth, Handler h) {
        TABLE.put(path, new Route(auth, h));
    }

    private static void read(String path, Handler h) {
        on(path, Auth.READ, h);
    }

    private static void write(String path, Handler h) {
        on(path, Auth.USER, h);
    }

    // ---- kinds of handlers ----------------------------------------------------------------------

    /** The whole collection (in seed order), kept to the records the filters let through. */
    static Handler dict(String coll, Filter... filters) {
        // No paging is done, so PageIndex and PageSize are ignored, and every matching record is
        // returned in the order s.all gives.
        return (r, s) -> Resp.ok(Store.array(view(coll, select(coll, r, s, filters), r, s)));
    }

    /** Filtered records, newest first, one page of them (PageIndex from 1, PageSize). */
    static Handler paged(String coll, Filter... filters) {
        // flags runs on every selected record, and only then does page cut out the requested
        // slice.
        return (r, s) -> page(r, view(coll, newest(select(coll, r, s, filters)), r, s));
    }

    /** The record whose Id the request names, as a list of one; success false when there is none. */
    static Handler detail(String coll, String... idKeys) {
        // When none of idKeys is present or numeric, r.num gives 0, so the lookup asks for Id 0.
        return (r, s) -> {
            JsonObject o = s.byId(coll, r.num(idKeys));
            if (o == null) return Resp.fail(400, "内容不存在或已删除");
            return Resp.ok(one(flags(coll, o, r, s)));
        };
    }

    /**
     * The labelled continue moves to the next record at the first failing filter, so later filters
     * are not evaluated for it. out holds the objects s.all returns, not copies.
     */
    static List<JsonObject> select(String coll, Req r, Store s, Filter... filters) {
        List<JsonObject> out = new ArrayList<>();
        next:
        for (JsonObject o : s.all(coll)) {
            for (Filter f : filters) if (!f.test(r, o, s)) continue next;
            out.add(o);
        }
        return out;
    }

    static List<JsonObject> newest(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>(list);
        // Sorts a copy by descending Id, e.g. Ids 3, 7, 5 come out as 7, 5, 3; every record needs
        // a numeric Id, or getAsLong throws.
        out.sort(Comparator.comparingLong((JsonObject o) -> o.get("Id").getAsLong()).reversed());
        return out;
    }

    static List<JsonObject> view(String coll, List<JsonObject> list, Req r, Store s) {
        List<JsonObject> out = new ArrayList<>();
        // Each record is replaced by the copy flags makes, so changing the result leaves the
        // store's records as they were.
        for (JsonObject o : list) out.add(flags(coll, o, r, s));
        return out;
    }

    /**
     * Size and index are clamped to at least 1, so 0 or negative values give page 1. Example: 25
     * records, PageSize 10, PageIndex 2 yields items 10 to 19 and a page count of (25 + 9) / 10 =
     * 3. PageIndex 4 starts at 30, past the end, so it gives an empty array and still a count of
     * 3. No records gives a count of 0.
     */
    static Resp page(Req r, List<JsonObject> all) {
        long size = Math.max(1, r.num(10, "PageSize", "pageSize"));
        long index = Math.max(1, r.num(1, "PageIndex", "pageIndex"));
        JsonArray a = new JsonArray();
        for (long i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) a.add(all.get((int) i));
        return Resp.page(a, (int) ((all.size() + size - 1) / size));
    }

    static JsonArray one(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /**
     * An ok answer with an empty array, for writes that return nothing.
     */
    static Resp done() {
        return Resp.ok(new JsonArray());
    }

    /**
     * A copy of a record with the caller's like/collect/follow flags filled in (in the type the record holds)
     * and its authors' current names and head images; a company's counts and scores from its reviews and cases.
     */
    static JsonObject flags(String coll, JsonObject o, Req r, Store s) {
        // deepCopy keeps the per-caller flags and refreshed author names out of the stored record.
        // A caller without a user is checked as user 0.
        JsonObject c = o.deepCopy();
        long id = o.get("Id").getAsLong();
        long uid = r.userId();
        setAll(c, IS_LIKE, s.has("like", coll, id, uid));
        setAll(c, IS_COLLECT, s.has("collect", coll, id, uid));
        setAll(c, IS_FOLLOW, s.has("follow", coll, id, uid));
        // An author's name and head image are replaced only when the record already has that field
        // and the user is found; otherwise the stored text stays.
        for (String[] a : AUTHORS) {
            Long author = Store.asLong(c.get(a[0]));
            JsonObject u = author == null ? null : s.byId("users", author);
            if (u == null) continue;
            if (c.has(a[1])) c.add(a[1], u.get("NickName"));
            if (c.has(a[2])) c.add(a[2], u.get("HeadImage"));
        }
        // Only companies get counts, so their Score, EvaluateNumber and CaseCount are recomputed
        // on every read rather than taken from the store.
        if (coll.equals("companies")) Tables.counts(c, r, s);
        return c;
    }

    /**
     * Keeps the field's JSON type: a boolean stays a boolean, and anything else (a number, a
     * string) becomes 1 or 0. For example, IsLike false becomes true, and IsLike 0 becomes 1.
     */
    private static void setAll(JsonObject c, String[] names, boolean on) {
        for (String n : names) {
            if (!c.has(n)) continue;
            JsonElement old = c.get(n);
            if (old.isJsonPrimitive() && old.getAsJsonPrimitive().isBoolean()) c.addProperty(n, on);
            else c.addProperty(n, on ? 1 : 0);
        }
    }

    static void bump(JsonObject o, String[] names, int by) {
        for (String n : names) {
            // Clamped at zero, so a counter at 0 stays at 0 when unliked; a counter that is absent
            // or not numeric is left alone.
            if (o.has(n) && Store.asLong(o.get(n)) != null) o.addProperty(n, Math.max(0, Store.asLong(o.get(n)) + by));
        }
    }

    /** Turns the caller's like/collect/follow of a record on or off and keeps its counters. */
    static Resp toggle(Store s, Req r, String kind, String coll, long id) {
        JsonObject o = s.byId(coll, id);
        if (o == null) return Resp.fail(400, "内容不存在或已删除");
        // The new state is the opposite of the current one, so each call flips it. Counters move
        // only when s.set reports true.
        boolean on = !s.has(kind, coll, id, r.userId());
        if (s.set(kind, coll, id, r.userId(), on)) {
            // Any kind other than like or collect uses the follow counters.
            String[] counts = kind.equals("like") ? LIKE_COUNTS : kind.equals("collect") ? COLLECT_COUNTS : FOLLOW_COUNTS;
            bump(o, counts, on ? 1 : -1);
        }
        return done();
    }

    // ---- filters ---------------------------------------------------------------------------------

    static boolean blank(String v) {
        // Treats null, blank, "0", "all" in any case, "-1" and "null" as no value. A filter
        // therefore cannot ask for the value 0 or -1 itself.
        return v == null || v.isBlank() || v.equals("0") || v.equalsIgnoreCase("all") || v.equals("-1") || v.equals("null");
    }

    /** The record's field equals (or, for a list field, holds) the request's value; no value, 0 or "all" means any. */
    static Filter eq(String field, String... keys) {
        return (r, o, s) -> {
            // Only the request value is trimmed; the record's text must equal it exactly.
            String v = r.str(keys).trim();
            if (blank(v)) return true;
            JsonElement f = o.get(field);
            // For an array field it is enough that one element's text equals the value, e.g.
            // GsTypes [1, 4] passes for GsType 4.
            if (f != null && f.isJsonArray()) {
                for (JsonElement x : f.getAsJsonArray()) if (Store.text(x).equals(v)) return true;
                return false;
            }
            return Store.text(f).equals(v);
        };
    }

    /** A city filter: no city asked for, or a record for every city (CityId 0), or the same city. */
    static Filter city(String key) {
        return (r, o, s) -> {
            String v = r.str(key).trim();
            // A record whose CityId counts as blank (missing, 0, -1 and the like) passes for every
            // city asked for.
            return blank(v) || blank(Store.text(o.get("CityId"))) || Store.text(o.get("CityId")).equals(v);
        };
    }

    /** Some of the fields hold the request's search words. */
    static Filter like(String key, String... fields) {
        return (r, o, s) -> {
            // The whole trimmed query is one lower-cased substring, not split into words; an empty
            // query lets every record through.
            String v = r.str(key).trim().toLowerCase();
            if (v.isEmpty()) return true;
            for (String f : fields) if (Store.text(o.get(f)).toLowerCase().contains(v)) return true;
            return false;
        };
    }

    /** The record's field equals a value fixed in the table. */
    static Filter is(String field, Object value) {
        // The fixed value is compared as its String.valueOf text, e.g. true as "true" and 0 as
        // "0".
        return (r, o, s) -> Store.text(o.get(field)).equals(String.valueOf(value));
    }

    // ---- users ------------------------------------------------------------------------------------

    /** A user as the app's UserInfoBean reads it. */
    static JsonObject userInfo(JsonObject u) {
        JsonObject o = new JsonObject();
        // A key missing from the user is still written, as JSON null, because Gson stores a null
        // element as JsonNull.
        for (String k : new String[]{"Id", "Mobile", "NickName", "HeadImage", "ImId", "Sex", "CityName", "Birthday"}) o.add(k, u.get(k));
        return o;
    }

    static JsonObject user(Store s, long id) {
        // Never returns null: an unknown id gives a fresh placeholder named after the id, with a
        // blank head image and Sex 0, and it is not inserted.
        JsonObject u = s.byId("users", id);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("Id", id);
            u.addProperty("NickName", "用户" + id);
            u.addProperty("HeadImage", "");
            u.addProperty("Sex", 0);
        }
        return u;
    }

    /** Copies the author's name, head image and sex into a record under the field names given. */
    static void author(JsonObject rec, JsonObject u, String id, String name, String head, String sex) {
        // Needs u to carry a numeric Id; the placeholders from user() do. Sex is copied only when
        // a field name for it is given.
        rec.addProperty(id, u.get("Id").getAsLong());
        rec.addProperty(name, Store.text(u.get("NickName")));
        rec.addProperty(head, Store.text(u.get("HeadImage")));
        if (sex != null) rec.add(sex, u.get("Sex"));
    }

    static Resp need(String message) {
        return Resp.fail(400, message);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        // Reads key/value pairs: obj("Id", 3, "Name", "x") gives {"Id":3,"Name":"x"}. Keys must be
        // Strings, and an odd count throws on the missing value. JsonElements are kept as they
        // are, numbers and booleans keep their type, anything else is stored as its toString, and
        // null becomes JSON null.
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement e) o.add((String) kv[i], e);
            else if (v instanceof Number n) o.addProperty((String) kv[i], n);
            else if (v instanceof Boolean b) o.addProperty((String) kv[i], b);
            else o.addProperty((String) kv[i], v == null ? null : v.toString());
        }
        return o;
    }

    static JsonArray strings(List<String> list) {
        JsonArray a = new JsonArray();
        for (String x : list) a.add(new JsonPrimitive(x));
        return a;
    }

    /** Stores the posted body (less the keys the server fills) in a collection, stamped with the caller and time. */
    static JsonObject keep(Store s, Req r, String coll) {
        // The body is deep-copied and its Id removed, so a posted Id is never stored. Callers such
        // as bid and AddAppraiseModel add more fields to the object this returns.
        JsonObject rec = r.body.deepCopy();
        rec.remove("Id");
        rec.addProperty("CallerId", r.userId());
        rec.addProperty("AddTime", now());
        return s.insert(coll, rec);
    }

    static {
        // This block must stay below TABLE, TIME and the name arrays: static initialisers run in
        // text order, and fill would otherwise put into a map that is still null.
        Tables.fill();
    }

    /** The table itself, one group of paths after another. */
    static final class Tables {
        /**
         * The order of the groups matters only for TABLE's iteration and for a path registered in
         * two groups, where the later group wins.
         */
        static void fill() {
            app();
            company();
            content();
            social();
            diary();
            userCentre();
            design();
            screens();
        }

        // ---- App/: login, home banners, notices, search, recommendation -------------------------
        static void app() {
            on("App/SendCode", Auth.NONE, (r, s) -> {
                String mobile = r.str("Mobile");
                if (mobile.isBlank()) return need("请输入手机号");
                s.issueCode(mobile);
                // IsNewUser is 1 when no user has that mobile yet; the code is issued either way.
                return Resp.ok(one(obj("IsNewUser", s.find("users", "Mobile", mobile) == null ? 1 : 0)));
            });
            on("App/GetToken", Auth.NONE, (r, s) -> {
                // LoginType 1 is the carrier's one-key login, which needs the carrier's service
                if (r.num("LoginType") == 1) return need("一键登录不可用");
                String mobile = r.str("Mobile");
                if (mobile.isBlank()) return need("请输入手机号");
                if (r.str("PhoneVCode").isBlank()) return need("请输入验证码");
                // The code must match the one issued for this mobile by SendCode, as Store.useCode
                // judges it.
                if (!s.useCode(mobile, r.str("PhoneVCode"))) return need("验证码错误");
                JsonObject u = s.find("users", "Mobile", mobile);
                if (u == null) {
                    String nick = r.str("NickName");
                    // A new user is inserted with a blank NickName because the default name needs
                    // the Id the insert returns: user 12 becomes 用户12 with ImId im12 unless a
                    // NickName was posted.
                    u = s.insert("users", obj("Mobile", mobile, "NickName", "", "HeadImage", r.str("HeadImage"),
                            "Sex", r.num("Sex"), "CityName", "", "Birthday", "", "IsAcceptMessage", true,
                            "OpenId", r.str("OpenId"), "AddTime", now()));
                    long id = u.get("Id").getAsLong();
                    u.addProperty("NickName", nick.isBlank() ? "用户" + id : nick);
                    u.addProperty("ImId", "im" + id);
                } else if (!r.str("OpenId").isBlank()) {
                    u.addProperty("OpenId", r.str("OpenId"));
                }
                return Resp.ok(one(obj("Token", s.issueToken(u.get("Id").getAsLong()))));
            });
            on("App/AppUserBindWechat", Auth.NONE, (r, s) -> {
                String openId = r.str("OpenId");
                if (openId.isBlank()) return need("微信授权失败");
                // Only signs in a user whose OpenId was stored at an earlier GetToken; no user is
                // created here.
                JsonObject u = s.find("users", "OpenId", openId);
                if (u == null) return Resp.fail(400, "该微信未绑定手机号");
                return Resp.ok(one(obj("Token", s.issueToken(u.get("Id").getAsLong()))));
            });
            // r.user is the token's user; the USER level is what this handler relies on to have
            // one.
            write("App/LoginApp", (r, s) -> Resp.ok(one(userInfo(r.user))));
            read("App/EmiMarketingAPPActive", (r, s) -> {
                keep(s, r, "activations");
                return done();
            });
            read("App/ClickConsultMeasure", (r, s) -> {
                keep(s, r, "consults");
                return done();
            });
            read("App/GetAppVersion", dict("appVersions"));
            read("App/GetBannerList", dict("homeBanners", eq("Location", "Location"), city("CityId")));
            read("App/GetCircleBannerList", dict("banners", is("Kind", "circle")));
            read("App/GetGonggeBannerList", dict("banners", is("Kind", "gongge")));
            read("App/GetKingkongAreaBannerList", dict("banners", is("Kind", "kingkong")));
            read("App/GetAppHotNoticeList", dict("hotNotices", is("IsShow", true)));
            read("App/GetAppHotNoticeDetailsById", detail("hotNotices", "id"));
            read("App/GetAppOneWatchdayList", paged("cases", is("IsDaily", true)));
            read("App/GetImUserSig", (r, s) -> {
                String imId = r.str("userid");
                if (imId.isBlank()) return need("缺少IM账号");
                // UserSig is the id plus the hex of its String.hashCode, so the same id always
                // gets the same text: "im1" hashes to 104333, giving sig-im1-1978d.
                return Resp.ok(one(obj("UserId", imId, "UserSig", "sig-" + imId + "-" + Integer.toHexString(imId.hashCode()))));
            });
            // the home feed: banners (aType 0), videos (1), cases (2), articles (3), ads (4) and daily picks (5), newest first
            read("App/GetNewRecommendListNew", (r, s) -> {
                // feedItems and cases are filtered by CityId, while videos and articles are not;
                // all four go through flags before the merge.
                List<JsonObject> all = new ArrayList<>(view("feedItems", select("feedItems", r, s, city("CityId")), r, s));
                all.addAll(view("videos", select("videos", r, s), r, s));
                all.addAll(view("cases", select("cases", r, s, city("CityId")), r, s));
                all.addAll(view("articles", select("articles", r, s), r, s));
                // Ordered by the text of DisplayTime, descending, which puts the latest first as
                // long as every item shares one time format.
                all.sort(Comparator.comparing((JsonObject o) -> Store.text(o.get("DisplayTime"))).reversed());
                return page(r, all);
            });
            read("App/GetVideoRecommendList", (r, s) -> {
                // the chosen video first, then the others
                List<JsonObject> all = view("videos", newest(select("videos", r, s)), r, s);
                long first = r.num("Id");
                // false sorts before true, so the record whose Id equals the requested one comes
                // first. List.sort is stable, so the rest stay newest first. Paging comes after,
                // so the chosen video leads only page 1.
                all.sort(Comparator.comparing((JsonObject o) -> o.get("Id").getAsLong() != first));
                return page(r, all);
            });
            read("App/HomeHistoryList", (r, s) -> {
                JsonObject o = new JsonObject();
                JsonArray words = new JsonArray();
                // At most ten words, from Search.ranking; the SerachType key below keeps the
                // spelling the client reads.
                for (JsonObject w : Search.ranking(s)) words.add(obj("SearchTitle", w.get("Word").getAsString()));
                o.add("SearchList", words);
                o.add("HotSearchList", Store.array(s.all("hotSearches")));
                JsonArray topics = new JsonArray();
                for (JsonObject t : select("topics", r, s, is("IsHot", true))) {
                    topics.add(obj("Id", t.get("Id"), "SerachType", 1, "Title", t.get("TopicsTitle")));
                }
                o.add("HotTopicsList", topics);
                return Resp.ok(one(o));
            });
            read("App/HomeSearchList", (r, s) -> {
                // The word is counted before searching, even when nothing matches. TypeId 2
                // searches cases, 3 articles, and any other value videos.
                Search.count(s, r.str("Content"));
                String coll = switch ((int) r.num("TypeId")) {
                    case 2 -> "cases";
                    case 3 -> "articles";
                    default -> "videos";
                };
                return page(r, view(coll, newest(select(coll, r, s, like("Content", "Title", "Author"))), r, s));
            });
        }

        // ---- companies, their cases, sites, reviews, news; cities and areas ----------------------
        static void company() {
            read("Citytbl/GetCityTbl", dict("cities", like("CityName", "Cityname")));
            read("Citytbl/GetAreaTbl", dict("areas", eq("CityName", "CityName")));
            read("Citytbl/GetLocation", (r, s) -> {
                // 市 is stripped from both the request and the record before comparing, so "X市" and
                // "X" match either way. A blank city matches nothing and gets the failure.
                String city = r.str("City").replace("市", "");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : s.all("cities")) {
                    if (!city.isBlank() && Store.text(c.get("Cityname")).replace("市", "").equals(city)) out.add(c);
                }
                if (out.isEmpty()) return need("暂未开通该城市");
                return Resp.ok(Store.array(out));
            });
            read("Zsgs/GetCompanyNeedType", dict("companyNeedTypes"));
            read("Zsgs/GetCompanySort", dict("companySorts"));
            read("Zsgs/GetCompanyType", dict("companyTypes"));
            read("Zsgs/GetNewCompanyAllType", dict("companyAllTypes"));
            read("Zsgs/GetZxPhone", dict("servicePhones"));
            read("Zsgs/GetCompanyNewListSy", (r, s) -> {
                List<JsonObject> list = select("companies", r, s, eq("GsTypes", "GsType"), eq("CityId", "CityId"),
                        eq("AreaId", "AreaId"), like("GsName", "GsName", "GsAddr"),
                        (q, o, st) -> q.num("IsReassOption") == 0 || Store.asLong(o.get("IsPayBond")) == 1);
                String key = switch ((int) r.num("Sort")) {
                    case 1 -> "Score";
                    case 2 -> "EvaluateNumber";
                    case 3 -> "CaseCount";
                    default -> "SortIndex";
                };
                // Sorting runs on the flagged copies, so Score, EvaluateNumber and CaseCount are
                // the values counts just computed from reviews and cases; number parses
                // EvaluateNumber, which counts stores as a string.
                List<JsonObject> sorted = view("companies", list, r, s);
                sorted.sort(Comparator.comparingDouble((JsonObject o) -> number(o, key)).reversed());
                return page(r, sorted);
            });
            read("Zsgs/GetZxgsModel", detail("companies", "ZsgsId"));
            read("Zsgs/GetBannerByGsId", dict("companyBanners", eq("GsId", "ZsgsId")));
            read("Zsgs/GetBuildingPagedList", paged("sites", eq("GsId", "GsId"), eq("Step", "Step")));
            read("TBuilding/GetTBuildingList", paged("sites", eq("GsId", "Gsid")));
            read("Zsgs/GetBuildingModelById", (r, s) -> {
                // The stored site object goes into the answer itself, not a copy, and its GsId
                // must be numeric for the company lookup.
                JsonObject b = s.byId("sites", r.num("Id"));
                if (b == null) return need("工地不存在");
                JsonObject gs = s.byId("companies", b.get("GsId").getAsLong());
                JsonObject o = new JsonObject();
                o.add("TBuildingEntity", b);
                o.add("TBuildingImgList", b.get("Images"));
                o.add("GsId", b.get("GsId"));
                o.addProperty("CompanyName", gs == null ? "" : Store.text(gs.get("GsName")));
                o.addProperty("CityName", gs == null ? "" : Store.text(gs.get("CityName")));
                return Resp.ok(one(o));
            });
            read("TBuilding/GetTBuildingModel", (r, s) -> {
                JsonObject b = s.byId("sites", r.num("Id"));
                if (b == null) return need("工地不存在");
                JsonObject o = new JsonObject();
                o.add("_TBuildImg", b);
                JsonArray imgs = new JsonArray();
                // Each Images element must be an object; only its Url is passed on.
                for (JsonElement i : b.getAsJsonArray("Images")) imgs.add(obj("Url", i.getAsJsonObject().get("Url")));
                o.add("_ImgList", imgs);
                return Resp.ok(one(o));
            });
            read("Zstg/GetZstgList", paged("companyNews", eq("GsId", "Gsid")));
            read("Zstg/GetZstgModel", (r, s) -> {
                JsonObject n = s.byId("companyNews", r.num("Tgid"));
                if (n == null) return need("内容不存在或已删除");
                // Every read raises the stored Times by one before answering, so the count
                // includes this view.
                bump(n, new String[]{"Times"}, 1);
                return Resp.ok(one(n));
            });
            read("Zsal/GetZsalType", dict("caseTypes"));
            // the case tabs of a company (RouteUrl = the style's route) and the case grid's four filter rows
            read("Zsal/GetTypeZsalList", paged("cases", eq("GsId", "Gsid"), eq("RouteUrl", "RouteUrl")));
            // Request keys map to different record fields: RoomType to RoomTypeId, HouseType to
            // StyleId, AreaType to AreaTypeId, Budget to BudgetId.
            read("Zsal/GetTypeZsalListNew", paged("cases", eq("RoomTypeId", "RoomType"), eq("StyleId", "HouseType"),
                    eq("AreaTypeId", "AreaType"), eq("BudgetId", "Budget")));
            // Unpaged: every matching case is returned, each flagged.
            read("Zsal/GetZsalRecommendListNew", (r, s) -> Resp.ok(Store.array(view("cases", select("cases", r, s,
                    eq("GsId", "GsId"), eq("Altype", "altype"), eq("Hometype", "hometype")), r, s))));
            read("Zsal/GetZsalModelNew", (r, s) -> {
                JsonObject c = s.byId("cases", r.num("ZsalId"));
                if (c == null) return need("案例不存在或已删除");
                JsonObject gs = s.byId("companies", c.get("GsId").getAsLong());
                JsonObject o = new JsonObject();
                o.add("ZsalModel", flags("cases", c, r, s));
                o.add("ImgList", c.get("Images"));
                // The company goes through flags as well, so its scores and counts are recomputed
                // for this answer.
                o.add("CompanyEntity", gs == null ? new JsonObject() : flags("companies", gs, r, s));
                return Resp.ok(one(o));
            });
            read("Booktbl/GetBooktblList", paged("reviews", eq("GsId", "Gsid"), eq("Type", "Type")));
            read("Booktbl/GetCountEntity", (r, s) -> {
                int[] n = new int[4];
                // Type indexes the array directly: 3 counts as good, 2 as middling, 1 as poor. A
                // Type outside 0 to 3 throws, and a review without a numeric Type fails on
                // unboxing.
                for (JsonObject o : select("reviews", r, s, eq("GsId", "Gsid"))) n[(int) (long) Store.asLong(o.get("Type"))]++;
                return Resp.ok(one(obj("HpCount", n[3], "ZpCount", n[2], "CpCount", n[1])));
            });
            read("Appraise/GetAppraiseBicList", dict("appraiseTags"));
            write("Appraise/AddAppraiseModel", (r, s) -> {
                long gsId = r.num("GsId");
                if (s.byId("companies", gsId) == null) return need("装修公司不存在");
                if (r.str("PjTotalContent").isBlank()) return need("请填写评价内容");
                long d = r.num("PjDesigner"), a = r.num("PjArts"), v = r.num("PjService");
                // The average of the three marks picks the Type: 5, 4, 4 gives 4.33 and Type 3; 4,
                // 3, 3 gives 3.33 and Type 2; 3, 3, 2 gives 2.67 and Type 1.
                double avg = (d + a + v) / 3.0;
                JsonObject u = r.user;
                // The stored record comes back from keep, and the fields below are added to it.
                // Each mark goes under two names: counts reads SheJi, GongYi and FuWu, while the
                // company detail reads Designer, Arts and Service; ShouHou repeats the service
                // mark.
                JsonObject rec = keep(s, r, "reviews");
                rec.addProperty("GsId", gsId);
                rec.addProperty("Type", avg >= 4 ? 3 : avg >= 3 ? 2 : 1);
                rec.addProperty("Name", Store.text(u.get("NickName")));
                rec.addProperty("Phone", Store.text(u.get("Mobile")));
                rec.addProperty("ConTent", r.str("PjTotalContent"));
                rec.addProperty("SheJi", String.valueOf(d));
                rec.addProperty("GongYi", String.valueOf(a));
                rec.addProperty("FuWu", String.valueOf(v));
                rec.addProperty("ShouHou", String.valueOf(v));
                rec.addProperty("ImagStr", String.join(",", r.strings("PicList")));
                rec.addProperty("UserName", Store.text(u.get("NickName")));
                rec.addProperty("UserLogo", Store.text(u.get("HeadImage")));
                rec.addProperty("Content", r.str("PjTotalContent"));
                rec.addProperty("Designer", String.valueOf(d));
                rec.addProperty("Arts", String.valueOf(a));
                rec.addProperty("Service", String.valueOf(v));
                // Sign is true when any Proof text is posted.
                rec.addProperty("Sign", !r.str("Proof").isBlank());
                rec.addProperty("IsVideo", 0);
                rec.addProperty("CoverUrl", "");
                return done();
            });
        }

        static double number(JsonObject o, String key) {
            Long v = Store.asLong(o.get(key));
            // A primitive is parsed as a double, so "4.5" gives 4.5 and 12 gives 12.0. Non-numeric
            // text gives 0, and an absent or non-primitive field falls back to asLong, or 0.
            if (o.has(key) && o.get(key).isJsonPrimitive()) {
                try {
                    return Double.parseDouble(Store.text(o.get(key)));
                } catch (NumberFormatException ignored) {
                    return 0;
                }
            }
            return v == null ? 0 : v;
        }

        // ---- strategy articles, encyclopedia, videos, group buying ----------------------------------
        static void content() {
            read("Zsnews/GetBaseDicNewsList", dict("articleTypes"));
            read("Zsnews/GetZsnewsAppContentPageList", (r, s) -> {
                // The keyword is counted for the search ranking, and then a paged handler is built
                // and run on each call.
                Search.count(s, r.str("KeyWord"));
                return paged("articles", eq("AppShowType", "AppShowType"), eq("NewsType", "NewsType"),
                        like("KeyWord", "NewsTitle", "NewsContent")).handle(r, s);
            });
            read("AppEncyclopedia/GetBaseDicList", dict("encyclopedia"));
            read("VideoCategory/Videolist", paged("videos", eq("Type", "Type"), eq("GsId", "Gsid")));
            read("VideoCategory/GetVideoManagementModel", (r, s) -> {
                JsonObject v = s.byId("videos", r.num("ID"));
                if (v == null) return need("视频不存在或已删除");
                return Resp.ok(one(flags("videos", v, r, s)));
            });
            write("VideoCategory/videoLove", (r, s) -> toggle(s, r, "like", "videos", r.num("ID")));
            // Type 1 collects a case, and any other Type collects a video.
            write("VideoCategory/ContentCollection", (r, s) ->
                    toggle(s, r, "collect", r.num("Type") == 1 ? "cases" : "videos", r.num("ID")));
            read("CommunityGroup/GetGroupBuyingPageList", paged("groupBuys", eq("GroupBuyingState", "GroupType")));
            read("CommunityGroup/GetBrandInfoList", (r, s) -> {
                List<JsonObject> all = s.all("brands");
                // ShowCount defaults to the whole list, and larger values are capped at its size;
                // a negative ShowCount makes subList throw.
                long n = r.num(all.size(), "ShowCount");
                return Resp.ok(Store.array(all.subList(0, (int) Math.min(n, all.size()))));
            });
            read("CommunityGroup/GroupBuyingPersonPlu", (r, s) -> {
                JsonObject g = s.byId("groupBuys", r.num("id"));
                if (g == null) return need("团购不存在");
                // Only a group buy in state 2 takes a new person; any other state gets the
                // failure, and the count is not checked against a limit.
                if (Store.asLong(g.get("GroupBuyingState")) != 2) return need("团购未在进行中");
                bump(g, new String[]{"RealityPersonNum"}, 1);
                return done();
            });
        }

        // ---- topics, posts, questions, answers, comments, notices, group chats ---------------------
        static void social() {
            read("Social/GetHotTopicsNew", dict("topics", is("IsHot", true), city("CityId")));
            // IsHot 0 or absent lists every topic; any other value keeps the hot ones, and those
            // records need a boolean IsHot.
            read("Social/GetHotTopicsPageList", paged("topics", city("CityId"), (r, o, s) -> r.num("IsHot") == 0 || o.get("IsHot").getAsBoolean()));
            read("Social/GetHotTopicsEntity", detail("topics", "TopicsId"));
            write("Social/AddFollowLog", (r, s) ->
                    toggle(s, r, "follow", r.num("FollowType") == 2 ? "questions" : "topics", r.num("Id")));
            read("Social/GetTopicsDiscussPageList", (r, s) -> {
                List<JsonObject> list = view("posts", newest(select("posts", r, s, eq("TopicsId", "TopicsId"))), r, s);
                // QuseryType 0 or absent re-sorts by LikeCount, descending. The sort is stable, so
                // equal counts keep the newest-first order; every post then needs a numeric
                // LikeCount.
                if (r.num("QuseryType") == 0) {
                    list.sort(Comparator.comparingLong((JsonObject o) -> Store.asLong(o.get("LikeCount"))).reversed());
                }
                return page(r, list);
            });
            read("Social/GetTopicsDiscussModel", detail("posts", "DiscussId"));
            write("Social/AddTopicsDiscuss", (r, s) -> {
                JsonObject topic = s.byId("topics", r.num("TopicsId"));
                if (topic == null) return need("话题不存在");
                if (r.str("DiscussContent").isBlank()) return need("请输入内容");
                // A new post starts with zeroed counters, and the topic's DiscussCount rises by
                // one once it is inserted.
                JsonObject p = obj("TopicsId", topic.get("Id"), "TopicsTitle", topic.get("TopicsTitle"),
                        "Title", r.str("Title"), "DiscussContent", r.str("DiscussContent"),
                        "DiscussImgList", strings(r.strings("DiscussImgList")), "AddTime", now(), "PubTime", now(),
                        "LikeCount", 0, "CollectionCount", 0, "CommentCount", 0, "IsLike", 0, "IsCollection", 0);
                author(p, r.user, "AppUserId", "AppUserName", "AppUserHeadImg", "Sex");
                s.insert("posts", p);
                bump(topic, new String[]{"DiscussCount"}, 1);
                return Resp.ok(one(flags("posts", p, r, s)));
            });
            read("Social/GetNewQuestionsPageList", (r, s) -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject q : newest(select("questions", r, s))) list.add(question(q, r, s));
                if (r.num("QuseryType") == 0) {
                    // With QuseryType 0, questions with the most answers come first; ties stay
                    // newest first.
                    list.sort(Comparator.comparingLong((JsonObject o) -> Store.asLong(o.get("QuestionsAnswerTimes"))).reversed());
                }
                return page(r, list);
            });
            write("Social/AddQuestions", (r, s) -> {
                if (r.str("QuestionsTitle").isBlank()) return need("请输入问题标题");
                JsonObject q = obj("QuestionsTitle", r.str("QuestionsTitle"), "QuestionsContent", r.str("QuestionsContent"),
                        "QuestionsImgList", strings(r.strings("QuestionsImgList")), "QuestionsSort", 0,
                        "QuestionsFollowTimes", 0, "QuestionsAnswerTimes", 0, "LikeCount", 0, "CommentCount", 0,
                        "IsSelected", 0, "IsFollow", 0, "AddTime", now());
                author(q, r.user, "AppUserId", "AppUserName", "AppUserHeadImg", "AppUserSex");
                s.insert("questions", q);
                return Resp.ok(one(question(q, r, s)));
            });
            write("Social/AddQuestionAnswer", (r, s) -> {
                JsonObject q = s.byId("questions", r.num("QuestionId"));
                if (q == null) return need("问题不存在");
                if (r.str("AnswerContent").isBlank()) return need("请输入回答内容");
                JsonObject a = obj("QuestionId", q.get("Id"), "AnswerContent", r.str("AnswerContent"),
                        "AnswerImgList", strings(r.strings("AnswerImgList")), "LikeCount", 0, "CollectionCount", 0,
                        "CommentCount", 0, "IsLike", 0, "IsCollection", 0, "AddTime", now(),
                        "Title", q.get("QuestionsTitle"));
                author(a, r.user, "AppUserId", "AppUserName", "AppUserHeadImg", "AppUserSex");
                s.insert("answers", a);
                bump(q, new String[]{"QuestionsAnswerTimes"}, 1);
                // The asker is told of the answer unless they wrote it themselves (notify skips
                // that case).
                notify(s, r, Store.asLong(q.get("AppUserId")), obj("QuestionId", q.get("Id"), "AnswerId", a.get("Id"),
                        "RType", 2, "CType", 3, "ComContent", r.str("AnswerContent"), "Title", q.get("QuestionsTitle")));
                return Resp.ok(one(flags("answers", a, r, s)));
            });
            write("Social/AddLikeCollection", (r, s) -> {
                // ColType maps to a collection; 1 and any value not listed are refused. LogType 2
                // collects, and any other value likes.
                String coll = switch ((int) r.num("ColType")) {
                    case 2 -> "cases";
                    case 3 -> "diaries";
                    case 4 -> "posts";
                    case 5 -> "answers";
                    case 6, 7 -> "comments";
                    default -> null;
                };
                if (coll == null) return need("不支持的类型");
                return toggle(s, r, r.num("LogType") == 2 ? "collect" : "like", coll, r.num("Id"));
            });
            // Comments on posts are ComType 1 and comments on answers ComType 2; both store the
            // parent's Id under AnswerId.
            write("Social/AddDiscussComment", (r, s) -> comment(r, s, "posts", 1));
            write("Social/AddAnswerComment", (r, s) -> comment(r, s, "answers", 2));
            read("Social/GetTopicsCommentPageList", (r, s) -> {
                List<JsonObject> list = new ArrayList<>();
                // Top-level comments of one post, whose id comes in as DiscussId and is matched
                // against AnswerId. Each carries all its replies, unpaged and in store order,
                // while only the top level is paged.
                for (JsonObject c : newest(select("comments", r, s, is("ComType", 1), eq("AnswerId", "DiscussId"), is("ComPId", 0)))) {
                    JsonObject o = flags("comments", c, r, s);
                    JsonArray replies = new JsonArray();
                    for (JsonObject x : view("comments", select("comments", r, s, is("ComPId", c.get("Id").getAsLong())), r, s)) replies.add(x);
                    o.add("SecondCommentList", replies);
                    list.add(o);
                }
                return page(r, list);
            });
            read("Social/GetTopicsCommentTwoPageList", (r, s) -> {
                // ComType defaults to 1. A nonzero ComPId lists that comment's replies; otherwise
                // the DiscussId filter picks the comments under the parent.
                long type = r.num(1, "ComType");
                long parent = r.num("ComPId");
                // replies under one comment, or (ComPId 0) the comments under an answer
                return page(r, view("comments", select("comments", r, s, is("ComType", type),
                        parent != 0 ? is("ComPId", parent) : eq("AnswerId", "DiscussId")), r, s));
            });
            read("Social/GetSearchSocialList", (r, s) -> {
                Search.count(s, r.str("SearchTitle"));
                int type = (int) r.num("SerachType");
                // SerachType chooses the collection, the answer key and the two searched fields; 4
                // and any value not listed are refused.
                String[] what = switch (type) {
                    case 1 -> new String[]{"topics", "TopicsList", "TopicsTitle", "TopicsContent"};
                    case 2 -> new String[]{"questions", "QuestionsList", "QuestionsTitle", "QuestionsContent"};
                    case 3 -> new String[]{"posts", "TopicDisList", "Title", "DiscussContent"};
                    case 5 -> new String[]{"cases", "RealCaseList", "AnliTitle", "Author"};
                    case 6 -> new String[]{"articles", "NewsList", "NewsTitle", "NewsContent"};
                    default -> null;
                };
                if (what == null) return need("不支持的搜索类型");
                List<JsonObject> hits = view(what[0], newest(select(what[0], r, s, like("SearchTitle", what[2], what[3]))), r, s);
                if (type == 2) hits.replaceAll(q -> question(q, r, s));
                Resp p = page(r, hits);
                JsonObject o = new JsonObject();
                // All five list keys are always present, but only the chosen one is filled. The
                // page count is that of the hits.
                for (String k : new String[]{"TopicsList", "QuestionsList", "TopicDisList", "RealCaseList", "NewsList"}) o.add(k, new JsonArray());
                o.add(what[1], p.data());
                return Resp.page(one(o), p.pageCount());
            });
            // the unread dot of the home tabs: nothing unread for a caller who is not logged in
            read("Social/GetNoticeNumber", (r, s) -> {
                int system = 0, comments = 0;
                // A caller without a user gets an empty loop, so the system count stays 0.
                for (JsonObject n : r.userId() == 0 ? List.<JsonObject>of() : s.all("systemNotices")) {
                    long to = Store.asLong(n.get("ToUserId"));
                    // A notice counts when it is addressed to everyone (ToUserId 0) or to the
                    // caller, and the caller has not read it yet.
                    if ((to == 0 || to == r.userId()) && !s.has("read", "systemNotices", n.get("Id").getAsLong(), r.userId())) system++;
                }
                for (JsonObject n : select("commentNotices", r, s, is("ToUserId", r.userId()), is("IsRead", 0))) comments++;
                JsonArray a = new JsonArray();
                a.add(obj("NoticeName", "全部", "NoticeContent", "", "NoticeNum", system + comments));
                a.add(obj("NoticeName", "系统通知", "NoticeContent", "", "NoticeNum", system));
                a.add(obj("NoticeName", "评论", "NoticeContent", "", "NoticeNum", comments));
                return Resp.ok(a);
            });
            write("Social/GetSystemNoticeList", (r, s) -> {
                List<JsonObject> list = newest(select("systemNotices", r, s,
                        (q, o, st) -> Store.asLong(o.get("ToUserId")) == 0 || Store.asLong(o.get("ToUserId")) == q.userId()));
                // Listing marks every matching notice as read, including those on other pages, so
                // the system count in GetNoticeNumber drops to 0.
                for (JsonObject n : list) s.set("read", "systemNotices", n.get("Id").getAsLong(), r.userId(), true);
                return page(r, list);
            });
            write("Social/GetNewCommentNoticeList", (r, s) -> {
                List<JsonObject> list = newest(select("commentNotices", r, s, is("ToUserId", r.userId())));
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject n : list) {
                    // The copy is taken before IsRead is set on the stored notice, so this answer
                    // still shows the notices as unread, and later calls show them as read.
                    out.add(flags("commentNotices", n, r, s));
                    n.addProperty("IsRead", 1);
                }
                return page(r, out);
            });
            // group chats: the ones a user is in, the ones recommended to join, joining
            write("Social/GetMyGroupList", (r, s) -> Resp.ok(Store.array(view("groups", myGroups(r, s, true), r, s))));
            write("ImChat/GetUserGroupList", (r, s) -> Resp.ok(Store.array(view("groups", myGroups(r, s, true), r, s))));
            read("ImChat/GetGroupList", (r, s) -> Resp.ok(Store.array(view("groups", myGroups(r, s, false), r, s))));
            // A group found by ImGroupId wins; otherwise GroupId is tried, and a null from both
            // gets the not-found failure.
            write("ImChat/AddGroup", (r, s) -> joinGroup(r, s, s.find("groups", "ImGroupId", r.str("ImGroupId")) != null
                    ? s.find("groups", "ImGroupId", r.str("ImGroupId")) : s.byId("groups", r.num("GroupId"))));
            write("Social/AddNewGroup", (r, s) -> joinGroup(r, s, s.byId("groups", r.num("GroupId"))));
        }

        static List<JsonObject> myGroups(Req r, Store s, boolean joined) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : s.all("groups")) {
                // joined false gives the groups the caller is not in, which GetGroupList offers
                // for joining.
                if (s.has("follow", "groups", g.get("Id").getAsLong(), r.userId()) == joined) out.add(g);
            }
            return out;
        }

        static Resp joinGroup(Req r, Store s, JsonObject g) {
            if (g == null) return need("群聊不存在");
            long id = g.get("Id").getAsLong();
            // Joining again succeeds without a second count. A group is full when MemberNum has
            // reached Limit, e.g. 200 of 200.
            if (s.has("follow", "groups", id, r.userId())) return done();
            if (Store.asLong(g.get("MemberNum")) >= Store.asLong(g.get("Limit"))) return need("群成员已满");
            s.set("follow", "groups", id, r.userId(), true);
            bump(g, new String[]{"MemberNum"}, 1);
            return done();
        }

        /** A question as the lists show it: its asker under UserInfo and its images under both names. */
        static JsonObject question(JsonObject q, Req r, Store s) {
            JsonObject o = flags("questions", q, r, s);
            // The asker fields are read from the flagged copy, so UserInfo carries the asker's
            // current name and head image.
            o.add("UserInfo", obj("AppUserId", o.get("AppUserId"), "AppUserName", o.get("AppUserName"),
                    "AppUserHeadImg", o.get("AppUserHeadImg"), "AppUserSex", o.get("AppUserSex")));
            o.add("QuestionImgList", q.get("QuestionsImgList"));
            JsonArray answers = new JsonArray();
            // The answers are unpaged, in store order, each flagged for the caller.
            for (JsonObject a : select("answers", r, s, is("QuestionId", q.get("Id").getAsLong()))) answers.add(flags("answers", a, r, s));
            o.add("AnswerList", answers);
            return o;
        }

        /** A comment on a post (type 1) or an answer (type 2), or a reply to a comment (ComPId). */
        static Resp comment(Req r, Store s, String parentColl, int type) {
            // AnswerId names the parent post or answer. A nonzero ComPId makes this a reply to
            // that comment, which must exist.
            JsonObject parent = s.byId(parentColl, r.num("AnswerId"));
            if (parent == null) return need("内容不存在或已删除");
            if (r.str("ComContent").isBlank()) return need("请输入评论内容");
            long pid = r.num("ComPId");
            JsonObject to = pid != 0 ? s.byId("comments", pid) : null;
            if (pid != 0 && to == null) return need("评论不存在");
            JsonObject c = obj("ComType", type, "AnswerId", parent.get("Id"), "ComPId", pid, "ComContent", r.str("ComContent"),
                    "AddTime", now(), "LikeCount", 0, "IsLike", 0, "CommentCount", 0);
            // The caller is written both as the Send* author and the App* author, so the AUTHORS
            // refresh in flags updates either one.
            author(c, r.user, "SendUserId", "SendUserName", "SendUserHeadImg", "Sex");
            author(c, r.user, "AppUserId", "AppUserName", "AppUserHeadImg", null);
            // A reply goes to the sender of the comment it answers; a top-level comment goes to
            // the parent's author.
            long toUser = to != null ? Store.asLong(to.get("SendUserId")) : Store.asLong(parent.get("AppUserId"));
            JsonObject tu = user(s, toUser);
            c.addProperty("AcceptUserId", toUser);
            c.addProperty("AcceptUserName", Store.text(tu.get("NickName")));
            c.addProperty("AcceptUserHeadImg", Store.text(tu.get("HeadImage")));
            s.insert("comments", c);
            // A reply raises the count on both the comment and the parent; a top-level comment
            // raises only the parent's.
            bump(to != null ? to : parent, new String[]{"CommentCount"}, 1);
            if (to != null) bump(parent, new String[]{"CommentCount"}, 1);
            notify(s, r, toUser, obj("QuestionId", type == 2 ? parent.get("QuestionId") : 0, "AnswerId", parent.get("Id"),
                    "CommentId", c.get("Id"), "RType", type, "CType", 3, "ComContent", r.str("ComContent"),
                    "Title", parent.has("Title") ? parent.get("Title") : parent.get("DiscussContent")));
            return Resp.ok(one(flags("comments", c, r, s)));
        }

        /** Tells a user (not the one acting) of a comment or answer on what they wrote. */
        static void notify(Store s, Req r, long toUser, JsonObject n) {
            // No notice goes to user 0 or to the caller themselves.
            if (toUser == 0 || toUser == r.userId()) return;
            n.addProperty("ToUserId", toUser);
            n.addProperty("IsRead", 0);
            n.addProperty("AddTime", now());
            author(n, r.user, "AppUserId", "AppUserName", "AppUserHeadImg", null);
            s.insert("commentNotices", n);
        }

        // ---- decoration diaries ----------------------------------------------------------------------
        static void diary() {
            read("AppDecorationDiary/GetStageBaseDicList", dict("diaryStages"));
            read("AppDecorationDiary/GetBaseDicList", dict("diaryLinks"));
            read("AppDecorationDiary/GetIndexDecorationDiaryPageList", (r, s) ->
                    page(r, diaries(newest(select("diaries", r, s, eq("StageId", "StageId"))), r, s)));
            read("AppDecorationDiary/GetRecommendDiaryList", (r, s) -> {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject u : diarists(s)) out.add(diarist(u, r, s));
                return Resp.ok(Store.array(out));
            });
            write("AppDecorationDiary/GetMyAfterMoreList", (r, s) -> {
                List<JsonObject> out = new ArrayList<>();
                // One entry per diarist the caller follows. Each entry's Id is replaced by the
                // relation's Id and marked as followed.
                for (JsonObject rel : s.relations("follow", "diarists", r.userId())) {
                    JsonObject d = diarist(user(s, rel.get("TargetId").getAsLong()), r, s);
                    d.addProperty("Id", rel.get("Id").getAsLong());
                    d.addProperty("followStatus", true);
                    out.add(d);
                }
                return page(r, out);
            });
            read("AppDecorationDiary/GetAppUserDecoraDiary", (r, s) -> {
                // Type 2 shows the caller's own diaries; otherwise BeUserId names the user.
                long be = r.num("Type") == 2 ? r.userId() : r.num("BeUserId");
                if (be == 0) return need("用户不存在");
                JsonObject o = diarist(user(s, be), r, s);
                o.addProperty("IsFollow", s.has("follow", "users", be, r.userId()) ? 1 : 0);
                // IsChaseMore is 1 when the caller follows this diarist's updates, and 2
                // otherwise.
                o.addProperty("IsChaseMore", s.has("follow", "diarists", be, r.userId()) ? 1 : 2);
                JsonArray list = new JsonArray();
                for (JsonObject d : newest(select("diaries", r, s, is("UserId", be)))) {
                    JsonObject x = flags("diaries", d, r, s);
                    x.addProperty("StageStr", name(s, "diaryStages", d.get("StageId")));
                    x.addProperty("AddTimeStr", Store.text(d.get("AddTime")));
                    list.add(x);
                }
                o.add("DiaryList", list);
                return Resp.ok(one(o));
            });
            write("AppDecorationDiary/EditAppDecorationDiary", (r, s) -> {
                if (r.str("Content").isBlank() && r.strings("PicUrl").isEmpty()) return need("请输入装修内容或选择装修图片");
                long id = r.num("Id");
                JsonObject d = id == 0 ? null : s.byId("diaries", id);
                // Id 0 creates a diary. A nonzero Id must name one of the caller's own diaries, or
                // the edit is refused.
                if (id != 0 && (d == null || Store.asLong(d.get("UserId")) != r.userId())) return need("日记不存在");
                JsonObject u = r.user;
                if (d == null) {
                    d = s.insert("diaries", obj("UserId", r.userId(), "LikeCount", 0, "CollectionCount", 0, "CommentCount", 0,
                            "IsLike", false, "IsCollection", false, "AddTime", now()));
                }
                // Every save rewrites the content, stage, link and pictures, and refreshes the
                // author's name, head image, sex and city from the caller.
                d.addProperty("Content", r.str("Content"));
                d.addProperty("StageId", r.num("StageId"));
                d.addProperty("LinkId", r.num("LinkId"));
                d.addProperty("LinkStr", linkName(s, r.num("LinkId")));
                d.add("PicUrl", strings(r.strings("PicUrl")));
                d.addProperty("NickName", Store.text(u.get("NickName")));
                d.addProperty("HeadImage", Store.text(u.get("HeadImage")));
                d.add("Sex", u.get("Sex"));
                d.addProperty("CityName", Store.text(u.get("CityName")));
                return done();
            });
            write("AppDecorationDiary/DeleteAppDecorationDiary", (r, s) -> {
                JsonObject d = s.byId("diaries", r.num("Id"));
                if (d == null || Store.asLong(d.get("UserId")) != r.userId()) return need("日记不存在");
                // Removes the record from the list s.all returns; its comments stay.
                s.all("diaries").remove(d);
                return done();
            });
            write("AppDecorationDiary/EditAterMoreDiary", (r, s) -> {
                long be = r.num("BeUserId");
                if (be == 0 || be == r.userId()) return need("不能追更自己");
                // Type 1 starts following the diarist's updates, and any other Type stops it.
                // Following oneself or user 0 is refused.
                s.set("follow", "diarists", be, r.userId(), r.num("Type") == 1);
                return done();
            });
            read("AppDecorationDiary/GetDecorationDiarySubordinateCommentList", paged("diaryComments",
                    eq("DiaryId", "DiaryId"), eq("DiscussProId", "DiscussId")));
            write("AppDecorationDiary/AddDecorationDiarySecondComment", (r, s) -> {
                JsonObject d = s.byId("diaries", r.num("DiaryId"));
                if (d == null) return need("日记不存在");
                if (r.str("DiscussContent").isBlank()) return need("请输入评论内容");
                long toUser = r.num("AcceptUserId");
                // With AcceptUserId 0, the reply is addressed to the diary's owner.
                JsonObject tu = user(s, toUser == 0 ? Store.asLong(d.get("UserId")) : toUser);
                JsonObject c = obj("DiaryId", d.get("Id"), "DiscussProId", r.num("DiscussProId"),
                        "ComContent", r.str("DiscussContent"), "AddTime", now(), "LikeCount", 0, "IsLike", false,
                        "CommentCount", 0, "AcceptUserId", tu.get("Id"), "AcceptUserName", tu.get("NickName"),
                        "AcceptUserHeadImg", tu.get("HeadImage"));
                author(c, r.user, "SendUserId", "SendUserName", "SendUserHeadImg", "Sex");
                s.insert("diaryComments", c);
                // Every comment, top-level or reply, raises the diary's CommentCount.
                bump(d, new String[]{"CommentCount"}, 1);
                return Resp.ok(one(flags("diaryComments", c, r, s)));
            });
            write("AppDecorationDiary/AddDecorationDiaryCommentThumbsUp", (r, s) ->
                    toggle(s, r, "like", "diaryComments", r.num("DiscussId")));
        }

        static List<JsonObject> diaries(List<JsonObject> list, Req r, Store s) {
            List<JsonObject> out = view("diaries", list, r, s);
            // LinkStr is recomputed on each read, so renaming a link shows up without saving the
            // diary again.
            for (JsonObject d : out) d.addProperty("LinkStr", linkName(s, d.get("LinkId").getAsLong()));
            return out;
        }

        /** The users who keep diaries, the most diaries first. */
        static List<JsonObject> diarists(Store s) {
            Map<Long, Integer> n = new LinkedHashMap<>();
            // Counts diaries per UserId. Stream.sorted is stable for this ordered stream, so users
            // with equal counts keep the order of their first diary in the store.
            for (JsonObject d : s.all("diaries")) n.merge(d.get("UserId").getAsLong(), 1, Integer::sum);
            List<JsonObject> out = new ArrayList<>();
            n.entrySet().stream().sorted(Map.Entry.<Long, Integer>comparingByValue().reversed())
                    .forEach(e -> out.add(user(s, e.getKey())));
            return out;
        }

        /** A diary keeper's header: name, head, house, how many diaries and the newest stage. */
        static JsonObject diarist(JsonObject u, Req r, Store s) {
            long id = u.get("Id").getAsLong();
            List<JsonObject> mine = newest(select("diaries", r, s, is("UserId", id)));
            JsonObject o = obj("UserId", id, "NickName", u.get("NickName"), "HeadImage", u.get("HeadImage"),
                    "Sex", u.get("Sex"), "CityName", u.get("CityName"), "HouseType", u.get("HouseType"),
                    "HouseArea", u.get("HouseArea"), "DiaryCount", mine.size(),
                    "NewLink", mine.isEmpty() ? "" : name(s, "diaryStages", mine.get(0).get("StageId")));
            JsonArray pics = new JsonArray();
            // Collects at most three pictures, taken from the newest diaries first.
            for (JsonObject d : mine) for (JsonElement p : d.getAsJsonArray("PicUrl")) if (pics.size() < 3) pics.add(p);
            o.add("PicUrl", pics);
            return o;
        }

        /** The name of a diary's link (a child of one of the diary dictionary's entries). */
        static String linkName(Store s, long id) {
            for (JsonObject d : s.all("diaryLinks")) {
                // Searches every entry's Childs for a child with that Id; if none has it, the name
                // is empty.
                for (JsonElement c : d.getAsJsonArray("Childs")) {
                    if (c.getAsJsonObject().get("Id").getAsLong() == id) return Store.text(c.getAsJsonObject().get("Name"));
                }
            }
            return "";
        }

        /** The Value of a key/value dictionary entry with the given Key. */
        static String value(Store s, String coll, Object key) {
            JsonObject o = s.find(coll, "Key", key);
            return o == null ? "" : Store.text(o.get("Value"));
        }

        static String name(Store s, String coll, Object id) {
            // A JsonElement id goes through asLong; any other id is parsed from its text, and
            // non-numeric text throws NumberFormatException.
            JsonObject o = s.byId(coll, id instanceof JsonElement e ? Store.asLong(e) : Long.parseLong(String.valueOf(id)));
            return o == null ? "" : Store.text(o.get("Name"));
        }

        // ---- the user centre: profile, follows, collections, own posts, decoration and company applications
        static void userCentre() {
            write("User/UpdateAppUser", (r, s) -> {
                JsonObject u = r.user;
                // A nonzero Id other than the caller's is refused with 403. Only keys present in
                // the body are changed.
                if (r.num("Id") != 0 && r.num("Id") != r.userId()) return Resp.fail(403, "无权修改");
                if (r.has("NickName") && r.str("NickName").isBlank()) return need("昵称不能为空");
                if (r.has("Mobile")) {
                    String mobile = r.str("Mobile");
                    if (mobile.isBlank()) return need("请输入手机号");
                    // Changing the mobile needs a valid code for the new number.
                    if (!s.useCode(mobile, r.str("PhoneVCode"))) return need("验证码错误");
                    JsonObject other = s.find("users", "Mobile", mobile);
                    // Compared by identity: a match counts as taken unless it is the very object
                    // r.user holds.
                    if (other != null && other != u) return need("该手机号已被绑定");
                    u.addProperty("Mobile", mobile);
                }
                for (String k : new String[]{"NickName", "HeadImage", "Birthday", "CityName"}) {
                    if (r.has(k)) u.addProperty(k, r.str(k));
                }
                if (r.has("Sex")) u.addProperty("Sex", r.num("Sex"));
                return Resp.ok(one(userInfo(u)));
            });
            write("User/GetIsAcceptMessage", (r, s) -> Resp.ok(one(obj("IsAcceptMessage", r.user.get("IsAcceptMessage")))));
            write("User/UpdateIsAcceptMessage", (r, s) -> {
                JsonElement v = r.get("IsAcceptMessage");
                if (v == null) return need("缺少参数");
                // Only the text "true" or "1" switches messages on; any other value switches them
                // off.
                r.user.addProperty("IsAcceptMessage", Store.text(v).equals("true") || Store.text(v).equals("1"));
                return done();
            });
            write("User/UploadImg", Routes::upload);
            write("User/UploadImgList", Routes::upload);
            write("User/AddUserFollowLog", (r, s) -> {
                long other = r.num("FollowUserId");
                if (s.byId("users", other) == null) return need("用户不存在");
                // Following yourself is refused; a second call unfollows.
                if (other == r.userId()) return need("不能关注自己");
                return toggle(s, r, "follow", "users", other);
            });
            read("User/GetAppUserFollow", (r, s) -> {
                long id = r.num("followUserId");
                JsonObject u = s.byId("users", id);
                if (u == null) return need("用户不存在");
                // Fixed values 0 for Companyid and IsCompany; IsFollow says whether the caller
                // follows this user.
                JsonObject o = obj("Id", id, "ImId", u.get("ImId"), "NickName", u.get("NickName"), "Name", u.get("NickName"),
                        "Sex", u.get("Sex"), "Birthday", u.get("Birthday"), "HeadImage", u.get("HeadImage"), "Userid", id,
                        "Companyid", 0, "IsCompany", 0, "IsFollow", s.has("follow", "users", id, r.userId()) ? 1 : 0);
                JsonObject d = diarist(u, r, s);
                o.add("Diary", obj("NickName", d.get("NickName"), "HouseType", d.get("HouseType"), "HouseArea", d.get("HouseArea"),
                        "CityName", d.get("CityName"), "Count", d.get("DiaryCount"), "NewLink", d.get("NewLink")));
                return Resp.ok(one(o));
            });
            write("User/GetUserFollowPageList", (r, s) -> {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject rel : s.relations("follow", "users", r.userId())) {
                    JsonObject u = user(s, rel.get("TargetId").getAsLong());
                    // Id is the relation's Id, not the followed user's, which goes under
                    // FollowUserId.
                    out.add(obj("Id", rel.get("Id"), "UserId", r.userId(), "FollowUserId", u.get("Id"), "FollowUserName", u.get("NickName"),
                            "FollowUserImg", u.get("HeadImage"), "FollowUserSex", u.get("Sex"), "FollowTime", rel.get("AddTime"),
                            "followStatus", 0)); // 0 = followed, as MyFollowActivity draws it
                }
                return page(r, out);
            });
            write("User/GetUserFollowQuestionList", (r, s) -> page(r, followed(r, s, "questions")));
            write("User/GetUserFollowTopicsList", (r, s) -> {
                return page(r, followed(r, s, "topics"));
            });
            write("User/GetUserCollectionListNew", (r, s) -> {
                // A nonzero AppUserId lists another user's collections; otherwise the caller's own
                // are listed.
                long uid = r.num("AppUserId") != 0 ? r.num("AppUserId") : r.userId();
                // ColType 2 reads the topics the user follows, and the others read collections; a
                // target deleted since is skipped.
                String[] src = switch ((int) r.num("ColType")) {
                    case 1 -> new String[]{"collect", "cases"};
                    case 2 -> new String[]{"follow", "topics"};
                    case 3 -> new String[]{"collect", "posts"};
                    case 4 -> new String[]{"collect", "answers"};
                    case 5 -> new String[]{"collect", "articles"};
                    default -> null;
                };
                if (src == null) return need("不支持的类型");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject rel : s.relations(src[0], src[1], uid)) {
                    JsonObject o = s.byId(src[1], rel.get("TargetId").getAsLong());
                    if (o == null) continue;
                    JsonObject c = flags(src[1], o, r, s);
                    // The per-type blocks copy each record's own fields under the names the shared
                    // collection list reads.
                    if (src[1].equals("answers")) {
                        JsonObject q = s.byId("questions", o.get("QuestionId").getAsLong());
                        c.add("PId", o.get("QuestionId"));
                        c.addProperty("PTitle", q == null ? "" : Store.text(q.get("QuestionsTitle")));
                    }
                    if (src[1].equals("posts")) {
                        c.add("AnswerContent", o.get("DiscussContent"));
                        c.add("AnswerImgList", o.get("DiscussImgList"));
                    }
                    if (src[1].equals("topics")) {
                        c.add("Title", o.get("TopicsTitle"));
                        c.add("AnswerContent", o.get("TopicsContent"));
                        c.add("ImgUrl", o.get("TopicsImg"));
                        c.add("CommentCount", o.get("DiscussCount"));
                    }
                    out.add(c);
                }
                return page(r, out);
            });
            read("User/GetUserCommentList", (r, s) -> {
                long uid = r.num("AppUserId") != 0 ? r.num("AppUserId") : r.userId();
                // ColType defaults to 1, post comments; any other value reads comments on answers.
                long type = r.num(1, "ColType");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : newest(select("comments", r, s, is("SendUserId", uid), is("ComType", type)))) {
                    JsonObject parent = s.byId(type == 1 ? "posts" : "answers", c.get("AnswerId").getAsLong());
                    // A comment whose parent is gone gets the placeholder author for user 0 and
                    // empty texts.
                    JsonObject author = user(s, parent == null ? 0 : parent.get("AppUserId").getAsLong());
                    out.add(obj("Id", c.get("Id"), "AnswerId", c.get("AnswerId"), "CommentId", c.get("Id"),
                            "ComContent", c.get("ComContent"), "AddTime", c.get("AddTime"), "PubTime", c.get("AddTime"),
                            "PerContent", parent == null ? "" : Store.text(parent.get(type == 1 ? "DiscussContent" : "AnswerContent")),
                            "AppUserId", author.get("Id"), "AppUserName", author.get("NickName"),
                            "Title", parent == null ? "" : Store.text(parent.get("Title"))));
                }
                return page(r, out);
            });
            read("User/GetUserDiscussList", (r, s) -> page(r, view("posts", newest(select("posts", r, s, eq("AppUserId", "AppUserId"))), r, s)));
            read("User/GetUserQuestionList", (r, s) -> page(r, view("questions", newest(select("questions", r, s, eq("AppUserId", "AppUserId"))), r, s)));
            read("User/GetUserQuestionAnswerList", (r, s) -> {
                long uid = r.num("AppUserId");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject q : newest(s.all("questions"))) {
                    // Only questions where this user answered appear, each with just this user's
                    // answers in place of the full AnswerList.
                    List<JsonObject> mine = view("answers", select("answers", r, s, is("QuestionId", q.get("Id").getAsLong()), is("AppUserId", uid)), r, s);
                    if (mine.isEmpty()) continue;
                    JsonObject o = question(q, r, s);
                    o.add("AnswerList", Store.array(mine));
                    out.add(o);
                }
                return page(r, out);
            });
            read("User/AddKUserBrowseLog", (r, s) -> {
                keep(s, r, "browseLogs");
                return done();
            });
            write("User/AppUserMissionShareRecord", (r, s) -> {
                keep(s, r, "shareLogs");
                return done();
            });
            // the user's own decoration needs (bids) and the dictionaries of their form
            read("User/GetHouseStatus", dict("houseStatus"));
            read("User/GetHouseType", dict("houseTypes"));
            read("User/GetZxTime", dict("zxTimes"));
            read("User/GetZxType", dict("zxTypes"));
            write("User/AddMyZsbb", (r, s) -> bid(r, s, "Phone", "Name"));
            // Lists the bids filed through User/AddMyZsbb for the posted Phone; bid stores the
            // path as Source.
            write("User/AjaxUserAddZsbb", (r, s) -> Resp.ok(Store.array(newest(select("bids", r, s, eq("Phone", "Phone"), is("Source", "User/AddMyZsbb"))))));
            write("User/GetMyDecoration", (r, s) -> {
                List<JsonObject> out = new ArrayList<>();
                // The request key here is the lower-case phone.
                for (JsonObject b : newest(select("bids", r, s, eq("Phone", "phone")))) {
                    JsonObject o = b.deepCopy();
                    o.addProperty("bbaddr", Store.text(b.get("Bbaddr")));
                    o.addProperty("bbhxtname", Store.text(b.get("HouseTypeName")));
                    o.addProperty("bbmj", Store.asLong(b.get("Bbmj")));
                    // the companies of the house's city that take such work; status 3 (matched) once there are any,
                    // else 1 (received)
                    List<JsonObject> matched = select("companies", r, s,
                            (q, c, st) -> Store.text(c.get("CityName")).equals(Store.text(b.get("CityName"))));
                    o.addProperty("Status", matched.isEmpty() ? 1 : 3);
                    o.add("companyList", Store.array(view("companies", matched, r, s)));
                    out.add(o);
                }
                return Resp.ok(Store.array(out));
            });
            // These two forms post phone in lower case and need no name.
            read("Zsbb/AddFreeZsbb", (r, s) -> bid(r, s, "phone", null));
            write("Zsbb/NewAddZsbb", (r, s) -> bid(r, s, "phone", null));
            // a company's application to join: first step, second step, a one-form join, and its state
            write("Zsgs/FirstExamineZsCompany", (r, s) -> {
                if (r.str("GsName").isBlank()) return need("请输入公司名称");
                if (r.str("Phone").isBlank()) return need("请输入手机号");
                // Applications are keyed by Phone, so a second first step updates the same
                // application instead of adding one.
                JsonObject a = s.find("applications", "Phone", r.str("Phone"));
                // a new application is under review (ExamineState 1; 2 approved, 0 refused) and carries every field
                if (a == null) a = s.insert("applications", obj("Phone", r.str("Phone"), "LogoName", "", "LogoImage1", "",
                        "LogoImage2", "", "BusinessLicenseImg", "", "AuthorizationBookImg", "", "ExamineSessions", 1,
                        "ExamineState", 1, "ExamineRemark", ""));
                a.addProperty("GsName", r.str("GsName"));
                a.addProperty("CityName", r.str("CityName"));
                a.addProperty("UserName", r.str("UserName"));
                a.addProperty("GsNeedTypeId", r.str("GsNeedTypeId"));
                return done();
            });
            write("Zsgs/SecondExamineZsCompany", (r, s) -> {
                JsonObject a = s.find("applications", "Phone", r.str("Phone"));
                if (a == null) return need("请先填写公司信息");
                if (r.str("BusinessLicenseImg").isBlank()) return need("请上传营业执照");
                for (String k : new String[]{"LogoName", "LogoImage1", "LogoImage2", "BusinessLicenseImg", "AuthorizationBookImg"}) {
                    a.addProperty(k, r.str(k));
                }
                // The second step needs a first step with the same Phone and a business licence
                // image, and puts the application back under review at session 2.
                a.addProperty("ExamineSessions", 2);
                a.addProperty("ExamineState", 1);
                return done();
            });
            write("Zsgs/AddZsCompany", (r, s) -> {
                if (r.str("gsName").isBlank()) return need("请输入公司名称");
                if (r.str("phone").isBlank()) return need("请输入手机号");
                keep(s, r, "joins");
                return done();
            });
            write("Zsgs/AjaxZsCompanyIsExamine", (r, s) -> {
                JsonObject a = s.find("applications", "Phone", r.str("Phone"));
                // Not having applied is still a success, with code 70000 and empty data.
                if (a == null) return new Resp(true, 70000, "未申请入驻", new JsonArray(), 0);
                return Resp.ok(one(a));
            });
        }

        static List<JsonObject> followed(Req r, Store s, String coll) {
            List<JsonObject> out = new ArrayList<>();
            // A nonzero AppUserId reads another user's follows; otherwise the caller's are read.
            // Deleted targets are skipped.
            long uid = r.num("AppUserId") != 0 ? r.num("AppUserId") : r.userId();
            for (JsonObject rel : s.relations("follow", coll, uid)) {
                JsonObject o = s.byId(coll, rel.get("TargetId").getAsLong());
                if (o != null) out.add(coll.equals("questions") ? question(o, r, s) : flags(coll, o, r, s));
            }
            return out;
        }

        /** A decoration need (bid) from one of the forms; the phone key and the name key differ by form. */
        static Resp bid(Req r, Store s, String phoneKey, String nameKey) {
            if (r.str(phoneKey).isBlank()) return need("请输入手机号");
            if (nameKey != null && r.str(nameKey).isBlank()) return need("请输入称呼");
            JsonObject b = keep(s, r, "bids");
            // Phone is stored under one name whatever key the form used, and Source holds the
            // path, which AjaxUserAddZsbb filters on.
            b.addProperty("Phone", r.str(phoneKey));
            b.addProperty("Source", r.path);
            b.addProperty("Bbid", b.get("Id").getAsLong());
            b.addProperty("CityName", r.str("CityName", "cityName"));
            // The names are looked up in the Key/Value dictionaries; an unknown key gives an empty
            // name.
            b.addProperty("HouseTypeName", value(s, "houseTypes", r.str("HouseType")));
            b.addProperty("HouseStatusName", value(s, "houseStatus", r.str("HouseStatus")));
            b.addProperty("StatusStr", "待回访");
            // the numbers of the form, kept as numbers (a blank one as 0) so the lists parse them
            for (String k : new String[]{"HouseStatus", "HouseType", "Bbys", "Bbmj", "CityId", "Bbtype"}) {
                b.addProperty(k, r.num(k));
            }
            return done();
        }

        // ---- the design service: designers, their cases, 3D cases, filters, floating bids ---------------
        static void design() {
            read("API/BaseConfig/GetBaseConfig", dict("baseConfig", eq("ParentCode", "ParentCode")));
            read("API/CaseDesigner/GetDesignerDetails", detail("designers", "Id"));
            // A shared array: concat copies it before adding the extra filter, so the two paths
            // never change each other's filters.
            Filter[] designFilters = {eq("HouseType", "houseType"), eq("StyleType", "styleType"), eq("AreaType", "areaType"),
                    eq("PriceType", "price"), eq("DesignerId", "DesignerId")};
            read("api/CaseDesign/GetPagingDesignerCaseModels", (r, s) -> page(r, view("designCases",
                    newest(select("designCases", r, s, concat(designFilters, eq("CaseType", "CaseType")))), r, s)));
            read("api/CaseDesign/GetPagingCASE_3D_EffectModel", (r, s) -> page(r, view("cases3d",
                    newest(select("cases3d", r, s, concat(designFilters, like("antistop", "CaseName", "DesignerName", "HouseStyleName")))), r, s)));
            read("API/Bid/AddFloatingBid", (r, s) -> {
                // bblxfs carries the phone number in this form.
                if (r.str("bblxfs").isBlank()) return need("请输入手机号");
                keep(s, r, "bids").addProperty("Source", r.path);
                return done();
            });
        }

        /** Paths of screens the first commit names but does not hold (written in this rebuild from their callers). */
        static void screens() {
            read("Zsnews/GetZsnewsModel", (r, s) -> {
                JsonObject a = s.byId("articles", r.num("Newsid"));
                // An unknown id is a success with an empty array here, unlike detail, which fails.
                if (a == null) return Resp.ok(new JsonArray());
                bump(a, new String[]{"Times"}, 1);
                return Resp.ok(one(flags("articles", a, r, s)));
            });
            read("Social/GetQuestionsEntity", (r, s) -> {
                JsonObject q = s.byId("questions", r.num("QuestionId"));
                // An unknown question also answers success with an empty array.
                return Resp.ok(q == null ? new JsonArray() : one(question(q, r, s)));
            });
            read("Social/GetQuestionsAnswerPageList", (r, s) -> {
                long first = r.num("AnswerId");
                List<JsonObject> list = view("answers", newest(select("answers", r, s, eq("QuestionId", "QuestionId"))), r, s);
                // As in the video list: the requested answer first, and the rest stay newest
                // first.
                list.sort(Comparator.comparing((JsonObject o) -> o.get("Id").getAsLong() != first));
                return page(r, list);
            });
            read("AppDecorationDiary/GetDecorationDiaryDetails", (r, s) -> {
                JsonObject d = s.byId("diaries", r.num("Id"));
                if (d == null) return need("日记不存在");
                JsonObject v = flags("diaries", d, r, s);
                JsonObject u = user(s, d.get("UserId").getAsLong());
                JsonObject o = new JsonObject();
                o.add("DiaryUserEntity", obj("NickName", u.get("NickName"), "HeadImage", u.get("HeadImage"), "UserId", u.get("Id"),
                        "CityName", u.get("CityName"), "HouseType", u.get("HouseType"), "HouseArea", u.get("HouseArea"), "UserSex", u.get("Sex")));
                v.addProperty("LinkName", linkName(s, d.get("LinkId").getAsLong()));
                o.add("DiaryEntity", v);
                JsonArray imgs = new JsonArray();
                int k = 1;
                // The images are numbered from 1 in PicUrl order; the numbers are not stored.
                for (JsonElement p : d.getAsJsonArray("PicUrl")) {
                    imgs.add(obj("Id", k++, "DiaryId", d.get("Id"), "PicUrl", p, "IsDeleted", false));
                }
                o.add("DiaryImageEntity", imgs);
                return Resp.ok(o);
            });
            read("AppDecorationDiary/GetDecorationDiaryCommentList", (r, s) -> {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : view("diaryComments", newest(select("diaryComments", r, s, eq("DiaryId", "DiaryId"), is("DiscussProId", 0))), r, s)) {
                    long id = c.get("Id").getAsLong();
                    // Replies are counted over every reply in the store, whichever page the parent
                    // falls on.
                    int replies = select("diaryComments", r, s, is("DiscussProId", id)).size();
                    out.add(obj("DiscussId", id, "DiaryId", c.get("DiaryId"), "DiscussProId", 0, "UserId", c.get("SendUserId"),
                            "NickName", c.get("SendUserName"), "HeadImage", c.get("SendUserHeadImg"), "UserSex", c.get("Sex"),
                            "DiscussContent", c.get("ComContent"), "DiscussLikeCount", c.get("LikeCount"), "DiscussCount", replies,
                            "ReCount", replies, "AddTime", c.get("AddTime"), "IsLike", s.has("like", "diaryComments", id, r.userId())));
                }
                return page(r, out);
            });
            write("AppDecorationDiary/AddDecorationDiaryComment", (r, s) -> {
                // Writes DiscussProId 0 into the request body and reuses the second-comment
                // handler through TABLE. That path is registered in diary(), which fill runs
                // before screens().
                r.body.addProperty("DiscussProId", 0);
                return TABLE.get("AppDecorationDiary/AddDecorationDiarySecondComment").handler().handle(r, s);
            });
            // a company's header, sections, reviews and profile
            read("Zsgs/GetZxgsModelNew", (r, s) -> {
                JsonObject gs = s.byId("companies", r.num("GsId"));
                if (gs == null) return need("装修公司不存在");
                return Resp.ok(one(flags("companies", gs, r, s)));
            });
            read("Zsgs/GetZxgsDetailNew", (r, s) -> {
                long gs = r.num("GsId");
                if (s.byId("companies", gs) == null) return need("装修公司不存在");
                // Four sections: activities, cases, sites and reviews. Each reports its full Count
                // but holds at most four items.
                JsonArray out = new JsonArray();
                List<JsonObject> acts = new ArrayList<>();
                for (JsonObject n : newest(select("companyNews", r, s, is("GsId", gs)))) {
                    acts.add(obj("Id", n.get("Id"), "Name", n.get("Tgtitle"), "Time", n.get("Tgaddtime"), "Type", "活动", "IsReceive", false));
                }
                out.add(section("活动", 2, acts));
                List<JsonObject> cases = new ArrayList<>();
                for (JsonObject c : newest(select("cases", r, s, is("GsId", gs)))) {
                    cases.add(obj("Id", c.get("Id"), "Name", c.get("Alname"), "IconImage", c.get("Minpic"), "Type", c.get("Altypename")));
                }
                out.add(section("案例", 3, cases));
                List<JsonObject> sites = new ArrayList<>();
                for (JsonObject b : newest(select("sites", r, s, is("GsId", gs)))) {
                    sites.add(obj("Id", b.get("Id"), "Name", b.get("Name"), "IconImage", b.get("Image"), "Type", b.get("HouseType")));
                }
                out.add(section("工地", 4, sites));
                List<JsonObject> reviews = new ArrayList<>();
                for (JsonObject v : newest(select("reviews", r, s, is("GsId", gs)))) {
                    reviews.add(obj("Id", v.get("Id"), "Name", v.get("UserName"), "IconImage", v.get("UserLogo"), "Time", v.get("AddTime"),
                            "Content", v.get("Content"), "Designer", v.get("Designer"), "Arts", v.get("Arts"), "Service", v.get("Service"),
                            "Images", images(v), "Sign", v.get("Sign"), "IsVideo", v.get("IsVideo"), "CoverUrl", v.get("CoverUrl"),
                            "EvaluationTagList", tagNames(s, v)));
                }
                JsonObject rs = section("评价", 5, reviews);
                JsonArray tags = new JsonArray();
                // Every appraise tag is listed as a choice, with its Id as text under Key.
                for (JsonObject t : s.all("appraiseTags")) tags.add(obj("Key", Store.text(t.get("Id")), "Value", t.get("Name"), "Choice", false));
                rs.add("AppraiseLable", tags);
                out.add(rs);
                return Resp.ok(out);
            });
            read("Appraise/GetAppraiseList", (r, s) -> {
                List<JsonObject> out = new ArrayList<>();
                // With a tag given, a review passes when one of its comma-separated tags equals
                // the trimmed request tag. The review side is not trimmed, so "2,5" matches 5 but
                // "2, 5" does not.
                for (JsonObject v : newest(select("reviews", r, s, eq("GsId", "GsId"), (q, o, st) -> blank(q.str("EvaluationTag"))
                        || List.of(Store.text(o.get("EvaluationTag")).split(",")).contains(q.str("EvaluationTag").trim())))) {
                    JsonArray imgs = new JsonArray();
                    int k = 1;
                    for (JsonElement u : images(v)) imgs.add(obj("Id", k++, "Url", u));
                    out.add(obj("Id", v.get("Id"), "Sign", v.get("Sign"), "Designer", v.get("Designer"), "Arts", v.get("Arts"),
                            "Service", v.get("Service"), "AddTime", v.get("AddTime"), "UserName", v.get("UserName"),
                            "Content", v.get("Content"), "UserLogo", v.get("UserLogo"), "ImgList", imgs));
                }
                return page(r, out);
            });
            read("Zsgs/GetCompanyInfo", (r, s) -> {
                JsonObject gs = s.byId("companies", r.num("GsId"));
                if (gs == null) return need("装修公司不存在");
                JsonArray types = new JsonArray();
                // Each row gives a Type, a title and the company field holding that section's
                // text.
                String[][] parts = {{"1", "公司简介", "GsInfo"}, {"2", "服务项目", "GsService"}, {"3", "公司荣誉", "GsHonor"}, {"4", "经营范围", "GsBusiness"}};
                for (String[] p : parts) {
                    types.add(obj("Type", Integer.parseInt(p[0]), "Title", p[1], "Gsdetail",
                            one(obj("Title", p[1], "Content", gs.get(p[2]), "ImageList", new JsonArray()))));
                }
                return Resp.ok(one(obj("UserId", gs.get("GsUserId"), "GsId", gs.get("GsId"), "GsName", gs.get("GsName"),
                        "GsImg", gs.get("GsLogo"), "IsVip", gs.get("IsVip"), "IsPayBond", gs.get("IsPayBond"), "detailTypeList", types)));
            });
            // the design service's designer list and case detail
            read("API/CaseDesigner/GetPagingDesignerList", (r, s) -> {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject d : s.all("designers")) {
                    // effectList is always JSON null; designList holds all of the designer's
                    // cases, newest first, unflagged.
                    out.add(obj("data", d, "effectList", null, "designList",
                            Store.array(newest(select("designCases", r, s, is("DesignerId", d.get("Id").getAsLong()))))));
                }
                return page(r, out);
            });
            read("api/CaseDesign/GetDesignerCaseDetails", (r, s) -> {
                JsonObject c = s.byId("designCases", r.num("id", "Id"));
                if (c == null) return need("案例不存在或已删除");
                // Each read raises the stored ViewTimes before answering.
                bump(c, new String[]{"ViewTimes"}, 1);
                return Resp.ok(obj("CASE_DesignerCaseDatas", c, "ImagesDatas", c.get("ImagesDatas")));
            });
        }

        /** A company's review count, good rate and scores (to one decimal, 0 with no review) and case count, from the store's records. */
        static void counts(JsonObject gs, Req r, Store s) {
            long id = gs.get("Id").getAsLong();
            List<JsonObject> reviews = select("reviews", r, s, is("GsId", id));
            double design = 0, build = 0, service = 0, good = 0;
            for (JsonObject v : reviews) {
                design += number(v, "SheJi");
                build += number(v, "GongYi");
                service += number(v, "FuWu");
                if (number(v, "Type") == 3) good++;
            }
            int n = Math.max(1, reviews.size());
            // Averages per review and rounds to one decimal. With two reviews scoring 5/4/5 and
            // 4/4/3 (design/build/service), the sums are 9, 8 and 8, so Score = round(25 / 3 / 2 *
            // 10) / 10 = 4.2, DesignScore 4.5 and the others 4.0. With no reviews, n is 1, so
            // every score is 0 and the good rate is 0%.
            double score = Math.round((design + build + service) / 3 / n * 10) / 10.0;
            gs.addProperty("Score", score);
            gs.addProperty("OverallEvaluation", score);
            gs.addProperty("DesignScore", Math.round(design / n * 10) / 10.0);
            gs.addProperty("ConstructionScore", Math.round(build / n * 10) / 10.0);
            gs.addProperty("ServiceScore", Math.round(service / n * 10) / 10.0);
            // The good rate is the share of Type 3 reviews, rounded to a whole percent: 2 of 3
            // gives 67%.
            gs.addProperty("GoodEvaluationStr", Math.round(good * 100 / n) + "%");
            gs.addProperty("EvaluateNumber", String.valueOf(reviews.size()));
            gs.addProperty("EvaluateCountStr", reviews.size() + "条评价");
            int cases = select("cases", r, s, is("GsId", id)).size();
            gs.addProperty("CaseCount", cases);
            gs.addProperty("ExcellentCaseStr", cases + "套案例");
        }

        static JsonObject section(String name, int sort, List<JsonObject> items) {
            // The first four items of the list; Title is JSON null.
            return obj("Name", name, "Sort", sort, "Title", null, "Count", items.size(),
                    "DetailsData", Store.array(items.subList(0, Math.min(4, items.size()))), "AppraiseLable", new JsonArray());
        }

        static JsonArray images(JsonObject review) {
            JsonArray a = new JsonArray();
            // ImagStr is the comma-joined list AddAppraiseModel writes; blank pieces are dropped.
            for (String u : Store.text(review.get("ImagStr")).split(",")) if (!u.isBlank()) a.add(u);
            return a;
        }

        static JsonArray tagNames(Store s, JsonObject review) {
            JsonArray a = new JsonArray();
            for (String id : Store.text(review.get("EvaluationTag")).split(",")) {
                // Each trimmed tag id is turned into a name through name(), so a non-numeric id
                // throws.
                if (!id.isBlank()) a.add(name(s, "appraiseTags", id.trim()));
            }
            return a;
        }

        static Filter[] concat(Filter[] a, Filter b) {
            Filter[] out = java.util.Arrays.copyOf(a, a.length + 1);
            out[a.length] = b;
            return out;
        }
    }

    /** Stores uploaded files and answers the URLs they are served back under. */
    static Resp upload(Req r, Store s) {
        // An upload with no file parts is refused.
        if (r.files.isEmpty()) return need("请选择图片");
        JsonArray urls = new JsonArray();
        String base = r.base + "uploads/";
        for (Req.Upload f : r.files) {
            // The extension runs from the last dot, so "a.b.png" keeps ".png" and a name without a
            // dot gets none.
            String ext = f.fileName() != null && f.fileName().contains(".") ? f.fileName().substring(f.fileName().lastIndexOf('.')) : "";
            // uploadCount is read again for each file, so the files in one call are numbered in
            // order, as in u7-3.png for user 7's third upload.
            String name = "u" + r.userId() + "-" + (s.uploadCount() + 1) + ext;
            s.putUpload(name, f.bytes());
            urls.add(base + name);
        }
        return Resp.ok(urls);
    }

    /** Search words as typed, counted for the "most searched" list. */
    static final class Search {
        static void count(Store s, String word) {
            // Blank or null words are not counted. A new word is inserted at 0 and then bumped to
            // 1.
            word = word == null ? "" : word.trim();
            if (word.isEmpty()) return;
            JsonObject w = s.find("searchWords", "Word", word);
            if (w == null) w = s.insert("searchWords", obj("Word", word, "Times", 0));
            bump(w, new String[]{"Times"}, 1);
        }

        static List<JsonObject> ranking(Store s) {
            List<JsonObject> out = new ArrayList<>(s.all("searchWords"));
            // The ten words with the highest Times, taken from a sorted copy of the collection.
            out.sort(Comparator.comparingLong((JsonObject o) -> o.get("Times").getAsLong()).reversed());
            return out.subList(0, Math.min(10, out.size()));
        }
    }

    private Routes() {}
}
