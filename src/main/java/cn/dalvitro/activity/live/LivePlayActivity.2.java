package cn.dalvitro.activity.live;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.adapter.live.LiveChannelListViewAdapter;
import cn.dalvitro.beans.PathUrl;
import cn.dalvitro.beans.live.player.ChannelInfoBean;
import cn.dalvitro.beans.vod.player.VideoAdCallBean;
import cn.dalvitro.exception.CntvException;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.play.core.CBoxP2P;
import cn.dalvitro.utils.HttpTools;
import cntv.player.media.widget.VideoView;
import com.media.CntvMovieView;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 直播播放
 */
public class LivePlayActivity extends BaseActivity implements View.OnClickListener, RequestListener {
    private String currentUrl;

    private ImageView guideImageView;

    //倒计时的文本
    private TextView mAdLeftTimeTextView;

    /**
     * Length in seconds of each ad, indexed like mVideoAdBeans.
     */
    private int mAdPerTime[];

    private int mAdTime;

    private String mAdVideoClickUrl;

    // 点击回看直播
    private ImageView mBackLivingImageView;

    private TextView mBufferSpeed;

    // 软解播放器
    private CntvMovieView mCBoxPlayer;

    // 中间loading的视图
    private LinearLayout mLoading;

    // 总的缓冲的进度
    private ProgressBar mLoadingProgressBar;

    private ImageView mLockMiddleImageView;

    private Button mModeBiteButton;

    // 码率按钮
    private Button mNsyBitButton;

    // P2P播放地址
    private String mP2pUrl;

    // 当前播放的视频集片的名字
    private String mPlayingTitle;

    // 长按抬换屏幕
    private ImageView mPressLongHitImageView;

    // 系统播放器
    private VideoView mSystemPlayer;

    // 直接的播放地址头
    private String mVdnUrlHead;

    private VideoAdCallBean[] mVideoAdBeans;

    private CBoxP2P pPlugin;

    private LinearLayout titleLinearLayout;

    // 获取广告的连接 是否超时
    private boolean mIsGetAdUrlTimeout = false;

    // 获取广告的视频连接频集标记 是否超时
    private boolean mIsGetAdVideoTimeout = false;

    /**
     * -1 means no ad has started; loops that look for the next ad begin at this index plus one.
     */
    private int mAdIndexPlaying = -1;

    /**
     * Seconds left across all remaining ads, counted down once per 7090 tick.
     */
    private int mAdTotalTime = 0;

    /**
     * Keyed by ad index; each list holds the tracking URLs for that ad.
     */
    private HashMap<Integer, List<PathUrl>> mAdMap = new HashMap<>();

    private int mPlayType = 1;

    private Boolean mAdEnd = false;

    // 广告是否正在播放
    private Boolean mAdIsPlaying = false;

    private Boolean mP2pInitSuccess = false;

    private Boolean mP2pBufferSuccess = false;

    // 判断是否可以点击
    private Boolean mCanClickBoolean = true;

    int continueTime = 0;

    /**
     * Counts only 404 states from the P2P buffer; reset on success, on failure and after reaching
     * tryNum.
     */
    private int tryCount = 0;

    private int tryNum = 100;// 最多重连次数

    /**
     * Sent as "r=...&cr=..." when the P2P session is ended after too many retries.
     */
    private String r = "0";
    private String cr = "0";

    private Handler playHandler = new Handler() {

        public void handleMessage(Message msg) {
            // Messages still queued after the field is cleared are ignored.
            if (playHandler == null) {
                return;
            }
            switch (msg.what) {

                case 12391: {

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
                }

                case 1000: {

                    // Removing any pending copy first keeps at most one 1000 message queued; the
                    // loop repeats every second until another case removes it.
                    playHandler.removeMessages(1000);
                    mLoadingProgressBar.setVisibility(View.VISIBLE);
                    mBufferSpeed.setVisibility(View.VISIBLE);
                    mBufferSpeed.setText(" ");
                    Message message = playHandler.obtainMessage(1000);
                    playHandler.sendMessageDelayed(message, 1000);
                    break;
                }

                case 1001:
                case 1002:
                    break;

                case 1006:
                    hideControls();
                    break;
                case 6160:
                    showControls();
                    break;

                case 55523:
                    // Clicks are re-enabled here once this delayed message arrives.
                    mCanClickBoolean = true;
                    break;

                // 暂停播放
                case 602:
                    pausedPlayer();
                    break;

                // 重新播放
                case 603:
                    playPlayer();
                    break;

                // 停止
                case 605:
                    stopPlayer();
                    break;

                case 7013:
                    Logs.e("jsx=VIDEOPLAYER_SOFT_DECODE_PLAY_SUCCESS=currentUrl",
                            currentUrl);
                    // On failure the exception is only printed and the player is left without a
                    // new path.
                    try {
                        mCBoxPlayer.setVideoPath(currentUrl);

                    } catch (IllegalArgumentException e) {

                        e.printStackTrace();
                    } catch (IllegalStateException e) {

                        e.printStackTrace();
                    } catch (IOException e) {

                        e.printStackTrace();
                    }
                    break;

                // P2P缓冲
                case 200:
                    Log.e("jsx==", "P2P_BUFFER");
                    if (pPlugin == null) {
                        Log.e("jsx==P2P_BUFFER", "pPlugin == null");
                        return;
                    }
                    int stateCode = 0;
                    try {
                        // A null or non-Integer obj leaves stateCode at 0, which does not count as
                        // a retry.
                        stateCode = (Integer) msg.obj;
                    } catch (Exception e) {
                    }

                    // Only 404 states count toward the retry limit; any other state simply asks
                    // the plugin to play again.
                    if (stateCode == 404) tryCount++;

                    // After tryNum 404s the P2P session is closed and playback falls back to the
                    // direct address.
                    if (tryCount >= tryNum) {
                        if (MainActivity.isOpenP2PStatic) {
                            pPlugin.P2PEnd(mP2pUrl,
                                    "r=" + r + "&cr=" + cr);
                        }

                        tryCount = 0;
                        mP2pBufferSuccess = false;
                        getPlayLiveUrl(mVdnUrlHead + mP2pUrl
                                        + "&client=androidapp", 0,
                                false);


                        playHandler.removeMessages(200);
                    } else {
                        pPlugin.Play(mP2pUrl, playHandler);
                    }


                    break;
                // P2P播放失败.改为直链播放;
                case 202:

                    Log.e("jsx==", "P2P_BUFFER_FAIL");
                    if (pPlugin == null) {
                        Log.e("jsx==P2P_BUFFER_FAIL", "pPlugin == null");
                        return;
                    }
                    tryCount = 0;
                    String errorCode = "3";
                    try {
                        // A null obj turns into the text "null" here, which is neither 501 nor 504
                        // and so takes the fallback branch.
                        errorCode = msg.obj + "";
                    } catch (Exception e) {
                    }

                    if (MainActivity.isOpenP2PStatic) {
                        pPlugin.P2PSetInfo("code=" + errorCode);
                        pPlugin.P2PFinish(mP2pUrl);
                    }

                    if ("501".equals(errorCode) || "504".equals(errorCode)) {
                        playHandler.removeMessages(1000);
                        mLoadingProgressBar.setVisibility(View.GONE);
                        mBufferSpeed.setVisibility(View.VISIBLE);
                        mBufferSpeed
                                .setText(R.string.play_live_no_copyright);

                    } else {
                        getPlayLiveUrl(mVdnUrlHead + mP2pUrl
                                        + "&client=androidapp", 0,
                                true);

                    }
                    mP2pInitSuccess = false;
                    mP2pBufferSuccess = false;
                    break;
                // P2P流畅播放
                case 201:
                    Log.e("jsx==", "P2P_BUFFER_SUCCESS");
                    tryCount = 0;
                    getPlayLiveUrl(mVdnUrlHead + mP2pUrl
                                    + "&client=androidapp", 0,
                            false);

                    mP2pBufferSuccess = true;
                    String playUrl = pPlugin.createPlayUrl();
                    videoPlay(playUrl);
                    mModeBiteButton.setText(R.string.player_mode_lc);
                    mNsyBitButton.setText(R.string.player_mode_lc);

                    break;
                // P2P统计开始
                case 300:
                    // Stats start only after P2P initialised and when P2P stats are switched on.
                    if (mP2pInitSuccess) {
                        if (MainActivity.isOpenP2PStatic) {
                            pPlugin.P2PBegin(mP2pUrl, statsInfo());
                        }
                    }
                    Log.e("jsx==", "P2P_STATS_BEGIN");
                    break;


                case 7096:

                    startListener();
                    break;


                case 0:

                    showOrHideView();

                    break;
                case 2:

                    showOrHideBigView();

                    break;

                case 12392:
                    Logs.e("jsx==handleMessage=MSG_LIVE_REFREASH=", mPlayingTitle + "");
                    // Refresh applies only when the play type is 1.
                    if (mPlayType == 1) handleLiveRefreash();
                    break;

                case 7090:
                    if (playHandler != null) {

                        mAdLeftTimeTextView
                                .setText(String.format(
                                        getString(R.string.play_ad_left),
                                        mAdTotalTime));

                        // The text shows the value before the decrement, so a 30-second total
                        // shows 30 first and stops after 0 is shown.
                        mAdTotalTime--;

                        try {
                            List<PathUrl> list = mAdMap.get(mAdIndexPlaying);
                            if (list != null && list.size() > 0) {
                                int totalTime = 0;
                                // Only later slots with a non-null bean count, matching the ads
                                // that will actually be played after this one.
                                for (int i = mAdIndexPlaying + 1; i < mVideoAdBeans.length; i++) {
                                    if (mVideoAdBeans[i] != null) {
                                        totalTime = totalTime + mAdPerTime[i];
                                    }
                                }
                                int index = totalTime;
                                // Seconds already played of the current ad: the total left minus
                                // the time of the later ads, taken from this ad's length. With
                                // lengths {15, 10, 5} and ad 0 playing, the later ads hold 15;
                                // after the first tick the total is 29, so 15 - (29 - 15) = 1.
                                index = mAdPerTime[mAdIndexPlaying] - (mAdTotalTime - index);

                                for (int i = 0; i < list.size(); i++) {
                                    // Each tracking entry's title holds the second at which its
                                    // URL is requested. A non-numeric title throws, and the outer
                                    // catch then skips the remaining entries of this tick.
                                    int titleTime = Integer.valueOf(list.get(i).getTitle());
                                    if (index == titleTime) {
                                        final String urlString = list.get(i).getUrl();
                                        Logs.e("jsx==adadadadadadad==request", "adPlaingTime==" + index + "urlString=" + urlString);
                                        // The request runs off the handler thread so the countdown
                                        // is not blocked by network time.
                                        new Thread() {
                                            public void run() {
                                                try {
                                                    HttpTools.get(urlString);
                                                } catch (CntvException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }.start();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The countdown ends once the total drops below zero; otherwise it
                        // re-posts itself every second.
                        if (mAdTotalTime < 0) {
                            //倒计时的文本
                            mAdLeftTimeTextView.setVisibility(View.GONE);
                            playHandler
                                    .removeMessages(7090);
                        } else {
                            //倒计时的文本
                            mAdLeftTimeTextView.setVisibility(View.VISIBLE);
                            if (playHandler != null)
                                playHandler
                                        .sendEmptyMessageDelayed(
                                                7090,
                                                1000);
                        }
                    }
                    break;

                // 广告地址获取超时，直接播放
                case 337:
                    mIsGetAdUrlTimeout = true;
                    mAdEnd = true;
                    // With the ad URL timed out, P2P is used only if it already initialised;
                    // otherwise the direct address is requested.
                    if (mP2pInitSuccess) {
                        P2PPlay(mP2pUrl);
                    } else {
                        mP2pBufferSuccess = false;
                        Logs.e("jsx==adurl==", "mP2pBufferSuccess = false222");
                        getPlayLiveUrl(mVdnUrlHead + mP2pUrl
                                        + "&client=androidapp", 0,
                                false);
                    }
                    break;

                // 广告视频播放超时，播放下一条广告，没有则播放直播
                case 338: {
                    mIsGetAdVideoTimeout = true;
                    stopPlayer();
                    int nextAd = -1;
                    // Picks the next non-null ad slot after the current one; with mAdIndexPlaying
                    // at -1 the search starts from slot 0.
                    for (int i = mAdIndexPlaying + 1; i < mVideoAdBeans.length; i++) {
                        if (mVideoAdBeans[i] != null) {
                            nextAd = i;
                            break;
                        }
                    }
                    if (nextAd >= 0) {
                        mAdIndexPlaying = nextAd;
                        mAdIsPlaying = false;
                        continueTime = 0;
                        // Re-arms the timeout so each further ad also gets 6 seconds before it is
                        // skipped.
                        playHandler.sendEmptyMessageDelayed(338, 6000);
                        mLoadingProgressBar.setVisibility(View.VISIBLE);
                        videoPlay(mVideoAdBeans[nextAd].getUrl());
                        // The duration must be a numeric string; anything else throws
                        // NumberFormatException out of the handler.
                        mAdTime = Integer.parseInt(mVideoAdBeans[nextAd].getDuration());
                        mAdVideoClickUrl = mVideoAdBeans[nextAd].getClick();
                    } else {
                        // No ad left: hide the countdown, start live P2P playback and show the
                        // loading loop.
                        mAdLeftTimeTextView.setVisibility(View.GONE);
                        P2PPlay(mP2pUrl);
                        mAdEnd = true;
                        mAdIsPlaying = false;
                        mLoading.setVisibility(View.VISIBLE);
                        playHandler.sendEmptyMessage(1000);
                    }
                    break;
                }

                case 6122:
                    mSystemPlayer.setVideoURI(Uri.parse(currentUrl));
                    Logs.e("jsx==live==continueTime===", continueTime + "");
                    break;

                case 709301:
                    if (mLockMiddleImageView != null) {
                        mLockMiddleImageView.setVisibility(View.GONE);
                    }
                    break;

                case 7093:
                    if (mBackLivingImageView != null)
                        mBackLivingImageView
                                .setVisibility(View.GONE);
                    break;

                case 7094:
                    if (mPressLongHitImageView != null) {
                        mPressLongHitImageView
                                .setVisibility(View.GONE);
                    }
                    break;

                case 7095:
                    if (titleLinearLayout != null) {
                        titleLinearLayout
                                .setVisibility(View.GONE);
                    }
                    break;

                case 7092:
                    if (guideImageView != null) {
                        guideImageView
                                .setVisibility(View.GONE);
                    }
                    break;

                // 网络发生变化了
                case 7091:

                    dealNetChange();

                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    private boolean mIsShowGQ = false;

    /**
     * 3 is the middle of the seven day slots.
     */
    private int mClickIndex = 3;

    /**
     * The seven-element arrays below are parallel: one slot per day, same index in each.
     */
    private ListView[] mPlayColumnListView = new ListView[7];

    private LinearLayout[] mLoadingsLinearLayout = new LinearLayout[7];

    private LiveChannelListViewAdapter[] mLiveChannelListViewAdapter = new LiveChannelListViewAdapter[7];

    private CustomedOnItemClickListener[] onItemClickListeners = new CustomedOnItemClickListener[7];

    private LongItemClickLister[] onItemLongClickListeners = new LongItemClickLister[7];

    private Button[] mDaysButton = new Button[7];

    private String[] mDaysDate = new String[7];

    private int mPrePagerIndexSelected = -1;

    private ChannelInfoBean[] mChannelInfoBeans = new ChannelInfoBean[7];

}
