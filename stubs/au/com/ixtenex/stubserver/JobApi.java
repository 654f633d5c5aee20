// Stand-in for the app's backend server (the real one can't be had): job commands of the stand-in
// server (browse, detail, apply/take, the status flow, scanning, comments, my jobs, route).
package au.com.ixtenex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static au.com.ixtenex.stubserver.Store.*;
import static au.com.ixtenex.stubserver.StubServer.OPTIONAL;
import static au.com.ixtenex.stubserver.StubServer.TOKEN;

/** Job status: 0 pending, 1 to pick up, 2 delivering, 3 complete, 4 bounced (returned). */
final class JobApi {
    private JobApi() {
    }

    static void register(StubServer sv, Store st) {
        sv.add("GET", "/job", TOKEN, r -> {
            String city = r.s("cityName", "city"), search = r.s("search", "keyword");
            // no city chosen: the one nearest to the runner
            JsonObject near = city == null ? st.nearestCity(r.d(0, "lat"), r.d(0, "lng")) : null;
            if (near != null) city = str(near, "name");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject j : st.jobs.values()) {
                if (num(j, "status") != 0 || j.has("_runner") || flag(j, "_cancelled") || j.has("_shift") || flag(j, "isFakeJob")) continue;
                if (city != null && !city.equalsIgnoreCase(cityName(st, str(j, "_cityId")))) continue;
                if (search != null && !(str(j, "title") + " " + str(j, "number") + " " + suburbs(j)).toLowerCase()
                        .contains(search.toLowerCase())) continue;
                list.add(j);
            }
            return page(st, list, r.i(0, "from", "fromId"), r.i(0, "to", "toId"), r.user);
        });
        sv.add("GET", "/job/{id}", OPTIONAL, r -> {
            JsonObject j = st.job(r.idNum());
            int me = r.user == null ? 0 : num(r.user, "id");
            if (j.has("_runner") && num(j, "_runner") != me && num(j, "_sender") != me) {
                throw Req.Fail.state("This job has been taken by another runner.");
            }
            if (flag(j, "_cancelled")) {
                return new Req.Coded(Req.Fail.JOB_CANCELLED, "Job cancelled", "This job has been cancelled by the sender.", st.jobView(j, r.user));
            }
            return st.jobView(j, r.user);
        });
        sv.add("POST", "/job/{id}/bid", TOKEN, r -> {
            JsonObject j = open(st, r);
            int me = num(r.user, "id");
            if (myBid(j, me) != null) throw Req.Fail.state("You have already applied for this job.");
            int id = st.newId();
            arr(j, "_bids").add(obj("id", id, "runner", me, "price", r.d(dbl(j, "price"), "price"),
                    "note", r.s("remark", "note"), "dateCreated", now()));
            return obj("id", id);
        });
        sv.add("POST", "/job/{id}/take", TOKEN, r -> {
            JsonObject j = open(st, r);
            int me = num(r.user, "id"), active = activeJobs(st, r.user).size();
            int limit = num(st.settings, "activeJobLimit");
            if (limit > 0 && active >= limit) throw Req.Fail.state("You already have " + active + " active jobs.");
            JsonObject bid = myBid(j, me);
            if (bid != null) arr(j, "_bids").remove(bid);
            assign(j, me);
            st.notify(me, 1, 3, "Job assigned", "Job " + str(j, "number") + " is yours. Please pick it up on time.", num(j, "id"));
            return obj("id", num(j, "id"));
        });
        sv.add("DELETE", "/mybid/{id}", TOKEN, r -> {
            for (JsonObject j : st.jobs.values()) {
                JsonObject bid = myBid(j, num(r.user, "id"));
                if (bid != null && num(bid, "id") == r.idNum()) {
                    if (num(j, "status") != 0 || j.has("_runner")) throw Req.Fail.state("This job has already been assigned.");
                    arr(j, "_bids").remove(bid);
                    return new JsonObject();
                }
            }
            throw Req.Fail.notFound("Application " + r.id);
        });
        sv.add("PUT", "/job/{id}/expectedTime", TOKEN, r -> {
            String pick = r.s("expectedPickupTime"), arrive = r.s("expectedArrivalTime");
            if (pick == null && arrive == null) throw Req.Fail.param("Please choose a time.");
            for (JsonObject s : st.shifts.values()) {
                if (num(s, "groupId") == r.idNum() && num(s, "_runner") == num(r.user, "id")) {
                    s.addProperty("groupEta", pick != null ? pick : arrive);
                    return new JsonObject();
                }
            }
            JsonObject j = active(st, r);
            if (pick != null) j.addProperty("expectedPickupTime", pick);
            if (arrive != null) j.addProperty("expectedArrivalTime", arrive);
            return new JsonObject();
        });
        sv.add("POST", "/job/{id}/giveUp", TOKEN, r -> {
            JsonObject j = st.myJob(r);
            if (num(j, "status") != 1) throw Req.Fail.state("A job can only be cancelled before it is picked up.");
            String reason = r.need("a reason", "reason");
            j.remove("_runner");
            j.addProperty("status", 0);
            j.addProperty("isWaiting", false);
            comment(st, j, null, "Runner cancelled the job: " + reason, 0);
            return new JsonObject();
        });
        sv.add("POST", "/job/{id}/wait", TOKEN, r -> {
            JsonObject j = active(st, r);
            String action = r.need("the action", "action", "status", "type");
            boolean start = action.equalsIgnoreCase("start");
            if (start) {
                if (flag(j, "isWaiting")) throw Req.Fail.state("You are already waiting at this address.");
                String reason = r.need("a reason", "reason", "waitingReason");
                j.addProperty("isWaiting", true);
                j.addProperty("_waitingSince", now());
                comment(st, j, null, "Runner started waiting: " + reason, 1);
            } else {
                if (!flag(j, "isWaiting")) throw Req.Fail.state("You are not waiting at this address.");
                j.addProperty("isWaiting", false);
                comment(st, j, null, "Runner stopped waiting (since " + str(j, "_waitingSince") + ").", 1);
            }
            return new JsonObject();
        });
        sv.add("POST", "/job/{id}/arrived", TOKEN, r -> {
            JsonObject j = active(st, r);
            j.addProperty("_arrivedAt", now());
            boolean pickup = num(j, "status") == 1;
            comment(st, j, null, "Runner arrived at the " + (pickup ? "pick-up" : "drop-off") + " address.", 1);
            return obj("title", "Arrival recorded", "message", "We have let the " + (pickup ? "sender" : "recipient")
                    + " know you have arrived.");
        });
        sv.add("POST", "/job/{id}/payment", TOKEN, r -> {
            JsonObject j = st.myJob(r);
            if (num(j, "status") < 3) throw Req.Fail.state("A payment issue can be reported once the job is complete.");
            comment(st, j, r.user, "Payment issue (" + r.i(0, "keyCode", "key") + "): " + r.need("a reason", "text", "content"), 0);
            return new JsonObject();
        });
        sv.add("POST", "/job/{id}/cpRedirect", TOKEN, r -> {
            JsonObject j = st.myJob(r);
            if (num(j, "status") != 2) throw Req.Fail.state("Only a job being delivered can go to a parcel point.");
            if (r.b("isCancel", "cancelled", "cancel", "isCancelled") == Boolean.TRUE) {
                if (!flag(j, "isCpDelivering")) throw Req.Fail.state("This job is not going to a parcel point.");
                j.addProperty("isCpDelivering", false);
                return obj("text", "The delivery to the parcel point has been cancelled.", "returnJob", false);
            }
            if (!flag(j, "allowCpDelivering")) throw Req.Fail.state("This job cannot go to a parcel point.");
            j.addProperty("isCpDelivering", true);
            comment(st, j, null, "Redirected to parcel point " + str(j, "cpName") + ": " + r.s("reason"), 1);
            return obj("text", "Please take the parcel to " + str(j, "cpName") + ".", "returnJob", false);
        });
        sv.add("POST", "/job/{id}/undo", TOKEN, r -> {
            JsonObject j = st.myJob(r);
            if (num(j, "status") != 3) throw Req.Fail.state("Only a delivered job can be undone.");
            j.addProperty("status", 2);
            j.remove("actualArrivalTime");
            return new JsonObject();
        });
        sv.add("POST", "/job/{id}/sameReturnRequest", TOKEN, r -> {
            JsonObject j = st.myJob(r);
            if (num(j, "status") != 2) throw Req.Fail.state("Only a job being delivered can be returned.");
            boolean cancel = r.b("cancelled", "isCancel") == Boolean.TRUE;
            List<String> ids = new ArrayList<>();
            for (JsonObject o : st.jobs.values()) {
                if (num(o, "_runner") == num(j, "_runner") && num(o, "status") == 2 && flag(o, "askReturn") == cancel
                        && km(o.getAsJsonObject("arrivalAddress"), j.getAsJsonObject("arrivalAddress")) == 0) {
                    ids.add(str(o, "id"));
                }
            }
            if (!ids.contains(r.id)) ids.add(0, str(j, "id"));
            return obj("ids", String.join(",", ids), "multiple", ids.size() > 1,
                    "text", ids.size() > 1 ? "There are " + ids.size() + " jobs for this address. Apply to all of them?" : "");
        });
        sv.add("POST", "/job/multipleRequestReturn", TOKEN, r -> {
            List<String> ids = r.list("ids", "jobIds");
            if (ids.isEmpty()) throw Req.Fail.param("Please choose the jobs to return.");
            boolean cancel = r.b("cancelled", "isCancel") == Boolean.TRUE;
            String reason = cancel ? null : r.need("a reason", "reason");
            for (String m : r.list("mediaIds")) st.needMedia((int) Double.parseDouble(m));
            List<JsonObject> js = new ArrayList<>();
            for (String id : ids) {
                JsonObject j = st.job((int) Double.parseDouble(id));
                if (num(j, "_runner") != num(r.user, "id") || num(j, "status") != 2) throw Req.Fail.state("Job " + id + " is not being delivered by you.");
                js.add(j);
            }
            for (JsonObject j : js) {
                j.addProperty("askReturn", !cancel);
                if (!cancel) comment(st, j, null, "Return requested: " + reason, 1);
            }
            return obj("text", cancel ? "The return request has been cancelled." : "Return requested for " + js.size() + " job(s).");
        });
        sv.add("POST", "/job/{id}/fixAddress", TOKEN, r -> {
            JsonObject j = st.myJob(r);
            JsonObject a = j.getAsJsonObject("arrivalAddress").deepCopy();
            a.addProperty("address1", r.need("the address", "address1", "address"));
            a.addProperty("suburb", r.need("the suburb", "suburb"));
            a.addProperty("postcode", r.need("the postcode", "postcode"));
            a.addProperty("state", r.need("the state", "state"));
            a.addProperty("unit", r.s("unit"));
            a.addProperty("emptyAddress", false);
            for (String k : new String[]{"contactName", "contactNumber", "category", "lat", "lng"}) {
                if (r.s(k) != null) a.add(k, r.el(k));
            }
            j.add("arrivalAddress", a);
            return new JsonObject();
        });
        sv.add("POST", "/job/{id}/updateSignature", TOKEN, r -> {
            JsonObject j = st.myJob(r);
            int id = r.i(0, "imageId", "mediaId");
            st.needMedia(id);
            arr(j, "_pod").add(id);
            j.addProperty("signature", str(st.mediaJson(id), "image"));
            return new JsonObject();
        });
        sv.add("POST", "/job/{id}/deleteSignature", TOKEN, r -> {
            JsonObject j = st.myJob(r);
            int id = r.i(0, "imageId", "mediaId");
            if (!arr(j, "_pod").remove(new com.google.gson.JsonPrimitive(id))) throw Req.Fail.notFound("Photo " + id);
            return new JsonObject();
        });
        sv.add("POST", "/callback", TOKEN, r -> {
            JsonObject j = st.job(r.i(0, "jobId"));
            if (num(j, "_runner") != num(r.user, "id")) throw Req.Fail.state("This job is not assigned to you.");
            String time = r.need("a time", "appointedTime"), reason = r.need("a reason", "reason");
            comment(st, j, r.user, "Callback requested for " + time + ": " + reason, 0);
            return new JsonObject();
        });
        sv.add("POST", "/job/{id}/callLog", TOKEN, r -> {
            JsonObject j = st.job(r.idNum());
            arr(j, "_calls").add(obj("number", r.s("number"), "duration", r.i(0, "duration"), "type", r.i(0, "type"),
                    "status", r.i(0, "status"), "time", now()));
            return new JsonObject();
        });

        // ---- comments and route
        sv.add("GET", "/job/{id}/comment", TOKEN, r -> {
            JsonObject j = party(st, r);
            JsonArray out = new JsonArray();
            for (JsonObject c : st.comments.getOrDefault(num(j, "id"), List.of())) {
                JsonObject v = view(c);
                if (c.has("_user")) v.add("user", st.roleInfo(num(c, "_user")));
                if (c.has("_media")) {
                    JsonArray ms = new JsonArray();
                    ms.add(st.mediaJson(num(c, "_media")));
                    v.add("media", ms.get(0));
                    v.add("mediaList", ms);
                }
                out.add(v);
            }
            return out;
        });
        sv.add("POST", "/job/{id}/comment", TOKEN, r -> {
            JsonObject j = party(st, r);
            String content = r.s("content");
            int media = r.i(0, "mediaId");
            if (media > 0) st.needMedia(media);
            if (content == null && media <= 0) throw Req.Fail.param("Please enter a message.");
            JsonObject c = comment(st, j, r.user, content, 0);
            if (media > 0) c.addProperty("_media", media);
            int other = num(j, "_sender") == num(r.user, "id") ? num(j, "_runner") : num(j, "_sender");
            if (st.users.containsKey(other)) st.notify(other, 2, 1, "New comment", content, num(j, "id"));
            return view(c);
        });
        sv.add("GET", "/job/{id}/route", TOKEN, r -> {
            JsonObject j = st.job(r.idNum());
            return directions(List.of(st.addr(j.getAsJsonObject("pickupAddress")), st.addr(j.getAsJsonObject("arrivalAddress"))));
        });

        // ---- my jobs, current jobs, today's route, demo jobs
        sv.add("GET", "/myjob", TOKEN, r -> {
            int me = num(r.user, "id");
            boolean active = r.i(1, "list", "type") == 1;
            String status = r.s("status");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject j : st.jobs.values()) {
                int s = num(j, "status");
                boolean mine = num(j, "_runner") == me || (s == 0 && !j.has("_runner") && myBid(j, me) != null);
                // Archived: finished jobs, and jobs still open from an earlier day.
                boolean archived = s >= 3 || String.valueOf(str(j, "pickupTime")).compareTo(java.time.LocalDate.now().toString()) < 0;
                if (!mine || active == archived) continue;
                if (status != null && status.matches("[0-9.]+") && (int) Double.parseDouble(status) != s) continue;
                list.add(j);
            }
            int fakes = 0;
            for (JsonObject j : st.jobs.values()) if (num(j, "_runner") == me && flag(j, "isFakeJob")) fakes++;
            boolean demo = flag(st.settings, "demoJobs");
            JsonArray states = new JsonArray();
            String[] labels = {"Pending", "Picking up", "Delivering", "Complete", "Bounced"};
            for (int i = active ? 0 : 3; i <= (active ? 2 : 4); i++) states.add(obj("label", labels[i], "value", i, "status", i));
            return obj("jobs", page(st, list, r.i(0, "fromId", "from"), r.i(0, "toId", "to"), r.user),
                    "testJobs", obj("text", demo ? "Try the app with demo jobs." : "", "alert", "Demo jobs are not paid.",
                            "showCreateTestJobButton", demo && fakes == 0, "showDeleteTestJobButton", fakes > 0),
                    "filter", obj("status", states));
        });
        sv.add("GET", "/job/testJobs", TOKEN, r -> {
            if (!flag(st.settings, "demoJobs")) throw Req.Fail.state("Demo jobs are not available.");
            for (JsonObject j : st.jobs.values()) if (num(j, "_runner") == num(r.user, "id") && flag(j, "isFakeJob")) throw Req.Fail.state("You already have demo jobs.");
            if (st.addressBook.size() < 2) throw Req.Fail.state("Demo jobs are not available.");
            for (int i = 0; i < 2; i++) {
                int id = st.newId();
                JsonObject pick = st.addressBook.get(0).getAsJsonObject().deepCopy(), drop = st.addressBook.get(1 + i % (st.addressBook.size() - 1)).getAsJsonObject().deepCopy();
                pick.addProperty("id", st.newId());
                drop.addProperty("id", st.newId());
                JsonObject j = obj("id", id, "guid", "demo-" + id, "number", "DEMO" + id, "title", "Demo job " + (i + 1),
                        "isFakeJob", true, "status", 1, "price", 0, "pickupAddress", pick, "arrivalAddress", drop,
                        "pickupTime", now(), "arrivalTime", now(), "dateCreated", now(), "signatureRequired", false,
                        "_parcels", parcels("DEMO" + id, 1));
                j.addProperty("_runner", num(r.user, "id"));
                st.jobs.put(id, j);
            }
            return new JsonObject();
        });
        sv.add("GET", "/job/deleteTestJobs", TOKEN, r -> {
            boolean any = st.jobs.values().removeIf(j -> num(j, "_runner") == num(r.user, "id") && flag(j, "isFakeJob"));
            if (!any) throw Req.Fail.state("You have no demo jobs.");
            return new JsonObject();
        });
        sv.add("GET", "/job/current", TOKEN, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject j : activeJobs(st, r.user)) out.add(st.runJob(j));
            return out;
        });
        sv.add("GET", "/navigation/job", TOKEN, r -> {
            JsonArray jobs = new JsonArray(), route = new JsonArray();
            // route[0] is where the runner is: the position the app sends, else the last one it reported (POST /route)
            double lat = r.d(0, "lat"), lng = r.d(0, "lng");
            if (lat == 0 && lng == 0) {
                lat = dbl(r.user.getAsJsonObject("_location"), "lat");
                lng = dbl(r.user.getAsJsonObject("_location"), "lng");
            }
            JsonObject me = obj("lat", lat, "lng", lng);
            route.add(obj("type", "runner", "location", loc(me)));
            List<JsonObject> points = new ArrayList<>(List.of(me));
            int pickups = 0, drops = 0, items = 0;
            for (JsonObject j : activeJobs(st, r.user)) {
                jobs.add(st.runJob(j));
                boolean pick = num(j, "status") == 1;
                String type = pick ? "pickup" : "drop_off";
                JsonObject a = st.addr(j.getAsJsonObject(pick ? "pickupAddress" : "arrivalAddress"));
                JsonObject stop = null;
                for (JsonElement e : route) {
                    JsonObject s = e.getAsJsonObject();
                    if (type.equals(str(s, "type")) && num(s.getAsJsonObject("address"), "id") == num(a, "id")) stop = s;
                }
                if (stop == null) {
                    stop = obj("type", type, "address", a, "location", loc(a), "jobIds", new JsonArray(),
                            "category", num(a, "category"), "gArrivalTime", str(j, pick ? "pickupTime" : "arrivalTime"));
                    route.add(stop);
                    points.add(a);
                    if (pick) pickups++;
                    else drops++;
                }
                arr(stop, "jobIds").add(num(j, "id"));
                stop.addProperty("multiple", arr(stop, "jobIds").size() > 1);
                items += arr(j, "_parcels").size();
            }
            for (int i = 1; i < route.size(); i++) {
                route.get(i).getAsJsonObject().addProperty("stopRouteFirst", i == 1);
                route.get(i).getAsJsonObject().addProperty("stopRouteLast", i == route.size() - 1);
            }
            JsonArray google = new JsonArray();
            if (points.size() > 1) google.add(directions(points));
            return obj("jobs", jobs, "route", route, "unscheduledAddresses", new JsonArray(), "routeIsChanged", false,
                    "nextAddressId", points.size() < 2 ? null : str(points.get(1), "id"), "googleResponse", google,
                    "routeSummary", obj("pickup", pickups, "dropOff", drops, "items", items));
        });

        // ---- scanning: pick up and drop off
        sv.add("GET", "/job/{id}/samePickUp", TOKEN, r -> {
            JsonObject j = st.myJob(r);
            if (num(j, "status") != 1) throw Req.Fail.state("This job is not waiting to be picked up.");
            JsonObject shift = j.has("_shift") ? st.shifts.get(str(j, "_shift")) : null;
            if (shift != null && flag(shift, "_checkList") && !contains(arr(shift, "_checkListDone"), num(r.user, "id"))) {
                return new Req.Coded(340002, "Before you start", "Please answer the pre-start check-list first.", new JsonObject());
            }
            JsonObject scan = same(st, j, 1, "pickupAddress");
            scan.addProperty("showSearch", true);
            scan.addProperty("showAddButton", shift != null);
            scan.addProperty("shiftId", str(j, "_shift"));
            scan.addProperty("allowPickAll", true);
            scan.addProperty("allowComeback", true);
            scan.addProperty("useScanner", true);
            scan.addProperty("allowScanCheck", true);
            JsonElement note = j.getAsJsonObject("pickupAddress").get("note"); // an AddressNote object; its text here
            scan.addProperty("note", note != null && note.isJsonObject() ? str(note.getAsJsonObject(), "text") : str(j.getAsJsonObject("pickupAddress"), "note"));
            return scan;
        });
        sv.add("GET", "/job/{id}/sameDropOff", TOKEN, r -> {
            JsonObject j = st.myJob(r);
            if (num(j, "status") != 2) throw Req.Fail.state("This job is not being delivered.");
            JsonObject scan = same(st, j, 2, "arrivalAddress");
            scan.addProperty("signatureRequired", flag(j, "signatureRequired"));
            scan.addProperty("useScanner", true);
            return scan;
        });
        sv.add("POST", "/job/scan", TOKEN, r -> scan(st, r));
        sv.add("POST", "/scan", TOKEN, r -> {
            List<String> codes = r.list("barcodes");
            if (codes.isEmpty()) throw Req.Fail.param("No barcodes.");
            arr(r.user, "_scanLog").add(obj("senderId", r.s("senderId"), "barcodes", r.el("barcodes"), "time", now()));
            return new JsonObject();
        });
        sv.add("POST", "/job/searchScannedJob", TOKEN, r -> {
            String code = r.need("a barcode", "internalRef", "barcode");
            for (JsonObject j : st.jobs.values()) {
                if (!hasParcel(j, code)) continue;
                if (num(j, "_runner") == num(r.user, "id")) return obj("showPopUp", false, "allowClose", true);
                return obj("showPopUp", true, "allowClose", true, "title", "Parcel of another job",
                        "message", "This parcel belongs to job " + str(j, "number") + ", which is not in your run.",
                        "passcode", j.has("_pickupCode") ? str(j, "_pickupCode") : "");
            }
            // not a parcel of any job: the scanner just reports a wrong item
            return obj("showPopUp", false, "allowClose", true);
        });
        sv.add("POST", "/job/searchJobInShift", TOKEN, r -> {
            String guid = r.need("the shift", "guid", "shiftId"), ref = r.need("a reference", "internalRef", "barcode");
            st.shift(guid);
            for (JsonObject j : st.jobs.values()) {
                if (guid.equals(str(j, "_shift")) && (ref.equalsIgnoreCase(str(j, "internalRef")) || hasParcel(j, ref))) {
                    if (j.has("_runner") && num(j, "_runner") != num(r.user, "id")) throw Req.Fail.state("This job is in another runner's run.");
                    return st.runJob(j);
                }
            }
            throw new Req.Fail(30030, "Not found", "No job with " + ref + " in this shift. Add it as a new job?", null);
        });
        sv.add("POST", "/job/bulkAddExtraJob", TOKEN, r -> {
            JsonObject s = st.shift(r.need("the shift", "shiftId", "guid"));
            if (Store.shiftStatus(s, num(r.user, "id")) != 3) throw Req.Fail.state("This shift is not yours.");
            JsonElement list = r.el("jobs", "jobsBeanList");
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().isEmpty()) throw Req.Fail.param("Please add a job.");
            int first = 0;
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject b = e.getAsJsonObject();
                int jobId = num(b, "jobId"), addrId = num(b, "addressId");
                String ref = str(b, "barcode") != null ? str(b, "barcode") : str(b, "internalRef");
                JsonObject j;
                if (jobId > 0) {
                    j = st.job(jobId);
                    if (!str(s, "guid").equals(str(j, "_shift")) || (j.has("_runner") && num(j, "_runner") != num(r.user, "id"))) {
                        throw Req.Fail.state("Job " + jobId + " cannot be added to your run.");
                    }
                } else if (addrId > 0) {
                    JsonObject a = st.addresses.get(addrId);
                    if (a == null) throw Req.Fail.notFound("Address " + addrId);
                    int id = st.newId();
                    j = obj("id", id, "guid", "x-" + id, "number", "X" + id, "title", "Extra job", "type", num(b, "type"),
                            "internalRef", ref, "pickupAddress", s.get("address").deepCopy(), "arrivalAddress", view(a),
                            "pickupTime", now(), "arrivalTime", str(s, "dateEnd"), "dateCreated", now(), "price", 0,
                            "signatureRequired", false, "_shift", str(s, "guid"), "_sender", num(s, "_sender"),
                            "_parcels", parcels(ref == null ? "X" + id : ref, Math.max(1, num(b, "itemNum"))));
                    st.jobs.put(id, j);
                } else {
                    throw Req.Fail.param("Each job needs an address or a job number.");
                }
                assign(j, num(r.user, "id"));
                if (first == 0) first = num(j, "id");
            }
            return obj("id", first);
        });
    }

    static String cityName(Store st, String cityId) {
        for (JsonElement e : st.cities) if (str(e.getAsJsonObject(), "id").equals(cityId)) return str(e.getAsJsonObject(), "name");
        return null;
    }

    private static String suburbs(JsonObject j) {
        return str(j.getAsJsonObject("pickupAddress"), "suburb") + " " + str(j.getAsJsonObject("arrivalAddress"), "suburb");
    }

    static JsonObject loc(JsonObject a) {
        return obj("lat", dbl(a, "lat"), "lng", dbl(a, "lng"), "latitude", dbl(a, "lat"), "longitude", dbl(a, "lng"));
    }

    /** 20 jobs, newest first; from = only ids above it (newer), to = only ids below it (older). */
    private static JsonArray page(Store st, List<JsonObject> list, int from, int to, JsonObject me) {
        list.sort((a, b) -> num(b, "id") - num(a, "id"));
        JsonArray out = new JsonArray();
        for (JsonObject j : list) {
            int id = num(j, "id");
            if ((from > 0 && id <= from) || (to > 0 && id >= to)) continue;
            if (out.size() < 20) out.add(st.jobView(j, me));
        }
        return out;
    }

    /** A pending, unassigned job (apply/take), else the error. */
    private static JsonObject open(Store st, Req r) throws Req.Fail {
        JsonObject j = st.job(r.idNum());
        if (flag(j, "_cancelled")) throw new Req.Fail(Req.Fail.JOB_CANCELLED, "Job cancelled", "This job has been cancelled.", null);
        if (num(j, "status") != 0 || j.has("_runner")) throw Req.Fail.state("This job is no longer available.");
        return j;
    }

    /** One of my jobs being picked up or delivered. */
    private static JsonObject active(Store st, Req r) throws Req.Fail {
        JsonObject j = st.myJob(r);
        if (num(j, "status") != 1 && num(j, "status") != 2) throw Req.Fail.state("This job is not in progress.");
        return j;
    }

    /** A job the caller runs or sent (comments). */
    private static JsonObject party(Store st, Req r) throws Req.Fail {
        JsonObject j = st.job(r.idNum());
        int me = num(r.user, "id");
        if (num(j, "_runner") != me && num(j, "_sender") != me) throw Req.Fail.state("You can only comment on your own jobs.");
        return j;
    }

    private static void assign(JsonObject j, int runner) {
        j.addProperty("_runner", runner);
        j.addProperty("status", 1);
        j.addProperty("dateUpdated", now());
    }

    private static List<JsonObject> activeJobs(Store st, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject j : st.jobs.values()) {
            if (num(j, "_runner") == num(me, "id") && (num(j, "status") == 1 || num(j, "status") == 2)) out.add(j);
        }
        return out;
    }

    static JsonObject comment(Store st, JsonObject j, JsonObject author, String content, int type) {
        int id = st.newId();
        JsonObject c = obj("id", id, "content", content, "dateCreated", now(), "type", type,
                "title", author == null ? "System" : str(st.roleInfo(num(author, "id")), "displayName"));
        if (author != null) c.addProperty("_user", num(author, "id"));
        st.comments.computeIfAbsent(num(j, "id"), k -> new ArrayList<>()).add(c);
        return c;
    }

    static JsonArray parcels(String ref, int n) {
        JsonArray a = new JsonArray();
        for (int i = 1; i <= n; i++) a.add(obj("number", ref + "-" + i, "barcode", ref + String.format("%02d", i)));
        return a;
    }

    private static boolean hasParcel(JsonObject j, String code) {
        for (JsonElement e : arr(j, "_parcels")) {
            JsonObject p = e.getAsJsonObject();
            if (code.equalsIgnoreCase(str(p, "barcode")) || code.equalsIgnoreCase(str(p, "number"))) return true;
        }
        return false;
    }

    /** My jobs in this status at the same address (pick-up or drop-off), with their parcels (InPacketEntity5_5_2/5_5_3). */
    private static JsonObject same(Store st, JsonObject j, int status, String addrKey) {
        JsonObject a = j.getAsJsonObject(addrKey);
        JsonArray jobs = new JsonArray();
        int total = 0;
        for (JsonObject o : st.jobs.values()) {
            if (num(o, "_runner") != num(j, "_runner") || num(o, "status") != status || km(a, o.getAsJsonObject(addrKey)) != 0) continue;
            if (!String.valueOf(str(j, "_shift")).equals(String.valueOf(str(o, "_shift")))) continue;
            JsonObject drop = o.getAsJsonObject("arrivalAddress");
            JsonArray items = new JsonArray();
            int idx = 0;
            for (JsonElement e : arr(o, "_parcels")) {
                JsonObject p = e.getAsJsonObject();
                items.add(obj("number", str(p, "number"), "barcode", str(p, "barcode"), "ref", str(o, "internalRef"),
                        "seq", String.valueOf(++idx), "itemIndex", String.valueOf(idx), "title", str(o, "title"),
                        "name", str(drop, "contactName"), "address", str(drop, "address1"), "addressId", str(drop, "id"),
                        "suburb", str(drop, "suburb"), "postcode", str(drop, "postcode"),
                        "addressEmpty", str(drop, "address1") == null || flag(drop, "emptyAddress"),
                        "picked", flag(p, status == 1 ? "picked" : "delivered"), "scanned", flag(p, "scanned"), "showNumber", true));
            }
            total += items.size();
            jobs.add(obj("id", num(o, "id"), "items", items));
        }
        return obj("address", st.addr(a), "totalItems", total, "jobs", jobs);
    }

    /** POST /job/scan: mode 1 picks the scanned jobs up (1 -> 2); 2 delivers them (2 -> 3); 3 returns them (2 -> 4). */
    private static Object scan(Store st, Req r) throws Req.Fail {
        JsonElement list = r.el("jobs");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().isEmpty()) throw Req.Fail.param("No jobs were scanned.");
        int mode = r.i(0, "mode");
        boolean pickup = mode == 1;
        List<JsonObject> js = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject j = st.job(num(e.getAsJsonObject(), "id"));
            if (num(j, "_runner") != num(r.user, "id")) throw Req.Fail.state("Job " + str(j, "number") + " is not assigned to you.");
            int s = num(j, "status");
            if (pickup ? s != 1 : s < 2) throw Req.Fail.state("Job " + str(j, "number") + " cannot be " + (pickup ? "picked up." : "delivered."));
            js.add(j);
        }
        if (pickup) {
            String code = r.s("pickupCode");
            for (JsonObject j : js) {
                if (j.has("_pickupCode") && code == null) {
                    return new Req.Coded(30045, "Pick-up passcode", "Please enter the pick-up passcode given by the store.", new JsonObject());
                }
                if (j.has("_pickupCode") && !code.equals(str(j, "_pickupCode"))) throw Req.Fail.param("The pick-up passcode is not correct.");
            }
        }
        int picked = 0;
        for (int k = 0; k < js.size(); k++) {
            JsonObject sent = list.getAsJsonArray().get(k).getAsJsonObject();
            for (JsonElement it : arr(sent, "items")) {
                JsonObject item = it.getAsJsonObject();
                for (JsonElement pe : arr(js.get(k), "_parcels")) {
                    JsonObject p = pe.getAsJsonObject();
                    if (!String.valueOf(str(item, "number")).equals(str(p, "number"))) continue;
                    boolean ok = flag(item, "picked");
                    p.addProperty(pickup ? "picked" : "delivered", ok);
                    p.addProperty("scanned", flag(item, "scan"));
                    if (str(item, "reason") != null) p.addProperty("reason", str(item, "reason"));
                    if (ok) picked++;
                }
            }
        }
        if (pickup && picked == 0 && r.b("pickupLater") != Boolean.TRUE) throw Req.Fail.param("No parcel has been picked up.");
        for (String m : r.list("signatureIds")) st.needMedia((int) Double.parseDouble(m));
        if (r.i(0, "signatureId") > 0) st.needMedia(r.i(0, "signatureId"));
        for (JsonObject j : js) {
            if (pickup) {
                boolean any = false;
                for (JsonElement pe : arr(j, "_parcels")) any |= flag(pe.getAsJsonObject(), "picked");
                if (!any) continue;
                j.addProperty("status", 2);
                j.addProperty("actualPickupTime", now());
            } else if (num(j, "status") == 2) {
                j.addProperty("status", mode == 3 || flag(j, "askReturn") ? 4 : 3);
                j.addProperty("actualArrivalTime", r.s("actualArrivalTime") != null ? r.s("actualArrivalTime") : now());
                if (r.i(0, "signatureId") > 0) j.addProperty("signature", str(st.mediaJson(r.i(0, "signatureId")), "image"));
                j.addProperty("signatureCopy", r.s("signatureCopy"));
                if (r.s("reason") != null) j.addProperty("signatureNote", r.s("reason")); // the recipient's note
                j.addProperty("isWaiting", false);
            }
            j.addProperty("dateUpdated", now());
        }
        int current = r.i(0, "currentJobId");
        return st.jobView(st.jobs.containsKey(current) ? st.jobs.get(current) : js.get(0), r.user);
    }
}
