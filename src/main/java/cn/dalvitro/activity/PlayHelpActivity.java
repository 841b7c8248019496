/*
 * Handles a link whose query carries an id and a type: it reads both, picks a target screen,
 * passes the values on as extras and then finishes itself. Type "vset" goes to VodPlayActivity and
 * type "live" goes to LivePlayActivity. That happens only when the static main-activity reference
 * is set and the application holds at least one of its two path entries; otherwise the same extras
 * go to LogoActivity. Before opening a player, it finishes any live or vod screen held in
 * Variables. It extends plain Activity, so none of BaseActivity's path check or locale setup
 * applies.
 */
package cn.dalvitro.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.live.LivePlayActivity;
import cn.dalvitro.activity.vod.VodPlayActivity;
import cn.dalvitro.constants.Constants;
import cn.dalvitro.constants.Variables;

public class PlayHelpActivity extends Activity {

    /**
     * Null when the intent has no data URI or the link lacks the parameter.
     */
    private String mVsetIdStringFromUri;
    private String mTypeStringFromUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri uri = intent.getData();
        setContentView(R.layout.activity_play_help_layout);
        // Without a data URI both fields stay null, so no routing happens and the activity just
        // finishes.
        if (uri != null) {
            mVsetIdStringFromUri = uri.getQueryParameter("id");
            mTypeStringFromUri = uri.getQueryParameter("type");
            
            Log.e("DEBUG", "mVsetIdStringFromUri = " + mVsetIdStringFromUri
                    + ", mTypeStringFromUri = " + mTypeStringFromUri);
        }
        final MainApplication application = (MainApplication) getApplication();
        // 根据链接类型跳转到对应播放页
        if (mTypeStringFromUri != null && !"".equals(mTypeStringFromUri)) {
            if ("vset".equals(mTypeStringFromUri)) {
                Bundle bundle = new Bundle();
                Intent notificationIntent;
                // Treats the app as running when MAINACTIVITY is set and either path key is
                // present, the same path test BaseActivity uses before restarting from
                // LogoActivity.
                if (Constants.MAINACTIVITY != null
                        && (application.getPaths().get("dianbo_index") != null || application
                                .getPaths().get("zhibo_index") != null)) {
                    if (Variables.activityLive != null) {
                        Variables.activityLive.finish();
                    }
                    if (Variables.activityVod != null) {
                        Variables.activityVod.finish();
                    }
                    notificationIntent = new Intent(PlayHelpActivity.this, VodPlayActivity.class);
                    // For vset, appon is put only in the running branch; the LogoActivity branch
                    // leaves it out, whereas the live branch puts false.
                    bundle.putBoolean("appon", true);
                } else {
                    notificationIntent = new Intent(PlayHelpActivity.this, LogoActivity.class);

                }
                bundle.putString("vsetid", mVsetIdStringFromUri);
                bundle.putInt("category", 2);
                bundle.putBoolean("baidu", true);
                notificationIntent.putExtras(bundle);
                notificationIntent.putExtra("isNotify", "pushvod");
                PlayHelpActivity.this.startActivity(notificationIntent); 
            } else if ("live".equals(mTypeStringFromUri)) {

                // The raw id is appended to the fixed p2p prefix without encoding, and that p2p
                // string becomes the channel parameter of the live URL.
                String p2pUrlString = "pa://cctv_p2p_hd" + mVsetIdStringFromUri;
                String liveUrlString = "http://vdn.apps.video.example/api/getLiveUrlCommonApi.do?channel="
                        + p2pUrlString + "&type=iphone";

                Bundle bundleLive = new Bundle();
                Intent notificationIntent;
                if (Constants.MAINACTIVITY != null
                        && (application.getPaths().get("dianbo_index") != null || application
                                .getPaths().get("zhibo_index") != null)) {
                    if (Variables.activityLive != null) {
                        Variables.activityLive.finish();
                    }
                    if (Variables.activityVod != null) {
                        Variables.activityVod.finish();
                    }
                    notificationIntent = new Intent(
                            PlayHelpActivity.this, LivePlayActivity.class);
                    bundleLive.putBoolean("appon", true);
                } else {
                    notificationIntent = new Intent(PlayHelpActivity.this,
                            LogoActivity.class);
                    bundleLive.putBoolean("appon", false);
                }
                bundleLive.putString("liveUrl", liveUrlString);
                bundleLive.putString("p2pUrl", p2pUrlString);
                bundleLive.putString("ChannelId", mVsetIdStringFromUri);
                // The id also serves as the channel title, since the link carries no separate
                // name.
                bundleLive.putString("channelTitle",
                        mVsetIdStringFromUri);
                bundleLive.putBoolean("baidu", true);
                notificationIntent.putExtras(bundleLive);
                notificationIntent.putExtra("isNotify", "pushlive");
                PlayHelpActivity.this.startActivity(notificationIntent); 

            } else if ("video".equals(mTypeStringFromUri)) {
            }
        }
        // Reached on every path, including no URI or an unknown type, so this screen never stays
        // on the back stack.
        finish();
    }
    
    
    

}
