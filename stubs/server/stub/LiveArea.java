package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Live content: sections, channels, programme guides, live URLs, copyright, restrictions and the
 * caller's area. Everything comes from stubs/data/live_channels.json (sections, their channels,
 * each channel's daily schedule), stubs/data/live_areas.json and the server's clock: a channel's
 * guide for a day is its schedule laid on that day, each programme running until the next one and
 * the last until midnight. The guide reaches three days back and three ahead of today.
 */
public class LiveArea implements StubServer.Area {

    private static final String P = "http://" + StubServer.PORTAL;
    private static final int GUIDE_DAYS = 3;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    /** One programme of a channel's guide on a given day. */
    static class Programme {
        String title;
        long st;
        long et;
        String showTime;
        boolean isPublic;
    }

    @Override
    public void register(StubServer server) {
        String h = StubServer.PORTAL;
        server.route(h, "/live/index.json", new StubServer.Route() {
            @Override
            public Response handle(Request request) throws Exception {
                JSONArray data = new JSONArray();
                JSONArray sections = Data.object("live_channels.json").getJSONArray("sections");
                for (int i = 0; i < sections.length(); i++) {
                    JSONObject section = sections.getJSONObject(i);
                    data.put(new JSONObject().put("title", section.getString("title"))
                            .put("channelListUrl", listUrl(section)));
                }
                return Response.json(new JSONObject().put("data", data));
            }
        });
        server.route(h, "/live/channels", new StubServer.Route() {
            @Override
            public Response handle(Request request) throws Exception {
                JSONArray sections = Data.object("live_channels.json").getJSONArray("sections");
                for (int i = 0; i < sections.length(); i++) {
                    JSONObject section = sections.getJSONObject(i);
                    if (section.getString("id").equals(request.param("section"))) {
                        JSONArray data = new JSONArray();
                        JSONArray channels = section.getJSONArray("channels");
                        for (int j = 0; j < channels.length(); j++) {
                            data.put(channelJson(section, channels.getJSONObject(j)));
                        }
                        return Response.json(new JSONObject().put("data", data));
                    }
                }
                return Response.status(404, "no section " + request.param("section"));
            }
        });
        server.route(h, "/live/living", new StubServer.Route() {
            @Override
            public Response handle(Request request) throws Exception {
                JSONObject channel = channelById(request.param("c"));
                if (channel == null) {
                    return Response.status(404, "no channel " + request.param("c"));
                }
                long now = System.currentTimeMillis() / 1000;
                JSONArray data = new JSONArray();
                Programme on = at(channel, now);
                // Times of today, as the lists combine them with today's date; a programme that
                // runs to midnight ends at "24:00:00".
                long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
                data.put(new JSONObject().put("t", on.title).put("s", clock(on.st - midnight))
                        .put("e", clock(on.et - midnight)));
                return Response.json(new JSONObject().put("data", data));
            }
        });
        server.route(h, "/live/epg", new StubServer.Route() {
            @Override
            public Response handle(Request request) throws Exception {
                String id = request.param("c");
                JSONObject channel = channelById(id);
                if (channel == null) {
                    return Response.status(404, "no channel " + id);
                }
                LocalDate day;
                try {
                    day = LocalDate.parse(String.valueOf(request.param("d")), DAY);
                } catch (RuntimeException e) {
                    return Response.status(400, "bad day " + request.param("d"));
                }
                JSONArray programs = new JSONArray();
                for (Programme p : guide(channel, day)) {
                    programs.put(new JSONObject().put("t", p.title).put("st", p.st).put("et", p.et)
                            .put("showTime", p.showTime));
                }
                return Response.json(new JSONObject().put(id, new JSONObject().put("programs", programs)));
            }
        });
        server.route(h, "/live/sjepg", new StubServer.Route() {
            @Override
            public Response handle(Request request) throws Exception {
                String id = request.param("c");
                JSONObject channel = channelById(id);
                if (channel == null) {
                    return Response.status(404, "no channel " + id);
                }
                JSONArray items = new JSONArray();
                for (Programme p : guide(channel, LocalDate.now().plusDays(request.intParam("d", 0)))) {
                    items.put(new JSONObject().put("titile", p.title).put("startTime", p.st).put("endTime", p.et));
                }
                return Response.json(new JSONObject().put(id, items));
            }
        });
        StubServer.Route vdn = new StubServer.Route() {
            @Override
            public Response handle(Request request) throws Exception {
                JSONObject channel = channelByP2p(request.param("channel"));
                if (channel == null) {
                    return Response.status(404, "no channel " + request.param("channel"));
                }
                String id = channel.getString("channelId");
                String stream = P + "/live/stream/" + id + "/";
                return Response.json(new JSONObject()
                        .put("hls1", stream + "sd.m3u8")
                        .put("hls2", stream + "hd.m3u8")
                        .put("hls4", stream + "timeshift.m3u8")
                        .put("hls5", P + "/live/snapshot/" + id + "_shot.png")
                        .put("flv4", channel.optBoolean("catchUp") ? stream + "catchup.flv" : "")
                        .put("cdnCode", Data.object("live_channels.json").getString("cdnCode")));
            }
        };
        server.route(h, "/live/vdn", vdn);
        // The push, deep-link and Constants live URLs name the live-URL service on its own hosts.
        for (String host : new String[] {"live-api.example", "vdn.apps.video.example", "vdn.apps.tvnet.example"}) {
            server.route(host, "/api/getLiveUrlCommonApi.do", vdn);
        }
        server.route(h, "/live/copyright", new StubServer.Route() {
            @Override
            public Response handle(Request request) throws Exception {
                JSONObject channel = channelByP2p(request.param("channel"));
                long time;
                try {
                    time = Long.parseLong(request.param("starttime"));
                } catch (RuntimeException e) {
                    return Response.status(400, "bad starttime " + request.param("starttime"));
                }
                if (channel == null) {
                    return Response.json(new JSONObject().put("ack", "no"));
                }
                Programme p = at(channel, time);
                JSONObject answer = new JSONObject().put("ack", "yes").put("public", p.isPublic ? "1" : "0");
                if (!p.isPublic) {
                    answer.put("copyright_url", P + "/live/stream/" + channel.getString("channelId") + "/notice.mp4");
                }
                return Response.json(answer);
            }
        });
        server.route(h, "/live/restrict.json", new StubServer.Route() {
            @Override
            public Response handle(Request request) throws Exception {
                JSONArray data = new JSONArray();
                for (JSONObject channel : channels()) {
                    data.put(new JSONObject().put("channel", channel.getString("channelId"))
                            .put("sd", channel.getString("sd")).put("lb", channel.getString("lb"))
                            .put("lbArea", channel.getJSONArray("lbArea")));
                }
                return Response.json(new JSONObject().put("data", data));
            }
        });
        server.route(h, "/live/area", new StubServer.Route() {
            @Override
            public Response handle(Request request) throws Exception {
                JSONObject areas = Data.object("live_areas.json");
                JSONArray byPrefix = areas.getJSONArray("byAddressPrefix");
                for (int i = 0; i < byPrefix.length(); i++) {
                    if (request.remote.startsWith(byPrefix.getJSONObject(i).getString("prefix"))) {
                        return Response.text(byPrefix.getJSONObject(i).getString("area"), "text/plain; charset=utf-8");
                    }
                }
                return Response.text(areas.getString("default"), "text/plain; charset=utf-8");
            }
        });
        // Snapshots "<id>_<n>.png" and logos "<id>.png": a plain picture in the channel's colour.
        server.route(h, "/live/snapshot/*", new StubServer.Route() {
            @Override
            public Response handle(Request request) throws Exception {
                String name = request.path.substring("/live/snapshot/".length());
                return png(name.contains("_") ? name.substring(0, name.lastIndexOf('_')) : "", 160, 120);
            }
        });
        server.route(h, "/live/logo/*", new StubServer.Route() {
            @Override
            public Response handle(Request request) throws Exception {
                return png(request.path.substring("/live/logo/".length()).replaceAll("\\.png$", ""), 60, 40);
            }
        });
    }

    private static String listUrl(JSONObject section) throws Exception {
        return P + "/live/channels?section=" + section.getString("id");
    }

    private static String p2pUrl(String id) {
        return "pa://live_p2p_hd" + id;
    }

    private static JSONObject channelJson(JSONObject section, JSONObject channel) throws Exception {
        String id = channel.getString("channelId");
        String snapshot = P + "/live/snapshot/" + id + "_01.png";
        String logo = P + "/live/logo/" + id + ".png";
        return new JSONObject()
                .put("title", channel.getString("title"))
                .put("channelId", id)
                .put("p2pUrl", p2pUrl(id))
                .put("liveUrl", P + "/live/vdn?channel=" + p2pUrl(id) + "&client=iphone")
                .put("shareUrl", P + "/live/share/" + id)
                .put("imgUrl", snapshot)
                .put("bigImgUrl", snapshot)
                .put("channelImg", logo)
                .put("newChannelImg", logo)
                .put("initial", channel.getString("initial"))
                .put("autoImg", channel.getString("autoImg"))
                .put("channelListUrl", listUrl(section))
                .put("channelCat", section.getString("title"));
    }

    /** A channel as the channel lists give it, for other areas; null when no section holds it. */
    static JSONObject channelJson(String id) throws Exception {
        JSONArray sections = Data.object("live_channels.json").getJSONArray("sections");
        for (int i = 0; i < sections.length(); i++) {
            JSONArray channels = sections.getJSONObject(i).getJSONArray("channels");
            for (int j = 0; j < channels.length(); j++) {
                if (channels.getJSONObject(j).getString("channelId").equals(id)) {
                    return channelJson(sections.getJSONObject(i), channels.getJSONObject(j));
                }
            }
        }
        return null;
    }

    private static List<JSONObject> channels() throws Exception {
        List<JSONObject> all = new ArrayList<JSONObject>();
        JSONArray sections = Data.object("live_channels.json").getJSONArray("sections");
        for (int i = 0; i < sections.length(); i++) {
            JSONArray channels = sections.getJSONObject(i).getJSONArray("channels");
            for (int j = 0; j < channels.length(); j++) {
                all.add(channels.getJSONObject(j));
            }
        }
        return all;
    }

    private static JSONObject channelById(String id) throws Exception {
        for (JSONObject channel : channels()) {
            if (channel.getString("channelId").equals(id)) {
                return channel;
            }
        }
        return null;
    }

    /**
     * The channel a P2P address names: the one whose id ends it (the longest such id), so that
     * addresses built elsewhere from a channel id find the channel too.
     */
    private static JSONObject channelByP2p(String p2p) throws Exception {
        JSONObject best = null;
        for (JSONObject channel : channels()) {
            String id = channel.getString("channelId");
            if (p2p != null && p2p.endsWith(id)
                    && (best == null || id.length() > best.getString("channelId").length())) {
                best = channel;
            }
        }
        return best;
    }

    /** The channel's guide on a day; empty outside the days around today that the guide covers. */
    static List<Programme> guide(JSONObject channel, LocalDate day) throws Exception {
        List<Programme> programmes = new ArrayList<Programme>();
        if (Math.abs(day.toEpochDay() - LocalDate.now().toEpochDay()) > GUIDE_DAYS) {
            return programmes;
        }
        ZoneId zone = ZoneId.systemDefault();
        JSONArray schedule = channel.getJSONArray("schedule");
        for (int i = 0; i < schedule.length(); i++) {
            JSONObject entry = schedule.getJSONObject(i);
            LocalTime time = LocalTime.parse(entry.getString("time"));
            Programme p = new Programme();
            p.title = entry.getString("title");
            p.st = ZonedDateTime.of(day, time, zone).toEpochSecond();
            p.et = i + 1 < schedule.length()
                    ? ZonedDateTime.of(day, LocalTime.parse(schedule.getJSONObject(i + 1).getString("time")), zone).toEpochSecond()
                    : day.plusDays(1).atStartOfDay(zone).toEpochSecond();
            p.showTime = entry.getString("time");
            p.isPublic = !"0".equals(entry.optString("public", "1"));
            programmes.add(p);
        }
        return programmes;
    }

    /** The programme on the channel at a time (epoch seconds), from that day's schedule. */
    private static Programme at(JSONObject channel, long seconds) throws Exception {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate day = ZonedDateTime.ofInstant(java.time.Instant.ofEpochSecond(seconds), zone).toLocalDate();
        Programme on = null;
        for (Programme p : guide(channel, day)) {
            if (p.st <= seconds) {
                on = p;
            }
        }
        if (on == null) {
            // Outside the guide's days nothing is scheduled; answer a plain public slot.
            on = new Programme();
            on.title = "";
            on.st = seconds;
            on.et = seconds;
            on.isPublic = true;
        }
        return on;
    }

    /** Seconds after midnight as "HH:mm:ss", running past 24 hours. */
    private static String clock(long seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private static Response png(String id, int width, int height) throws Exception {
        JSONObject channel = channelById(id);
        if (channel == null) {
            return Response.status(404, "no channel " + id);
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(channel.getString("color")).getRGB();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Response(200, "image/png", out.toByteArray());
    }
}
