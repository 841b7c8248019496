/*
 * Answers the portal's column, search, feedback and help routes by rebuilding each reply from the
 * data files on every request, so an edited file takes effect at once. Set ids named in lanmu.json
 * and search.json are resolved against vod_sets.json through sets and byKey, which keep the ids'
 * order and drop unknown ones. Search counts every matching video but keeps only those that fall
 * in the requested page window. The feedback array is the only state shared between requests:
 * takeFeedback appends to it and the GET branch copies it, both while holding its lock.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Columns, search, feedback and help content. Sets and videos are the VOD area's
 * (stubs/data/vod_sets.json; the column sets carry lanmu "1"), live channels the live area's;
 * stubs/data/lanmu.json arranges sets into columns (their carousel, their list, the filter rows'
 * fields, the sets shown beside each live channel), search.json names the recommendations and how many hot words to give,
 * feedback.json holds the feedback types and the shortest content taken, faq.json the help
 * sections. Feedback posts are kept in the server's memory; a GET on newfb_up lists them.
 */
public class ColumnArea implements StubServer.Area {

    private static final String P = "http://" + StubServer.PORTAL;

    /** Feedback taken since the server started, oldest first. */
    private final JSONArray feedback = new JSONArray();

    @Override
    public void register(StubServer server) {
        String h = StubServer.PORTAL;
        server.route(h, "/lanmu/index.json", new StubServer.Route() {
            public Response handle(Request r) throws Exception {
                JSONObject data = Data.object("lanmu.json");
                JSONArray columns = new JSONArray();
                for (JSONObject column : list(data.getJSONArray("columns"))) {
                    columns.put(new JSONObject().put("title", column.getString("title"))
                            .put("listUrl", P + "/lanmu/list?id=" + column.getString("id")));
                }
                return Response.json(new JSONObject().put("cid", data.getString("cid")).put("adid", data.getString("adid"))
                        .put("filterUrl", P + "/lanmu/filter").put("rcList", columns));
            }
        });
        server.route(h, "/lanmu/list", new StubServer.Route() {
            public Response handle(Request r) throws Exception {
                JSONObject column = byKey(Data.object("lanmu.json").getJSONArray("columns"), "id", r.param("id"));
                if (column == null) {
                    return Response.status(404, "no column " + r.param("id"));
                }
                JSONArray heads = new JSONArray();
                for (JSONObject set : sets(column.getJSONArray("banner"))) {
                    heads.put(setCell(set).put("brief", set.optString("desc")).put("imgUrl", img(set.getString("vsid") + "-big")));
                }
                JSONArray rows = new JSONArray();
                for (JSONObject set : sets(column.getJSONArray("sets"))) {
                    rows.put(setCell(set).put("imgUrl", img(set.getString("vsid"))));
                }
                return Response.json(new JSONObject().put("bigImg", heads).put("itemList", rows));
            }
        });
        server.route(h, "/lanmu/filter", new StubServer.Route() {
            public Response handle(Request r) throws Exception {
                return Response.json(new JSONObject().put("data", filterRows()));
            }
        });
        server.route(h, "/lanmu/rec", new StubServer.Route() {
            public Response handle(Request r) throws Exception {
                return Response.json(channelSets(r));
            }
        });
        StubServer.Route search = new StubServer.Route() {
            public Response handle(Request r) throws Exception {
                return Response.json(search(r));
            }
        };
        server.route(h, "/search/so", search);
        server.route("search.example", "/service/port.php", search);
        server.route(h, "/search/recommend.json", new StubServer.Route() {
            public Response handle(Request r) throws Exception {
                return Response.json(recommend());
            }
        });
        StubServer.Route hotwords = new StubServer.Route() {
            public Response handle(Request r) throws Exception {
                return Response.json(hotwords());
            }
        };
        server.route(h, "/search/hotwords.json", hotwords);
        server.route("serv.example", "/json/sousuo/yidongkehuduan/nrrc/index.json", hotwords);
        server.route(h, "/feedback/types", new StubServer.Route() {
            public Response handle(Request r) throws Exception {
                JSONArray types = new JSONArray();
                for (JSONObject type : list(Data.object("feedback.json").getJSONArray("types"))) {
                    types.put(new JSONObject().put("id", type.getString("id")).put("type", type.getString("type")));
                }
                return Response.json(new JSONObject().put("data", types));
            }
        });
        server.route(h, "/feedback/up", new StubServer.Route() {
            public Response handle(Request r) throws Exception {
                if (!"POST".equals(r.method)) {
                    synchronized (feedback) {
                        return Response.json(new JSONObject().put("data", new JSONArray(feedback.toString())));
                    }
                }
                return Response.json(new JSONObject().put("errtype", takeFeedback(r)));
            }
        });
        server.route(h, "/help/faq.json", new StubServer.Route() {
            public Response handle(Request r) throws Exception {
                JSONArray sections = new JSONArray();
                for (JSONObject section : list(Data.array("faq.json"))) {
                    JSONArray questions = new JSONArray();
                    List<JSONObject> asked = list(section.getJSONArray("questions"));
                    for (int i = 0; i < asked.size(); i++) {
                        questions.put(new JSONObject().put("detail", asked.get(i).getString("q")).put("order", String.valueOf(i + 1)));
                    }
                    sections.put(new JSONObject().put("title", section.getString("title"))
                            .put("datailUrl", P + "/help/page/" + section.getString("id")).put("datailListBeans", questions));
                }
                return Response.json(new JSONObject().put("faqIndexBeans", sections));
            }
        });
        server.route(h, "/help/page/*", new StubServer.Route() {
            public Response handle(Request r) throws Exception {
                return helpPage(r.path.substring("/help/page/".length()), r.intParam("order", 0));
            }
        });
    }

    // ---- columns

    /** A set as the column lists show it. */
    private static JSONObject setCell(JSONObject set) throws Exception {
        JSONObject cell = new JSONObject().put("title", set.getString("name")).put("vsetId", set.getString("vsid"));
        for (String key : new String[] {"vsetType", "columnSo", "vsetPageid"}) {
            if (set.has(key)) {
                cell.put(key, set.getString(key));
            }
        }
        return cell;
    }

    /**
     * The filter rows lanmu.json names, each offering "全部" and then every value its field takes
     * among the column sets (those with lanmu "1", which vset_url&lanmu=1 searches), in data order.
     */
    private static JSONArray filterRows() throws Exception {
        List<JSONObject> sets = new ArrayList<JSONObject>();
        for (JSONObject set : list(Data.array("vod_sets.json"))) {
            if ("1".equals(set.optString("lanmu"))) {
                sets.add(set);
            }
        }
        JSONArray rows = new JSONArray();
        for (JSONObject filter : list(Data.object("lanmu.json").getJSONArray("filters"))) {
            String type = filter.getString("type");
            Set<String> values = new LinkedHashSet<String>();
            for (JSONObject set : sets) {
                if (set.optString(type).length() > 0) {
                    values.add(set.getString(type));
                }
            }
            JSONArray items = new JSONArray().put(new JSONObject().put("title", "全部").put("stype", ""));
            for (String value : values) {
                items.put(new JSONObject().put("title", value).put("stype", value));
            }
            rows.put(new JSONObject().put("title", filter.getString("title")).put("type", type).put("items", items));
        }
        return rows;
    }

    /**
     * lanmu_url: the sets shown beside a live channel, page p of n, as the VOD set pages give
     * them. A page without sets carries errcode.
     */
    private static JSONObject channelSets(Request r) throws Exception {
        JSONArray ids = Data.object("lanmu.json").getJSONObject("channels").optJSONArray(String.valueOf(r.param("channel")));
        List<JSONObject> sets = sets(ids == null ? new JSONArray() : ids);
        int n = r.intParam("n", 20);
        int from = (r.intParam("p", 1) - 1) * n;
        JSONArray items = new JSONArray();
        for (int i = Math.max(from, 0); i < sets.size() && i < from + n; i++) {
            JSONObject set = sets.get(i);
            JSONObject item = new JSONObject();
            for (String key : new String[] {"name", "desc", "fl", "dy", "zy", "cd", "js", "nf", "vsid", "columnSo", "vsetPageid"}) {
                if (set.has(key)) {
                    item.put(key, set.get(key));
                }
            }
            items.put(item.put("img", img(set.getString("vsid"))).put("url", ConfigArea.paths().get("vlist_url") + "&vsid=" + set.getString("vsid")));
        }
        JSONObject page = new JSONObject().put("total", String.valueOf(sets.size())).put("detaiItems", items);
        if (items.length() == 0) {
            page.put("errcode", "1001");
        }
        return page;
    }

    // ---- search

    /**
     * so_url: the sets whose name holds qtext (all of them, with their count as playlist_num) and
     * the videos whose title holds it (page "page" of "pagesize", with their count as total),
     * case-insensitively. flag is "ok" when anything matched, "noresult" otherwise.
     */
    private static JSONObject search(Request r) throws Exception {
        String text = r.param("qtext") == null ? "" : r.param("qtext").trim().toLowerCase(Locale.ROOT);
        int size = Math.max(r.intParam("pagesize", 20), 1);
        int from = (Math.max(r.intParam("page", 1), 1) - 1) * size;
        JSONArray sets = new JSONArray();
        JSONArray videos = new JSONArray();
        int total = 0;
        for (JSONObject set : list(Data.array("vod_sets.json"))) {
            if (text.length() == 0) {
                break;
            }
            if (set.getString("name").toLowerCase(Locale.ROOT).contains(text)) {
                JSONObject hit = new JSONObject().put("DRETITLE", set.getString("name")).put("IMAGELINK", img(set.getString("vsid")))
                        .put("SOURCEDB_ID", set.getString("vsid"));
                for (String key : new String[] {"columnSo", "vsetPageid"}) {
                    if (set.has(key)) {
                        hit.put(key, set.getString(key));
                    }
                }
                sets.put(hit);
            }
            for (JSONObject video : list(set.getJSONArray("videos"))) {
                if (video.getString("t").toLowerCase(Locale.ROOT).contains(text)) {
                    if (total >= from && total < from + size) {
                        String vid = video.getString("vid");
                        videos.put(new JSONObject().put("DRETITLE", video.getString("t")).put("IMAGELINK", img(vid))
                                .put("DURATION", String.valueOf(seconds(video.getString("len"))))
                                .put("DETAILSID", vid).put("PAGELINK", P + "/vod/page?pid=" + vid));
                    }
                    total++;
                }
            }
        }
        JSONObject answer = new JSONObject().put("flag", sets.length() + total > 0 ? "ok" : "noresult")
                .put("total", String.valueOf(total)).put("playlist_num", sets.length());
        if (sets.length() > 0) {
            answer.put("videosItem", sets);
        }
        if (videos.length() > 0) {
            answer.put("videoItems", videos);
        }
        return answer;
    }

    /** sotj_url: the sets, live channels and videos that search.json recommends. */
    private static JSONObject recommend() throws Exception {
        JSONObject picks = Data.object("search.json").getJSONObject("recommend");
        JSONArray sets = new JSONArray();
        for (JSONObject set : sets(picks.getJSONArray("sets"))) {
            JSONObject cell = setCell(set).put("imgUrl", img(set.getString("vsid")));
            cell.remove("vsetType");
            sets.put(cell);
        }
        JSONArray channels = new JSONArray();
        for (int i = 0; i < picks.getJSONArray("channels").length(); i++) {
            JSONObject channel = LiveArea.channelJson(picks.getJSONArray("channels").getString(i));
            if (channel != null) {
                channels.put(channel);
            }
        }
        JSONArray videos = new JSONArray();
        for (int i = 0; i < picks.getJSONArray("videos").length(); i++) {
            String vid = picks.getJSONArray("videos").getString(i);
            for (JSONObject set : list(Data.array("vod_sets.json"))) {
                JSONObject video = byKey(set.getJSONArray("videos"), "vid", vid);
                if (video != null) {
                    videos.put(new JSONObject().put("pid", vid).put("title", video.getString("t"))
                            .put("shareUrl", P + "/vod/page?pid=" + vid).put("imgUrl", img(vid)));
                }
            }
        }
        return new JSONObject().put("recommendVideoSetBeansList", sets).put("liveChannelBeansList", channels)
                .put("recommendVideoBeansList", videos);
    }

    /** hotwords_url: the names of the hottest sets, as many as search.json asks for. */
    private static JSONObject hotwords() throws Exception {
        List<JSONObject> sets = list(Data.array("vod_sets.json"));
        Collections.sort(sets, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(b.optDouble("hot", 0), a.optDouble("hot", 0));
            }
        });
        JSONArray words = new JSONArray();
        int count = Data.object("search.json").getInt("hotwords");
        for (int i = 0; i < sets.size() && i < count; i++) {
            words.put(new JSONObject().put("title", sets.get(i).getString("name")));
        }
        return new JSONObject().put("data", words);
    }

    // ---- feedback and help

    /**
     * Takes a feedback post and answers its errtype: "0" when it is kept, else the reason it is
     * refused (content shorter than feedback.json's minContent, neither phone nor email, or a
     * type that does not exist). The form sends typeid[] once at most, one type being chosen.
     */
    private String takeFeedback(Request r) throws Exception {
        JSONObject data = Data.object("feedback.json");
        String content = r.param("content") == null ? "" : r.param("content").trim();
        if (content.codePointCount(0, content.length()) < data.getInt("minContent")) {
            return "反馈内容不能少于" + data.getInt("minContent") + "个字";
        }
        if (isEmpty(r.param("tel")) && isEmpty(r.param("email"))) {
            return "请留下电话或邮箱";
        }
        String type = r.param("typeid[]");
        if (!isEmpty(type) && byKey(data.getJSONArray("types"), "id", type) == null) {
            return "反馈类型不存在";
        }
        JSONObject kept = new JSONObject();
        for (String key : r.params.keySet()) {
            kept.put(key, r.params.get(key));
        }
        synchronized (feedback) {
            feedback.put(kept.put("id", String.valueOf(feedback.length() + 1)));
        }
        return "0";
    }

    /** A help section's page; with order, only that question and its answer. */
    private static Response helpPage(String id, int order) throws Exception {
        JSONObject section = byKey(Data.array("faq.json"), "id", id);
        if (section == null) {
            return Response.status(404, "no help section " + id);
        }
        List<JSONObject> questions = list(section.getJSONArray("questions"));
        if (order > questions.size()) {
            return Response.status(404, "no question " + order + " in " + id);
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(section.getString("title")).append("</title></head><body>");
        for (int i = 0; i < questions.size(); i++) {
            if (order == 0 || order == i + 1) {
                html.append("<h3>").append(questions.get(i).getString("q")).append("</h3><p>")
                        .append(questions.get(i).getString("a")).append("</p>");
            }
        }
        return Response.text(html.append("</body></html>").toString(), "text/html; charset=utf-8");
    }

    // ---- data helpers

    /** The sets of vod_sets.json with the given ids, in the ids' order; unknown ids are skipped. */
    private static List<JSONObject> sets(JSONArray ids) throws Exception {
        JSONArray all = Data.array("vod_sets.json");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject set = byKey(all, "vsid", ids.getString(i));
            if (set != null) {
                found.add(set);
            }
        }
        return found;
    }

    private static JSONObject byKey(JSONArray array, String key, String value) throws Exception {
        for (JSONObject entry : list(array)) {
            if (entry.optString(key).equals(value)) {
                return entry;
            }
        }
        return null;
    }

    private static List<JSONObject> list(JSONArray array) throws Exception {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    /** The VOD area's picture URL of a set or video. */
    private static String img(String name) {
        return P + "/vod/img/" + name + ".png";
    }

    /** "hh:mm:ss" in seconds. */
    private static int seconds(String len) {
        int seconds = 0;
        for (String part : len.split(":")) {
            seconds = seconds * 60 + Integer.parseInt(part);
        }
        return seconds;
    }
}
