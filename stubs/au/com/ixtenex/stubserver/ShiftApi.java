// Stand-in for the app's backend server (the real one can't be had): shift commands of the stand-in
// server (list, detail, apply/take, transfer, breaks, check-in, finish), pick runs, check-lists and sorting.
package au.com.ixtenex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static au.com.ixtenex.stubserver.Store.*;
import static au.com.ixtenex.stubserver.StubServer.OPTIONAL;
import static au.com.ixtenex.stubserver.StubServer.TOKEN;

/** A runner's shift status: 0 open, 1 applied, 2 not available, 3 approved (mine), 4 finished. */
final class ShiftApi {
    private ShiftApi() {
    }

    static void register(StubServer sv, Store st) {
        sv.add("GET", "/shift", TOKEN, r -> {
            int me = num(r.user, "id"), part = r.i(0, "partOfDay");
            String date = r.s("date"), suburb = r.s("suburb"), postcode = r.s("postcode"), vehicle = r.s("vehicle");
            List<String> zones = r.list("zone", "zones");
            JsonArray out = new JsonArray();
            for (JsonObject s : st.shifts.values()) {
                int status = shiftStatus(s, me), hour = hour(s);
                JsonObject a = s.getAsJsonObject("address");
                if (status > 1 || (date != null && !str(s, "dateStart").startsWith(date))) continue;
                if (suburb != null && !suburb.equalsIgnoreCase(str(a, "suburb"))) continue;
                if (postcode != null && !postcode.equals(str(a, "postcode"))) continue;
                if (!zones.isEmpty() && !zones.contains(String.valueOf(num(s, "_zone")))
                        && !zones.contains(num(s, "_zone") + ".0")) continue;
                // vehicle: "van" / "car" (ShiftFilter.getSimVehicleDesc), matched on the vehicle name
                if (vehicle != null && !String.valueOf(str(s, "vehicleName")).toLowerCase().startsWith(vehicle.toLowerCase())) continue;
                // partOfDay: 10 early morning, 20 morning, 30 afternoon, 40 twilight (CommonData.timeOfDayTextIndexId)
                if (part > 0 && part != (hour < 8 ? 10 : hour < 12 ? 20 : hour < 17 ? 30 : 40)) continue;
                out.add(st.shiftView(s, r.user));
            }
            return out;
        });
        sv.add("GET", "/myshift", TOKEN, r -> {
            int me = num(r.user, "id");
            boolean active = r.i(1, "list") == 1;
            JsonArray out = new JsonArray();
            if (r.i(0, "fromId") == 0 && r.i(0, "toId") == 0) {
                for (JsonObject s : st.shifts.values()) {
                    int status = shiftStatus(s, me);
                    if (active ? status == 1 || status == 3 : status == 4) out.add(st.shiftView(s, r.user));
                }
            }
            return obj("text", active ? "Your upcoming shifts" : "Your past shifts", "faqUrl", str(st.settings, "shiftFaqUrl"),
                    "guidelineUrl", str(st.settings, "guidelineUrl"), "shifts", out);
        });
        sv.add("GET", "/shift/survey", TOKEN, r -> {
            if (!flag(st.shift(r.need("the shift", "guid")), "_survey")) throw Req.Fail.notFound("Survey");
            return st.survey;
        });
        sv.add("GET", "/shift/{id}", OPTIONAL, r -> {
            JsonObject s = st.shift(r.id);
            JsonObject v = st.shiftView(s, r.user);
            if (r.i(0, "hotmap") > 0) {
                JsonArray hot = new JsonArray();
                for (JsonObject j : st.jobs.values()) {
                    if (r.id.equals(str(j, "_shift"))) hot.add(JobApi.loc(j.getAsJsonObject("arrivalAddress")));
                }
                v.add("hotmap", hot);
            }
            return v;
        });
        sv.add("POST", "/shift/{id}/apply", TOKEN, r -> apply(st, r, st.shift(r.id), "true".equals(r.query.get("take"))));
        sv.add("DELETE", "/shift/{id}/apply", TOKEN, r -> {
            JsonObject s = st.shift(r.id);
            if (shiftStatus(s, num(r.user, "id")) != 1) throw Req.Fail.state("You have not applied for this shift.");
            arr(s, "_applicants").remove(new com.google.gson.JsonPrimitive(num(r.user, "id")));
            return st.shiftView(s, r.user);
        });
        sv.add("GET", "/shift/{id}/similar", TOKEN, r -> {
            JsonObject s = st.shift(r.id);
            JsonArray list = new JsonArray();
            for (JsonObject o : st.shifts.values()) {
                if (o == s || shiftStatus(o, num(r.user, "id")) != 0 || num(o, "_zone") != num(s, "_zone")) continue;
                list.add(st.shiftView(o, r.user));
            }
            return obj("title", "Similar shifts", "text", list.size() == 0 ? "" : "These shifts are in the same area.",
                    "take", r.b("take") == Boolean.TRUE, "shifts", list);
        });
        sv.add("POST", "/shift/{id}/similar", TOKEN, r -> {
            st.shift(r.id);
            List<String> guids = r.list("shifts");
            if (guids.isEmpty()) throw Req.Fail.param("Please choose a shift.");
            for (String g : guids) apply(st, r, st.shift(g), "true".equals(r.query.get("take")));
            return new JsonObject();
        });
        sv.add("POST", "/shift/{id}/reminder", TOKEN, r -> {
            JsonObject s = mine(st, r);
            JsonArray rem = arr(s, "_reminders");
            com.google.gson.JsonPrimitive me = new com.google.gson.JsonPrimitive(num(r.user, "id"));
            rem.remove(me);
            if (r.b("reminderIsSet", "isReminder", "reminder") == Boolean.TRUE) rem.add(me);
            return new JsonObject();
        });
        sv.add("POST", "/shift/{id}/finish", TOKEN, r -> {
            JsonObject s = mine(st, r);
            JsonObject v = st.shiftView(s, r.user);
            if (!flag(v, "isComplete") && num(s, "paymentMode") != 1) throw Req.Fail.state("Please finish all the jobs of this shift first.");
            int rate = r.i(0, "rate");
            if (rate < 0 || rate > 5) throw Req.Fail.param("The rating must be between 0 and 5.");
            s.add("_rating", obj("rate", rate, "comment", r.s("comment")));
            s.addProperty("_finished", true);
            return new JsonObject();
        });
        sv.add("POST", "/shift/{id}/cancel", TOKEN, r -> {
            JsonObject s = mine(st, r);
            if (!flag(st.shiftView(s, r.user), "allowCancel")) throw Req.Fail.state("This shift has started and cannot be cancelled.");
            String reason = r.need("a reason", "reason");
            long hours = Duration.between(LocalDateTime.now(), start(s)).toHours();
            if (r.b("confirmed") != Boolean.TRUE && hours < 24) {
                return new Req.Coded(270011, "Late cancellation", "This shift starts in less than 24 hours. A cancellation fee of $"
                        + dbl(s, "cancellationFee") + " applies. Do you still want to cancel?", new JsonObject());
            }
            release(st, s, num(r.user, "id"));
            s.addProperty("_cancelReason", reason);
            return new JsonObject();
        });
        sv.add("POST", "/shift/{id}/updateStatus", TOKEN, r -> {
            JsonObject s = mine(st, r);
            int status = r.i(0, "status");
            String text = status == 1 ? "on the way" : status == 2 ? "15 minutes late" : status == 21 ? "30 minutes late"
                    : status == 22 ? "more than 30 minutes late" : null;
            if (text == null) throw Req.Fail.param("Unknown status.");
            s.addProperty("_onTheWay", status);
            return obj("title", "Thanks", "message", "We have told the dispatcher you are " + text + ".");
        });
        sv.add("POST", "/shift/{id}/checkIn", TOKEN, r -> {
            JsonObject s = mine(st, r);
            Store.Media m = st.needMedia(r.i(0, "mediaId", "checkInImageId"));
            if (!"image".equals(m.kind)) throw Req.Fail.param("The check-in needs a photo.");
            arr(s, "_checkedIn").add(num(r.user, "id"));
            return new JsonObject();
        });
        sv.add("GET", "/shift/{id}/transfer", TOKEN, r -> {
            JsonObject s = mine(st, r);
            JsonArray directors = new JsonArray();
            for (JsonObject u : st.users.values()) {
                if (num(u, "role") != 2 || u == r.user || str(u, "guid") == null) continue;
                JsonObject info = st.roleInfo(num(u, "id"));
                directors.add(obj("guid", str(u, "guid"), "name", str(info, "fullName"), "mobile", str(u, "mobile"),
                        "avatar", u.has("_avatar") ? str(st.mediaJson(num(u, "_avatar")), "thumbnail") : "",
                        "timeConflict", busy(st, num(u, "id"), s)));
            }
            return obj("text", "Choose a runner to take over shift " + str(s, "number") + ". Call them first on "
                    + str(st.settings, "supportNumber") + " if unsure.", "kbLink", str(st.settings, "kbLink"),
                    "directors", directors, "reasonOptions", st.settings.has("transferReasons") ? st.settings.get("transferReasons") : new JsonArray());
        });
        sv.add("POST", "/shift/{id}/transfer", TOKEN, r -> {
            JsonObject s = mine(st, r);
            String guid = r.need("a runner", "runnerGuid");
            r.need("a reason", "reason");
            JsonObject target = null;
            for (JsonObject u : st.users.values()) if (guid.equals(str(u, "guid")) && u != r.user) target = u;
            if (target == null) throw Req.Fail.notFound("Runner " + guid);
            if (busy(st, num(target, "id"), s)) throw Req.Fail.state("This runner already has a shift at that time.");
            s.addProperty("_transferTo", num(target, "id"));
            st.notify(num(target, "id"), 1, 20, "Shift transfer", "You have been offered shift " + str(s, "number") + ".", str(s, "guid"));
            return obj("text", "We have asked " + str(st.roleInfo(num(target, "id")), "fullName") + " to take over your shift.");
        });
        sv.add("POST", "/shift/{id}/handleTransfer", TOKEN, r -> {
            JsonObject s = st.shift(r.id);
            int me = num(r.user, "id"), old = num(s, "_runner");
            if (num(s, "_transferTo") != me) throw Req.Fail.state("This shift has not been offered to you.");
            Boolean accept = r.b("accept", "isAccept");
            if (accept == null) throw Req.Fail.param("Please accept or reject.");
            s.remove("_transferTo");
            if (accept) {
                for (JsonObject j : st.shiftJobs(s, old)) if (num(j, "status") <= 1) j.addProperty("_runner", me);
                s.addProperty("_runner", me);
            }
            st.notify(old, 1, 21, "Shift transfer", str(st.roleInfo(me), "fullName") + (accept ? " accepted" : " declined")
                    + " your shift " + str(s, "number") + ".", str(s, "guid"));
            return new JsonObject();
        });
        sv.add("POST", "/shift/{id}/pause", TOKEN, r -> {
            JsonObject s = mine(st, r);
            String action = r.need("the action", "action"); // "start" a break, "stop" it (continue)
            if (action.equalsIgnoreCase("start")) {
                if (flag(s, "_paused")) throw Req.Fail.state("You are already on a break.");
                r.need("a reason", "reason");
                if (r.i(0, "pauseMinutes", "minutes") <= 0) throw Req.Fail.param("Please enter a time.");
                s.addProperty("_paused", true);
            } else {
                if (!flag(s, "_paused")) throw Req.Fail.state("You are not on a break.");
                s.addProperty("_paused", false);
            }
            return new JsonObject();
        });

        // ---- pick runs
        sv.add("GET", "/shift/{id}/runs", TOKEN, r -> {
            if (!flag(mine(st, r), "allowToChooseRun")) throw Req.Fail.state("Runs of this shift are assigned by the dispatcher.");
            JsonArray out = new JsonArray();
            for (JsonObject j : st.jobs.values()) {
                if (!r.id.equals(str(j, "_shift")) || !flag(j, "_pickRun") || j.has("_runner")) continue;
                JsonObject v = st.jobView(j, r.user);
                out.add(obj("id", num(j, "id"), "type", num(j, "type"), "price", dbl(j, "price"), "priceAfterCut", dbl(j, "priceAfterCut"),
                        "stops", arr(j, "_parcels").size(), "suburbs", str(v, "suburbs"), "distanceStr", str(v, "distanceStr"),
                        "durationStr", str(v, "durationStr"), "earningDetails", str(j, "earningDetails"), "levies", 0,
                        "incGst", flag(j, "incGst"), "isNet", flag(j, "isNet")));
            }
            return out;
        });
        sv.add("POST", "/shift/{id}/viewRun", TOKEN, r -> runView(st, run(st, r), r.user));
        sv.add("POST", "/shift/{id}/takeRun", TOKEN, r -> {
            mine(st, r);
            JsonObject j = run(st, r);
            if (j.has("_runner")) throw Req.Fail.state("This run has been taken by another runner.");
            j.addProperty("_runner", num(r.user, "id"));
            j.addProperty("status", 1);
            return runView(st, j, r.user);
        });

        // ---- pre-start check-list
        sv.add("GET", "/check-list", TOKEN, r -> {
            r.need("the task", "guid", "taskId");
            JsonObject c = view(st.checkList);
            JsonArray qs = new JsonArray();
            for (JsonElement q : arr(st.checkList, "questions")) qs.add(view(q.getAsJsonObject()));
            c.add("questions", qs);
            return c;
        });
        sv.add("POST", "/check-list/save", TOKEN, r -> {
            JsonElement ans = r.el("answer", "answers");
            JsonArray qs = arr(st.checkList, "questions");
            if (ans == null || !ans.isJsonArray() || ans.getAsJsonArray().size() < qs.size()) throw Req.Fail.param("Please answer every question.");
            List<String> wrong = new ArrayList<>();
            for (JsonElement q : qs) {
                JsonObject qo = q.getAsJsonObject();
                for (JsonElement a : ans.getAsJsonArray()) {
                    JsonObject ao = a.getAsJsonObject();
                    if (String.valueOf(str(qo, "s")).equals(str(ao, "qs")) && qo.has("_ok") && !str(qo, "_ok").equals(str(ao, "a"))) {
                        wrong.add(str(qo, "q"));
                    }
                }
            }
            for (JsonObject s : st.shifts.values()) if (num(s, "_runner") == num(r.user, "id")) arr(s, "_checkListDone").add(num(r.user, "id"));
            if (!wrong.isEmpty()) return new Req.Coded(340003, "Please check", "Please sort this out before you start: " + String.join("; ", wrong), new JsonObject());
            return new JsonObject();
        });

        // ---- sorting manifests
        sv.add("GET", "/sorting/{id}/manifest", TOKEN, r -> {
            JsonObject m = sorting(st, r);
            JsonArray runs = new JsonArray();
            int items = 0;
            for (JsonElement e : arr(m, "runs")) {
                JsonObject run = e.getAsJsonObject();
                int n = run.getAsJsonObject("items").size();
                items += n;
                runs.add(obj("zoneRun", str(run, "zoneRun"), "items", run.get("items"), "itemsCount", n, "jobsCount", n));
            }
            return obj("searchServer", true, "totalRuns", runs.size(), "totalItems", items, "runs", runs);
        });
        sv.add("POST", "/sorting/{id}/scan", TOKEN, r -> {
            JsonObject m = sorting(st, r);
            String code = r.need("a barcode", "barcode"), zone = r.need("the zone run", "zoneRun");
            JsonObject run = runOf(m, code);
            if (run == null) throw Req.Fail.notFound("Parcel " + code);
            if (!zone.equals(str(run, "zoneRun"))) throw Req.Fail.state("This parcel belongs to zone run " + str(run, "zoneRun") + ".");
            if (!contains(arr(m, "_scanned"), code)) arr(m, "_scanned").add(code);
            return new JsonObject();
        });
        sv.add("POST", "/sorting/{id}/search", TOKEN, r -> {
            JsonObject m = sorting(st, r);
            String code = r.need("a barcode", "barcode");
            JsonObject run = runOf(m, code);
            return obj("message", run == null ? "Parcel " + code + " is not in this manifest. Please put it aside."
                    : "Parcel " + code + " goes to zone run " + str(run, "zoneRun") + ".");
        });
        sv.add("GET", "/sorting/{id}/result", TOKEN, r -> {
            JsonObject m = sorting(st, r);
            JsonArray runs = new JsonArray();
            int completed = 0;
            for (JsonElement e : arr(m, "runs")) {
                JsonObject run = e.getAsJsonObject();
                JsonArray items = new JsonArray();
                int scanned = 0;
                for (String code : run.getAsJsonObject("items").keySet()) {
                    boolean done = contains(arr(m, "_scanned"), code);
                    if (done) scanned++;
                    items.add(obj("number", code, "scanned", done));
                }
                boolean all = scanned == items.size();
                if (all) completed++;
                runs.add(obj("runner", run.get("runner"), "shift", str(run, "shift"), "zoneRun", str(run, "zoneRun"),
                        "scannedItemsCount", scanned, "itemsCount", items.size(), "completed", all, "items", items));
            }
            return obj("totalRuns", runs.size(), "completedRuns", completed, "runs", runs);
        });
    }

    private static LocalDateTime start(JsonObject s) {
        try {
            return LocalDateTime.parse(str(s, "dateStart"), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        } catch (RuntimeException e) {
            return LocalDateTime.now().plusDays(30);
        }
    }

    private static int hour(JsonObject s) {
        return start(s).getHour();
    }

    /** A shift approved for the caller, else the error. */
    private static JsonObject mine(Store st, Req r) throws Req.Fail {
        JsonObject s = st.shift(r.id);
        if (num(s, "_runner") != num(r.user, "id")) throw Req.Fail.state("This shift is not yours.");
        if (flag(s, "_finished")) throw Req.Fail.state("This shift has finished.");
        return s;
    }

    private static boolean busy(Store st, int userId, JsonObject s) {
        for (JsonObject o : st.shifts.values()) {
            if (o != s && num(o, "_runner") == userId && !flag(o, "_finished")
                    && String.valueOf(str(o, "dateStart")).regionMatches(0, String.valueOf(str(s, "dateStart")), 0, 10)) return true;
        }
        return false;
    }

    /** Apply for (status 1) or take (status 3) an open shift. */
    private static Object apply(Store st, Req r, JsonObject s, boolean take) throws Req.Fail {
        int me = num(r.user, "id"), status = shiftStatus(s, me);
        if (status == 1) throw Req.Fail.state("You have already applied for this shift.");
        if (status != 0) throw Req.Fail.state("This shift is no longer available.");
        if (str(r.user, "firstName") == null || str(r.user, "lastName") == null) {
            throw new Req.Fail(270103, "Profile incomplete", "Please complete your profile before applying for shifts.", null);
        }
        if (flag(s, "_survey")) {
            JsonElement survey = r.el("survey");
            // the app sends {type, answer: [{qs, a}, ...]} (ShiftSurveyAnswer)
            if (survey != null && survey.isJsonObject()) survey = survey.getAsJsonObject().get("answer");
            if (survey == null || !survey.isJsonArray() || survey.getAsJsonArray().size() < st.survey.size()) {
                throw Req.Fail.param("Please answer every question of the survey.");
            }
        }
        if (flag(s, "_quizRequired") && !flag(r.user, "_quizPassed")) {
            return new Req.Coded(270020, "Training quiz", "Please pass the training quiz before applying for this shift.", st.shiftView(s, r.user));
        }
        if (busy(st, me, s)) throw Req.Fail.state("You already have a shift at that time.");
        if (take) {
            if (!contains(arr(r.user, "_favAreas"), num(s, "_zone"))) {
                throw Req.Fail.state("You can only take shifts in your favourite areas. Please apply instead.");
            }
            arr(s, "_applicants").remove(new com.google.gson.JsonPrimitive(me));
            s.addProperty("_runner", me);
            for (JsonObject j : st.jobs.values()) {
                if (str(s, "guid").equals(str(j, "_shift")) && !flag(j, "_pickRun") && !j.has("_runner")) {
                    j.addProperty("_runner", me);
                    j.addProperty("status", 1);
                }
            }
            st.notify(me, 1, 21, "Shift confirmed", "Shift " + str(s, "number") + " is yours.", str(s, "guid"));
        } else {
            arr(s, "_applicants").add(me);
            st.notify(me, 1, 20, "Application received", "We have received your application for shift " + str(s, "number") + ".", str(s, "guid"));
        }
        return st.shiftView(s, r.user);
    }

    /** Gives an approved shift up: its unpicked jobs return to the pool. */
    private static void release(Store st, JsonObject s, int me) {
        for (JsonObject j : st.shiftJobs(s, me)) {
            if (num(j, "status") <= 1) {
                j.remove("_runner");
                j.addProperty("status", 0);
            }
        }
        s.remove("_runner");
        s.remove("_transferTo");
        st.notify(me, 1, 22, "Shift cancelled", "Your shift " + str(s, "number") + " has been cancelled.", str(s, "guid"));
    }

    /** A run as InPacketEntity5_9_1/5_9_2: the job view with its size and review numbers always present (the app parses them). */
    private static JsonObject runView(Store st, JsonObject j, JsonObject me) {
        JsonObject v = st.jobView(j, me);
        for (String k : new String[]{"width", "height", "length", "weight", "senderReviewId"}) {
            if (!v.has(k)) v.addProperty(k, 0);
        }
        return v;
    }

    private static JsonObject run(Store st, Req r) throws Req.Fail {
        st.shift(r.id);
        JsonObject j = st.job(r.i(0, "jobId"));
        if (!r.id.equals(str(j, "_shift")) || !flag(j, "_pickRun")) throw Req.Fail.notFound("Run " + r.s("jobId"));
        return j;
    }

    private static JsonObject sorting(Store st, Req r) throws Req.Fail {
        JsonObject m = st.sortings.get(r.id);
        if (m == null) throw Req.Fail.notFound("Sorting manifest " + r.id);
        return m;
    }

    private static JsonObject runOf(JsonObject m, String code) {
        for (JsonElement e : arr(m, "runs")) {
            if (e.getAsJsonObject().getAsJsonObject("items").has(code)) return e.getAsJsonObject();
        }
        return null;
    }
}
