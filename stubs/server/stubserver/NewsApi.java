/*
 * Part of the backend stand-in (see StubServer): community news (per the user's project), the
 * public project news, surveys, a news item's images and the read logs.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class NewsApi {
    static void register(StubServer s) {
        s.route("news/niti", r -> feed(s, "niti", r.obj("user").optString("userId"), "newsHighlight"));
        s.route("news/survey", r -> feed(s, "survey", r.obj("user").optString("userId"), "newsHighlight"));
        s.route("news/lumpini", r -> feed(s, "lumpini", null, "newsHighlights"));
        s.route("news/image", r -> StubServer.success().put("newsImages",
                StubServer.array(s.where("newsImages", "Id", r.obj("newsImages").optString("Id")))));
        s.route("news/savelog", r -> {
            String userId = r.obj("user").optString("userId");
            String newsId = r.json.optString("NewsId");
            if (!r.action().equals("add") || s.first("accounts", "userId", userId) == null
                    || newsId.isEmpty() || s.first("news", "LogId", newsId) == null) {
                return StubServer.status("ไม่พบข่าวหรือผู้ใช้");
            }
            s.table("newsLogs").put(new JSONObject().put("userId", userId).put("NewsId", newsId)
                    .put("type", r.json.optString("type")));
            return StubServer.success();
        });
    }

    /**
     * The items of one feed, and its highlights under highlightKey. With a user, only the items
     * of the user's projects, each marked read ("Y") or not ("N") by the user's read logs.
     */
    private static JSONObject feed(StubServer s, String feed, String userId, String highlightKey) throws JSONException {
        List<String> projects = new ArrayList<>();
        if (userId != null) {
            for (JSONObject c : s.where("customers", "userId", userId)) {
                projects.add(c.optString("projectId"));
            }
        }
        JSONArray all = new JSONArray();
        JSONArray highlights = new JSONArray();
        for (JSONObject row : s.where("news", "feed", feed)) {
            if (userId != null && !projects.contains(row.optString("ProjectCode"))) {
                continue;
            }
            JSONObject item = new JSONObject(row.toString());
            JSONArray images = new JSONArray();
            for (JSONObject img : s.where("newsImages", "Id", row.getString("Id"))) {
                images.put(new JSONObject().put("Id", img.getString("Id")).put("ImageUrl", img.getString("ImageUrl")));
            }
            item.put("imageList", images);
            if (userId != null) {
                boolean read = false;
                for (JSONObject log : s.where("newsLogs", "userId", userId)) {
                    read |= log.optString("NewsId").equals(row.optString("LogId"));
                }
                item.put("UserIsView", read ? "Y" : "N");
            }
            all.put(item);
            if ("Y".equals(row.optString("HighlightStatus"))) {
                highlights.put(item);
            }
        }
        return StubServer.success().put("news", all).put(highlightKey, highlights);
    }
}
