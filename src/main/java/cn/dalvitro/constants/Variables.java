/*
 * Keeps process-wide mutable state in static fields: references to the live and VOD play
 * activities, boolean flags, a URL string, a style key with its default resource ID, and the
 * screen size. References start null and the ints start at 0 until assigned.
 */
package cn.dalvitro.constants;

import cn.dalvitro.R;
import cn.dalvitro.activity.live.LivePlayActivity;
import cn.dalvitro.activity.vod.VodPlayActivity;

public class Variables {
	
    public static LivePlayActivity activityLive;
    public static VodPlayActivity activityVod;
    
     public static boolean ispusht = false;

    public static String pushUrl;

    /**
     * 转区
     */
    public static int zhuanqu = 0;

    /**
     * Same string as Constants.LoginType, held in a separate field.
     */
    public static final String LoginType = "denglutype";

    public static final int sDefaultValue = R.style.ResourceStyle_Black;
    public static final String  sStyleKey = "StyleKey";
	
    public static long exTime = 0;
    public static boolean isShowPushBtn = true;
    
    public static boolean isHomeDown = false;
    
    public static boolean isCollect = false; //是否收藏过
    public static boolean isHistory = false; //是否有新的播放记录
    public static boolean isYuyue = false; //是否有新的预约
    
    public static int screenW;
    public static int screenH;
	
}
