package cn.dalvitro.activity.live.timeshift;

/** The time-shift services' URLs, set from the config index when the live player starts. */
public class FileUtil {

    /** sjepg_url: the time-shift guide. */
    public static String EPG_JSON_URL;
    /** zbvdn_url: a channel's stream URLs. */
    public static String GET_VDN_URL;
    /** bq_url: the copyright answer for a channel at a time. */
    public static String GET_COPYRIGHT_URL;
}
