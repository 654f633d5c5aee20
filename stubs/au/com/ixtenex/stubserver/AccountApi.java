// Stand-in for the app's backend server (the real one can't be had): account commands of the
// stand-in server (documents, bank cards, vehicles, equipment, areas, addresses, inbox).
package au.com.ixtenex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static au.com.ixtenex.stubserver.Store.*;
import static au.com.ixtenex.stubserver.StubServer.OPTIONAL;
import static au.com.ixtenex.stubserver.StubServer.TOKEN;

final class AccountApi {
    private AccountApi() {
    }

    static void register(StubServer sv, Store st) {
        // ---- licence, liveness video, certificates (1 RSA, 2 police check, 3 public liability)
        sv.add("GET", "/license/document", TOKEN, r -> {
            JsonObject l = objOf(r.user, "_license"), out = new JsonObject();
            for (String k : new String[]{"licenseFront", "licenseBack", "secondDocument"}) {
                if (l.has(k)) {
                    JsonObject m = st.mediaJson(num(l, k));
                    m.addProperty("id", str(l, k));
                    out.add(k, m);
                }
            }
            return out;
        });
        sv.add("POST", "/license/document", TOKEN, r -> {
            JsonObject l = new JsonObject();
            String[][] keys = {{"licenseFront", "licenseFrontId", "frontId"}, {"licenseBack", "licenseBackId", "backId"},
                    {"secondDocument", "secondDocumentId", "secondId"}};
            for (String[] k : keys) {
                int id = r.i(0, k[1], k[2]);
                if (id <= 0) throw Req.Fail.param("Please upload all three documents.");
                st.needMedia(id);
                l.addProperty(k[0], id);
            }
            r.user.add("_license", l);
            return new JsonObject();
        });
        sv.add("GET", "/license/livenessDetection", TOKEN, r -> {
            String n = code(4);
            r.user.addProperty("_livenessNumber", n);
            return obj("number", n);
        });
        sv.add("POST", "/license/livenessDetection", TOKEN, r -> {
            if (!objOf(r.user, "_license").has("licenseFront")) throw Req.Fail.state("Please upload your licence documents first.");
            r.user.addProperty("_livenessVideo", video(st, r));
            return new JsonObject();
        });
        sv.add("POST", "/video", TOKEN, r -> {
            r.user.addProperty("_introVideo", video(st, r));
            return new JsonObject();
        });
        sv.add("GET", "/certificate", TOKEN, r -> {
            int type = certType(r);
            JsonObject c = objOf(r.user, "_certificates");
            JsonObject out = type == 3 ? obj("link", str(st.settings, "liabilityLink")) : new JsonObject();
            if (c.has(String.valueOf(type))) {
                JsonObject e = c.getAsJsonObject(String.valueOf(type));
                out.addProperty("mediaId", str(e, "mediaId"));
                out.add("media", st.mediaJson(num(e, "mediaId")));
                out.addProperty("dateExpired", str(e, "dateExpired"));
                out.addProperty("status", 1);
            }
            return out;
        });
        sv.add("POST", "/certificate", TOKEN, r -> {
            int type = certType(r);
            int mediaId = r.i(0, "mediaId", "id");
            if (mediaId <= 0) throw Req.Fail.param("Please upload a photo of the certificate.");
            st.needMedia(mediaId);
            String date = day(r.s("dateExpired", "expiryDate", "expired"));
            if (type != 2 && date == null) throw Req.Fail.param("Please enter the expiry date.");
            objOf(r.user, "_certificates").add(String.valueOf(type), obj("mediaId", mediaId, "dateExpired", date));
            return new JsonObject();
        });
        sv.add("GET", "/user/insurance", TOKEN, r -> {
            JsonObject i = objOf(r.user, "_insurance"), out = view(i);
            if (i.has("_picture")) out.add("picture", st.mediaJson(num(i, "_picture")));
            return out;
        });
        sv.add("POST", "/user/insurance", TOKEN, r -> {
            JsonObject i = obj("insurance", r.need("the insurance type", "insurance", "type"),
                    "company", r.need("the insurance company", "company"), "number", r.need("the policy number", "number"),
                    "expiryDate", r.date("the expiry date", "expiryDate", "dateExpired"), "vehicleId", r.i(0, "vehicleId"));
            int pic = mediaRef(r, "picture");
            if (pic > 0) i.addProperty("_picture", st.needMedia(pic).id);
            else if (objOf(r.user, "_insurance").has("_picture")) i.add("_picture", objOf(r.user, "_insurance").get("_picture")); // id 0: keep the photo
            r.user.add("_insurance", i);
            return new JsonObject();
        });
        sv.add("GET", "/user/goget", TOKEN, r -> obj("email", str(r.user, "_gogetEmail"),
                "link", obj("url", str(st.settings, "gogetLink"), "text", "About GoGet"),
                "text", r.user.has("_gogetEmail") ? "Your GoGet account is linked." : "Link your GoGet account with its email."));
        sv.add("POST", "/user/goget", TOKEN, r -> {
            String email = r.need("your GoGet email", "email");
            if (!email.matches(UserApi.EMAIL)) throw Req.Fail.param("Invalid email.");
            r.user.addProperty("_gogetEmail", email);
            return new JsonObject();
        });
        sv.add("GET", "/equipment", TOKEN, r -> {
            JsonArray out = new JsonArray();
            JsonObject mine = objOf(r.user, "_equipment");
            for (JsonElement e : st.equipmentTypes) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                String key = str(t, "typeId");
                t.addProperty("status", mine.has(key) ? 1 : 0);
                if (mine.has(key)) t.add("media", st.mediaJson(num(mine, key)));
                out.add(t);
            }
            return out;
        });
        sv.add("POST", "/equipment/upload", TOKEN, r -> {
            int type = r.i(0, "type", "typeId"), mediaId = r.i(0, "mediaId");
            boolean known = false;
            for (JsonElement e : st.equipmentTypes) known |= num(e.getAsJsonObject(), "typeId") == type;
            if (!known) throw Req.Fail.notFound("Equipment type " + type);
            st.needMedia(mediaId);
            objOf(r.user, "_equipment").addProperty(String.valueOf(type), mediaId);
            return new JsonObject();
        });
        sv.add("GET", "/user/id", TOKEN, r -> {
            JsonObject u = r.user;
            long ts = System.currentTimeMillis() / 1000;
            JsonArray tasks = new JsonArray();
            for (JsonObject s : st.shifts.values()) {
                if (num(s, "_runner") == num(u, "id") && String.valueOf(str(s, "dateStart")).startsWith(java.time.LocalDate.now().toString())) {
                    tasks.add(obj("text", "Shift " + str(s, "number") + ": " + str(s, "title"), "image", ""));
                }
            }
            return obj("name", (str(u, "firstName") + " " + str(u, "lastName")).replace("null", "").trim(),
                    "mobile", str(u, "mobile"), "avatar", st.avatar(u),
                    "qrCode", str(st.mediaJson(qrImage(st, u, "RUNNER:" + str(u, "guid") + ":" + ts)), "url"),
                    "timeStamp", ts, "tasks", tasks);
        });
        sv.add("GET", "/runner/ratings", TOKEN, r -> arr(r.user, "_ratings"));

        // ---- bank cards
        sv.add("GET", "/card", TOKEN, r -> arr(r.user, "_cards"));
        sv.add("POST", "/card", TOKEN, r -> {
            String bsb = r.need("the BSB", "bsb").replace("-", "").replace(" ", "");
            String acc = r.need("the account number", "accountNumber").replace(" ", "");
            if (!bsb.matches("\\d{6}")) throw Req.Fail.param("Please enter a valid BSB.");
            if (!acc.matches("\\d{5,10}")) throw Req.Fail.param("Please enter a valid account number.");
            int id = st.newId();
            JsonObject c = obj("id", id, "label", r.s("label"), "bank", r.need("the bank", "bank"),
                    "accountName", r.need("the account name", "accountName"), "bsb", bsb.substring(0, 3) + "-" + bsb.substring(3),
                    "accountNumber", acc);
            arr(r.user, "_cards").add(c);
            return c;
        });
        sv.add("DELETE", "/card/{id}", TOKEN, r -> remove(arr(r.user, "_cards"), r.idNum(), "Bank account"));

        // ---- vehicles
        sv.add("GET", "/runnerVehicle", TOKEN, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(r.user, "_vehicles")) {
                JsonObject v = e.getAsJsonObject();
                out.add(obj("id", num(v, "id"), "maker", str(v, "maker"), "model", str(v, "model"),
                        "number", str(v, "number"), "expiryDate", str(v, "insuranceExpiryDate")));
            }
            return out;
        });
        sv.add("GET", "/runnerVehicle/{id}", TOKEN, r -> {
            if (r.idNum() == 0) return new JsonObject(); // the "new vehicle" screen asks for id 0
            JsonObject v = find(arr(r.user, "_vehicles"), r.idNum(), "Vehicle").deepCopy();
            for (String k : new String[]{"picture", "insurancePicture"}) v.add(k, st.mediaJson(num(objOf(v, k), "id")));
            return v;
        });
        sv.add("POST", "/runnerVehicle", TOKEN, r -> {
            JsonObject v = vehicle(st, r, st.newId());
            arr(r.user, "_vehicles").add(v);
            return obj("id", num(v, "id"));
        });
        sv.add("POST", "/runnerVehicle/{id}", TOKEN, r -> {
            JsonArray list = arr(r.user, "_vehicles");
            JsonObject old = find(list, r.idNum(), "Vehicle");
            list.set(indexOf(list, old), vehicle(st, r, r.idNum()));
            return obj("id", r.idNum());
        });
        sv.add("DELETE", "/runnerVehicle/{id}", TOKEN, r -> remove(arr(r.user, "_vehicles"), r.idNum(), "Vehicle"));

        // ---- favourite areas, zones, subscriptions
        sv.add("GET", "/user/favAreas", TOKEN, r -> zones(st, r.user, str(r.user, "cityId"), r.s("stateCode")));
        sv.add("POST", "/user/favAreas", TOKEN, r -> {
            JsonArray like = new JsonArray();
            for (String s : r.list("likeAreas")) {
                int id = (int) Double.parseDouble(s);
                find(st.zones, id, "Area");
                like.add(id);
            }
            r.user.add("_favAreas", like);
            return new JsonObject();
        });
        sv.add("GET", "/city/mapZone", TOKEN, r -> {
            JsonObject near = st.nearestCity(r.d(0, "lat"), r.d(0, "lng"));
            return zones(st, r.user, near != null ? str(near, "id") : str(r.user, "cityId"), null);
        });
        sv.add("GET", "/subscription", TOKEN, r -> arr(r.user, "_subscriptions"));
        sv.add("POST", "/subscription", TOKEN, r -> {
            JsonObject a = obj("id", st.newId(), "postcode", r.need("a postcode", "postCode", "postcode"),
                    "suburb", r.need("a suburb", "suburb"));
            arr(r.user, "_subscriptions").add(a);
            return a;
        });
        sv.add("POST", "/subscription/map", TOKEN, r -> {
            double t = r.d(0, "latTopLeft"), l = r.d(0, "lngTopLeft"), b = r.d(0, "latBottomRight"), g = r.d(0, "lngBottomRight");
            if (t == 0 || l == 0 || b == 0 || g == 0) throw Req.Fail.param("Please choose an area on the map.");
            JsonObject a = obj("id", st.newId(), "suburb", "Map area", "lat", (t + b) / 2, "lng", (l + g) / 2,
                    "latTopLeft", t, "lngTopLeft", l, "latBottomRight", b, "lngBottomRight", g);
            arr(r.user, "_subscriptions").add(a);
            return a;
        });
        sv.add("GET", "/subscription/unsubscribe", TOKEN, r -> {
            r.user.add("_subscriptions", new JsonArray());
            return new JsonObject();
        });
        sv.add("DELETE", "/subscription/{id}", TOKEN, r -> remove(arr(r.user, "_subscriptions"), r.idNum(), "Area"));

        // ---- addresses
        sv.add("GET", "/address/lookup", TOKEN, r -> {
            String kw = r.need("an address", "keyword", "input").toLowerCase();
            if (kw.length() < 4) throw Req.Fail.param("Please enter at least 4 chars to search.");
            JsonArray out = new JsonArray();
            for (JsonElement e : st.addressBook) {
                JsonObject a = e.getAsJsonObject();
                String text = (str(a, "address1") + " " + str(a, "suburb") + " " + str(a, "state") + " " + str(a, "postcode")).toLowerCase();
                if (text.contains(kw)) out.add(st.addr(a));
            }
            return out;
        });
        sv.add("GET", "/address", TOKEN, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : st.addresses.values()) {
                if (num(a, "_owner") == num(r.user, "id") && flag(a, "_saved")) out.add(st.addr(a));
            }
            return out;
        });
        sv.add("POST", "/address", OPTIONAL, r -> {
            JsonObject a = address(st, r, st.newId());
            st.addresses.put(num(a, "id"), a);
            return st.addr(a);
        });
        sv.add("PUT", "/address/{id}", OPTIONAL, r -> {
            JsonObject old = st.addresses.get(r.idNum());
            if (old == null || num(old, "_owner") != num(r.user, "id")) throw Req.Fail.notFound("Address " + r.id);
            JsonObject a = address(st, r, r.idNum());
            st.addresses.put(r.idNum(), a);
            return st.addr(a);
        });
        sv.add("DELETE", "/address/{id}", TOKEN, r -> {
            JsonObject a = st.addresses.get(r.idNum());
            if (a == null || num(a, "_owner") != num(r.user, "id")) throw Req.Fail.notFound("Address " + r.id);
            a.addProperty("_saved", false);
            return new JsonObject();
        });

        // ---- inbox (category: 1 system, 2 chat, 3 notice)
        sv.add("GET", "/inbox", TOKEN, r -> {
            int cat = r.i(0, "type"), from = r.i(0, "fromId"), to = r.i(0, "toId");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject m : st.inbox.values()) {
                int id = num(m, "id");
                if (num(m, "_user") != num(r.user, "id") || (cat > 0 && num(m, "_category") != cat)) continue;
                if ((from > 0 && id <= from) || (to > 0 && id >= to)) continue;
                mine.add(m);
            }
            mine.sort((a, b) -> num(b, "id") - num(a, "id"));
            JsonArray out = new JsonArray();
            for (JsonObject m : mine.subList(0, Math.min(20, mine.size()))) out.add(view(m));
            return out;
        });
        sv.add("GET", "/inbox/read/{id}", TOKEN, r -> {
            myMessage(st, r).addProperty("read", true);
            return obj("inbox", st.unreadInbox(num(r.user, "id")));
        });
        sv.add("GET", "/inbox/readAll", TOKEN, r -> {
            for (JsonObject m : st.inbox.values()) if (num(m, "_user") == num(r.user, "id")) m.addProperty("read", true);
            return obj("inbox", 0);
        });
        sv.add("GET", "/inbox/processing/{id}", TOKEN, r -> {
            JsonObject m = myMessage(st, r);
            // targetStatus "1": the invitation waits for the runner's answer (AlertsTabFragment)
            return obj("isProcessed", m.has("_answer"), "targetStatus", m.has("_answer") ? str(m, "_answer") : "1");
        });
        sv.add("POST", "/user/handleInviteRequest/{id}", TOKEN, r -> {
            Boolean agree = r.b("isAgree", "agree", "accept", "isAccept");
            if (agree == null) throw Req.Fail.param("Please agree or decline.");
            for (JsonObject m : st.inbox.values()) {
                if (num(m, "_user") == num(r.user, "id") && num(m, "type") == 27 && r.id.equals(str(m, "targetId"))) {
                    if (m.has("_answer")) throw Req.Fail.state("This request has already been answered.");
                    m.addProperty("_answer", agree ? "agreed" : "declined");
                    if (agree) {
                        JsonObject sender = st.roleInfo(r.idNum());
                        r.user.add("ownDriver", obj("sender", sender == null ? null : str(sender, "displayName"),
                                "allowBrowsingJob", true, "allowBrowsingShift", true));
                    }
                    return new JsonObject();
                }
            }
            throw Req.Fail.notFound("Invitation " + r.id);
        });
    }

    private static int certType(Req r) throws Req.Fail {
        int type = r.i(0, "type");
        if (type < 1 || type > 3) throw Req.Fail.param("Unknown certificate type.");
        return type;
    }

    private static int video(Store st, Req r) throws Req.Fail {
        int id = r.i(0, "videoId", "id", "mediaId");
        if (id <= 0) throw Req.Fail.param("Please upload a video first.");
        if (!"video".equals(st.needMedia(id).kind)) throw Req.Fail.param("The upload is not a video.");
        return id;
    }

    private static int indexOf(JsonArray list, JsonObject o) {
        for (int i = 0; i < list.size(); i++) if (list.get(i) == o) return i;
        return -1;
    }

    private static JsonObject remove(JsonArray list, int id, String what) throws Req.Fail {
        list.remove(find(list, id, what));
        return new JsonObject();
    }

    /** The id inside an Images object ({"id":12}) or a plain number. */
    private static int mediaRef(Req r, String key) {
        JsonElement e = r.body.get(key);
        if (e == null || e.isJsonNull()) return 0;
        JsonElement id = e.isJsonObject() ? e.getAsJsonObject().get("id") : e;
        return id == null || id.isJsonNull() ? 0 : (int) id.getAsDouble();
    }

    private static JsonObject vehicle(Store st, Req r, int id) throws Req.Fail {
        int pic = mediaRef(r, "picture"), insPic = mediaRef(r, "insurancePicture");
        if (r.i(0, "type") <= 0) throw Req.Fail.param("Please choose the vehicle type.");
        JsonObject v = obj("id", id, "type", r.i(0, "type"), "maker", r.need("the make", "maker"),
                "model", r.need("the model", "model"), "number", r.need("the plate number", "number"),
                "insurance", r.need("the insurance type", "insurance"),
                "insuranceCompany", r.need("the insurance company", "insuranceCompany"),
                "insuranceNumber", r.need("the policy number", "insuranceNumber"),
                "insuranceExpiryDate", r.date("the insurance expiry date", "insuranceExpiryDate"));
        if (pic <= 0) throw Req.Fail.param("Please upload a photo of the vehicle.");
        if (insPic <= 0) throw Req.Fail.param("Please upload a photo of the insurance.");
        st.needMedia(pic);
        st.needMedia(insPic);
        v.add("picture", obj("id", pic));
        v.add("insurancePicture", obj("id", insPic));
        return v;
    }

    /** Zones (CityArea) of a city or state; type 1 = one of the user's favourite areas. */
    private static JsonArray zones(Store st, JsonObject user, String cityId, String stateCode) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.zones) {
            JsonObject z = e.getAsJsonObject();
            boolean inState = stateCode != null && stateCode.equalsIgnoreCase(str(z, "state"));
            if (!inState && !String.valueOf(cityId).equals(str(z, "cityId"))) continue;
            JsonObject v = z.deepCopy();
            v.addProperty("type", contains(arr(user, "_favAreas"), num(z, "id")) ? 1 : 0);
            out.add(v);
        }
        return out;
    }

    /** An address from POST /address or PUT /address/{id}; suburb and postcode must agree with the address book. */
    private static JsonObject address(Store st, Req r, int id) throws Req.Fail {
        String suburb = r.need("a suburb", "suburb"), postcode = r.need("a postcode", "postcode", "postCode");
        double lat = r.d(0, "lat"), lng = r.d(0, "lng");
        for (JsonElement e : st.addressBook) {
            JsonObject a = e.getAsJsonObject();
            if (suburb.equalsIgnoreCase(str(a, "suburb"))) {
                if (!postcode.equals(str(a, "postcode"))) throw Req.Fail.param("Suburb and postcode do not match.");
                if (lat == 0 && lng == 0) {
                    lat = dbl(a, "lat");
                    lng = dbl(a, "lng");
                }
            }
        }
        return obj("id", id, "unit", r.s("unit"), "label", r.s("label"), "address1", r.need("an address", "address1", "address"),
                "address2", r.s("address2"), "suburb", suburb, "state", r.need("a state", "state"), "postcode", postcode,
                "lat", lat, "lng", lng, "contactName", r.s("contactName"), "contactNumber", r.s("contactNumber"),
                "companyName", r.s("companyName"), "category", r.el("category"), "shiftId", r.s("shiftId"),
                "_owner", r.user == null ? 0 : num(r.user, "id"), "_saved", r.b("save") == Boolean.TRUE);
    }

    private static JsonObject myMessage(Store st, Req r) throws Req.Fail {
        JsonObject m = st.inbox.get(r.idNum());
        if (m == null || num(m, "_user") != num(r.user, "id")) throw Req.Fail.notFound("Message " + r.id);
        return m;
    }
    /** The runner's ID QR code: the text drawn as a PNG, kept as one media of the runner and redrawn each time. */
    private static int qrImage(Store st, JsonObject u, String text) throws Req.Fail {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            Store.Media media = u.has("_qrMedia") ? st.media.get(num(u, "_qrMedia")) : new Store.Media();
            if (media.id == 0) {
                media.id = st.newId();
                media.kind = "image";
                media.contentType = "image/png";
                media.name = "qr.png";
                st.media.put(media.id, media);
                u.addProperty("_qrMedia", media.id);
            }
            media.data = png.toByteArray();
            return media.id;
        } catch (WriterException | java.io.IOException e) {
            throw Req.Fail.param("Cannot draw the QR code: " + e.getMessage());
        }
    }
}
