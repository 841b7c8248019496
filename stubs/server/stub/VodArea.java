package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * VOD content: the recommend index, category and column lists, video sets and videos, video info
 * and ads. Everything is computed from stubs/data/vod_*.json:
 * vod_index.json (home title, categories with their filter rows, recommend sections, banner),
 * vod_sets.json (video sets with their videos; em "01" episodes, "02" highlights; a column
 * issue's "day" is its air date as an offset from today), vod_picks.json (category-3 lists),
 * vod_albums.json (category-4 albums) and vod_ads.json (pre-roll and pause ads).
 */
public class VodArea implements StubServer.Area {

    private static final String P = "http://" + StubServer.PORTAL;

    /** The ad tracking calls received, each as "ad@second" (-1 = the ad's end), oldest first. */
    private static final List<String> TRACKED = Collections.synchronizedList(new ArrayList<String>());

    public static List<String> tracked() {
        return TRACKED;
    }

    /** Query fields that page a list rather than filter it. */
    private static final List<String> PAGING = java.util.Arrays.asList("v", "n", "p");

    @Override
    public void register(StubServer server) {
        String h = StubServer.PORTAL;
        server.route(h, "/vod/tjindex.json", new StubServer.Route() {
            public Response handle(Request r) throws Exception {
                return Response.json(index());
            }
        });
        server.route(h, "/vod/section", new StubServer.Route() {
            public Response handle(Request r) throws Exception {
                JSONObject section = byKey(Data.object("vod_index.json").getJSONArray("sections"), "id", r.param("id"));
                if (section == null) {
                    return Response.status(404, "no section " + r.param("id"));
                }
                return Response.json(new JSONObject().put("sectionListBeans", cells(section.getJSONArray("refs"), false)));
            }
        });
        server.route(h, "/vod/category", new StubServer.Route() {
            public Response handle(Request r) throws Exception {
                JSONObject category = category(r.param("id"));
                return category == null ? Response.status(404, "no category " + r.param("id")) : Response.json(categoryPage(category));
            }
        });
        server.route(h, "/vod/filter", new StubServer.Route() {
            public Response handle(Request r) throws Exception {
                JSONObject category = category(r.param("id"));
                return category == null ? Response.status(404, "no category " + r.param("id")) : Response.json(filterRows(category));
            }
        });
        server.route(h, "/vod/vset", new StubServer.Route() {
            public Response handle(Request r) throws Exception {
                return Response.json(setPage(r));
            }
        });
        server.route(h, "/vod/vlist", new StubServer.Route() {
            public Response handle(Request r) throws Exception {
                return Response.json(videoPage(r));
            }
        });
        server.route(h, "/vod/lmlast", new StubServer.Route() {
            public Response handle(Request r) throws Exception {
                return Response.json(issues(r.param("id"), day(-1), null));
            }
        });
        server.route(h, "/vod/lmlist", new StubServer.Route() {
            public Response handle(Request r) throws Exception {
                return Response.json(issues(r.param("id"), r.param("st"), r.param("et")));
            }
        });
        server.route(h, "/vod/picks", new StubServer.Route() {
            public Response handle(Request r) throws Exception {
                JSONArray items = new JSONArray();
                for (JSONObject pick : matching(Data.array("vod_picks.json"), r)) {
                    items.put(pickCell(pick));
                }
                return Response.json(new JSONObject().put("items", items));
            }
        });
        server.route(h, "/vod/pick", new StubServer.Route() {
            public Response handle(Request r) throws Exception {
                JSONObject pick = byKey(Data.array("vod_picks.json"), "id", r.param("id"));
                if (pick == null) {
                    return Response.status(404, "no list " + r.param("id"));
                }
                JSONObject answer = copy(pick, "title", "brief", "toastmaster", "first_time", "first_channel");
                answer.put("imgUrl", img(pick.getString("id")));
                answer.put("videoItems", videos(pick.getJSONArray("videos"), null, 0, Integer.MAX_VALUE));
                return Response.json(answer);
            }
        });
        server.route(h, "/vod/xiyou21", new StubServer.Route() {
            public Response handle(Request r) throws Exception {
                JSONObject album = byKey(Data.array("vod_albums.json"), "albumid", r.param("albumid"));
                JSONArray all = album == null ? new JSONArray() : album.getJSONArray("videos");
                int size = r.intParam("pagesize", 20);
                int from = (r.intParam("pagenum", 1) - 1) * size;
                return Response.json(new JSONObject().put("total", all.length())
                        .put("playVideoItems", videos(all, null, from, size)));
            }
        });
        server.route(h, "/vod/xiyou22", new StubServer.Route() {
            public Response handle(Request r) throws Exception {
                JSONObject album = byKey(Data.array("vod_albums.json"), "albumid", r.param("albumid"));
                JSONArray items = new JSONArray();
                if (album != null) {
                    items.put(copy(album, "name", "username", "playcount", "description").put("imgurl", img(album.getString("albumid"))));
                }
                return Response.json(new JSONObject().put("xyDetailItems", items));
            }
        });
        server.route(h, "/vod/videoinfo", new StubServer.Route() {
            public Response handle(Request r) throws Exception {
                String pid = r.param("pid");
                JSONObject video = video(pid);
                JSONObject answer = new JSONObject();
                if (video != null) {
                    answer.put("hls_url", P + "/vod/hls/" + pid + "/master.m3u8");
                    answer.put("public", video.optString("public", "0"));
                    answer.put("webUrl", page(pid));
                    answer.put("cdn", "stand-in");
                }
                return Response.json(answer);
            }
        });
        server.route(h, "/vod/hls/*", new StubServer.Route() {
            public Response handle(Request r) throws Exception {
                return hls(r.path.substring("/vod/hls/".length()).split("/"));
            }
        });
        server.route(h, "/vod/page", new StubServer.Route() {
            public Response handle(Request r) throws Exception {
                JSONObject video = r.param("vsid") == null ? video(r.param("pid")) : set(r.param("vsid"));
                return video == null ? Response.status(404, "no video or set")
                        : Response.text("<html><title>" + video.optString("t", video.optString("name")) + "</title></html>", "text/html; charset=utf-8");
            }
        });
        server.route(h, "/vod/img/*", new StubServer.Route() {
            public Response handle(Request r) throws Exception {
                return new Response(200, "image/png", Data.bytes("vod_placeholder.png"));
            }
        });
        server.route(h, "/ad/call", new StubServer.Route() {
            public Response handle(Request r) throws Exception {
                return Response.json(preroll(r));
            }
        });
        server.route(h, "/ad/pause", new StubServer.Route() {
            public Response handle(Request r) throws Exception {
                JSONObject ad = pick(Data.object("vod_ads.json").getJSONArray("pause"), r.param("catalog"));
                return Response.json(ad == null ? new JSONObject() : ad(ad, img(ad.getString("id")), r));
            }
        });
        server.route(h, "/ad/clip/*", new StubServer.Route() {
            public Response handle(Request r) throws Exception {
                String id = r.path.substring("/ad/clip/".length()).replace(".m3u8", "");
                if (id.contains("/")) {
                    return segment();
                }
                JSONObject ad = byKey(Data.object("vod_ads.json").getJSONArray("preroll"), "id", id);
                return ad == null ? Response.status(404, "no ad " + id)
                        : playlist(ad.getInt("duration"), P + "/ad/clip/" + id + "/");
            }
        });
        server.route(h, "/ad/track", new StubServer.Route() {
            public Response handle(Request r) {
                TRACKED.add(r.param("ad") + "@" + r.param("at"));
                return Response.text("", "text/plain");
            }
        });
        server.route(h, "/ad/landing", new StubServer.Route() {
            public Response handle(Request r) {
                return Response.text("<html><title>" + r.param("ad") + "</title></html>", "text/html; charset=utf-8");
            }
        });
    }

    // ---- index, sections, category pages and filters

    private static JSONObject index() throws Exception {
        JSONObject data = Data.object("vod_index.json");
        JSONArray categories = new JSONArray();
        for (JSONObject category : list(data.getJSONArray("categories"))) {
            categories.put(copy(category, "title", "category", "adid")
                    .put("listUrl", P + "/vod/category?id=" + category.getString("id"))
                    .put("cid", "cid=" + category.getString("cid")));
        }
        JSONArray sections = new JSONArray();
        for (JSONObject section : list(data.getJSONArray("sections"))) {
            sections.put(copy(section, "title", "type").put("listUrl", P + "/vod/section?id=" + section.getString("id")));
        }
        return new JSONObject().put("title", data.getString("title")).put("categoryListBeans", categories)
                .put("recommendItemBeans", sections).put("recommendBigImgBeans", cells(data.getJSONArray("banner"), true));
    }

    /**
     * Banner entries and section cells. vtype tells the app what a tap opens: 1 a single video,
     * 2 a drama set (category 1), 4 a column set, 3 any other set.
     */
    private static JSONArray cells(JSONArray refs, boolean banner) throws Exception {
        JSONArray cells = new JSONArray();
        for (JSONObject ref : list(refs)) {
            JSONObject cell = new JSONObject();
            if (ref.has("vid")) {
                JSONObject video = video(ref.getString("vid"));
                cell.put("vtype", "1").put("vid", video.getString("vid")).put("title", video.getString("t"))
                        .put("shareUrl", page(video.getString("vid")));
                cell.put("imgUrl", img(video.getString("vid"))).put("bigImgUrl", img(video.getString("vid") + "-big"));
            } else {
                JSONObject set = set(ref.getString("vsid"));
                String vtype = "1".equals(set.optString("columnSo")) ? "4" : "1".equals(category(set).getString("category")) ? "2" : "3";
                cell = setCell(set).put("vtype", vtype).put("imgUrl", img(set.getString("vsid")));
                cell.put("shareUrl", P + "/vod/page?vsid=" + set.getString("vsid")).put("bigImgUrl", img(set.getString("vsid") + "-big"));
                JSONArray episodes = videos(set.getJSONArray("videos"), "01", 0, Integer.MAX_VALUE);
                if (!banner && episodes.length() > 0) {
                    cell.put("lastVideo", episodes.getJSONObject(episodes.length() - 1).getString("t"));
                }
            }
            if (banner) {
                cell.remove("bigImgUrl");
                cell.put("imgUrl", cell.has("vsetId") ? img(cell.getString("vsetId") + "-big") : img(cell.getString("vid") + "-big"));
            } else {
                cell.remove("listUrl");
            }
            cells.put(cell);
        }
        return cells;
    }

    /** A set as a cell of the hot list, a big image or a recommend cell. */
    private static JSONObject setCell(JSONObject set) throws Exception {
        return copy(set, "vsetType", "columnSo", "vsetPageid").put("title", set.getString("name"))
                .put("vsetId", set.getString("vsid")).put("listUrl", listUrl(set));
    }

    private static JSONObject pickCell(JSONObject pick) throws Exception {
        return new JSONObject().put("title", pick.getString("title")).put("imgUrl", img(pick.getString("id")))
                .put("listUrl", P + "/vod/pick?id=" + pick.getString("id"));
    }

    /**
     * A category page: its sets (category 3: its lists, category 4: its albums), hottest first,
     * the hottest one as the big image, and the filter URL when the category has filter rows.
     */
    private static JSONObject categoryPage(JSONObject category) throws Exception {
        String kind = category.getString("category");
        List<JSONObject> entries;
        if ("3".equals(kind)) {
            entries = list(Data.array("vod_picks.json"));
        } else if ("4".equals(kind)) {
            entries = list(Data.array("vod_albums.json"));
        } else {
            entries = new ArrayList<JSONObject>();
            for (JSONObject set : list(Data.array("vod_sets.json"))) {
                if (category.getString("cid").equals(set.getString("cid"))) {
                    entries.add(set);
                }
            }
        }
        sort(entries, "hot");
        JSONArray items = new JSONArray();
        for (JSONObject entry : entries) {
            JSONObject item;
            if ("3".equals(kind)) {
                item = pickCell(entry).put("vsetId", entry.getString("id"));
                item.put("bigImgUrl", item.remove("imgUrl"));
            } else if ("4".equals(kind)) {
                item = new JSONObject().put("title", entry.getString("name")).put("vsetId", entry.getString("albumid"))
                        .put("bigImgUrl", img(entry.getString("albumid")));
            } else {
                item = setCell(entry).put("bigImgUrl", img(entry.getString("vsid")));
            }
            items.put(item);
        }
        JSONArray big = new JSONArray();
        if (items.length() > 0) {
            JSONObject first = new JSONObject(items.getJSONObject(0).toString());
            big.put(first.put("bigImgUrl", first.getString("bigImgUrl").replace(".png", "-big.png")));
        }
        JSONObject page = new JSONObject().put("itemList", items).put("bigItemList", big);
        if (category.has("filters")) {
            page.put("filterUrl", P + "/vod/filter?id=" + category.getString("id"));
        }
        return page;
    }

    /** The filter rows; on category 3 each option carries the URL of its lists. */
    private static JSONArray filterRows(JSONObject category) throws Exception {
        JSONArray rows = new JSONArray();
        for (JSONObject filter : list(category.optJSONArray("filters"))) {
            JSONArray labels = new JSONArray();
            JSONArray values = new JSONArray();
            JSONArray urls = new JSONArray();
            JSONArray options = filter.getJSONArray("options");
            for (int i = 0; i < options.length(); i++) {
                labels.put(options.getJSONArray(i).getString(0));
                String value = options.getJSONArray(i).getString(1);
                values.put(value);
                urls.put(P + "/vod/picks?" + filter.getString("type") + "=" + URLEncoder.encode(value, "UTF-8"));
            }
            JSONObject row = copy(filter, "title", "type").put("items", labels).put("stypeItems", values);
            if ("3".equals(category.getString("category"))) {
                row.put("listUrlItems", urls);
            }
            rows.put(row);
        }
        return rows;
    }

    // ---- sets, videos and column issues

    /**
     * vset_url: the sets whose fields equal every non-empty query field other than v, n and p
     * (cid, lanmu, the filter rows' keys), newest year first, page p of n. A page without sets
     * carries errcode.
     */
    private static JSONObject setPage(Request r) throws Exception {
        List<JSONObject> sets = matching(Data.array("vod_sets.json"), r);
        sort(sets, "nf");
        int n = r.intParam("n", 20);
        int from = (r.intParam("p", 1) - 1) * n;
        JSONArray items = new JSONArray();
        for (int i = Math.max(from, 0); i < sets.size() && i < from + n; i++) {
            items.put(setDetail(sets.get(i)));
        }
        JSONObject page = new JSONObject().put("total", String.valueOf(sets.size())).put("detaiItems", items);
        if (items.length() == 0) {
            page.put("errcode", "1001");
        }
        return page;
    }

    /** vlist_url: a set, how many videos its list em holds (all when em is absent) and page p of n. */
    private static JSONObject videoPage(Request r) throws Exception {
        JSONObject set = set(r.param("vsid"));
        JSONObject page = new JSONObject();
        if (set == null) {
            return page.put("videoCount", 0).put("videoItems", new JSONArray());
        }
        String em = r.param("em");
        JSONArray all = videos(set.getJSONArray("videos"), em, 0, Integer.MAX_VALUE);
        int n = r.intParam("n", 20);
        return page.put("videoSetItems", setDetail(set)).put("videoCount", all.length())
                .put("videoItems", videos(set.getJSONArray("videos"), em, (r.intParam("p", 1) - 1) * n, n));
    }

    /**
     * The issues of every set on column page id, newest first, aired from st to et (yyyyMMdd,
     * either may be absent). Each issue names its set, as a page can hold several.
     */
    private static JSONObject issues(String pageId, String st, String et) throws Exception {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject set : list(Data.array("vod_sets.json"))) {
            if (pageId == null || !pageId.equals(set.optString("vsetPageid"))) {
                continue;
            }
            for (JSONObject video : list(set.getJSONArray("videos"))) {
                String aired = day(video.optInt("day"));
                if (video.has("day") && (st == null || aired.compareTo(st) >= 0) && (et == null || aired.compareTo(et) <= 0)) {
                    found.add(new JSONObject(video.toString()).put("vsid", set.getString("vsid")).put("aired", aired));
                }
            }
        }
        // Later entries are the newer issues of a day: reversed first, the stable sort keeps them ahead.
        Collections.reverse(found);
        sort(found, "aired");
        JSONArray items = new JSONArray();
        for (JSONObject video : found) {
            items.put(videoItem(video).put("vsid", video.getString("vsid")));
        }
        return new JSONObject().put("videoItems", items);
    }

    private static JSONObject setDetail(JSONObject set) throws Exception {
        return copy(set, "name", "desc", "fl", "dy", "zy", "cd", "js", "nf", "vsid", "columnSo", "vsetPageid")
                .put("img", img(set.getString("vsid"))).put("url", listUrl(set));
    }

    /** Videos of list em (all when null), from index from, at most n, as the app reads them. */
    private static JSONArray videos(JSONArray videos, String em, int from, int n) throws Exception {
        JSONArray items = new JSONArray();
        int index = 0;
        for (JSONObject video : list(videos)) {
            if (em != null && !em.equals(video.optString("em"))) {
                continue;
            }
            if (index >= from && index - from < n) {
                items.put(videoItem(video));
            }
            index++;
        }
        return items;
    }

    private static JSONObject videoItem(JSONObject video) throws Exception {
        String vid = video.getString("vid");
        return copy(video, "t", "vid", "len").put("img", img(vid)).put("url", page(vid));
    }

    // ---- play info and HLS

    /** master.m3u8, a variant playlist {kbps}.m3u8, or a segment {kbps}/{n}.ts of a video. */
    private static Response hls(String[] parts) throws Exception {
        JSONObject video = video(parts[0]);
        if (video == null || parts.length < 2) {
            return Response.status(404, "no video " + parts[0]);
        }
        JSONArray bands = video.has("bands") ? video.getJSONArray("bands") : Data.object("vod_index.json").getJSONArray("bands");
        if (parts.length == 3) {
            return segment();
        }
        if ("master.m3u8".equals(parts[1])) {
            StringBuilder master = new StringBuilder("#EXTM3U\n");
            for (int i = 0; i < bands.length(); i++) {
                master.append("#EXT-X-STREAM-INF:PROGRAM-ID=1, BANDWIDTH=").append(bands.getInt(i) * 1024).append('\n')
                        .append(bands.getInt(i)).append(".m3u8\n");
            }
            return Response.text(master.toString(), "application/vnd.apple.mpegurl");
        }
        String kbps = parts[1].replace(".m3u8", "");
        for (int i = 0; i < bands.length(); i++) {
            if (String.valueOf(bands.getInt(i)).equals(kbps)) {
                return playlist(seconds(video.getString("len")), kbps + "/");
            }
        }
        return Response.status(404, "no variant " + parts[1]);
    }

    /** A media playlist of 10-second segments covering the given seconds. */
    private static Response playlist(int seconds, String prefix) {
        StringBuilder list = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (int i = 0; i * 10 < seconds; i++) {
            list.append("#EXTINF:").append(Math.min(10, seconds - i * 10)).append(".0,\n").append(prefix).append(i).append(".ts\n");
        }
        return Response.text(list.append("#EXT-X-ENDLIST\n").toString(), "application/vnd.apple.mpegurl");
    }

    /** One MPEG-TS null packet: a segment with no picture. */
    private static Response segment() {
        byte[] packet = new byte[188];
        java.util.Arrays.fill(packet, (byte) 0xFF);
        packet[0] = 0x47;
        packet[1] = 0x1F;
        packet[3] = 0x10;
        return new Response(200, "video/mp2t", packet);
    }

    // ---- ads

    /**
     * A pre-roll: the ad booked for the catalog, else one booked for every catalog ("*"); none
     * before a video shorter than minVideoSeconds. Live calls carry no catalog and no duration.
     */
    private static JSONObject preroll(Request r) throws Exception {
        JSONObject ads = Data.object("vod_ads.json");
        int duration = r.intParam("duration", -1);
        JSONObject ad = pick(ads.getJSONArray("preroll"), r.param("catalog"));
        if (ad == null || (duration >= 0 && duration < ads.getInt("minVideoSeconds"))) {
            return new JSONObject().put("pathUrls", new JSONArray());
        }
        return ad(ad, P + "/ad/clip/" + ad.getString("id") + ".m3u8", r).put("duration", ad.getString("duration"));
    }

    private static JSONObject pick(JSONArray ads, String catalog) throws Exception {
        JSONObject any = null;
        for (JSONObject ad : list(ads)) {
            if (ad.getString("catalog").equals(catalog)) {
                return ad;
            }
            if (any == null && "*".equals(ad.getString("catalog"))) {
                any = ad;
            }
        }
        return any;
    }

    /** An ad answer: its url, click URL and a tracking URL per second listed in track (-1 = end). */
    private static JSONObject ad(JSONObject ad, String url, Request r) throws Exception {
        String id = ad.getString("id");
        JSONArray tracking = new JSONArray();
        for (int i = 0; i < ad.getJSONArray("track").length(); i++) {
            int at = ad.getJSONArray("track").getInt(i);
            tracking.put(new JSONObject().put("title", String.valueOf(at))
                    .put("url", P + "/ad/track?ad=" + id + "&at=" + at + (r.param("vid") == null ? "" : "&vid=" + URLEncoder.encode(r.param("vid"), "UTF-8"))));
        }
        return new JSONObject().put("url", url).put("click", P + "/ad/landing?ad=" + id).put("pathUrls", tracking);
    }

    // ---- data helpers

    private static JSONObject category(String id) throws Exception {
        return byKey(Data.object("vod_index.json").getJSONArray("categories"), "id", id);
    }

    private static JSONObject category(JSONObject set) throws Exception {
        return byKey(Data.object("vod_index.json").getJSONArray("categories"), "cid", set.getString("cid"));
    }

    private static JSONObject set(String vsid) throws Exception {
        return byKey(Data.array("vod_sets.json"), "vsid", vsid);
    }

    /** A video of any set, category-3 list or album. */
    private static JSONObject video(String vid) throws Exception {
        List<JSONObject> owners = list(Data.array("vod_sets.json"));
        owners.addAll(list(Data.array("vod_picks.json")));
        owners.addAll(list(Data.array("vod_albums.json")));
        for (JSONObject owner : owners) {
            JSONObject video = byKey(owner.getJSONArray("videos"), "vid", vid);
            if (video != null) {
                return video;
            }
        }
        return null;
    }

    /** The entries whose fields equal every non-empty query field other than v, n and p. */
    private static List<JSONObject> matching(JSONArray entries, Request r) throws Exception {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject entry : list(entries)) {
            boolean match = true;
            for (Map.Entry<String, String> param : r.params.entrySet()) {
                if (!PAGING.contains(param.getKey()) && param.getValue().length() > 0
                        && !param.getValue().equals(entry.optString(param.getKey(), null))) {
                    match = false;
                }
            }
            if (match) {
                found.add(entry);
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

    /** Sorts on a field, highest first; equal entries keep their data order. */
    private static void sort(List<JSONObject> entries, final String key) {
        Collections.sort(entries, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return a.opt(key) instanceof Number && b.opt(key) instanceof Number
                        ? Double.compare(b.optDouble(key), a.optDouble(key))
                        : b.optString(key).compareTo(a.optString(key));
            }
        });
    }

    private static JSONObject copy(JSONObject from, String... keys) throws Exception {
        JSONObject to = new JSONObject();
        for (String key : keys) {
            if (from.has(key)) {
                to.put(key, from.get(key));
            }
        }
        return to;
    }

    private static String listUrl(JSONObject set) throws Exception {
        return ConfigArea.paths().get("vlist_url") + "&vsid=" + set.getString("vsid");
    }

    private static String img(String name) {
        return P + "/vod/img/" + name + ".png";
    }

    private static String page(String vid) {
        return P + "/vod/page?pid=" + vid;
    }

    /** Today plus offset days, as yyyyMMdd. */
    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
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
