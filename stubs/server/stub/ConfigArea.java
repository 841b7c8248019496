/*
 * Serves the config index, built fresh from paths() on each request, and returns ads.json
 * unchanged. ColumnArea also reads paths() to build its vlist links, so renaming a key here
 * changes those replies too.
 */
package stub;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** The config index at Constants.BASE_PATH, whose "paths" name every other URL, and the ad-URL document. */
public class ConfigArea implements StubServer.Area {

    private static final String P = "http://" + StubServer.PORTAL;

    @Override
    public void register(final StubServer server) {
        server.route(StubServer.PORTAL, "/yidong/peizhi/config/index.json", new StubServer.Route() {
            @Override
            public Response handle(Request request) {
                JSONObject index = new JSONObject();
                try {
                    index.put("paths", new JSONObject(paths()));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                return Response.json(index);
            }
        });
        server.route(StubServer.PORTAL, "/ad/paths.json", new StubServer.Route() {
            @Override
            public Response handle(Request request) throws Exception {
                return Response.json(Data.object("ads.json"));
            }
        });
    }

    /** The index's "paths": every URL on the portal host, and the flags. */
    public static Map<String, String> paths() {
        Map<String, String> paths = new LinkedHashMap<String, String>();
        paths.put("adandroid_url", P + "/ad/paths.json");
        paths.put("imgrf_time", "300");
        paths.put("monkey", "0");
        paths.put("is_show", "1");
        paths.put("tp_show", "1");
        paths.put("share_enable", "1");
        paths.put("sms_isshow", "1");
        // VOD
        paths.put("dianbo_index", P + "/vod/tjindex.json");
        paths.put("tjindex_url", P + "/vod/tjindex.json");
        paths.put("tjindex2_url", P + "/vod/tjindex.json");
        paths.put("dianbo_url", P + "/vod/videoinfo?");
        paths.put("vset_url", P + "/vod/vset?v=1");
        paths.put("vlist_url", P + "/vod/vlist?v=1");
        paths.put("lmlast_url", P + "/vod/lmlast?v=1");
        paths.put("lmlist_url", P + "/vod/lmlist?v=1");
        paths.put("xiyou21_url", P + "/vod/xiyou21?v=1");
        paths.put("xiyou22_url", P + "/vod/xiyou22?v=1");
        // Live
        paths.put("zhibo_index", P + "/live/index.json");
        paths.put("living_url", P + "/live/living?v=1");
        paths.put("epg_url", P + "/live/epg?v=1");
        paths.put("sjepg_url", P + "/live/sjepg");
        paths.put("zbvdn_url", P + "/live/vdn");
        paths.put("bq_url", P + "/live/copyright");
        paths.put("paphone_url", P + "/live/restrict.json");
        paths.put("pmode_url", P + "/live/area");
        paths.put("autoimg_url", P + "/live/snapshot/");
        // Columns, search, feedback, help
        paths.put("lmindex_url", P + "/lanmu/index.json");
        paths.put("lanmu_url", P + "/lanmu/rec?v=1");
        paths.put("so_url", P + "/search/so?");
        paths.put("sotj_url", P + "/search/recommend.json");
        paths.put("hotwords_url", P + "/search/hotwords.json");
        paths.put("newfb_type", P + "/feedback/types?v=1");
        paths.put("newfb_up", P + "/feedback/up");
        paths.put("faq_url", P + "/help/faq.json");
        // Account and update
        paths.put("newlogin_url", P + "/user/login?");
        paths.put("userinfo_url", P + "/user/info?");
        paths.put("verifycode_url", P + "/user/captcha");
        paths.put("smscode_url", P + "/user/sms?");
        paths.put("phonereg_url", P + "/user/reg?");
        paths.put("version_url", P + "/app/version?v=1");
        return paths;
    }
}
