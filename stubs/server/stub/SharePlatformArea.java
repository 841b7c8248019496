package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the sharing platforms' sign-in pages and post services (Sina Weibo, Tencent Weibo,
 * QQ Zone), which cannot be had here; their sign-in is not rebuilt. A sign-in page asks for no
 * account: it issues a new token (with an openid on the Tencent hosts) and sends the browser on at
 * once (302) to the redirect_uri it was given, with access_token, expires_in and openid in the
 * fragment. A post to Sina's statuses/update (field "status") or Tencent's t/add ("content") is
 * taken only with an unexpired token issued on its host, and the openid issued with it; taken
 * posts are kept in memory, and a GET on the same address lists them.
 */
public class SharePlatformArea implements StubServer.Area {

    static final String SINA = "api.weibo.example";
    static final String TENCENT = "open.t.qq.example";
    static final String QZONE = "graph.qq.example";
    /** A token's lifetime in seconds. */
    private static final long LIFETIME = 7 * 86400;

    private final SecureRandom random = new SecureRandom();
    /** Issued tokens: {host, openid, expires (ms)} by token. */
    private final Map<String, JSONObject> tokens = new HashMap<String, JSONObject>();
    /** Taken posts by host. */
    private final Map<String, JSONArray> posts = new HashMap<String, JSONArray>();

    @Override
    public void register(StubServer server) {
        signIn(server, SINA, "/oauth2/authorize", false);
        signIn(server, TENCENT, "/cgi-bin/oauth2/authorize", true);
        signIn(server, QZONE, "/oauth2.0/authorize", true);
        posts(server, SINA, "/2/statuses/update.json", "status");
        posts(server, TENCENT, "/api/t/add", "content");
    }

    private void signIn(StubServer server, final String host, String path, final boolean withOpenid) {
        server.route(host, path, new StubServer.Route() {
            @Override
            public Response handle(Request r) throws Exception {
                // Any redirect_uri is taken as given, and neither client_id nor response_type is
                // read; the platforms' own authorize pages check the app's key and its registered
                // redirect address before issuing a token.
                String redirect = r.param("redirect_uri");
                if (redirect == null || redirect.isEmpty()) {
                    return Response.status(400, "redirect_uri missing");
                }
                String token = token();
                String openid = withOpenid ? token() : "";
                synchronized (SharePlatformArea.this) {
                    tokens.put(token, new JSONObject().put("host", host).put("openid", openid)
                            .put("expires", System.currentTimeMillis() + LIFETIME * 1000));
                }
                String target = redirect + "#access_token=" + token + "&expires_in=" + LIFETIME
                        + (withOpenid ? "&openid=" + openid : "");
                byte[] page = "<html><body><p>已授权，正在返回应用</p></body></html>".getBytes(StandardCharsets.UTF_8);
                return new Response(302, "text/html; charset=utf-8", page).header("Location", target);
            }
        });
    }

    private void posts(StubServer server, final String host, String path, final String field) {
        server.route(host, path, new StubServer.Route() {
            @Override
            public Response handle(Request r) throws Exception {
                synchronized (SharePlatformArea.this) {
                    JSONArray kept = posts.get(host);
                    if (kept == null) {
                        kept = new JSONArray();
                        posts.put(host, kept);
                    }
                    // A GET here answers with the posts taken so far, where the platforms' own
                    // update addresses only accept a POST and list nothing.
                    if (!"POST".equals(r.method)) {
                        return Response.json(new JSONObject().put("data", new JSONArray(kept.toString())));
                    }
                    JSONObject token = tokens.get(String.valueOf(r.param("access_token")));
                    boolean taken = token != null && token.getString("host").equals(host)
                            && token.getLong("expires") > System.currentTimeMillis()
                            && token.getString("openid").equals(r.param("openid") == null ? "" : r.param("openid"));
                    JSONObject post = new JSONObject().put("id", String.valueOf(kept.length() + 1)).put("text", r.param(field));
                    if (taken) {
                        kept.put(post);
                    }
                    if (SINA.equals(host)) {
                        return Response.json(taken ? post : new JSONObject().put("error_code", 21332).put("error", "invalid_access_token"));
                    }
                    return Response.json(taken ? new JSONObject().put("ret", 0).put("msg", "ok").put("data", post)
                            : new JSONObject().put("ret", 3).put("msg", "invalid access_token or openid"));
                }
            }
        });
    }

    private String token() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
    }
}
