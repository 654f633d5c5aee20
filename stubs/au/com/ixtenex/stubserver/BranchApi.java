// Stand-in for Branch's link service (its API host can't be had here): the calls the Branch SDK
// sends when the invite page shares a link (starting its session, creating a short link), answered
// from the stand-in's store in Branch's own reply form (plain JSON, not the app server's envelope).
package au.com.ixtenex.stubserver;

import static au.com.ixtenex.stubserver.StubServer.PLAIN;

import com.google.gson.JsonObject;

final class BranchApi {
    private BranchApi() {
    }

    static void register(StubServer sv, Store st) {
        // v1/install on the app's first start, v1/open afterwards with the ids the install gave
        StubServer.Handler session = r -> {
            String identity = r.s("identity_id"), device = r.s("device_fingerprint_id");
            boolean install = r.path.endsWith("/install");
            JsonObject out = new JsonObject();
            out.addProperty("session_id", String.valueOf(st.newId()));
            out.addProperty("identity_id", install || identity == null ? String.valueOf(st.newId()) : identity);
            out.addProperty("device_fingerprint_id", install || device == null ? String.valueOf(st.newId()) : device);
            out.addProperty("link", st.baseUrl + "/a/" + r.s("branch_key") + "?%24identity_id="
                    + out.get("identity_id").getAsString());
            JsonObject data = new JsonObject();
            data.addProperty("+clicked_branch_link", false);
            data.addProperty("+is_first_session", install);
            out.addProperty("data", data.toString());
            return out;
        };
        sv.add("POST", "/v1/install", PLAIN, session);
        sv.add("POST", "/v1/open", PLAIN, session);
        // the invite page's events (its content viewed, its link shared), acknowledged
        sv.add("POST", "/v2/event/standard", PLAIN, r -> new JsonObject());
        sv.add("POST", "/v1/event", PLAIN, r -> new JsonObject());
        // v1/url: a new short link under the stand-in's address, kept with what the app posted
        sv.add("POST", "/v1/url", PLAIN, r -> {
            String id = Integer.toString(st.newId(), 36);
            JsonObject link = new JsonObject();
            link.addProperty("url", st.baseUrl + "/l/" + id);
            for (String k : new String[]{"identity_id", "feature", "channel", "campaign", "stage", "alias"}) {
                if (r.s(k) != null) link.addProperty(k, r.s(k));
            }
            link.add("data", r.el("data"));
            st.links.put(link.get("url").getAsString(), link);
            JsonObject out = new JsonObject();
            out.addProperty("url", link.get("url").getAsString());
            return out;
        });
    }
}
