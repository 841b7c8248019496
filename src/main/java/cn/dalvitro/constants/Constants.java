/*
 * Gathers the app's constants: string keys, URL fragments and templates, category query strings,
 * numeric codes for banners, videos, favourites, player state and handler messages, and
 * image-cache size thresholds. It also exposes mutable static fields, a DEBUG flag and four
 * activity references that stay null until assigned. Most entries are compile-time constants that
 * the compiler copies into the classes reading them, so changing one means recompiling those
 * classes. Several values repeat ones in Constans and Variables as separate fields.
 */
package cn.dalvitro.constants;

import cn.dalvitro.activity.live.LivePlayActivity;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.activity.my.PlayHistoryActivity;
import cn.dalvitro.activity.vod.VodPlayActivity;

public class Constants {
    /**
     * Non-final, so it can be changed at run time; it is a separate field from Constans.DEBUG, and
     * setting one leaves the other unchanged.
     */
    public static boolean DEBUG = true;
    public static final String SHARE_HEADER = "http://tv.tvnet.example/video/";
    /**
     * Holds the same string as Variables.LoginType; the two are separate fields and must be edited
     * together to stay equal.
     */
    public static final String LoginType = "denglutype";
    public static final String LOGIN_SUCCESS = "success";
    public static final String LOGIN_FAIL = "false";

    public static final String BASE_PATH = "http://www.portal.example/yidong/peizhi/config/index.json";
    public static final String AD_PATH = "http://pubads.g.doubleclick.net/gampad/adx?iu=/8962/PR_CNTV_40/IPHONE_SHIPINYE_QIANTIE&t=pr%3DPR_CNTV_40%26p1%3D3219c72e9086e72dc7f3218755c135f2%26p2%3D%26id%3Da70f4d6348c14faa89682b7324578fc4%26du%3D1594%26dl%3D4&sz=1x1&m=text/plain&c=1369817922.111435";
    /**
     * Begins with a question mark and ends in channel=, so it opens the query and whatever is
     * appended next becomes the channel value.
     */
    public static final String EPG_PATH = "?type=ipad&time=0&format=json&channel=";
    /**
     * Begins with an ampersand, so it can only follow a query that is already open.
     */
    public static final String UPDATE_PATH = "&applyName=1369294887";

    /**
     * Same values as the cache path fields in Constans, kept in separate fields.
     */
    public static final String CACHE_DIR = "/sdcard/cntv/cache";
    public static final String CACHE_DIR_UIMAGE = "cntv/cache";

    public static final String BAIDU_PUSH = "baidu";

    public static final String IS_ZHUANQU_PUSH = "iszhuanqupush";
    public static final String IS_ZHUANQU_ID = "iszhuanquid";
    public static final String IS_h5_PUSH = "ish5push";
    public static final String IS_h5_PUSH_URL = "ish5url";

    /**
     * Consecutive codes 0 to 6, each used once, so a switch over them sees no duplicate case.
     */
    public static final int BANNER_VIDEO = 0;
    public static final int BANNER_ZHIBO = 1;
    public static final int BANNER_ZHUANTI = 2;
    public static final int BANNER_LANMU = 3;
    public static final int BANNER_JUJI = 4;
    public static final int BANNER_AD = 5;
    public static final int BANNER_APP = 6;

    /**
     * Values are 0, 2 and 3; they share range with the BANNER_ codes, e.g. PINDAO_BANNER_AD and
     * BANNER_LANMU are both 3, so a bare int cannot show which set it came from.
     */
    public static final int PINDAO_BANNER_JUJI = 0;
    public static final int PINDAO_BANNER_APP = 2;
    public static final int PINDAO_BANNER_AD = 3;

    /**
     * Ready-made key=value query parameters without a leading separator, so a question mark or
     * ampersand must be added before appending one.
     */
    public static final String DETAIL_XINWEN = "cid=cn02";
    public static final String DETAIL_DIANYING = "cid=cn07";
    public static final String DETAIL_SHENGHUO = "cid=cn04";
    public static final String DETAIL_YULE = "cid=cn03";
    public static final String DETAIL_ZONGYI = "cid=cn22";
    public static final String DETAIL_TIYUE = "cid=cn05";
    public static final String DETAIL_TIYUESAISHI = "cid=cn61";
    public static final String DETAIL_DONGHUAPIAN = "cid=cn09";
    public static final String DETAIL_JILUPIAN = "cid=cn08";
    public static final String DETAIL_DIANSHIJU = "cid=cn06";
    public static final String DETAIL_KEJIAO = "cid=cn26";
    public static final String DETAIL_WAIYU = "cid=cn10";
    public static final String DETAIL_WEIDIANYING = "cid=cn53";
    public static final String DETAIL_QINSHAO = "cid=cn27";
    public static final String DETAIL_GONGKAIKE = "cid=cnx1000";
    public static final String DETAIL_DIANSHILANMU = "lanmu=1";
    /**
     * DETAIL_DONGHUATAI holds plain text rather than a key=value pair, and DETAIL_CNTV is an int,
     * unlike the other DETAIL_ entries.
     */
    public static final String DETAIL_DONGHUATAI = "动画台";
    public static final int DETAIL_CNTV = 5;

    /**
     * Key capitalisation varies (CHANNEL_TITLE is "channelTitle" while the others start
     * upper-case); lookups are case-sensitive, so use these fields rather than retyping the keys.
     */
    public static final String CHANNEL_ID = "ChannelId";
    public static final String PROGRAM_ST = "ChannelStartTime";
    public static final String PROGRAM_ET = "ChannelEndTime";
    public static final String CHANNEL_CAT = "ChannelCat";
    public static final String CHANNEL_TITLE = "channelTitle";
    public static final String CHANNEL_URL = "ChannelUrl";
    public static final String SCREEN_ORIENTATION = "ScreenOrientation";
    public static final String PROGRAM_TITLE = "ProgramTitle";
    /**
     * Begins with an ampersand, so it must follow an already opened query.
     */
    public static final String CLIENT_ID = "&client=androidapp";
    public static final String ACTION_NETWORK_OK = "网络通啦！";
    public static final String ACTION_NETWORK_OK_P2P = "p2p";
    public static final String ACTION_NETWORK_OFF = "nonetwork";
    public static final int DEFAULT_GRIDVIEW_COUNT = 6;

    /**
     * 10 * 60 is computed in int as 600 and then widened to long.
     */
    public static final long FAILURE_TIME = 10 * 60;

    public static final int CHANNEL_TITLE_COUNT = 2;

    public static final String APP_ON = "appon";

    /**
     * Values 0 to 3, 100, 101 and -1 are all distinct, so they can serve as switch cases together.
     */
    public static final int VIDEO_SINGLE = 0;
    public static final int VIDEO_JUJI = 1;
    public static final int VIDEO_JUJI_2 = 2;
    public static final int VIDEO_ZHUANTI = 3;
    public static final int VIDEO_VIDOE = 100;
    public static final int VIDEO_ZHIBO = 101;
    public static final int VIDEO_UNKNOWN = -1;
    public static final String LIVE_URL = "liveUrl";
    public static final String P2P_URL = "p2pUrl";
    public static final String SHARE_URL = "shareURL";
    public static final String P2PURLHEAD = "pa://cctv_p2p_hd";
    public static final String ALARM_ACTION = "cn.dalvitro.alarm.action.ALARM_ACTION";

    /**
     * A literal brace-delimited token; String.replace matches it as plain text, while regex
     * methods such as replaceAll would treat the braces as syntax and need them escaped.
     */
    public static final String LIVE_AD_CHANNEL = "{channel}";

    /**
     * String keys whose capitalisation is mixed ("vsetid", "vsetType", "vsetPageid"); lookups are
     * case-sensitive.
     */
    public static final String VOD_VSETID = "vsetid";
    public static final String VOD_HOT_URL = "hotUrl";
    public static final String VOD_LISTURL = "listUrl";
    public static final String VOD_CID = "cid";
    public static final String VOD_VSETTYPE = "vsetType";
    public static final String VOD_WCH = "wch";
    public static final String VOD_PAGEID = "vsetPageid";
    public static final String VOD_COLUMN_SO = "columnSo";
    public static final String VOD_PID = "pid";
    public static final String VOD_YIJI_TITLE = "yijiTitle";
    public static final String VOD_ADID = "adid";
    public static final String VOD_TITLE = "title";
    public static final String VOD_TAG = "tag";
    public static final String VOD_ERJI_TITLE = "erjiTitle";
    public static final String VOD_FROM_HIS = "fromHis";
    public static final String VOD_IMG_URL = "imgUrl";
    public static final String VOD_SHARE_URL = "shareUrl";
    public static final String VOD_CAT = "category";
    public static final String VOD_SINGLE_VIDEO = "singleVideo";
    /**
     * VOD_JUJI equals VIDEO_JUJI (both 1), so the two code sets overlap in value.
     */
    public static final int VOD_JUJI = 1;
    public static final int VOD_NONJUJI = 2;

    /**
     * LASTVIDEO_BASE_URL ends in vsid=, so an appended id becomes that parameter; LASTVIDEO_PARAMS
     * begins with an ampersand and can follow it.
     */
    public static final String LASTVIDEO_BASE_URL = "&vsid=";
    public static final String LASTVIDEO_PARAMS = "&p=1&n=1";

    /**
     * Literal brace tokens like LIVE_AD_CHANNEL; they need the same plain-text matching, or
     * escaping under regex replacement.
     */
    public static final String VOD_AD_SETID = "{videosetid}";
    public static final String VOD_AD_VIDEOID = "{videoid}";
    public static final String VOD_AD_CAT = "{catalog}";
    public static final String VOD_AD_DURATION = "{duration}";
    public static final String VOD_AD_RANDOM = "{random}";

    /**
     * Consecutive codes 0 to 8; they reuse values of PLAYER_, FAV_ and other sets here, so a
     * handler has to know which set a message belongs to.
     */
    public static final int MSG_UPDATE_UI = 0;
    public static final int MSG_UPDATE_PLAYER = 1;
    public static final int MSG_UPDATE_EVENT = 2;
    public static final int MSG_PLAYER_BUFFER = 3;
    public static final int MSG_SET_BITRAGE = 4;
    public static final int MSG_UPDATE_ADTIME = 5;
    public static final int MSG_UPDATE_BTNMODE = 6;
    public static final int MSG_BUFFER_TOAST = 7;
    public static final int MSG_END_OF_STREAM = 8;

    public static final int SIMPLIFIED_CHINESE = 0;
    public static final int ENGLISH = 1;

    public static final int SHOUYE_HOTTITLE_VIDEO = 0;
    public static final int SHOUYE_HOTTITLE_AD = 1;

    public static final int FAV_SINGLE = 0;
    public static final int FAV_JUJI = 1;
    public static final int FAV_LANMU = 2;
    public static final int FAV_ZHUANTI = 3;

    public static final int ZHUANTI_DETIAL_ZHUANTI = 0;
    public static final int ZHUANTI_DETIAL_LANMU = 1;
    public static final int ZHUANTI_DETIAL_JUJI = 2;

    public static final int NETWORK_NONE = -1;

    /**
     * Ends in channel=, so head, channel value and LIVEURLTAIL, which begins with an ampersand,
     * join into one query string in that order.
     */
    public static final String LIVEURLHEAD = "http://vdn.apps.tvnet.example/api/getLiveUrlCommonApi.do?channel=";

    public static final String LIVEURLTAIL = "&type=iphone";

    /**
     * Static and non-final, null until some code assigns them; an activity stored here stays
     * reachable for garbage collection until its field is reset to null.
     */
    public static MainActivity MAINACTIVITY;
    public static LivePlayActivity LIVEPLAYERACTIVITY;
    public static PlayHistoryActivity PLAYHISTORYACTIVITY;
    public static VodPlayActivity VODPLAYERACTIVITY;

    /**
     * Consecutive state codes 0 to 3.
     */
    public static final int PLAYER_START = 0;
    public static final int PLAYER_PLAY = 1;
    public static final int PLAYER_PAUSE = 2;
    public static final int PLAYER_STOP = 3;

    /**
     * Declared out of numeric order, but together they use each value from 1 to 5 once.
     */
    public static final int TJ_PLAYER_DIANYING = 1;
    public static final int TJ_PLAYER_LANMU = 3;
    public static final int TJ_PLAYER_CNTV = 4;
    public static final int TJ_PLAYER_XINWEN= 5;
    public static final int TJ_PLAYER_ZY= 2;

    public static final String SINGLEVIDEOID = "danshipingid";
    /**
     * A negative value outside the ranges of the other codes here.
     */
    public static final int HAS_NO_PLAYHIS = -100;

    /*
     * 图片缓存最大空间50M
     */
    public static final long level1 =  50*1024*1024;
    /**
     * level1 is 50 × 1,048,576 = 52,428,800 and level11 is 1,048,576; across the pairs the second
     * value rises by 2 × 1,048,576 each level, through 3, 5, 7, 9, 11 and 13 times 1,048,576.
     */
    public static final long level11 =  1*1024*1024;
    /*
     * 图片缓存最大空间100M
     */
    public static final long level2 =  100*1024*1024;
    /**
     * level2 evaluates to 104,857,600 and level21 to 3,145,728, both within int range.
     */
    public static final long level21 =  3*1024*1024;
    /*
     * 图片缓存最大空间300M
     */
    public static final long level3 =  300*1024*1024;
    /**
     * level3 evaluates to 314,572,800, still small enough for int arithmetic before widening to
     * long.
     */
    public static final long level31 =  5*1024*1024;
    /*
     * 图片缓存最大空间500M
     */
    public static final long level4 =  500*1024*1024;
    /**
     * level4 evaluates to 524,288,000, still within int range.
     */
    public static final long level41 =  7*1024*1024;
    /*
     * 图片缓存最大空间1G
     */
    public static final long level5 =  1024*1024*1024;
    /**
     * level5 is 1024 × 1024 × 1024 = 1,073,741,824 (2^30), the largest of these products that
     * still fits an int.
     */
    public static final long level51 =  9* 1024*1024;
    /*
     * 图片缓存最大空间2G
     */
    public static final long level6 =  2048L*1024*1024;
    /**
     * The L suffix forces long arithmetic: in int, 2048 × 1024 × 1024 = 2^31 would wrap to
     * -2,147,483,648 before widening; with it the value is 2,147,483,648.
     */
    public static final long level61 =  11* 1024*1024;
    /*
     * 图片缓存最大空间3G
     */
    public static final long level7 =  3072L*1024*1024;
    /**
     * For the same reason 3072L gives 3,221,225,472, where int arithmetic would have wrapped to
     * -1,073,741,824.
     */
    public static final long level71 =  13* 1024*1024;
}
