// Stand-in for the app's backend server (the real one can't be had): the in-memory state of the
// stand-in server, loaded from a seed file, and the reply views computed from it.
package au.com.ixtenex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * State kept as JSON objects in the shape the app parses (Gson: field name = key). Keys starting
 * with "_" are the server's own bookkeeping and never leave it (see {@link #view}).
 * Seed file keys: settings, cities, zones, titles, equipmentTypes, addressBook, checkList, survey,
 * users (runners with "password", and senders), jobs, shifts, sortings, inbox. Strings may hold
 * "{today}", "{today+N}", "{today-N}" (replaced by dates at load).
 */
final class Store {
    static final String DEFAULT_SEED = "stubs/au/com/ixtenex/stubserver/seed.json";

    String baseUrl = "https://127.0.0.1";
    private int nextId = 900000;
    JsonObject settings = new JsonObject();
    JsonArray cities, zones, titles, equipmentTypes, addressBook, survey;
    JsonObject checkList;
    final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Integer> webTokens = new HashMap<>();
    final Map<Integer, JsonObject> jobs = new LinkedHashMap<>();
    final Map<Integer, JsonObject> addresses = new LinkedHashMap<>();
    final Map<String, JsonObject> shifts = new LinkedHashMap<>();
    final Map<String, JsonObject> sortings = new LinkedHashMap<>();
    final Map<Integer, JsonObject> inbox = new LinkedHashMap<>();
    final Map<Integer, Media> media = new HashMap<>();
    final Map<Integer, List<JsonObject>> comments = new HashMap<>();
    /** Branch short links by URL. */
    final Map<String, JsonObject> links = new HashMap<>();

    /** An uploaded file, served back at /media/{id}. */
    static final class Media {
        int id;
        String kind, name, contentType;
        byte[] data;
    }

    // ------------------------------------------------------------------ seed

    static Store load(String path) {
        if (path == null) path = System.getProperty("stubserver.seed");
        String text;
        try {
            if (path != null) {
                text = Files.readString(Paths.get(path));
            } else if (Files.exists(Path.of(DEFAULT_SEED))) {
                text = Files.readString(Path.of(DEFAULT_SEED));
                path = DEFAULT_SEED;
            } else {
                try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
                    if (in == null) throw new IOException("no seed file (" + DEFAULT_SEED + ")");
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    path = "classpath seed.json";
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("stubserver: cannot read seed: " + e.getMessage(), e);
        }
        Store s = new Store();
        s.seed(JsonParser.parseString(dates(text)).getAsJsonObject());
        StubServer.log("seed " + path + ": " + s.users.size() + " users, " + s.jobs.size() + " jobs, "
                + s.shifts.size() + " shifts");
        return s;
    }

    private static String dates(String text) {
        Matcher m = Pattern.compile("\\{today([+-]\\d+)?\\}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            int off = m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", ""));
            m.appendReplacement(sb, LocalDate.now().plusDays(off).toString());
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private void seed(JsonObject seed) {
        if (seed.has("settings")) settings = seed.getAsJsonObject("settings");
        cities = arr(seed, "cities");
        zones = arr(seed, "zones");
        titles = arr(seed, "titles");
        equipmentTypes = arr(seed, "equipmentTypes");
        addressBook = arr(seed, "addressBook");
        survey = arr(seed, "survey");
        checkList = seed.has("checkList") ? seed.getAsJsonObject("checkList") : new JsonObject();
        for (JsonElement e : arr(seed, "users")) users.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : arr(seed, "jobs")) {
            JsonObject j = e.getAsJsonObject();
            for (String k : new String[]{"pickupAddress", "arrivalAddress"}) {
                if (j.has(k)) addresses.put(j.getAsJsonObject(k).get("id").getAsInt(), j.getAsJsonObject(k));
            }
            jobs.put(j.get("id").getAsInt(), j);
        }
        for (JsonElement e : arr(seed, "shifts")) shifts.put(str(e.getAsJsonObject(), "guid"), e.getAsJsonObject());
        for (JsonElement e : arr(seed, "sortings")) sortings.put(str(e.getAsJsonObject(), "guid"), e.getAsJsonObject());
        for (JsonElement e : arr(seed, "inbox")) {
            JsonObject m = e.getAsJsonObject();
            inbox.put(m.get("id").getAsInt(), m);
        }
    }

    // ------------------------------------------------------------------ helpers

    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    static JsonObject objOf(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonObject()) o.add(key, new JsonObject());
        return o.getAsJsonObject(key);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : (int) e.getAsDouble();
        } catch (RuntimeException x) {
            return 0;
        }
    }

    static double dbl(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static boolean flag(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() && (e.getAsString().equals("true") || e.getAsString().equals("1"));
    }

    /** The element of a list with this "id", else error 40004 naming it. */
    static JsonObject find(JsonArray list, int id, String what) throws Req.Fail {
        for (JsonElement e : list) if (num(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        throw Req.Fail.notFound(what + " " + id);
    }

    static boolean contains(JsonArray a, Object v) {
        return a.contains(v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(v.toString()));
    }

    /** Builds an object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v == null) continue;
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : StubServer.GSON.toJsonTree(v));
        }
        return o;
    }

    /** A copy without the server's own "_" keys. */
    static JsonObject view(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) c.add(e.getKey(), e.getValue().deepCopy());
        }
        return c;
    }

    int newId() {
        return ++nextId;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A date the app sends ("2031-8-14", "14/08/2031", or one of ours) in the one format of the server's dates; null if unreadable. */
    static String day(String s) {
        if (s == null) return null;
        for (String f : new String[]{"yyyy-M-d", "d/M/yyyy"}) {
            SimpleDateFormat in = new SimpleDateFormat(f);
            in.setLenient(false);
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(in.parse(s));
            } catch (ParseException e) {
                // not this form
            }
        }
        return null;
    }

    static String code(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) sb.append((int) (Math.random() * 10));
        return sb.toString();
    }

    /** Straight-line distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.toRadians(lat2 - lat1), g = Math.toRadians(lng2 - lng1);
        double a = Math.sin(r / 2) * Math.sin(r / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(g / 2) * Math.sin(g / 2);
        return Math.round(6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 10) / 10.0;
    }

    static double km(JsonObject a, JsonObject b) {
        return a == null || b == null ? 0 : km(dbl(a, "lat"), dbl(a, "lng"), dbl(b, "lat"), dbl(b, "lng"));
    }

    /** The city nearest to a point, or null when no point is given (0, 0). */
    JsonObject nearestCity(double lat, double lng) {
        if (lat == 0 && lng == 0) return null;
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : cities) {
            JsonObject c = e.getAsJsonObject();
            double d = km(lat, lng, dbl(c, "lat"), dbl(c, "lng"));
            if (d < best) {
                best = d;
                nearest = c;
            }
        }
        return nearest;
    }

    // ------------------------------------------------------------------ users

    JsonObject userForToken(String token) {
        Integer id = token == null || token.isEmpty() ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    JsonObject userByMobile(String mobile) {
        for (JsonObject u : users.values()) if (mobile != null && mobile.equals(str(u, "mobile"))) return u;
        return null;
    }

    JsonObject userByEmail(String email) {
        for (JsonObject u : users.values()) if (email != null && email.equalsIgnoreCase(str(u, "email"))) return u;
        return null;
    }

    String issueToken(JsonObject u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, num(u, "id"));
        return t;
    }

    void dropTokens(int userId) {
        tokens.values().removeIf(v -> v == userId);
    }

    /** The user as UserInfo (CMD_1_3, 2_1, 2_2 ...), with the counts computed from the state. */
    JsonObject userView(JsonObject u) {
        JsonObject v = view(u);
        int id = num(u, "id");
        int[] c = new int[5];
        int late = 0;
        boolean demo = false;
        for (JsonObject j : jobs.values()) {
            if (num(j, "_runner") == id && num(j, "status") <= 4) c[num(j, "status")]++;
            String done = str(j, "actualArrivalTime"), due = str(j, "arrivalTime");
            if (num(j, "_runner") == id && num(j, "status") == 3 && done != null && due != null && done.compareTo(due) > 0) late++;
            if (num(j, "status") == 0 && myBid(j, id) != null) c[0]++;
            demo |= num(j, "_runner") == id && flag(j, "isFakeJob");
        }
        v.addProperty("demoMode", demo); // working on demo (test) jobs
        v.add("jobs", obj("biddingJobs", c[0], "pickingUpJobs", c[1], "runningJobs", c[2], "completeJobs", c[3] + c[4]));
        v.addProperty("delivered", c[3]);
        v.addProperty("latePercentage", (c[3] == 0 ? 0 : Math.round(100f * late / c[3])) + "%"); // delivered after the arrival time
        v.addProperty("inbox", unreadInbox(id));
        v.addProperty("subscriptions", arr(u, "_subscriptions").size());
        v.addProperty("favAreaIsSet", arr(u, "_favAreas").size() > 0);
        v.add("avatar", avatar(u));
        if (!v.has("notificationSettings")) v.add("notificationSettings", obj("newJob", true, "comment", true, "jobUpdate", true, "message", true));
        if (settings.has("announcement")) v.add("announcement", settings.get("announcement"));
        v.add("titles", titles);
        v.addProperty("cityId", str(u, "cityId"));
        JsonObject certs = objOf(u, "_certificates");
        v.addProperty("rsaStatus", certs.has("1") ? 1 : 0);
        // no police check record at all: null (the app then opens the police check web page)
        if (certs.has("2") || u.has("_policeCheckStatus")) {
            v.add("policeCheck", obj("status", certs.has("2") ? 10 : num(u, "_policeCheckStatus")));
        }
        v.addProperty("liabilityStatus", certs.has("3") ? 1 : 0);
        v.addProperty("licenseStatus", u.has("_livenessVideo") ? 1 : num(u, "licenseStatus"));
        v.add("video", obj("status", u.has("_livenessVideo") ? 1 : 0));
        if (!flag(u, "isStartedWorking")) {
            String[][] steps = {{"personalInformation", "Personal information"}, {"abn", "ABN and GST"},
                    {"license", "Driver licence"}, {"quiz", "Qualification quiz"}, {"vehicle", "Vehicle"}};
            boolean[] done = {str(u, "firstName") != null && str(u, "lastName") != null && u.has("_avatar"),
                    num(u, "businessStructure") > 0, objOf(u, "_license").has("licenseFront") && u.has("_livenessVideo"),
                    flag(u, "_quizPassed"), arr(u, "_vehicles").size() > 0};
            JsonElement ride = u.get("transportation");
            if (ride != null && ride.isJsonObject() && flag(ride.getAsJsonObject(), "goget")) {
                // a runner driving GoGet share cars links the GoGet account instead of adding a vehicle
                steps[4] = new String[]{"goget", "GoGet account"};
                done[4] = u.has("_gogetEmail");
            }
            JsonArray progress = new JsonArray();
            int n = 0;
            for (int i = 0; i < steps.length; i++) {
                progress.add(obj("id", i + 1, "step", i + 1, "name", steps[i][0], "title", steps[i][1],
                        "content", done[i] ? "Done" : "To do", "completed", done[i]));
                if (done[i]) n++;
            }
            v.add("inductionProgress", obj("text", "Finish these steps to start working.",
                    "menuText", "Finish signing up (" + n + " of " + steps.length + " done)", "progress", progress));
            v.addProperty("allowToSeeJobs", n == steps.length);
        }
        return v;
    }

    /** The user's avatar as an Images object; empty links when there is none. */
    JsonObject avatar(JsonObject u) {
        return u.has("_avatar") ? mediaJson(num(u, "_avatar")) : obj("image", "", "thumbnail", "");
    }

    /** The number of the user's unread inbox messages. */
    int unreadInbox(int userId) {
        int unread = 0;
        for (JsonObject m : inbox.values()) if (num(m, "_user") == userId && !flag(m, "read")) unread++;
        return unread;
    }

    /** The user of a web token from CMD_4_1 (web pages opened with it), or null. */
    JsonObject userForWebToken(String token) {
        Integer id = token == null ? null : webTokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** A user as RoleInfo (sender, runner, recipient of a job; comment author). */
    JsonObject roleInfo(Integer userId) {
        JsonObject u = userId == null ? null : users.get(userId);
        if (u == null) return null;
        String first = str(u, "firstName"), last = str(u, "lastName");
        String full = ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
        return obj("id", num(u, "id"), "guid", str(u, "guid"), "name", full, "firstName", first, "lastName", last,
                "avatar", u.has("_avatar") ? mediaJson(num(u, "_avatar")) : null,
                "displayName", str(u, "displayName") != null ? str(u, "displayName") : full, "fullName", full,
                "mobile", str(u, "mobile"), "email", str(u, "email"), "rate", dbl(u, "rate"),
                "isVerified", flag(u, "isVerified"), "allowTracking", flag(u, "allowTracking"),
                "review", u.has("review") ? u.get("review") : obj("positive", 0, "neutral", 0, "negative", 0));
    }

    // ------------------------------------------------------------------ media

    JsonObject mediaJson(int id) {
        Media m = media.get(id);
        if (m == null) return obj("id", id, "image", "", "thumbnail", "");
        String url = baseUrl + "/media/" + id + "/" + m.name;
        return obj("id", id, "image", url, "thumbnail", baseUrl + "/media/" + id + "/thumb", "url", url);
    }

    /** A media id the caller uploaded, else error 40004. */
    Media needMedia(int id) throws Req.Fail {
        Media m = media.get(id);
        if (m == null) throw Req.Fail.notFound("Media " + id);
        return m;
    }

    // ------------------------------------------------------------------ jobs

    JsonObject job(int id) throws Req.Fail {
        JsonObject j = jobs.get(id);
        if (j == null) throw Req.Fail.notFound("Job " + id);
        return j;
    }

    /** A job assigned to the caller, else the error a real server gives. */
    JsonObject myJob(Req r) throws Req.Fail {
        JsonObject j = job(r.idNum());
        if (num(j, "_runner") != num(r.user, "id")) throw Req.Fail.state("This job is not assigned to you.");
        return j;
    }

    static JsonObject myBid(JsonObject j, int userId) {
        for (JsonElement b : arr(j, "_bids")) if (num(b.getAsJsonObject(), "runner") == userId) return b.getAsJsonObject();
        return null;
    }

    JsonObject addr(JsonObject a) {
        if (a == null) return null;
        JsonObject v = view(a);
        String unit = str(a, "unit");
        v.addProperty("fullAddress", ((unit == null || unit.isEmpty() ? "" : unit + "/") + str(a, "address1") + ", "
                + str(a, "suburb") + " " + str(a, "state") + " " + str(a, "postcode")).trim());
        if (str(a, "contactNumber") != null && !v.has("contacts")) { // the contact rows of the address (call / SMS)
            JsonArray contacts = new JsonArray();
            contacts.add(obj("contactName", str(a, "contactName"), "contactNumber", str(a, "contactNumber")));
            v.add("contacts", contacts);
        }
        return v;
    }

    /** A job as the detail (InPacketEntity2_6_2/2_6_3) and list entities (2_6, 2_6_5) read it. */
    JsonObject jobView(JsonObject j, JsonObject me) {
        JsonObject v = view(j);
        int myId = me == null ? 0 : num(me, "id");
        JsonObject pick = j.getAsJsonObject("pickupAddress"), drop = j.getAsJsonObject("arrivalAddress");
        v.add("pickupAddress", addr(pick));
        v.add("arrivalAddress", addr(drop));
        v.add("dropoffAddress", addr(drop));
        v.add("sender", roleInfo(num(j, "_sender")));
        if (j.has("_runner")) v.add("runner", roleInfo(num(j, "_runner")));
        JsonObject shift = j.has("_shift") ? shifts.get(str(j, "_shift")) : null;
        if (shift != null) v.add("shift", obj("guid", str(shift, "guid"), "number", str(shift, "number")));
        JsonObject bid = myBid(j, myId);
        v.addProperty("bidId", bid == null ? 0 : num(bid, "id"));
        v.addProperty("bidding", arr(j, "_bids").size());
        v.addProperty("itemNum", arr(j, "_parcels").size());
        v.addProperty("comments", comments.getOrDefault(num(j, "id"), List.of()).size());
        double dist = km(pick, drop);
        v.addProperty("distance", dist);
        v.addProperty("distanceStr", dist + " km");
        v.addProperty("durationStr", Math.max(5, (int) (dist * 2)) + " mins");
        v.addProperty("suburbs", str(pick, "suburb") + " > " + str(drop, "suburb"));
        v.addProperty("stops", 2);
        v.addProperty("sender_is_verified", 1);
        v.addProperty("isGroup", false);
        v.addProperty("dropOffTime", str(j, "arrivalTime"));
        v.addProperty("pickupTimeStr", str(j, "pickupTime"));
        v.addProperty("dropOffTimeStr", str(j, "arrivalTime"));
        v.addProperty("actualPickupTimeStr", str(j, "actualPickupTime"));
        v.addProperty("actualDropOffTimeStr", str(j, "actualArrivalTime"));
        if (!v.has("supportNumber")) v.addProperty("supportNumber", str(settings, "supportNumber"));
        JsonArray route = new JsonArray();
        route.add(obj("type", 1, "address", addr(pick), "location", JobApi.loc(pick), "planTime", str(j, "pickupTime")));
        route.add(obj("type", 2, "address", addr(drop), "location", JobApi.loc(drop), "planTime", str(j, "arrivalTime")));
        v.add("route", route);
        int same = 0, sameItems = 0;
        for (JsonObject o : jobs.values()) {
            if (myId != 0 && num(o, "_runner") == myId && num(o, "status") == num(j, "status")
                    && km(pick, o.getAsJsonObject("pickupAddress")) == 0) {
                same++;
                sameItems += arr(o, "_parcels").size();
            }
        }
        if (num(j, "status") == 2 && flag(j, "allowCpDelivering") && !v.has("topNote")) { // the note that redirects to the parcel point
            v.addProperty("topNote", flag(j, "isCpDelivering") ? "Taking this parcel to " + str(j, "cpName") + ". Tap to cancel."
                    : "Nobody home? Tap to take the parcel to " + str(j, "cpName") + ".");
        }
        v.addProperty("sameAddressJobNum", same);
        v.addProperty("sameAddressItemNum", sameItems);
        return v;
    }

    /** A job as a stop entity (InPacketEntity5_3_8 / 5_5_5). */
    JsonObject runJob(JsonObject j) {
        return obj("id", num(j, "id"), "number", str(j, "number"), "title", str(j, "title"), "status", num(j, "status"),
                "type", num(j, "type"), "typeDescription", str(j, "typeDescription"), "category", str(j, "category"),
                "distance", km(j.getAsJsonObject("pickupAddress"), j.getAsJsonObject("arrivalAddress")),
                "itemNum", arr(j, "_parcels").size(), "pickUpAddress", addr(j.getAsJsonObject("pickupAddress")),
                "dropOffAddress", addr(j.getAsJsonObject("arrivalAddress")), "pickUpTime", str(j, "pickupTime"),
                "dropOffTime", str(j, "arrivalTime"), "supportNumber", str(settings, "supportNumber"),
                "groupId", num(j, "groupId"), "groupNumber", str(j, "groupNumber"), "ref", str(j, "internalRef"));
    }

    // ------------------------------------------------------------------ shifts

    JsonObject shift(String guid) throws Req.Fail {
        JsonObject s = guid == null ? null : shifts.get(guid);
        if (s == null) throw Req.Fail.notFound("Shift " + guid);
        return s;
    }

    /** The caller's status on a shift: 0 open, 1 applied, 2 not available, 3 approved, 4 finished. */
    static int shiftStatus(JsonObject s, int me) {
        if (num(s, "_runner") == me && me != 0) return flag(s, "_finished") ? 4 : 3;
        if (num(s, "_transferTo") == me && me != 0) return 3;
        if (contains(arr(s, "_applicants"), me)) return 1;
        return s.has("_runner") ? 2 : 0;
    }

    List<JsonObject> shiftJobs(JsonObject s, int runner) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject j : jobs.values()) {
            if (str(s, "guid").equals(str(j, "_shift")) && num(j, "_runner") == runner && runner != 0) out.add(j);
        }
        return out;
    }

    /** A shift as ShiftJob (InPacketEntity5_6_x), computed for the caller. */
    JsonObject shiftView(JsonObject s, JsonObject me) {
        JsonObject v = view(s);
        int myId = me == null ? 0 : num(me, "id");
        int st = shiftStatus(s, myId);
        v.addProperty("status", st);
        v.add("address", addr(s.getAsJsonObject("address")));
        v.add("sender", roleInfo(num(s, "_sender")));
        v.addProperty("isTransfer", num(s, "_transferTo") == myId && myId != 0);
        JsonArray js = new JsonArray();
        int jobId = num(s, "jobId"), open = 0, done = 0;
        for (JsonObject j : shiftJobs(s, myId)) {
            js.add(jobView(j, me));
            if (num(j, "status") == 1 && open++ == 0) jobId = num(j, "id");
            if (num(j, "status") >= 3) done++;
        }
        if (open == 0 && js.size() > 0) jobId = num(js.get(0).getAsJsonObject(), "id");
        v.add("jobs", js);
        v.addProperty("jobId", jobId);
        v.addProperty("comments", comments.getOrDefault(jobId, List.of()).size());
        v.addProperty("readyForPickUp", st == 3 && open > 0);
        v.addProperty("isComplete", st == 3 && js.size() > 0 && done == js.size());
        v.addProperty("allowCancel", st == 3 && open == js.size());
        v.addProperty("allowCheckIn", st == 3 && flag(s, "allowCheckIn") && !contains(arr(s, "_checkedIn"), myId));
        v.addProperty("reminderIsSet", contains(arr(s, "_reminders"), myId));
        v.addProperty("inFav", me != null && contains(arr(me, "_favAreas"), num(s, "_zone")));
        v.addProperty("startDateCheckRequired", st == 3 && flag(s, "_checkList") && !contains(arr(s, "_checkListDone"), myId));
        v.addProperty("isWaiting", flag(s, "_waiting"));
        boolean paused = flag(s, "_paused");
        v.add("pauseStatus", obj("enabled", st == 3, "status", paused ? 1 : 0,
                "text", paused ? "You are on a break." : "Let the sender know when you take a break.",
                "duration", settings.has("pauseDurations") ? settings.get("pauseDurations") : new JsonArray(),
                "reason", settings.has("pauseReasons") ? settings.get("pauseReasons") : new JsonArray()));
        if (flag(s, "_survey")) v.addProperty("surveyUrl", baseUrl + "/shift/survey?guid=" + str(s, "guid") + "&type=1");
        return v;
    }

    // ------------------------------------------------------------------ inbox

    /** Posts an inbox message (category 1 system, 2 chat, 3 notice) to a user. */
    void notify(int userId, int category, int type, String title, String message, Object targetId) {
        int id = newId();
        inbox.put(id, obj("id", id, "inboxId", id, "type", type, "title", title, "message", message,
                "targetId", targetId == null ? null : targetId.toString(), "dateCreated", now(), "read", false,
                "_user", userId, "_category", category));
    }

    // ------------------------------------------------------------------ route polyline

    /** A Google-Directions-shaped route (GoogleResponseDirection) through the given points. */
    static JsonObject directions(List<JsonObject> points) {
        JsonArray legs = new JsonArray();
        StringBuilder all = new StringBuilder();
        List<double[]> pts = new ArrayList<>();
        for (JsonObject p : points) pts.add(new double[]{dbl(p, "lat"), dbl(p, "lng")});
        all.append(polyline(pts));
        for (int i = 0; i + 1 < points.size(); i++) {
            JsonObject a = points.get(i), b = points.get(i + 1);
            double d = km(a, b);
            JsonObject start = obj("lat", dbl(a, "lat"), "lng", dbl(a, "lng")), end = obj("lat", dbl(b, "lat"), "lng", dbl(b, "lng"));
            String line = polyline(List.of(pts.get(i), pts.get(i + 1)));
            JsonArray steps = new JsonArray();
            steps.add(obj("start_location", start, "end_location", end, "polyline", obj("points", line),
                    "distance", obj("text", d + " km", "value", (int) (d * 1000))));
            legs.add(obj("distance", obj("text", d + " km", "value", (int) (d * 1000)),
                    "duration", obj("text", Math.max(1, (int) (d * 2)) + " mins", "value", (int) (d * 120)),
                    "start_location", start, "end_location", end, "start_address", str(a, "fullAddress"),
                    "end_address", str(b, "fullAddress"), "steps", steps));
        }
        JsonArray routes = new JsonArray();
        routes.add(obj("legs", legs, "overview_polyline", obj("points", all.toString()), "summary", ""));
        return obj("status", "OK", "routes", routes);
    }

    /** Google's encoded polyline format. */
    static String polyline(List<double[]> pts) {
        StringBuilder sb = new StringBuilder();
        long pl = 0, pg = 0;
        for (double[] p : pts) {
            long la = Math.round(p[0] * 1e5), lg = Math.round(p[1] * 1e5);
            enc(la - pl, sb);
            enc(lg - pg, sb);
            pl = la;
            pg = lg;
        }
        return sb.toString();
    }

    private static void enc(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }
}
