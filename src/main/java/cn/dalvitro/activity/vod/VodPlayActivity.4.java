package cn.dalvitro.activity.vod;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.beans.PathUrl;
import cn.dalvitro.beans.db.HisRecordDbBean;
import cn.dalvitro.beans.vod.VideoListCatThrBean;
import cn.dalvitro.beans.vod.VodDetailItemBean;
import cn.dalvitro.beans.vod.player.VideoAdCallBean;
import cn.dalvitro.db.HisRecordDao;
import cn.dalvitro.exception.CntvException;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.popupwindow.SharePoupWindow;
import cn.dalvitro.utils.DialogUtils;
import cn.dalvitro.utils.HttpTools;
import cn.dalvitro.utils.StringTools;
import cntv.player.media.widget.VideoView;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.gridsum.videotracker.entity.VodMetaInfo;
import com.gridsum.videotracker.play.VodPlay;
import com.media.CntvMovieView;
import com.weibo.sdk.android.net.RequestListener;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class VodPlayActivity extends BaseActivity implements View.OnClickListener, RequestListener {
    private HisRecordDbBean getHisBean(boolean isFinish) {
        boolean isCompletion = isFinish;
        // Without a pid there is nothing to key the record on, so callers get null.
        if (mPid == null)
            return null;
        HisRecordDbBean mHisRecordDbBean1 = new HisRecordDbBean();
        mHisRecordDbBean1.setCategory(mCat);
        mHisRecordDbBean1.setCid(mCid);
        mHisRecordDbBean1.setHotUrl(mHotUrl);
        mHisRecordDbBean1.setImg(dbImgUrl);
        mHisRecordDbBean1.setListUrl(listUrl);
        mHisRecordDbBean1.setColumnSo(columnSo);
        mHisRecordDbBean1.setVsetPageid(vsetPageid);
        // Category 3 takes its title from mCatThrBean, and all other categories from mDetailBean.
        // The title stays unset when the matching bean is null.
        if (mCat == 3) {
            if (mCatThrBean != null)
                mHisRecordDbBean1.setTitle(mCatThrBean.getTitle() + "");
        } else {
            if (mDetailBean != null)
                mHisRecordDbBean1.setTitle(mDetailBean.getName() + "");
        }
        // Single videos share one fixed vsetid instead of dbId.
        if (isSingleVideo)
            mHisRecordDbBean1.setVsetid("danshipingid");
        else
            mHisRecordDbBean1.setVsetid(dbId);
        Logs.e("jsx==mCurrentPosition===", mCurrentPosition + "");
        Logs.e("jsx==mTotalTime===", mTotalTime + "");
        mHisRecordDbBean1.setVsetType(vsetType);
        // A time of -1 marks the record as finished rather than resumable. That happens on
        // completion, when the position passes 36000000 ms (10 hours), or when it passes the total
        // duration. Otherwise the position in milliseconds is stored.
        if (isCompletion)
            mHisRecordDbBean1.setTime(-1);
        else if (mCurrentPosition > 36000000)
            mHisRecordDbBean1.setTime(-1);
        else if (mCurrentPosition > mTotalTime)
            mHisRecordDbBean1.setTime(-1);
        else
            mHisRecordDbBean1.setTime(mCurrentPosition);
        mHisRecordDbBean1.setVideoTitle(mVideoTitle);
        mHisRecordDbBean1.setPid(mPid);
        return mHisRecordDbBean1;
    }

    protected void onResume() {
        super.onResume();
        mIsCallPause = false;
        // Tracker errors are swallowed so that they cannot stop the player from resuming.
        if (vodPlay != null) {
            try {
                vodPlay.setVisibility(true);//gridsum
            } catch (Exception e) {
            }
        }
        if (playHandler == null) {
            Logs.e("jsx==playHandler==", "null");
        }
        if (mSystemPlayer == null) {
            Logs.e("jsx==mSystemPlayer==", "null");
        }
        Logs.e("jsx==onResume==", "onResume");
        Logs.e("jsx==onResume=mAdIsPlaying=", "onResume" + mAdIsPlaying);
        // An ad was playing when the activity paused. It resumes at continueTime, and message 7090
        // is dropped first.
        if (mAdIsPlaying) {
            if (!isSystemCore)
                mAdIsPlaying = false;
            mAdIsPlaying = false;
            playHandler.removeMessages(7090);
            if (isSystemCore) {
                mSystemPlayer.seekTo(continueTime);
                mSystemPlayer.start();
            } else {
                mCBoxPlayer.seekTo(continueTime);
                mCBoxPlayer.start();
            }
        } else {
            if (mIsFromShare) {
                sharePoupWindow.initAction();
                if (isSystemCore)
                    ;
                else
                    ;
            } else {
                if (mAdRelativeLayout == null)
                    ;
                else {
                    if (MainActivity.isOpenGridSum)
                        MobileAppTracker.onResume(this);
                    // 8 is View.GONE. The pause ad is hidden and playback continues from
                    // mCurrentPosition.
                    mAdRelativeLayout.setVisibility(8);
                    mPlayButton.setBackgroundResource(
                            R.drawable.chuangkou_zanting);
                    mPlayBigButton.setBackgroundResource(
                            R.drawable.quanping_zanting);
                    if (isSystemCore) {
                        mSystemPlayer.seekTo(mCurrentPosition);
                        mSystemPlayer.start();
                    } else {
                        mCBoxPlayer.seekTo(mCurrentPosition);
                        mCBoxPlayer.start();
                    }
                }
                // Orientation tracking is re-enabled only on the non-share path.
                if (mOrientationListener == null)
                    ;
                else
                    mOrientationListener.enable();
            }
        }
    }

    private void checkHis(final String pid, long callNetworkNum) {
        if (vodPlay != null) {
            vodPlay.beginPerparing();
        }
        // An empty or null pid shows a toast and starts nothing. beginPerparing has already been
        // reported to the tracker by then.
        if (mPid == null || mPid.equals("")) {
            DialogUtils.getInstance().showToast(VodPlayActivity.this, "播放地址错误，切换其他视频试试");
        } else {
            Logs.e("jsx==checkHis==", "checkHis");
            int cur = 0;
            HisRecordDao mHisRecordDao = new HisRecordDao(VodPlayActivity.this);
            cur = mHisRecordDao.hasInfo(pid);
            mHisRecordDao.close();
            // Only a positive stored value resumes playback. Zero or a negative value starts from
            // 0.
            if (cur > 0) {
                continueTime = cur;
                getPlayUrl(mPidHead + pid, callNetworkNum);
                mBufferSpeed.setVisibility(View.VISIBLE);
                mBufferSpeed.setText(String.format(getString(R.string.player_autoplay_video), StringTools.fromTimeToString(cur)));
                // The flag is turned off while mBufferSpeed shows the resume notice. Message 7091
                // is posted 3 s later.
                mIsShowSpeed = false;
                playHandler.sendEmptyMessageDelayed(7091, 3000L);
            } else {
                mIsShowSpeed = true;
                continueTime = 0;
                getPlayUrl(mPidHead + pid, callNetworkNum);
            }

        }
    }

    protected void dealVideoCompletion() {
        Logs.e("jsx==播放结束", "dealVideoCompletion" + "播放结束");
        // mAdEnd is false while ads are still in the queue. In that state, completion means an ad
        // finished, not the video.
        if (!mAdEnd) {//广告播放结束
            if (isSystemCore) {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
            }
            playHandler.removeMessages(7090);
            stopPlayer();
            int id = 0;
            try {
                // Callback entries for the ad that just ended are those whose title parses to -1.
                // Any exception from a missing list or a non-numeric title skips the remaining
                // entries, but the code below still runs.
                List<PathUrl> adRequest = mAdMap.get(mAdIndexPlaying);
                for (int i = 0; i < adRequest.size(); i++) {
                    id = Integer.valueOf(adRequest.get(i).getTitle()).intValue();
                    if (-1 == id) {// 完成回调点
                        Logs.e("jsx==adadadadadadad==request", "adPlaingTime=" + "adcomplete=");
                        final String urlString = adRequest.get(i).getUrl();
                        // Each callback request runs on its own thread, because Android does not
                        // allow network calls on the main thread.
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
            } catch (Exception e) {
                e.printStackTrace();
            }

            Logs.e("jsx==if (!mAdEnd) {//广告播放结束", "if (!mAdEnd) {//广告播放结束");
            // Starts after the ad just played. Because mAdIndexPlaying starts at -1, the first
            // search begins at index 0. Null slots are skipped. The first non-null ad is played
            // and the method returns, so the main video only starts once no ad is left.
            for (int i = mAdIndexPlaying + 1; i < mVideoAdBeans.length; i++) {
                if (mVideoAdBeans[i] != null) {
                    mAdIndexPlaying = i;
                    mAdIsPlaying = false;
                    continueTime = 0;
                    mLoadingProgressBar.setVisibility(View.VISIBLE);
                    videoPlay(mVideoAdBeans[i].getUrl());
                    // beginFirstPlay removes message 338. It therefore only fires if this ad has
                    // not started within 10 s.
                    playHandler.sendEmptyMessageDelayed(338, 10000);
                    // 开始播放广告
                    mAdTime = Integer.parseInt(mVideoAdBeans[i].getDuration());
                    mAdVideoClickUrl = mVideoAdBeans[i].getClick();
                    return;
                }
            }
            mAdLeftTimeTextView.setVisibility(8);
            // The main video starts only after every ad slot has been tried. Its play buttons stay
            // disabled until beginFirstPlay enables them again.
            checkHis(mPid, mCallNetworkNum);
            mAdEnd = true;
            mAdIsPlaying = false;
            mPlayButton.setEnabled(false);
            mPlayBigButton.setEnabled(false);
            mLoading.setVisibility(View.VISIBLE);
            // Message 1000 is removed again in beginFirstPlay once playback begins.
            playHandler.sendEmptyMessage(1000);
        } else {
            // The progress timer is only used with the system core, so it is cancelled only in
            // that case.
            if (isSystemCore) {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
            }
            if (isSingleVideo) {
                mVideoComplete = true;
                // 视频播放结束将播放记录设为已结束
                HisRecordDao addInfo = new HisRecordDao(VodPlayActivity.this);
                try {
                    // The record is saved with time -1 through getHisBean(true). If mPid is null,
                    // getHisBean returns null instead.
                    addInfo.addInfo(getHisBean(true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                addInfo.close();
                DialogUtils.getInstance().showToast(VodPlayActivity.this, "视频播放结束");
                // The pending 8031 is removed first, so only one is ever queued at a time.
                playHandler.removeMessages(8031);
                playHandler.sendEmptyMessageDelayed(8031, 1000);
            } else {
                // A series either moves on to the next position or stops here and leaves full
                // screen.
                if (isAutoPlay()) {
                    Logs.e("jsx=setOnCompletionListener", "播放结束，自动播放下一集");
                    changeVideo(mPlayPosition + 1, false, true);
                } else {
                    DialogUtils.getInstance().showToast(VodPlayActivity.this, "当前视频播放结束");
                    if (mIsFullScreen) {
                        // The flag is set before the orientation request, so the switch to
                        // portrait is marked as coming from this path.
                        mIsClickExitFull = true;
                        setRequestedOrientation(
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    if (isSystemCore) {
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }
                    }
                }
            }
        }
    }

    private boolean isAutoPlay() {
        // A missing key reads as "0", so autoplay is on unless the setting holds another value.
        return this
                .getSharedPreferences("setting_on_off", Context.MODE_PRIVATE)
                .getString("autoplay_on_off", "0").equals("0") ? true : false;
    }

    /**
     * This only looks up views, so it must run after the content view is set; otherwise
     * findViewById returns null.
     */
    private void initBigView() {
        mPlayBigTopLayout = (RelativeLayout) findViewById(R.id.rlVodBigPlayHead);
        mPlayBigLeftLayout = (LinearLayout) findViewById(R.id.llVodBigLeft);
        mPlayBigBottomLayout = (RelativeLayout) findViewById(R.id.llVodBigPlayBottom);

        mPlayBigButton = (ImageButton) findViewById(R.id.ibBigPlay);
        mPlayBigSeekBar = (SeekBar) findViewById(R.id.pbBigVod);
        mVoiceBigButton = (ImageButton) findViewById(R.id.ibBigVoice);
        mSelecButton = (Button) findViewById(R.id.btnSelect);
        mJxButton = (Button) findViewById(R.id.btnJx);
        mModeBiteButton = (Button) findViewById(R.id.btnBite);

        mPlayBigBackButton = (Button) findViewById(R.id.btnBigBack);
        mPlayBigTitle = (TextView) findViewById(R.id.tvBigTitle);
        mCurTimeTextView = (TextView) findViewById(R.id.tvCurTime);
        mTotalTextView = (TextView) findViewById(R.id.tvTotalTime);
        mPopupBigVoice = (LinearLayout) findViewById(R.id.llPopupBigVoice);
        mPopupMode = (LinearLayout) findViewById(R.id.llPopupMode);
        mModelListView = (ListView) findViewById(R.id.lvMode);
        mSelectListView = (ListView) findViewById(R.id.lvRight);
        mJxListView = (ListView) findViewById(R.id.lvRightJx);
        mBigCollect = (ImageView) findViewById(R.id.ivBigCollect);
        mBigCollectTipLayout = (LinearLayout) findViewById(R.id.llBigCollectionTip);
        mBigCollectCloseButton = (Button) findViewById(R.id.ibCollectBigClose);
        mBigCollectTipTextView = (TextView) findViewById(R.id.tvCollectBigTip);
        mBigShare = (ImageView) findViewById(R.id.ivBigShare);
        // 广告
        mAdRelativeLayout = (RelativeLayout) findViewById(R.id.rlAdPause);
        mAdClose = (ImageView) findViewById(R.id.ivAdPauseClose);
        mAdPausePic = (ImageView) findViewById(R.id.ivAdPause);

        mLockButton = (Button) findViewById(R.id.btnLock);
        mControlProgress = (LinearLayout) findViewById(R.id.llControlTime);
        mControlProgressCurTime = (TextView) findViewById(R.id.tvControlCurTime);
        mControlProgressTime = (TextView) findViewById(R.id.tvControlTotalTime);
        mGestureArrowImageView = (ImageView) findViewById(R.id.ivGestureArrow);
        dlnaLoad = (RelativeLayout) findViewById(R.id.dlna_load);
        mDlnaButton = (Button) findViewById(R.id.btnDlna);
        mMoreListButton = (Button) findViewById(R.id.btnList);
        MainApplication.isMonkey.booleanValue();
        mMoreListRelativeLayout = (RelativeLayout) findViewById(R.id.rlListListView);
        mMoreListiImageView1 = (ImageView) findViewById(R.id.ivListBtnLine1);

    }

    /**
     * 开始播放的时候的界面、字幕、进度条的对应处理
     */
    private void beginFirstPlay() {
        mTimeSmalLinearLayout.setVisibility(View.VISIBLE);
        // This cancels the 10 s start timeout that was posted when an ad began.
        playHandler.removeMessages(338);
        // mTotalTime is in milliseconds. For example, 5400000 becomes 5400 s.
        mTotalTimeSec = (int) (mTotalTime / 1000);
        mIsPlaying = true;
        mBeginPlay = true;
        mIsSeek = false;
        mTotalTextView.setText(StringTools.fromTimeToString(mTotalTime));
        mControlProgressTime.setText(StringTools.fromTimeToString(mTotalTime));
        mTotalTimeSmallTextView.setText(StringTools.fromTimeToString(mTotalTime));

        mPlayButton.setEnabled(true);
        mPlayBigButton.setEnabled(true);
        mLoading.setVisibility(View.GONE);
        mLoadingProgressBar.setVisibility(View.GONE);
        mTriangleImageView.setVisibility(View.GONE);
        mBufferSpeed.setVisibility(View.GONE);
        playHandler.removeMessages(1000);
        if (vodPlay != null) {
            vodMetaData = new VodMetaInfo();
            // The tracker is given the duration in seconds, not milliseconds.
            vodMetaData.videoDuration = mTotalTime / 1000;
            vodPlay.endPerparing(true, vodMetaData);//gridsum
            vodPlay.onStateChanged("playing");
        }
        Logs.e("gridsum==beginFirstPlay=", "GSVideoState.PLAYING");
        // Gesture guides are shown only for the main video, never during ads.
        if (mAdEnd && MainActivity.isXdhAnimation) {
            handleGuide();
        }
    }

    private void handleGuide() {
        guideImageView.setVisibility(View.GONE);
        SharedPreferences sp = getSharedPreferences("guide_player", MODE_PRIVATE);
        // Each screen mode has its own preference key. The key is set to 1 as soon as the guide is
        // shown, so it appears once even if the user never taps it. Message 7095 is posted 3 s
        // later.
        if (mIsFullScreen) {/*全屏手势引导*/
            int firstStartBig = sp.getInt("voice_guide", 0);
            if (firstStartBig == 0) {
                guideImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.guide_progress));
                guideImageView.setVisibility(View.VISIBLE);
                playHandler.sendEmptyMessageDelayed(7095, 3000L);
                guideImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        guideImageView.setVisibility(View.GONE);
                    }
                });
                sp.edit().putInt("voice_guide", 1).commit();
            } else {
                guideImageView.setVisibility(View.GONE);
            }
        } else {/*小屏手势引导*/
            int firstStartSmall = sp.getInt("progress_guide", 0);
            if (firstStartSmall == 0) {
                guideImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.guide_voice));
                guideImageView.setVisibility(View.VISIBLE);
                playHandler.sendEmptyMessageDelayed(7095, 3000L);
                guideImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        guideImageView.setVisibility(View.GONE);
                    }
                });
                sp.edit().putInt("progress_guide", 1).commit();
            } else {
                guideImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resume position in milliseconds, passed to seekTo. It is 0 when playback starts from the
     * beginning.
     */
    private int continueTime = 0;
    private VideoAdCallBean[] mVideoAdBeans;
    private ListView mModelListView;
    private ImageButton mVoiceBigButton;
    private boolean mIsCallPause = false;
    private Boolean mIsShowSpeed = true;
    private TextView mBufferSpeed;
    private RelativeLayout mAdRelativeLayout;
    /**
     * -1 means no ad has played yet.
     */
    private int mAdIndexPlaying = -1;
    private String mAdVideoClickUrl;
    private int mAdTime;
    /**
     * Maps an ad index to its callback URLs. Entries whose title is "-1" fire on completion.
     */
    private HashMap<Integer, List<PathUrl>> mAdMap = new HashMap<Integer, List<PathUrl>>();
    private TextView mAdLeftTimeTextView;
    private Boolean mAdEnd = false;
    private ImageView mAdPausePic;
    private Boolean mAdIsPlaying = false;
    private Button mPlayBigBackButton, mJxButton, mModeBiteButton,
            mSelecButton;
    private TextView mPlayBigTitle;
    private ImageView mAdClose;
    private ImageView mBigCollect;
    private LinearLayout mBigCollectTipLayout;
    private Button mBigCollectCloseButton;
    private TextView mBigCollectTipTextView;
    private LinearLayout mTimeSmalLinearLayout;

    private String vsetType;
    private String dbImgUrl;
    private String listUrl;
    private String dbId;
    private String columnSo;
    private Boolean mIsClickExitFull = false;

    /**
     * 单个视频
     */
    private Boolean isSingleVideo = false;
    private RelativeLayout dlnaLoad;
    private Button mDlnaButton;
    private Button mMoreListButton;
    private RelativeLayout mMoreListRelativeLayout;
    private ImageView mMoreListiImageView1;

    private LinearLayout mLoading;

    private ImageView guideImageView;
    private Boolean isSystemCore;
    private ImageView mBigShare;
    private CntvMovieView mCBoxPlayer;
    private long mCallNetworkNum;
    private int mCat;
    private VideoListCatThrBean mCatThrBean;
    private String mCid;
    private LinearLayout mControlProgress;
    private TextView mControlProgressCurTime;
    private TextView mControlProgressTime;
    private TextView mCurTimeTextView;
    private int mCurrentPosition;
    private VodDetailItemBean mDetailBean;
    private ImageView mGestureArrowImageView;
    private String mHotUrl;
    private ListView mJxListView;
    private ProgressBar mLoadingProgressBar;
    private Button mLockButton;
    private OrientationEventListener mOrientationListener;
    private String mPid;
    private String mPidHead;
    private RelativeLayout mPlayBigBottomLayout;
    private ImageButton mPlayBigButton;
    private LinearLayout mPlayBigLeftLayout;
    private SeekBar mPlayBigSeekBar;
    private RelativeLayout mPlayBigTopLayout;
    private ImageButton mPlayButton;
    private LinearLayout mPopupBigVoice;
    private LinearLayout mPopupMode;
    private ListView mSelectListView;
    private VideoView mSystemPlayer;
    private Timer mTimer;
    private TextView mTotalTextView;
    private long mTotalTime;
    private int mTotalTimeSec;
    private TextView mTotalTimeSmallTextView;
    private ImageView mTriangleImageView;
    private String mVideoTitle;
    private SharePoupWindow sharePoupWindow;
    private VodMetaInfo vodMetaData;
    private VodPlay vodPlay;
    private String vsetPageid;
    private boolean mVideoComplete = false;
    private int mPlayPosition = 0;
    private boolean mIsPlaying = false;
    private boolean mIsFullScreen = false;
    private boolean mIsFromShare = false;
    private boolean mIsSeek = false;
    boolean mBeginPlay = false;

}
