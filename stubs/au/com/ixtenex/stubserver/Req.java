// Stand-in for the app's backend server (the real one can't be had): one parsed request of the
// stand-in server, with lenient field access (body first, then query) and the error type.
package au.com.ixtenex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A request as the handlers see it: path id, query, JSON body or multipart parts, the caller. */
final class Req {
    final String method;
    final String path;
    /** The {id} path segment (MODE3), or null. */
    String id;
    final Map<String, String> query;
    final JsonObject body;
    final Map<String, Part> parts;
    final Map<String, String> headers;
    /** The logged-in user for the token sent, or null. */
    JsonObject user;
    String token;

    Req(String method, String path, Map<String, String> query, JsonObject body, Map<String, Part> parts,
        Map<String, String> headers) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.body = body != null ? body : new JsonObject();
        this.parts = parts != null ? parts : new HashMap<>();
        this.headers = headers;
    }

    /** One multipart part. */
    static final class Part {
        String name, fileName, contentType;
        byte[] data;
    }

    /** The raw value of the first of the keys present (body, then query), or null. */
    JsonElement el(String... keys) {
        for (String k : keys) {
            JsonElement e = body.get(k);
            if (e != null && !e.isJsonNull()) return e;
            String q = query.get(k);
            if (q != null) return new com.google.gson.JsonPrimitive(q);
            Part p = parts.get(k);
            if (p != null && p.fileName == null) return new com.google.gson.JsonPrimitive(new String(p.data));
        }
        return null;
    }

    /** Text of the first key present; blank counts as absent. */
    String s(String... keys) {
        for (String k : keys) {
            JsonElement e = el(k);
            if (e == null) continue;
            String v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            if (!v.trim().isEmpty()) return v.trim();
        }
        return null;
    }

    /** Text that must be present, else error 10001 naming the field. */
    String need(String label, String... keys) throws Fail {
        String v = s(keys);
        if (v == null) throw Fail.param("Please enter " + label + ".");
        return v;
    }

    /** A date that must be present and readable, in the server's one format (Store.day), else error 10001. */
    String date(String label, String... keys) throws Fail {
        String v = Store.day(need(label, keys));
        if (v == null) throw Fail.param("Please enter " + label + ".");
        return v;
    }

    /** Integer of the first key present; GET numbers arrive as "42.0". */
    int i(int dflt, String... keys) throws Fail {
        String v = s(keys);
        if (v == null) return dflt;
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw Fail.param("Invalid value for " + keys[0] + ".");
        }
    }

    double d(double dflt, String... keys) throws Fail {
        String v = s(keys);
        if (v == null) return dflt;
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw Fail.param("Invalid value for " + keys[0] + ".");
        }
    }

    /** Boolean of the first key present: true/false, 1/0 (also "1.0"). */
    Boolean b(String... keys) {
        String v = s(keys);
        if (v == null) return null;
        return v.equalsIgnoreCase("true") || (v.matches("-?[0-9.]+") && Double.parseDouble(v) != 0);
    }

    /** The path id as a number (ids may arrive as "42.0"); error 10001 when it is not one. */
    int idNum() throws Fail {
        try {
            return (int) Double.parseDouble(id);
        } catch (RuntimeException e) {
            throw Fail.param("Invalid id.");
        }
    }

    /** A list field: a JSON array, or comma-separated text ("1,2"). */
    List<String> list(String... keys) {
        List<String> out = new ArrayList<>();
        JsonElement e = el(keys);
        if (e == null) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) {
                if (x.isJsonPrimitive()) out.add(x.getAsString());
                else out.add(x.toString());
            }
        } else {
            for (String x : e.getAsString().replaceAll("[\\[\\]]", "").split(",")) {
                if (!x.trim().isEmpty()) out.add(x.trim());
            }
        }
        return out;
    }

    /** A business error: sent as HTTP 200 with this errorCode (the app's error codes, below). */
    static final class Fail extends Exception {
        static final int PARAM = 10001, TOKEN = 10003, AUTH = 20002, NOT_REGISTERED = 20001,
                MOBILE_USED = 20003, BAD_CODE = 20004, EMAIL_USED = 20007, JOB_CANCELLED = 30001,
                NOT_AVAILABLE = 30002, NOT_FOUND = 40004;
        final int code;
        final String title;
        final Object result;

        Fail(int code, String title, String message, Object result) {
            super(message);
            this.code = code;
            this.title = title;
            this.result = result;
        }

        static Fail param(String message) {
            return new Fail(PARAM, "Invalid request", message, null);
        }

        static Fail notFound(String what) {
            return new Fail(NOT_FOUND, "Not found", what + " not found.", null);
        }

        static Fail state(String message) {
            return new Fail(NOT_AVAILABLE, "Not available", message, null);
        }
    }

    /** A reply with a non-zero "success-class" code (30045, 270011, 340002, ...) and a result. */
    static final class Coded {
        final int code;
        final String title, message;
        final Object result;

        Coded(int code, String title, String message, Object result) {
            this.code = code;
            this.title = title;
            this.message = message;
            this.result = result;
        }
    }
}
