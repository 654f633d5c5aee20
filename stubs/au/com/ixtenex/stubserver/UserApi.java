// Stand-in for the app's backend server (the real one can't be had): sign-up, log-in, password,
// profile, device, city and upload commands of the stand-in server.
package au.com.ixtenex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static au.com.ixtenex.stubserver.Store.*;
import static au.com.ixtenex.stubserver.StubServer.OPEN;
import static au.com.ixtenex.stubserver.StubServer.TOKEN;

final class UserApi {
    static final String MOBILE = "04\\d{8}|1[3-9]\\d{9}";
    static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";
    /** Request key aliases (the request classes' field names). */
    static final String[] K_MOBILE = {"mobile", "account", "phone", "phoneNumber", "loginName", "loginAccount"},
            K_PWD = {"password", "pwd", "newPwd", "loginPwd", "newPassword"},
            K_CODE = {"smsCode", "code", "verifyCode", "vCode"};

    private UserApi() {
    }

    static void register(StubServer sv, Store st) {
        sv.add("POST", "/user/smscode", OPEN, r -> {
            String mobile = r.need("your mobile number", K_MOBILE);
            if (!mobile.matches(MOBILE)) throw Req.Fail.param("Please enter a valid mobile number.");
            String code = code(6);
            st.smsCodes.put(mobile, code);
            StubServer.log("SMS code for " + mobile + ": " + code);
            return new JsonObject();
        });
        sv.add("POST", "/user/register", OPEN, r -> {
            String mobile = r.need("your mobile number", K_MOBILE);
            String email = r.need("your email", "email");
            String pwd = r.need("a password", K_PWD);
            if (st.userByMobile(mobile) != null) {
                throw new Req.Fail(Req.Fail.MOBILE_USED, "Mobile registered", "This mobile number is already registered.", null);
            }
            checkCode(st, mobile, r);
            if (!email.matches(EMAIL)) throw Req.Fail.param("Invalid email.");
            if (st.userByEmail(email) != null) {
                throw new Req.Fail(Req.Fail.EMAIL_USED, "Email registered", "Email is already registered.", null);
            }
            int id = st.newId();
            JsonObject u = obj("id", id, "guid", "r-" + id, "mobile", mobile, "email", email, "_password", pwd,
                    "role", 2, "emailIsVerified", false, "tandc", true,
                    "isStartedWorking", false, "newRunner", true, "inviteCode", "INV" + id, "referName", r.s("referName"),
                    "cityId", st.cities.size() > 0 ? str(st.cities.get(0).getAsJsonObject(), "id") : null);
            st.users.put(id, u);
            st.smsCodes.remove(mobile);
            JsonObject v = st.userView(u);
            v.addProperty("token", st.issueToken(u));
            return v;
        });
        sv.add("POST", "/user/login", OPEN, r -> {
            String mobile = r.need("your mobile number", K_MOBILE);
            String pwd = r.need("your password", K_PWD);
            JsonObject u = st.userByMobile(mobile);
            if (u == null || !pwd.equals(str(u, "_password"))) {
                throw new Req.Fail(Req.Fail.AUTH, "Authentication failed", "Please check your mobile number and password.", null);
            }
            JsonObject v = st.userView(u);
            v.addProperty("token", st.issueToken(u));
            v.addProperty("accessToken", "xmpp-" + num(u, "id"));
            v.addProperty("xmppId", "runner" + num(u, "id"));
            v.addProperty("enableTracking", true);
            return v;
        });
        sv.add("POST", "/user/reset", OPEN, r -> {
            String mobile = r.need("your mobile number", K_MOBILE);
            String pwd = r.need("a new password", K_PWD);
            JsonObject u = st.userByMobile(mobile);
            if (u == null) throw new Req.Fail(Req.Fail.NOT_REGISTERED, "Not registered", "This mobile number is not registered.", null);
            checkCode(st, mobile, r);
            u.addProperty("_password", pwd);
            st.smsCodes.remove(mobile);
            st.dropTokens(num(u, "id"));
            return new JsonObject();
        });
        sv.add("POST", "/user/updateMobile", TOKEN, r -> {
            String mobile = r.need("your new mobile number", K_MOBILE);
            if (!mobile.matches(MOBILE)) throw Req.Fail.param("Please enter a valid mobile number.");
            checkCode(st, mobile, r);
            JsonObject other = st.userByMobile(mobile);
            if (other != null && other != r.user) {
                throw new Req.Fail(Req.Fail.MOBILE_USED, "Mobile registered", "This mobile number is already registered.", null);
            }
            r.user.addProperty("mobile", mobile);
            r.user.addProperty("checkMobile", false);
            st.smsCodes.remove(mobile);
            return new JsonObject();
        });
        sv.add("GET", "/user/logout", TOKEN, r -> {
            st.tokens.remove(r.token);
            return new JsonObject();
        });
        sv.add("POST", "/user/delete", TOKEN, r -> {
            if (!r.need("your password", K_PWD).equals(str(r.user, "_password"))) {
                throw new Req.Fail(Req.Fail.AUTH, "Authentication failed", "The password is not correct.", null);
            }
            st.dropTokens(num(r.user, "id"));
            st.users.remove(num(r.user, "id"));
            return new JsonObject();
        });
        sv.add("GET", "/user", TOKEN, r -> st.userView(r.user));
        sv.add("PUT", "/user", TOKEN, r -> updateProfile(st, r));
        sv.add("GET", "/user/tandc", TOKEN, r -> {
            r.user.addProperty("tandc", true);
            return st.userView(r.user);
        });
        sv.add("POST", "/user/title", TOKEN, r -> {
            int id = r.i(0, "selectedTitleId", "titleId", "id");
            find(st.titles, id, "Title");
            r.user.addProperty("selectedTitleId", id);
            return new JsonObject();
        });
        sv.add("POST", "/user/resendVerifyEmail", TOKEN, r -> {
            String email = r.need("your email", "email");
            if (!email.equalsIgnoreCase(str(r.user, "email"))) {
                throw new Req.Fail(Req.Fail.AUTH, "Verification failed",
                        "This email is not the one in your profile. Please update your profile first.", null);
            }
            String code = code(8);
            r.user.addProperty("_emailCode", code);
            StubServer.log("verification link for " + email + ": " + st.baseUrl + "/user/verifyEmail?code=" + code);
            return new JsonObject();
        });
        sv.add("GET", "/user/verifyEmail", OPEN, r -> {
            String code = r.need("the code", "code");
            for (JsonObject u : st.users.values()) {
                if (code.equals(str(u, "_emailCode"))) {
                    u.addProperty("emailIsVerified", true);
                    u.remove("_emailCode");
                    return new JsonObject();
                }
            }
            throw Req.Fail.notFound("Verification code");
        });
        sv.add("POST", "/user/notificationSettings", TOKEN, r -> {
            Boolean on = r.b("enabled", "enable");
            if (on == null) throw Req.Fail.param("Please choose on or off.");
            if (!r.user.has("notificationSettings")) r.user.add("notificationSettings", st.userView(r.user).get("notificationSettings"));
            objOf(r.user, "notificationSettings").addProperty("newJob", on);
            r.user.addProperty("_newJobPause", on ? 0 : r.i(0, "status", "days"));
            return new JsonObject();
        });
        sv.add("POST", "/device", TOKEN, r -> {
            r.user.addProperty("_deviceId", r.need("the registration id", "registrationId", "regId", "token"));
            return new JsonObject();
        });
        sv.add("GET", "/device/checkversion", OPEN, r -> {
            String ua = r.headers.getOrDefault("user-agent", "");
            String version = ua.startsWith("PPost ") ? ua.substring(6).split(";")[0].trim() : "0";
            boolean force = older(version, str(st.settings, "minimumVersion"));
            boolean upgrade = force || older(version, str(st.settings, "latestVersion"));
            return obj("upgrade", upgrade, "forceUpgrade", force,
                    "message", upgrade ? "A new version " + str(st.settings, "latestVersion") + " is available." : "");
        });
        sv.add("POST", "/route", TOKEN, r -> {
            r.user.add("_location", obj("lat", r.d(0, "lat"), "lng", r.d(0, "lng"), "time", r.s("recordTime")));
            return new JsonObject();
        });
        sv.add("GET", "/recharge/token", TOKEN, r -> {
            String t = "web-" + code(12);
            st.webTokens.put(t, num(r.user, "id"));
            return obj("token", t);
        });
        sv.add("POST", "/user/startWorking", TOKEN, r -> {
            if (!flag(st.userView(r.user), "allowToSeeJobs")) throw Req.Fail.state("Please complete all the sign-up steps first.");
            r.user.addProperty("isStartedWorking", true);
            r.user.addProperty("allowToSeeJobs", true);
            return new JsonObject();
        });
        sv.add("POST", "/tool/errorReport", TOKEN, r -> {
            StubServer.log("client error report (" + r.s("page") + "): " + r.s("content"));
            return new JsonObject();
        });
        sv.add("GET", "/city", OPEN, r -> {
            double lat = r.d(0, "lat"), lng = r.d(0, "lng");
            JsonArray out = new JsonArray();
            for (JsonElement e : st.cities) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("distance", lat == 0 && lng == 0 ? 0 : km(lat, lng, dbl(c, "lat"), dbl(c, "lng")));
                out.add(c);
            }
            return out;
        });
        sv.add("POST", "/media", TOKEN, r -> upload(st, r));
    }

    /** GET /web/quiz?token=T: the qualification quiz page (web, not an envelope); &pass=1 passes it. */
    static String quizPage(Store st, java.util.Map<String, String> q) {
        JsonObject u = st.userForWebToken(q.get("token"));
        if (u == null) return "<html><body><p>This link has expired. Please open the quiz again from the app.</p></body></html>";
        if ("1".equals(q.get("pass"))) {
            u.addProperty("_quizPassed", true);
            return "<html><body><h3>Quiz passed</h3><p>Well done. Go back to the app to continue.</p></body></html>";
        }
        return "<html><body><h3>Qualification quiz</h3><p>Parcels must be delivered to the address on the label.</p>"
                + "<a id=\"pass\" href=\"/web/quiz?token=" + q.get("token") + "&pass=1\">I understand</a></body></html>";
    }

    static void checkCode(Store st, String mobile, Req r) throws Req.Fail {
        String code = r.need("the verification code", K_CODE);
        if (!code.equals(st.smsCodes.get(mobile))) {
            throw new Req.Fail(Req.Fail.BAD_CODE, "Invalid code", "The verification code is not correct.", null);
        }
    }

    static boolean older(String v, String than) {
        if (than == null) return false;
        String[] a = v.split("\\."), b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0, y = i < b.length ? parse(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    private static int parse(String s) {
        String d = s.replaceAll("\\D.*", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    /** PUT /user and PUT /user?profile=1: the profile fields present in the body replace the stored ones. */
    static Object updateProfile(Store st, Req r) throws Req.Fail {
        JsonObject u = r.user;
        String email = r.s("email");
        if (email != null && !email.equalsIgnoreCase(str(u, "email"))) {
            if (!email.matches(EMAIL)) throw Req.Fail.param("Invalid email.");
            if (st.userByEmail(email) != null) { // never u: its own email was ruled out above
                throw new Req.Fail(Req.Fail.EMAIL_USED, "Email registered", "Email is already registered.", null);
            }
            u.addProperty("email", email);
            u.addProperty("emailIsVerified", false);
        }
        String abn = r.s("abn");
        if (abn != null && !abn.isEmpty() && !abn.replace(" ", "").matches("\\d{11}")) throw Req.Fail.param("Please enter a valid ABN number.");
        int avatar = r.i(0, "avatarId");
        if (avatar > 0) {
            st.needMedia(avatar);
            u.addProperty("_avatar", avatar);
            u.addProperty("invalidAvatar", false);
        }
        int city = r.i(0, "cityId");
        if (city > 0) {
            find(st.cities, city, "City");
            u.addProperty("cityId", String.valueOf(city));
        }
        for (String k : new String[]{"firstName", "lastName", "displayName", "homeSuburb", "homePostCode", "dob", "gender",
                "profile", "insurance", "companyName", "abn", "businessStructure", "isReviewed", "instructionSent",
                "isCompany", "registeredGst", "invoiceAgreed", "allowTracking"}) {
            JsonElement e = r.body.get(k);
            if (e != null && e.isJsonPrimitive()) u.add(k, e);
        }
        String suburb = str(u, "homeSuburb"), post = r.s("homePostCode"); // the app sends the "suburb postcode" it shows
        if (suburb != null && post != null && suburb.endsWith(" " + post)) {
            u.addProperty("homeSuburb", suburb.substring(0, suburb.length() - post.length()).trim());
        }
        for (String k : new String[]{"businessAddress", "transportation", "notificationSettings", "vehicle"}) {
            JsonElement e = r.body.get(k);
            if (e != null && e.isJsonObject()) u.add(k, e);
        }
        return st.userView(u);
    }

    /** POST /media: the uploadedfile part is kept and served back (image, video or audio reply). */
    static Object upload(Store st, Req r) throws Req.Fail {
        Req.Part p = r.parts.get("uploadedfile");
        if (p == null || p.data == null || p.data.length == 0) throw Req.Fail.param("No file uploaded (part uploadedfile).");
        Store.Media m = new Store.Media();
        m.id = st.newId();
        m.data = p.data;
        String type = p.contentType == null ? "" : p.contentType.split(";")[0].trim().toLowerCase();
        String name = p.fileName == null || p.fileName.isEmpty() ? "file" : p.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        m.kind = type.startsWith("video") || name.endsWith(".mp4") ? "video"
                : type.startsWith("audio") || name.endsWith(".amr") || name.endsWith(".mp3") ? "audio" : "image";
        m.contentType = type.isEmpty() ? "application/octet-stream" : type;
        m.name = name;
        st.media.put(m.id, m);
        StubServer.log("stored upload " + m.id + " (" + m.kind + ", " + m.data.length + " bytes, category " + r.s("category") + ")");
        JsonObject j = st.mediaJson(m.id);
        if (m.kind.equals("video")) return obj("id", String.valueOf(m.id), "video", str(j, "url"));
        if (m.kind.equals("audio")) return obj("id", m.id, "audio", str(j, "url"));
        return j;
    }
}
