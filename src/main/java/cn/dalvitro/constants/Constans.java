/*
 * Holds key strings, storage paths, request query fragments, section tags, ad-unit paths and
 * handler message codes. Every field except DEBUG is static final with a constant value, so the
 * compiler copies these values into the classes that read them; after changing one, every
 * dependent class must be recompiled.
 */
package cn.dalvitro.constants;

public class Constans {

    /**
     * Plain key strings; string lookups are case-sensitive, so refer to these fields instead of
     * retyping the text.
     */
    public static final String NUMBER                   = "number";
    public static final String SORT_KEY                = "sort_key";
    public static final String NAME                     = "name";
    /**
     * CACHE_DIR is an absolute path and CACHE_DIR_UIMAGE the same tail without the leading part;
     * Constants holds identical values in separate fields, so changing one here leaves those
     * unchanged.
     */
    public static final String CACHE_DIR                = "/sdcard/cntv/cache";
    public static final String CACHE_DIR_UIMAGE         = "cntv/cache";
    public static final int    LOADING_TIMEOUT          = 60000;
    /**
     * Begins with an ampersand, so it can only extend a query that a question mark has already
     * opened.
     */
    public static final String HTTP_SERVICEID           = "&serviceId=taihai";
    /**
     * Both begin with a question mark and so start a query; URL_Search ends in qtext=, so appended
     * text becomes that parameter's value and must be URL-encoded if it contains spaces or
     * non-ASCII characters.
     */
    public static final String URL_Login                = "?action=login-checkLogin";
    public static final String URL_Search               = "?channel=&type=1&highlight=0&sort=relevance&qtext=";
    public static final String APP_SR                   = "http://www.broadcaster.example/download/liveplayerda/appSR.txt";
    public static final String TAG_TAB_HOME             = "home";
    public static final String TAG_TAB_LIVE             = "live";
    public static final String TAG_TAB_CHANNEL          = "channel";
    public static final String TAG_TAB_NEWS             = "news";
    public static final String TAG_TAB_MORE             = "more";
    /**
     * Same string as Constants.ALARM_ACTION, held in a separate field.
     */
    public static final String ALARM_ACTION             = "cn.dalvitro.alarm.action.ALARM_ACTION";

    /**
     * Eight ad-unit path strings that differ only in their last segment; the number in each field
     * name does not appear in the value.
     */
    public static final String CBox_AD_POS_4001         = "/8962/cntv_cbox/aphone/qidongtu";
    public static final String CBox_AD_POS_4002         = "/8962/cntv_cbox/aphone/zhiboshouye_yedibanner";
    public static final String CBox_AD_POS_4003         = "/8962/cntv_cbox/aphone/dianboshouye_icon";
    public static final String CBox_AD_POS_4004         = "/8962/cntv_cbox/aphone/dianboerjiye_icon";
    public static final String CBox_AD_POS_4005         = "/8962/cntv_cbox/aphone/dianboerjiye_shuaixuanbanner";
    public static final String CBox_AD_POS_4006         = "/8962/cntv_cbox/aphone/dianboerjiye_yedibanner";
    public static final String CBox_AD_POS_4007         = "/8962/cntv_cbox/aphone/dianbochuangkouxiangqingye_yedibanner";
    public static final String CBox_AD_POS_4008         = "/8962/cntv_cbox/aphone/dianbochuangkouxiangqingye_lanmuzanzhu";
    /**
     * TAG_LIVE and TAG_TAB_LIVE both hold "live", so a comparison by value cannot tell which one
     * was used.
     */
    public static final String TAG_VOD                  = "vod";
    public static final String TAG_LANMU                = "lanmu";
    public static final String TAG_RECOMMEND            = "recommend";// 推荐
    public static final String TAG_OFFLINE              = "offline";  // 离线
    public static final String TAG_MY                   = "my";
    public static final String TAG_LIVE                 = "live";
    /**
     * Not final, so code can switch it at run time; it is independent of Constants.DEBUG.
     */
    public static boolean DEBUG                         = true;
    /**
     * None of these codes falls in the 0–8 range of the MSG_ codes in Constants, so codes from
     * both sets can be told apart by value.
     */
    public static final int    MSG_SCROLL_ACTION        = 10000;
    public static final int    MSG_HOME_LOAD_SUC        = 10001;
    public static final int    MSG_HOME_LOAD_FAIL       = 10002;
    public static final int    MSG_EXIT                 = 88888;

}
