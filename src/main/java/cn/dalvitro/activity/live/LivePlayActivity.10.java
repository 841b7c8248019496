package cn.dalvitro.activity.live;
import android.media.AudioManager;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.activity.live.timeshift.RulerView;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.adapter.live.LiveChannelListViewAdapter;
import cn.dalvitro.adapter.live.player.PlayerChannelAdapter;
import cn.dalvitro.adapter.live.player.PlayerEpgAdapter;
import cn.dalvitro.adapter.live.player.PlayerRecAdapter;
import cn.dalvitro.beans.PathUrl;
import cn.dalvitro.beans.live.LiveChannelBean;
import cn.dalvitro.beans.live.player.ChannelInfoBean;
import cn.dalvitro.beans.live.player.CopyRightBean;
import cn.dalvitro.beans.vod.VodDetailItemBean;
import cn.dalvitro.beans.vod.player.VideoAdCallBean;
import cn.dalvitro.constants.Variables;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.play.core.CBoxP2P;
import cn.dalvitro.popupwindow.ShareToPopupWindow;
import cntv.player.media.widget.VideoView;
import com.media.CntvMovieView;
import com.weibo.sdk.android.net.RequestListener;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Parallel arrays of length 7 share one index (mDaysButton[i], mDaysDate[i], mChannelInfoBeans[i]
 * and so on); the teardown loop uses mPlayColumnListView.length as the bound for all of them.
 */
public class LivePlayActivity extends BaseActivity implements View.OnClickListener, RequestListener {

    private AudioManager audioMgr;
    private CopyRightBean copyRightBean;
    private ThreadPoolExecutor copyrightThreadPool;
    private ImageView guideImageView;
    private ImageView mAdClose;
    private TextView mAdLeftTimeTextView;
    private ImageView mAdPausePic;
    private List<PathUrl> mAdPauseUrls;
    private List<String> mAdPlayUrls;
    private RelativeLayout mAdRelativeLayout;
    private Button mAddSubButton;
    private Button mBackButton;
    private ImageView mBackLivingImageView;
    private ImageView mBigCollect;
    private Button mBigCollectCloseButton;
    private LinearLayout mBigCollectTipLayout;
    private TextView mBigCollectTipTextView;
    private RelativeLayout mBigControls;
    private ImageView mBigShare;
    private RelativeLayout mBottom;
    private CntvMovieView mCBoxPlayer;
    private PlayerChannelAdapter mChannelAdapter;
    private Button mChannelButton;
    private ListView mChannelListView;
    private ImageButton mCollectButton;
    private Button mCollectCloseButton;
    private LinearLayout mCollectTipLayout;
    private TextView mCollectTipTextView;
    private LinearLayout mControlProgress;
    private TextView mControlProgressCurTime;
    private TextView mControlProgressTime;
    private LinearLayout mDaysContainerLinearLayout;
    private ViewPager mDaysViewPager;
    private Button mEcpButton;
    private PlayerEpgAdapter mEpgAdapter;
    private ListView mEpgListView;
    private ImageButton mFullButton;
    private ImageView mGestureArrowImageView;
    private GestureDetector mGestureDetector;
    private LinearLayout mLoading;
    private ProgressBar mLoadingProgressBar;
    private Button mLockButton;
    private ImageView mLockMiddleImageView;
    private Button mModeBiteButton;
    private ListView mModelListView;
    private Button mMoreListButton;
    private RelativeLayout mMoreListRelativeLayout;
    private ImageView mMoreListiImageView1;
    private ImageView mMoreListiImageView2;
    private RelativeLayout mNsyBigBottom;
    private ImageButton mNsyBigPlay;
    private SeekBar mNsyBigPlaySeekBar;
    private ImageButton mNsyBigVoice;
    private Button mNsyBitButton;
    private OrientationEventListener mOrientationListener;
    private Button mPlayBigBackButton;
    private LinearLayout mPlayBigBottomLayout;
    private ImageButton mPlayBigButton;
    private LinearLayout mPlayBigLeftLayout;
    private SeekBar mPlayBigSeekBar;
    private TextView mPlayBigTitle;
    private RelativeLayout mPlayBigTopLayout;
    private LinearLayout mPlayBottomlLayout;
    private ImageButton mPlayButton;
    private SeekBar mPlayProgressBar;
    private RelativeLayout mPlayTopLayout;
    private List<LiveChannelBean> mPlayerChannelBeans;
    private List<VodDetailItemBean> mPlayerRecBeans;
    private LinearLayout mPopupBigVoice;
    private LinearLayout mPopupMode;
    private LinearLayout mPopupVoice;
    private ImageView mPressLongHitImageView;
    private PlayerRecAdapter mRecAdapter;
    private ListView mRecListView;
    private Button mRecommendButton;
    private ShareToPopupWindow mSharePoupWindow;
    private ImageView mShareShadeImageView;
    private FrameLayout mSmallControls;
    private RelativeLayout mSyBigBottom;
    private VideoView mSystemPlayer;
    private LinearLayout mTitleLinearLayout;
    private TextView mTitleTextView;
    private RelativeLayout mTop;
    private ImageView mTriangleImageView;
    private VideoAdCallBean[] mVideoAdBeans;
    private FrameLayout mVideoLayout;
    private ImageButton mVoiceBigButton;
    private ImageButton mVoiceButton;
    private SeekBar mVoiceNsySeekBar;
    private SeekBar mVoiceSySeekBar;
    private Button mXdhBackButton;
    private RelativeLayout mXdhBottom;
    private Button mXdhCollectButton;
    private Button mXdhShareButton;
    private CBoxP2P pPlugin;
    private RulerView ruler;//标尺
    private LinearLayout titleLinearLayout;
    //广告包
    private HashMap<Integer, List<PathUrl>> mAdMap = new HashMap<Integer, List<PathUrl>>();
    /**
     * Becomes true only inside the guarded block of onDestroy, so it stays false if that block is
     * skipped.
     */
    private boolean mIsDestory = false;
    private ListView[] mPlayColumnListView = new ListView[7];
    private LinearLayout[] mLoadingsLinearLayout = new LinearLayout[7];
    private LiveChannelListViewAdapter[] mLiveChannelListViewAdapter = new LiveChannelListViewAdapter[7];
    private CustomedOnItemClickListener[] onItemClickListeners = new CustomedOnItemClickListener[7];
    private LongItemClickLister[] onItemLongClickListeners = new LongItemClickLister[7];
    private Button[] mDaysButton = new Button[7];
    private String[] mDaysDate = new String[7];
    private ChannelInfoBean[] mChannelInfoBeans = new ChannelInfoBean[7];

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The whole teardown is gated on mAdRelativeLayout, which is set to null near the end of
        // this block. A second onDestroy call therefore does nothing, and nothing is torn down if
        // this view was never bound.
        if (mAdRelativeLayout != null) {
            Logs.e("jsx=Live+onDestroy==", "11111");
            mLockMiddleImageView = null;
            mControlProgress = null;
            mControlProgressTime = null;
            mControlProgressCurTime = null;
            mGestureArrowImageView = null;
            mGestureDetector = null;
            mCollectCloseButton = null;
            mBackButton = null;
            mIsDestory = true;
            mTitleTextView = null;
            mCollectTipTextView = null;
            mCollectButton = null;
            mPlayButton = null;
            mFullButton = null;
            mVoiceButton = null;
            mPlayBottomlLayout = null;
            mPopupVoice = null;
            mPopupBigVoice = null;
            mPopupMode = null;
            mModelListView = null;
            mEpgListView = null;
            mPlayBigButton = null;
            mVoiceBigButton = null;
            mEcpButton = null;
            mRecommendButton = null;
            mChannelButton = null;
            mModeBiteButton = null;
            mPlayBigSeekBar = null;
            mPlayBigBackButton = null;
            mLockButton = null;
            mBigCollectTipTextView = null;
            mBigCollectCloseButton = null;
            mPlayBigTitle = null;
            mBigCollect = null;
            mBigShare = null;
            mNsyBigBottom = null;
            mSyBigBottom = null;
            mNsyBigPlay = null;
            mNsyBigVoice = null;
            mNsyBitButton = null;
            mXdhBackButton = null;
            mXdhCollectButton = null;
            mXdhShareButton = null;
            mAdClose = null;
            mAdPausePic = null;
            mAdLeftTimeTextView = null;
            mTitleLinearLayout = null;
            mLoading = null;
            mLoadingProgressBar = null;
            mTriangleImageView = null;
            mBackLivingImageView = null;
            mDaysContainerLinearLayout = null;
            mAddSubButton = null;
            mMoreListButton = null;
            mMoreListiImageView1 = null;
            mMoreListiImageView2 = null;

            // Pending messages must be removed while playHandler is still non-null. It is set to
            // null further down, so these calls have to stay above that line.
            playHandler.removeMessages(7092);
            playHandler.removeMessages(12392);
            playHandler.removeMessages(7094);
            playHandler.removeMessages(7095);
            playHandler.removeMessages(7096);
            playHandler.removeMessages(7090);
            playHandler.removeMessages(1000);
            // Clears the static reference so the global no longer points at this destroyed
            // activity.
            Variables.activityLive = null;
            Logs.e("jsx=Live+onDestroy==", "222222");
            // Adapters are told to stop updating the UI before the views and lists they use are
            // nulled below.
            if (mRecAdapter != null) {
                mRecAdapter.setNoNeedToUpdateUI();
            }

            if (mChannelAdapter != null) {
                mChannelAdapter.setNoNeedToUpdateUI();
            }
            if (mAdMap != null) {
                mAdMap.clear();
                mAdMap = null;
            }
            if (mAdPlayUrls != null) {
                mAdPlayUrls = null;
            }
            if (mAdPauseUrls != null) {
                mAdPauseUrls = null;
            }
            mVideoAdBeans = null;

            // Runs before mSystemPlayer and mCBoxPlayer are nulled further down.
            stopPlayer();
            Logs.e("jsx=Live+onDestroy==", "3333333");
            try {
                // StopChannel comes before StopHandler. If either one throws, the catch still
                // drops pPlugin so the rest of the teardown continues.
                if (pPlugin != null) {
                    pPlugin.StopChannel();
                    pPlugin.StopHandler();
                    pPlugin = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                pPlugin = null;
            }
            Logs.e("jsx=Live+onDestroy==", "4444444444");
            mSharePoupWindow = null;


            mOrientationListener = null;
            try {
                // Context.unregisterReceiver throws IllegalArgumentException for a receiver that
                // is not registered. The catch keeps teardown going, but then
                // mBroadcastReceiverP2p is left non-null.
                unregisterReceiver(mBroadcastReceiverP2p);
                mBroadcastReceiverP2p = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logs.e("jsx=Live+onDestroy==", "5555555");

            playHandler = null;
            xdhListener = null;
            bigListener = null;
            smallListener = null;

            audioMgr = null;
            mPlayProgressBar = null;

            // setPlayNull is called on the player before the field is dropped.
            if (mSystemPlayer != null) {
                mSystemPlayer.setPlayNull();
                mSystemPlayer = null;
            }
            mCBoxPlayer = null;

            // Detaches the pages from the pager before the reference is released.
            if (mDaysViewPager != null) {
                mDaysViewPager.removeAllViews();
                mDaysViewPager = null;
            }

            mEpgAdapter = null;
            mRecAdapter = null;
            mRecListView = null;
            mChannelAdapter = null;
            mChannelListView = null;
            if (mPlayerRecBeans != null) {
                mPlayerRecBeans.clear();
                mPlayerRecBeans = null;
            }
            if (mPlayerChannelBeans != null) {
                mPlayerChannelBeans.clear();
                mPlayerChannelBeans = null;
            }

            mPlayProgressBar = null;
            mVoiceSySeekBar = null;
            mVoiceNsySeekBar = null;
            mNsyBigPlaySeekBar = null;

            if (onItemClickListeners != null) {
                for (int i = 0; i < onItemClickListeners.length; i++) {
                    onItemClickListeners[i] = null;
                }
                onItemClickListeners = null;
            }
            if (onItemLongClickListeners != null) {
                for (int i = 0; i < onItemLongClickListeners.length; i++) {
                    onItemLongClickListeners[i] = null;
                }
                onItemLongClickListeners = null;
            }

            // If any mChannelInfoBeans[i] is null, getPrograms() throws here and the empty catch
            // swallows it. The remaining slots and the six array fields after the loop then keep
            // their current values.
            if (mPlayColumnListView != null) {
                try {
                    for (int i = 0; i < mPlayColumnListView.length; i++) {
                        mPlayColumnListView[i] = null;
                        mLoadingsLinearLayout[i] = null;
                        mLiveChannelListViewAdapter[i] = null;
                        mDaysButton[i] = null;
                        mDaysDate[i] = null;
                        if (mChannelInfoBeans[i].getPrograms() != null) {
                            mChannelInfoBeans[i].getPrograms().clear();
                        }

                        mChannelInfoBeans[i] = null;
                    }
                    mPlayColumnListView = null;
                    mLoadingsLinearLayout = null;
                    mLiveChannelListViewAdapter = null;
                    mDaysButton = null;
                    mDaysDate = null;
                    mChannelInfoBeans = null;
                } catch (Exception e) {
                }
            }

            mPressLongHitImageView = null;
            mShareShadeImageView = null;

            titleLinearLayout = null;


            mSmallControls = null;
            mPlayTopLayout = null;
            mTop = null;
            mCollectTipLayout = null;
            mBigCollectTipLayout = null;
            mVideoLayout = null;
            mBigControls = null;
            mPlayBigTopLayout = null;
            mPlayBigBottomLayout = null;
            mPlayBigLeftLayout = null;
            mNsyBigBottom = null;
            mSyBigBottom = null;
            mXdhBottom = null;
            mAdRelativeLayout = null;

            guideImageView = null;

            mBottom = null;
            mMoreListRelativeLayout = null;

            //释放时移
            onDestroyTimeShift();
            destroyString();
            Logs.e("jsx=Live+onDestroy==", "888888");
        }
    }


    private void destroyString() {
    }

    /**
     * 析构时释放时移相关的布局、变量、线程和线程池
     */
    private void onDestroyTimeShift() {
        mTimeShiftBtnLayout = null;//时移按键的布局

        mTimeShiftScrollView = null;

        mBigTimeShiftEPG = null;

        // mBigTimeShiftRuler may be null if the time-shift views were never created. The resulting
        // exception is only logged, so the release continues.
        try {
            mBigTimeShiftRuler.removeAllViews();//移除所有view
        } catch (Exception e) {
            Logs.e("jsx=mBigTimeShiftRuler.removeAllViews();=", "mBigTimeShiftRuler.removeAllViews();");
        }
        mBigTimeShiftRuler = null;//标尺

        mBigTimeShiftProgressBar = null;//拖动进度条

        mBigTimeShiftText = null;

        mTimeShiftShotImagefloatWindow = null;//截图popupwindow

        /**
         * 时间
         */
        timeShiftNowTime = null;
        timeShiftNowDay = null;
        timeShiftBeginTime = null;
        timeShiftEndTime = null;

        timeShiftSeekTouchListenter = null;

        tsParams = null;
        tsTextParams = null;
        // stopRun is called before the ruler reference is dropped.
        if (ruler != null) {
            ruler.stopRun();
            ruler = null;
        }
        if (mTimeShiftEpg != null) {
            mTimeShiftEpg.clear();
            mTimeShiftEpg = null;
        }

        if (mTimeShiftEpgBean != null) {
            mTimeShiftEpgBean.clear();
            mTimeShiftEpgBean = null;
        }

        Logs.e("jsx=Live+onDestroy==", "6666666");
        mTimeShiftVdnBean = null;

        copyRightBean = null;
        mNowPlayChannelBean = null;
        mNextPlayChannelBean = null;

        try {
            if (mTimeShiftShotImageThread != null) {
                mTimeShiftShotImageThread = null;
            }

            if (mCopyRightThread != null) {
                mCopyRightThread = null;
            }
            if (mTimeShiftEpgThread != null) {
                mTimeShiftEpgThread = null;
            }
            if (mTimeShiftVdnThread != null) {
                mTimeShiftVdnThread = null;
            }
            if (mServerTimeThread != null) {
                mServerTimeThread = null;
            }

            // ExecutorService.shutdownNow interrupts running tasks and discards queued ones, so no
            // pool work runs after this. An exception from any pool stops the remaining shutdowns
            // in this try.
            if (imageThreadPool != null) {
                imageThreadPool.shutdownNow();
                imageThreadPool = null;
            }

            if (copyrightThreadPool != null) {
                copyrightThreadPool.shutdownNow();
                copyrightThreadPool = null;
            }

            if (epgThreadPool != null) {
                epgThreadPool.shutdownNow();
                epgThreadPool = null;
            }

            if (timeThreadPool != null) {
                timeThreadPool.shutdownNow();
                timeThreadPool = null;
            }

            if (vdnThreadPool != null) {
                vdnThreadPool.shutdownNow();
                vdnThreadPool = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        Logs.e("jsx=Live+onDestroy==", "77777777");
        // Pending message 4000 is removed before the handler reference is cleared.
        if (timeShiftHandler != null) {
            timeShiftHandler.removeMessages(4000);
            timeShiftHandler = null;
        }

        timeShiftSeekChangeListenter = null;

        epgClickListerner = null;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 小屏幕下控制界面点击后 显示隐藏
     */
    private void showOrHideView() {
        Logs.e("jsx=showOrHideView11", "111");
        // Any open popup or tip is closed on each tap, whichever way the bars toggle.
        mBackLivingImageView.setVisibility(View.GONE);
        mPopupVoice.setVisibility(View.GONE);
        mCollectTipLayout.setVisibility(View.GONE);
        mBigCollectTipLayout.setVisibility(View.GONE);
        // The top bar's visibility decides the direction: visible means hide both bars, otherwise
        // show them.
        if (mPlayTopLayout.getVisibility() == View.VISIBLE) {
            // The animation plays only when MainActivity.isXdhAnimation is set. The visibility
            // change below happens either way.
            if (MainActivity.isXdhAnimation) {
                mPlayTopLayout.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this, R.anim.top_up));
                mPlayBottomlLayout.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this, R.anim.bottom_down));
            }
            mPlayTopLayout.setVisibility(View.GONE);
            mPlayBottomlLayout.setVisibility(View.GONE);
        } else {
            // Only the show branch touches mSmallControls. Hiding leaves it as it is and hides
            // just the two bars.
            mSmallControls.setVisibility(View.VISIBLE);
            Logs.e("jsx=showOrHideView11", "222");
            if (MainActivity.isXdhAnimation) {
                mPlayTopLayout.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this, R.anim.top_down));
                mPlayBottomlLayout.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this, R.anim.bottom_up));
            }
            mPlayTopLayout.setVisibility(View.VISIBLE);
            mPlayBottomlLayout.setVisibility(View.VISIBLE);

            // Removing message 0 before sending it again keeps at most one pending. Every tap that
            // shows the bars restarts the 5000 ms count.
            playHandler.removeMessages(0);
            playHandler.sendEmptyMessageDelayed(0, 5000L);
        }
    }

    /**
     * 全屏 控制界面点击后 显示隐藏
     */
    private void showOrHideBigView() {
        Logs.e("jsx=showOrHideBigView", "111");
        mPopupVoice.setVisibility(View.GONE);
        mPopupBigVoice.setVisibility(View.GONE);
        mCollectTipLayout.setVisibility(View.GONE);
        mBigCollectTipLayout.setVisibility(View.GONE);
        // The mode popup is closed and both bit-rate buttons go back to white text on every tap,
        // whatever branch follows.
        mPopupMode.setVisibility(View.GONE);
        mModeBiteButton.setTextColor(getResources().getColor(R.color.white));
        mNsyBitButton.setTextColor(getResources().getColor(R.color.white));
        // Priority order: an open more-list panel is closed on its own first. Otherwise a visible
        // top bar means hide all bars. Otherwise the controls are shown.
        if (mMoreListRelativeLayout.getVisibility() == View.VISIBLE) {
            if (MainActivity.isXdhAnimation) {
                mMoreListRelativeLayout.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this,
                        R.anim.right_out));
            }
            mMoreListRelativeLayout.setVisibility(View.GONE);
        } else if (mPlayBigTopLayout.getVisibility() == View.VISIBLE) {
            if (mPlayBigTopLayout.getVisibility() == View.VISIBLE) {
                if (MainActivity.isXdhAnimation) {
                    mPlayBigTopLayout.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this, R.anim.top_up));
                }
                mPlayBigTopLayout.setVisibility(View.GONE);
            }
            if (mPlayBigBottomLayout.getVisibility() == View.VISIBLE) {
                if (MainActivity.isXdhAnimation) {
                    mPlayBigBottomLayout.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this,
                            R.anim.bottom_down));
                }
                mPlayBigBottomLayout.setVisibility(View.GONE);
            }
            if (mPlayBigLeftLayout.getVisibility() == View.VISIBLE) {
                if (MainActivity.isXdhAnimation) {
                    mPlayBigLeftLayout.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this,
                            R.anim.left_out));
                }
                mPlayBigLeftLayout.setVisibility(View.GONE);
            }
            mBackLivingImageView.setVisibility(View.GONE);
            // initPlayerRightView is called each time the full-screen bars are hidden.
            initPlayerRightView();
            // mIsSupportShift picks the bottom bar: mSyBigBottom for time shift, mNsyBigBottom
            // otherwise. Only the matching one is animated and hidden.
            if (mIsSupportShift) {
                if (mSyBigBottom.getVisibility() == View.VISIBLE) {
                    if (MainActivity.isXdhAnimation) {
                        mSyBigBottom.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this,
                                R.anim.bottom_down));
                    }
                    mSyBigBottom.setVisibility(View.GONE);
                }
            } else {
                if (mNsyBigBottom.getVisibility() == View.VISIBLE) {
                    if (MainActivity.isXdhAnimation) {
                        mNsyBigBottom.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this,
                                R.anim.bottom_down));
                    }
                    mNsyBigBottom.setVisibility(View.GONE);
                }
            }
        } else {
            Logs.e("jsx=showOrHideView11", "999999");
            // While mIsUserLock is set, only mBigControls and the left layout toggle. The top and
            // bottom bars stay hidden.
            if (mIsUserLock) {
                if (mPlayBigLeftLayout.getVisibility() == View.VISIBLE) {
                    mBigControls.setVisibility(View.GONE);
                    mPlayBigLeftLayout.setVisibility(View.GONE);
                } else {
                    mBigControls.setVisibility(View.VISIBLE);
                    mPlayBigLeftLayout.setVisibility(View.VISIBLE);
                    // Same single-pending pattern as in showOrHideView: message 2 is re-armed 5000
                    // ms out each time the left layout is shown.
                    playHandler.removeMessages(2);
                    playHandler.sendEmptyMessageDelayed(2, 5000L);
                }
            } else {
                mBigControls.setVisibility(View.VISIBLE);
                Logs.e("jsx=showOrHideView11", "222");
                if (MainActivity.isXdhAnimation) {
                    mPlayBigTopLayout.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this,
                            R.anim.top_down));
                    mPlayBigBottomLayout.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this,
                            R.anim.bottom_up));
                    mPlayBigLeftLayout.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this,
                            R.anim.left_enter));
                }
                mPlayBigTopLayout.setVisibility(View.VISIBLE);
                mPlayBigBottomLayout.setVisibility(View.VISIBLE);
                mPlayBigLeftLayout.setVisibility(View.VISIBLE);
                // The back-to-live image appears only when not playing live.
                if (!mIsLiving) {
                    mBackLivingImageView.setVisibility(View.VISIBLE);
                }
                if (mIsSupportShift) {
                    if (MainActivity.isXdhAnimation) {
                        mSyBigBottom.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this,
                                R.anim.bottom_up));
                    }
                    mSyBigBottom.setVisibility(View.VISIBLE);
                    // isTimeShiftCreate makes message 2000 go out only the first time the
                    // time-shift bar is shown. It is posted 100 ms later, after the bar has been
                    // made visible.
                    if (!isTimeShiftCreate) {
                        isTimeShiftCreate = true;
                        timeShiftHandler.sendEmptyMessageDelayed(2000, 100L);
                    }
                } else {
                    if (MainActivity.isXdhAnimation) {
                        mNsyBigBottom.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this,
                                R.anim.bottom_up));
                    }
                    mNsyBigBottom.setVisibility(View.VISIBLE);
                }
                // Message 2 is re-armed 5000 ms out after showing the full set of bars, so a later
                // tap restarts the delay.
                playHandler.removeMessages(2);
                playHandler.sendEmptyMessageDelayed(2, 5000L);
            }
        }
    }

}
