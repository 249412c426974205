/*
 * Part of the backend stand-in (see StubServer): projects and their filter, locations, project
 * details, and the construction progress of the user's projects.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class ProjectApi {
    static void register(StubServer s) {
        s.route("project/filterwithname", r -> {
            String status;
            switch (r.action()) {
                case "get_ready": status = "ready"; break;
                case "get_progress": status = "progress"; break;
                case "get_new": status = "new"; break;
                default: return StubServer.unknown();
            }
            JSONObject filter = r.obj("projectFilter");
            String location = filter.optString("location");
            String name = filter.optString("projectName").toLowerCase();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : s.where("projects", "progressStatus", status)) {
                boolean inLocation = location.isEmpty() || location.equals(p.optString("locationName"));
                boolean named = name.isEmpty() || p.optString("projectName").toLowerCase().contains(name)
                        || p.optString("projectNameEn").toLowerCase().contains(name);
                if (inLocation && named) {
                    rows.add(p);
                }
            }
            // orderby 0: latest opened first; 1: lowest starting price first
            if (filter.optInt("orderby") == 1) {
                rows.sort(Comparator.comparingDouble(p -> Double.parseDouble(p.optString("startingPrice"))));
            } else {
                rows.sort(Comparator.comparing((JSONObject p) -> p.optString("openDate")).reversed());
            }
            return StubServer.success().put("projects", StubServer.array(rows));
        });
        s.route("project/location", r -> StubServer.success().put("locations", s.table("projectLocations")));
        s.route("project/detail", r -> {
            JSONObject detail = s.first("projectDetails", "projectId", r.obj("project").optString("projectId"));
            return new JSONObject().put("project", detail != null ? detail : notFound());
        });
        s.route("project/process", r -> {
            JSONArray projects = new JSONArray();
            for (String projectId : projectsOf(s, r.obj("user").optString("userId"))) {
                JSONObject p = s.first("projects", "projectId", projectId);
                if (p != null) {
                    projects.put(new JSONObject().put("projectId", projectId)
                            .put("projectName", p.getString("projectName")).put("imageUrl", p.getString("projectImageURL")));
                }
            }
            return StubServer.success().put("projects", projects);
        });
        s.route("project/process/detail", r -> {
            String projectId = r.obj("project").optString("projectId");
            JSONObject progress = s.first("projectProgresses", "projectId", projectId);
            // the app reads the plain body "null" as "no progress yet"
            if (progress == null || !projectsOf(s, r.obj("user").optString("userId")).contains(projectId)) {
                return "null";
            }
            return StubServer.success().put("projectProgress", progress);
        });
    }

    /** The ids of the projects in which userId is a customer. */
    static Set<String> projectsOf(StubServer s, String userId) throws Exception {
        Set<String> ids = new LinkedHashSet<>();
        for (JSONObject c : s.where("customers", "userId", userId)) {
            ids.add(c.getString("projectId"));
        }
        return ids;
    }

    /** A project with no detail: every field null, as the app expects of an unknown project. */
    static JSONObject notFound() throws Exception {
        Object nil = JSONObject.NULL;
        return new JSONObject()
                .put("location", new JSONObject().put("nearBy", new JSONArray()).put("latitude", nil)
                        .put("longitude", nil).put("urlMap", nil).put("imageMap", nil))
                .put("feature", new JSONObject().put("brand", nil).put("image", nil).put("name", nil).put("logo", nil)
                        .put("feature", nil).put("saleContact", nil).put("nitiContact", nil).put("brochureLink", nil)
                        .put("facilityOutside", new JSONArray()))
                .put("facility", new JSONObject().put("insides", new JSONArray()).put("insideDetails", new JSONArray()))
                .put("information", new JSONObject().put("image", nil).put("htmlDetail", nil));
    }
}
