package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The sign-in, account and cloud-sync services.
 * <p>
 * Sign-in and registration stand in for a sign-in service: a plain stand-in that checks the users
 * in stubs/data/users.json (name, password, user_seq_id, nickname) and adds the users registered
 * by phone or by e-mail, in memory. E-mail registration is a plain form page on the sign-in
 * pages' host (/reg/email): a GET shows it, its POST (email, passWd, nickname) registers. The SMS
 * gateway is a stand-in too: a code "sent" to a phone is printed on the server's output, kept for
 * the registration, and read from the phone's inbox (/user/sms/inbox?mobile=). One address may
 * have codes sent at most five times an hour.
 * <p>
 * Favourites, programme subscriptions and play history are kept per user in the server's memory,
 * from the form field "data" (a URL-encoded JSON object, form-encoded once more) as the cloud
 * classes send it; a user id that no user has is refused.
 */
public class AccountArea implements StubServer.Area {

    static final String FAVOURITES = "favorites.service.example";
    static final String SUBSCRIPTIONS = "sub.apps.example";
    static final String HISTORY = "history.service.example";
    static final String SIGN_IN_PAGES = "client.login.example";

    /** An SMS code may be asked for again after this many seconds, and is valid for ten minutes. */
    private static final long SMS_INTERVAL = 180;
    private static final long SMS_VALID = 600;
    private static final int SMS_PER_ADDRESS = 5;
    private static final long SMS_ADDRESS_WINDOW = 3600;

    private final SecureRandom random = new SecureRandom();

    /** Users by name: the file's, then the registered ones. */
    private Map<String, JSONObject> users;
    /** Captcha codes by JSESSIONID. */
    private final Map<String, String> captchas = new HashMap<String, String>();
    /** Signed-in users' user_seq_id by their verifycode cookie. */
    private final Map<String, String> signedIn = new HashMap<String, String>();
    /** SMS codes by mobile: {code, sent (s)}. */
    private final Map<String, JSONObject> smsCodes = new HashMap<String, JSONObject>();
    /** When codes were sent (s), by the asking address. */
    private final Map<String, List<Long>> smsSentByAddress = new HashMap<String, List<Long>>();

    private final Map<Long, List<JSONObject>> favourites = new HashMap<Long, List<JSONObject>>();
    private final Map<Long, List<JSONObject>> subscriptions = new HashMap<Long, List<JSONObject>>();
    /** Play history per user, the latest record first. */
    private final Map<Long, List<JSONObject>> history = new HashMap<Long, List<JSONObject>>();
    private long nextId = 1;

    @Override
    public void register(StubServer server) {
        String portal = StubServer.PORTAL;
        server.route(portal, "/user/login", new StubServer.Route() {
            @Override
            public Response handle(Request r) throws Exception {
                return login(r);
            }
        });
        server.route(portal, "/user/info", new StubServer.Route() {
            @Override
            public Response handle(Request r) throws Exception {
                return userInfo(r);
            }
        });
        server.route(portal, "/user/captcha", new StubServer.Route() {
            @Override
            public Response handle(Request r) throws Exception {
                return captcha();
            }
        });
        server.route(portal, "/user/sms", new StubServer.Route() {
            @Override
            public Response handle(Request r) throws Exception {
                return Response.text(sms(r), "text/plain; charset=utf-8");
            }
        });
        server.route(portal, "/user/sms/inbox", new StubServer.Route() {
            @Override
            public Response handle(Request r) throws Exception {
                return inbox(r.param("mobile"));
            }
        });
        server.route(portal, "/user/reg", new StubServer.Route() {
            @Override
            public Response handle(Request r) throws Exception {
                return Response.text(registration(r), "text/plain; charset=utf-8");
            }
        });
        server.route(SIGN_IN_PAGES, "/reg/email", new StubServer.Route() {
            @Override
            public Response handle(Request r) throws Exception {
                return Response.text("POST".equals(r.method) ? emailRegistration(r) : EMAIL_FORM, "text/html; charset=utf-8");
            }
        });
        server.route(portal, "/app/version", new StubServer.Route() {
            @Override
            public Response handle(Request r) throws Exception {
                return Response.json(new JSONObject().put("data", Data.object("version.json")));
            }
        });
        server.route(FAVOURITES, "/api/*", new StubServer.Route() {
            @Override
            public Response handle(Request r) throws Exception {
                return Response.json(favourites(r.path.substring("/api/".length()), data(r)));
            }
        });
        server.route(SUBSCRIPTIONS, "/api/*", new StubServer.Route() {
            @Override
            public Response handle(Request r) throws Exception {
                return Response.json(subscriptions(r.path.substring("/api/".length()), data(r)));
            }
        });
        server.route(HISTORY, "/interface/serviceformobile.php", new StubServer.Route() {
            @Override
            public Response handle(Request r) throws Exception {
                return Response.json(history(r.param("method"), data(r)));
            }
        });
    }

    // ---- sign-in and registration

    private synchronized Map<String, JSONObject> users() throws Exception {
        if (users == null) {
            users = new LinkedHashMap<String, JSONObject>();
            JSONArray list = Data.array("users.json");
            for (int i = 0; i < list.length(); i++) {
                users.put(list.getJSONObject(i).getString("name"), list.getJSONObject(i));
            }
        }
        return users;
    }

    private synchronized boolean isUser(long userSeqId) throws Exception {
        for (JSONObject user : users().values()) {
            if (user.getString("user_seq_id").equals(String.valueOf(userSeqId))) {
                return true;
            }
        }
        return false;
    }

    private synchronized Response login(Request r) throws Exception {
        JSONObject answer = new JSONObject();
        JSONObject user = users().get(String.valueOf(r.param("username")));
        if (isEmpty(r.param("username")) || isEmpty(r.param("password"))) {
            return Response.json(answer.put("errType", "1").put("errMsg", "请输入用户名和密码"));
        }
        if (user == null || !user.getString("password").equals(r.param("password"))) {
            return Response.json(answer.put("errType", "2").put("errMsg", "用户名或密码错误"));
        }
        String verifycode = token();
        signedIn.put(verifycode, user.getString("user_seq_id"));
        answer.put("errType", "0").put("errMsg", "").put("user_seq_id", user.getString("user_seq_id")).put("usrid", user.getString("name"));
        return Response.json(answer)
                .header("Set-Cookie", "JSESSIONID=" + token() + "; Path=/")
                .header("Set-Cookie", "verifycode=" + verifycode + "; Path=/")
                .header("Set-Cookie", "uct=" + System.currentTimeMillis() / 1000 + "; Path=/");
    }

    private synchronized Response userInfo(Request r) throws Exception {
        JSONObject answer = new JSONObject();
        if (!"user.getNickName".equals(r.param("method"))) {
            return Response.json(answer.put("code", "2").put("error", "未知的方法"));
        }
        String userid = signedIn.get(r.cookies.get("verifycode"));
        if (userid == null || !userid.equals(r.param("userid"))) {
            return Response.json(answer.put("code", "1").put("error", "用户未登录"));
        }
        for (JSONObject user : users().values()) {
            if (user.getString("user_seq_id").equals(userid)) {
                answer.put("content", new JSONObject().put("nickname", user.getString("nickname")));
            }
        }
        return Response.json(answer.put("code", "0"));
    }

    /** A new session with a four-digit captcha, drawn as a PNG. */
    private synchronized Response captcha() throws Exception {
        String session = token();
        String code = String.format("%04d", random.nextInt(10000));
        captchas.put(session, code);
        return new Response(200, "image/png", png(code)).header("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
    }

    private synchronized String sms(Request r) throws Exception {
        String mobile = r.param("mobile");
        String captcha = captchas.remove(String.valueOf(r.cookies.get("JSESSIONID")));
        if (captcha == null || !captcha.equals(r.param("verificationCode"))) {
            return "mobilecodeerror";
        }
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return "sendfailure";
        }
        if (users().containsKey(mobile)) {
            return "registered";
        }
        long now = System.currentTimeMillis() / 1000;
        List<Long> fromAddress = listOf(smsSentByAddress, r.remote);
        for (Iterator<Long> it = fromAddress.iterator(); it.hasNext();) {
            if (now - it.next() >= SMS_ADDRESS_WINDOW) {
                it.remove();
            }
        }
        if (fromAddress.size() >= SMS_PER_ADDRESS) {
            return "ipsendagain";
        }
        JSONObject sent = smsCodes.get(mobile);
        if (sent != null && now - sent.getLong("sent") < SMS_INTERVAL) {
            return "sendagain";
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, new JSONObject().put("code", code).put("sent", now));
        fromAddress.add(now);
        System.out.println("stand-in SMS to " + mobile + ": " + code);
        return "success";
    }

    /** The last code sent to a phone, as its owner reads it. */
    private synchronized Response inbox(String mobile) throws Exception {
        JSONObject sent = smsCodes.get(String.valueOf(mobile));
        return sent == null ? Response.status(404, "no message for " + mobile)
                : Response.text(sent.getString("code"), "text/plain; charset=utf-8");
    }

    private synchronized String registration(Request r) throws Exception {
        String mobile = r.param("mobile");
        if (isEmpty(mobile)) {
            return "mobilenull";
        }
        if (isEmpty(r.param("passWd"))) {
            return "passwordnull";
        }
        if (users().containsKey(mobile)) {
            return "registered";
        }
        JSONObject sent = smsCodes.get(mobile);
        if (sent == null || !sent.getString("code").equals(r.param("verfiCode"))) {
            return "error";
        }
        if (System.currentTimeMillis() / 1000 - sent.getLong("sent") > SMS_VALID) {
            return "timeout";
        }
        smsCodes.remove(mobile);
        addUser(mobile, r.param("passWd"), mobile);
        return "success";
    }

    private static final String EMAIL_FORM = "<html><head><meta charset=\"utf-8\"><title>邮箱注册</title></head><body>"
            + "<form method=\"post\" action=\"/reg/email\">"
            + "<p>邮箱 <input type=\"email\" name=\"email\"></p>"
            + "<p>密码 <input type=\"password\" name=\"passWd\"></p>"
            + "<p>昵称 <input type=\"text\" name=\"nickname\"></p>"
            + "<p><input type=\"submit\" value=\"注册\"></p></form></body></html>";

    /** Registers the form's e-mail address; the page says how it went. */
    private synchronized String emailRegistration(Request r) throws Exception {
        String email = r.param("email");
        String answer;
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            answer = "邮箱格式不正确";
        } else if (isEmpty(r.param("passWd"))) {
            answer = "密码为空";
        } else if (isEmpty(r.param("nickname"))) {
            answer = "昵称为空";
        } else if (users().containsKey(email)) {
            answer = "该邮箱已注册";
        } else {
            addUser(email, r.param("passWd"), r.param("nickname"));
            answer = "注册成功";
        }
        return "<html><head><meta charset=\"utf-8\"></head><body><p>" + answer
                + "</p><p><a href=\"/reg/email\">返回</a></p></body></html>";
    }

    /** A new user under the next free user_seq_id. */
    private synchronized void addUser(String name, String password, String nickname) throws Exception {
        long seq = 0;
        for (JSONObject user : users().values()) {
            seq = Math.max(seq, Long.parseLong(user.getString("user_seq_id")));
        }
        users().put(name, new JSONObject().put("name", name).put("password", password)
                .put("user_seq_id", String.valueOf(seq + 1)).put("nickname", nickname));
    }

    // ---- favourites

    private synchronized JSONObject favourites(String call, JSONObject data) throws Exception {
        long user = data.optLong("user_id");
        if (!isUser(user)) {
            return failure("unknown user");
        }
        List<JSONObject> list = listOf(favourites, user);
        String type = data.optString("collect_type");
        if ("addCollection".equals(call)) {
            JSONObject item = find(list, "object_id", data.optString("object_id"), type);
            if (item == null) {
                item = new JSONObject().put("id", nextId++);
                list.add(0, item);
            }
            for (String key : new String[] {"object_id", "object_title", "object_logo", "object_url", "video_pid",
                    "collect_date", "collect_type", "source", "product", "object_type"}) {
                item.put(key, data.opt(key));
            }
            return success().put("collect_id", item.getLong("id"));
        }
        if ("getCollect".equals(call)) {
            List<JSONObject> typed = new ArrayList<JSONObject>();
            for (JSONObject item : list) {
                if (type.equals(item.optString("collect_type"))) {
                    typed.add(item);
                }
            }
            return success().put("total", typed.size()).put("data", page(typed, data.optInt("pagenum", 1), data.optInt("pagesize", 20)));
        }
        if ("delCollect".equals(call)) {
            JSONObject item = find(list, "id", data.optString("collect_id"), type);
            return item != null && list.remove(item) ? success() : failure("no such collection");
        }
        if ("clearAll".equals(call)) {
            for (Iterator<JSONObject> it = list.iterator(); it.hasNext();) {
                if (type.equals(it.next().optString("collect_type"))) {
                    it.remove();
                }
            }
            return success();
        }
        return failure("unknown call");
    }

    // ---- programme subscriptions

    private synchronized JSONObject subscriptions(String call, JSONObject data) throws Exception {
        long user = data.optLong("user_id");
        if (!isUser(user)) {
            return failure("unknown user");
        }
        List<JSONObject> list = listOf(subscriptions, user);
        if ("addEPGSubscribe".equals(call)) {
            // The channel id comes with a 12-digit time prefix: one subscription per channel and start.
            String channel = channel(data.optString("epg_channe_id"));
            JSONObject item = null;
            for (JSONObject old : list) {
                if (channel(old.optString("epg_channe_id")).equals(channel) && old.optLong("item_begin") == data.optLong("item_begin")) {
                    item = old;
                }
            }
            if (item == null) {
                item = new JSONObject().put("id", nextId++);
                list.add(item);
            }
            for (String key : new String[] {"epg_subscribe_date", "epg_channe_id", "epg_channe_name", "item_begin", "item_end",
                    "item_title", "object_url", "live_url", "source", "product"}) {
                item.put(key, data.opt(key));
            }
            return success().put("epg_subscribe_id", item.getLong("id"));
        }
        if ("getEPGSubscribe".equals(call)) {
            List<JSONObject> sorted = new ArrayList<JSONObject>(list);
            Collections.sort(sorted, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Long.compare(a.optLong("item_begin"), b.optLong("item_begin"));
                }
            });
            return success().put("total", sorted.size()).put("data", page(sorted, data.optInt("pagenum", 1), data.optInt("pagesize", 20)));
        }
        if ("delEPGSubscribe".equals(call)) {
            JSONObject item = find(list, "id", data.optString("epg_subscribe_id"), null);
            return item != null && list.remove(item) ? success() : failure("no such subscription");
        }
        if ("clearEPGAll".equals(call)) {
            list.clear();
            return success();
        }
        return failure("unknown call");
    }

    private static String channel(String prefixed) {
        return prefixed.length() > 12 ? prefixed.substring(12) : prefixed;
    }

    // ---- play history

    private synchronized JSONObject history(String method, JSONObject data) throws Exception {
        long user = data.optLong("uid");
        if (!isUser(user)) {
            return historyError("2", "unknown user");
        }
        List<JSONObject> list = listOf(history, user);
        String vid = data.optString("vid");
        JSONObject record = find(list, "vid", vid, null);
        if ("video.setVideoRecord".equals(method)) {
            if (isEmpty(vid)) {
                return historyError("4", "no vid");
            }
            if (record == null) {
                record = new JSONObject().put("vid", vid).put("position", "0");
                describe(record);
            }
            list.remove(record);
            list.add(0, record);
            record.put("pageurl", data.opt("pageurl")).put("ip", data.opt("ip")).put("clienttype", data.opt("clienttype"));
            record.put("playtime", data.has("playtime") ? data.get("playtime") : String.valueOf(System.currentTimeMillis() / 1000));
            return new JSONObject().put("code", "0");
        }
        if ("video.setVideoPosition".equals(method)) {
            if (record == null) {
                return historyError("1", "no such record");
            }
            record.put("position", data.optString("position", "0"));
            return new JSONObject().put("code", "0");
        }
        if ("video.getUserVideoRecordList".equals(method)) {
            JSONArray page = page(list, data.optInt("pageno", 1), data.optInt("pagesize", 20));
            JSONArray answer = new JSONArray();
            for (int i = 0; i < page.length(); i++) {
                JSONObject item = new JSONObject(page.getJSONObject(i).toString());
                item.remove("ip");
                item.remove("clienttype");
                for (String key : new String[] {"title", "videoimg"}) {
                    if (item.has(key)) {
                        item.put(key, URLEncoder.encode(item.getString(key), "UTF-8"));
                    }
                }
                answer.put(item);
            }
            return new JSONObject().put("code", "0").put("total", list.size()).put("list", answer);
        }
        if ("video.delVideoRecord".equals(method)) {
            return record != null && list.remove(record) ? new JSONObject().put("code", "0") : historyError("1", "no such record");
        }
        if ("video.delUserVideoRecordList".equals(method)) {
            list.clear();
            return new JSONObject().put("code", "0");
        }
        return historyError("3", "unknown method");
    }

    /** Title, length and image of a video the VOD data knows (stubs/data/vod_sets.json), if any. */
    private static void describe(JSONObject record) {
        try {
            JSONArray sets = Data.array("vod_sets.json");
            for (int i = 0; i < sets.length(); i++) {
                JSONArray videos = sets.getJSONObject(i).optJSONArray("videos");
                for (int j = 0; videos != null && j < videos.length(); j++) {
                    JSONObject video = videos.getJSONObject(j);
                    if (record.getString("vid").equals(video.optString("vid"))) {
                        record.putOpt("title", video.opt("t")).putOpt("length", video.opt("len"))
                                .putOpt("videoimg", sets.getJSONObject(i).opt("img"));
                    }
                }
            }
        } catch (Exception e) {
            // No VOD data: the record keeps what the client sent.
        }
    }

    // ---- helpers

    /** The form field "data": URL-encoded JSON, which the form encoding wrapped once more. */
    private static JSONObject data(Request r) throws Exception {
        String data = r.param("data");
        return data == null ? new JSONObject() : new JSONObject(URLDecoder.decode(data, "UTF-8"));
    }

    private static <K, V> List<V> listOf(Map<K, List<V>> lists, K key) {
        List<V> list = lists.get(key);
        if (list == null) {
            list = new ArrayList<V>();
            lists.put(key, list);
        }
        return list;
    }

    /** The first item whose key has this value (and of this collect_type, when one is given). */
    private static JSONObject find(List<JSONObject> list, String key, String value, String type) {
        for (JSONObject item : list) {
            if (item.optString(key).equals(value) && (type == null || type.equals(item.optString("collect_type")))) {
                return item;
            }
        }
        return null;
    }

    private static JSONArray page(List<JSONObject> list, int number, int size) {
        JSONArray page = new JSONArray();
        int from = Math.max(0, (number - 1) * size);
        for (int i = from; i < list.size() && i < from + size; i++) {
            page.put(list.get(i));
        }
        return page;
    }

    private static JSONObject success() throws Exception {
        return new JSONObject().put("status", "success");
    }

    private static JSONObject failure(String message) throws Exception {
        return new JSONObject().put("status", "failure").put("msg", message);
    }

    private static JSONObject historyError(String code, String message) throws Exception {
        return new JSONObject().put("code", code).put("error", URLEncoder.encode(message, "UTF-8"));
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private String token() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
    }

    /** Digits 0-9 as 3x5 pixel glyphs, one row of three bits per line, drawn four times larger. */
    private static final int[][] GLYPHS = {
            {7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
            {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

    public static byte[] png(String digits) throws Exception {
        int scale = 4;
        BufferedImage image = new BufferedImage((digits.length() * 4 + 1) * scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0xFFFFFF);
            }
        }
        for (int d = 0; d < digits.length(); d++) {
            int[] glyph = GLYPHS[digits.charAt(d) - '0'];
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 3; col++) {
                    if ((glyph[row] & (4 >> col)) != 0) {
                        for (int dx = 0; dx < scale; dx++) {
                            for (int dy = 0; dy < scale; dy++) {
                                image.setRGB((1 + d * 4 + col) * scale + dx, (1 + row) * scale + dy, 0x202020);
                            }
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
