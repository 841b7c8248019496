package cn.dalvitro.activity.vod;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.adapter.vod.player.PlayerModeAdapter;
import cn.dalvitro.adapter.vod.player.PlayerSelectAdapter;
import cn.dalvitro.beans.db.VodCollectBean;
import cn.dalvitro.beans.vod.VideoListCatThrBean;
import cn.dalvitro.beans.vod.VodDetailItemBean;
import cn.dalvitro.beans.vod.VodPlayVideoItem;
import cn.dalvitro.beans.vod.player.PlayModeBean;
import cn.dalvitro.dlna.NoDlnaDevsDialog;
import cn.dalvitro.dlna.ShowVodDlnaDevsDialog;
import cn.dalvitro.logs.Logs;
import cntv.player.media.widget.VideoView;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.media.CntvMovieView;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Video-on-demand player page. It switches between the small screen and fullscreen by device tilt,
 * Back and taps, handles volume keys, bitrate and episode lists, and ends DLNA casting on return
 * to portrait.
 */
public class VodPlayActivity extends BaseActivity implements View.OnClickListener, RequestListener {

    private VideoView mSystemPlayer;//原生播放器

    private CntvMovieView mCBoxPlayer;//CBox媒体库

    private LinearLayout mPopupVoice, mPopupBigVoice, mPopupMode;//声音弹窗

    private ProgressBar mLockProgressBar, mLoadingProgressBar;

    private ImageView mLockMiddleImageView;

    private AudioManager audioMgr;

    int mMaxVolume;//最大音量

    private SeekBar mNewSeekBar;

    private RelativeLayout mTop, mBottom, mBigControls, mMoreListRelativeLayout, dlnaLoad,
            mAdRelativeLayout, mPlayBigBottomLayout, mPlayTopLayout;

    PlayerSelectAdapter mSelectAdapter;

    private ListView mSelectListView;

    private Button mModeBiteButton, mSelecButton, mJxButton;

    private boolean mIsBaiduPush = false;// 是否是百度push跳转过来的

    private Boolean mCanClickBoolean = true;

    private boolean mIsShowTimeSearch = false;

    private OrientationEventListener mOrientationListener;// 屏幕方向改变监听器

    private boolean mIsUserLock = false;

    private Boolean mIsHeightFull = true;

    private Boolean mAdEnd = false;// 广告结束

    private String mAdVideoClickUrl, vsetPageid;

    private Boolean mAdIsPlaying = false;

    private Boolean mIsClickIntoFull = false;

    private Boolean mIsClickExitFull = false;

    private Boolean isSingleVideo = false;

    private VodDetailItemBean mDetailBean;

    private VideoListCatThrBean mCatThrBean;

    private int mPlayPosition = 0;

    private boolean mIsPlaying = false;

    private boolean mIsFullScreen = false;

    private List<VodPlayVideoItem> mPlayVideoItems, mPlayJXVideoItems;

    private int mCat;

    private Boolean isSystemCore;

    private boolean mIsDestory = false;

    private boolean mIsFromShare = false;

    private int mCurrentPosition;

    private List<PlayModeBean> modeLists;

    private ListView mModelListView, mJxListView;

    private Boolean mIsClickListview = false;

    private String mCid, mHotUrl, dbId, dbImgUrl, listUrl, vsetType;

    private String columnSo;

    private ShowVodDlnaDevsDialog dlnaDevsDialog = null;// DLNA设备列表弹窗

    private NoDlnaDevsDialog noDlanDialog = null;// 无设备提示效果

    private String mYijiTitle, mVideosTitle;

    private int exZeroVolume = 0;

    private int colorSelect;

    PlayerSelectAdapter mJxAdapter;

    /**
     * Builds the favourite record from the current page state. columnSo and vsetPageid are saved
     * only when mIsShowTimeSearch is set.
     */
    private VodCollectBean saveToDb() {
        VodCollectBean collectBean = new VodCollectBean();
        collectBean.setCategory(mCat + "");
        collectBean.setCid(this.mCid);
        collectBean.setHotUrl(this.mHotUrl);
        collectBean.setImg(dbImgUrl);
        collectBean.setListUrl(listUrl);
        if (mIsShowTimeSearch) {
            collectBean.setColumnSo(this.columnSo);
            collectBean.setVsetPageid(this.vsetPageid);
        }

        // Category 3 takes its title from mCatThrBean, others from mDetailBean. Any exception,
        // such as a missing bean, saves an empty title.
        try {
            if (mCat == 3) {
                collectBean.setTitle(this.mCatThrBean.getTitle());
            } else {
                collectBean.setTitle(this.mDetailBean.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            collectBean.setTitle("");
        }
        collectBean.setVsetid(this.dbId);
        collectBean.setVsetType(this.vsetType);
        return collectBean;
    }

    /**
     * Restores the small-screen layout: the player and top area are sized to screen width by
     * small_player_height.
     */
    private void showControls() {

        showZTL();
        int height = (int) this.getResources().getDimension(R.dimen.small_player_height);
        Logs.e("jsx=small_play_height==", height + "");
        if (isSystemCore) {
            if (mIsHeightFull) {
                this.mSystemPlayer.setVideoScale(this.getResources().getDisplayMetrics().widthPixels, height);
            } else {

                this.mSystemPlayer.setVideoScale(this.getResources().getDisplayMetrics().widthPixels, height);
            }
        } else {
            this.mCBoxPlayer.setVideoScale(this.getResources().getDisplayMetrics().widthPixels, height);
        }
        RelativeLayout.LayoutParams rlLayout = new RelativeLayout.LayoutParams(this.getResources().getDisplayMetrics().widthPixels, height);
        rlLayout.topMargin = 0;
        mTop.setLayoutParams(rlLayout);
        mBottom.setVisibility(View.VISIBLE);
        mLockMiddleImageView.setVisibility(View.GONE);
        mLockProgressBar.setVisibility(View.GONE);
        mIsFullScreen = false;
        mBigControls.setVisibility(View.GONE);
        mMoreListRelativeLayout.setVisibility(View.GONE);
        // The guide is handled only after the ad has ended.
        if (mAdEnd) {
            handleGuide();
        }


    }

    //显示状态栏
    private void showZTL() {
        // setFlags(flags, mask) only changes the bits in mask, and ~FLAG_FULLSCREEN &
        // FLAG_FULLSCREEN is 0, so this clears fullscreen and shows the status bar again.
        getWindow().setFlags(~WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    //隐藏状态栏
    private void hideZTL() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    //普通声音弹窗
    private void popupVoiceView() {
        mPopupVoice.setVisibility(View.VISIBLE);
    }

    //全屏模式下的声音弹窗
    private void popupVoiceBigView() {
        // Same restart of the 5 s auto-hide as in popupModeView.
        playHandler.removeMessages(1);
        playHandler.sendEmptyMessageDelayed(1, 5000);
        mPopupBigVoice.setVisibility(View.VISIBLE);
    }

    //全屏模式下的码率弹窗
    private void popupModeView() {
        // Same guard as onConfigurationChanged: the handler must exist and the page must not be
        // destroyed.
        if (mIsDestory || playHandler == null) {
            return;
        }
        // Removes message 1 before sending it again, so each open restarts the 5 s auto-hide
        // instead of adding a second timer.
        playHandler.removeMessages(1);
        playHandler.sendEmptyMessageDelayed(1, 5000);

        int location[] = new int[2]; // 位置信息
        mModeBiteButton.getLocationOnScreen(location);// 获取坐标
        int x = location[0]; // 得到x坐标
        int y = location[1]; // 得到y坐标
        Logs.e("jsx==x=" + x, "y=" + y);
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mPopupMode.getLayoutParams(); //取码率弹窗当前的布局参数
        // Bottom margin is the top layout's height minus the button's screen y. For example, 720 -
        // 650 = 70 puts the popup's bottom edge 70 px up, at the button's top.
        int scrHeight = mTop.getHeight();
        Logs.e("jsx==scrHeight=", scrHeight + "");
        // 弹窗左边与码率按钮对齐，底边停在按钮上方
        linearParams.setMargins(x, 0, 0, scrHeight - y);
        mPopupMode.setLayoutParams(linearParams); //应用设置好的布局参数


        mPopupMode.setVisibility(View.VISIBLE);
        final PlayerModeAdapter modeAdapter = new PlayerModeAdapter(this);
        modeAdapter.setItems(modeLists);
        mModelListView.setAdapter(modeAdapter);
        mModelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                try {
                    final PlayModeBean bean = modeLists.get(position);
                    // Picking the bitrate already checked only closes the popup and does not
                    // restart playback.
                    if (bean.isChecked()) {
                        mPopupMode.setVisibility(View.GONE);
                        return;
                    } else {
                        // Reads the play position before stopPlayer(), so the new bitrate resumes
                        // from the same point.
                        getCurrentPosition();
                        mPopupMode.setVisibility(View.GONE);
                        mLoadingProgressBar.setVisibility(View.VISIBLE);
                        stopPlayer();
                        videoPlay(bean.getPlayUrl());
                        playHandler.sendEmptyMessage(1000);
                        if (isSystemCore) {
                            mSystemPlayer.seekTo(mCurrentPosition);
                        } else {
                            mCBoxPlayer.seekTo(mCurrentPosition);
                        }

                        setTextViewToUnSimpleOrSimple(mModeBiteButton, bean.getTitle());
                        MobileAppTracker.trackEvent("码率_" + bean.getTitle(), "", mYijiTitle + "_" + mVideosTitle, 0,
                                VodPlayActivity.this);
                        // Exactly one mode stays checked after a switch.
                        for (int i = 0; i < modeLists.size(); i++) {
                            if (i == position) {
                                modeLists.get(i).setChecked(true);
                            } else {
                                modeLists.get(i).setChecked(false);
                            }
                        }

                        modeAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void SelectListView() {
        initBigScreenTopBtn();

        if (mSelectAdapter == null) {
            mSelectAdapter = new PlayerSelectAdapter(this);
        }
        // The adapter gets its own copy of the items rather than mPlayVideoItems itself.
        List<VodPlayVideoItem> listsTemp = new ArrayList<VodPlayVideoItem>();
        listsTemp.addAll(mPlayVideoItems);
        mSelectAdapter.setItems(listsTemp);

        // mIsClickListview decides which list gets mPlayPosition as its pointer. When false it is
        // this list; when true it is the Jx list. The other list gets -1.
        if (mIsClickListview) {
            mSelectAdapter.setPointer(-1);
            mSelectListView.setAdapter(mSelectAdapter);
        } else {
            mSelectAdapter.setPointer(mPlayPosition);
            mSelectListView.setAdapter(mSelectAdapter);
            mSelectListView.setSelection(mPlayPosition);
        }


        mSelectAdapter.notifyDataSetChanged();
        mJxListView.setVisibility(View.INVISIBLE);
        mSelectListView.setVisibility(View.VISIBLE);
        mSelecButton.setBackgroundColor(getResources().getColor(R.color.player_right_bg));
        mSelecButton.setTextColor(colorSelect);

    }


    private void JxListView() {

        initBigScreenTopBtn();

        mJxListView.getVisibility();
        mPlayBigBottomLayout.setVisibility(View.GONE);
        if (mJxAdapter == null) {
            mJxAdapter = new PlayerSelectAdapter(this);
        }
        List<VodPlayVideoItem> listsTemp = new ArrayList<VodPlayVideoItem>();
        listsTemp.addAll(mPlayJXVideoItems);
        mJxAdapter.setItems(listsTemp);

        if (!mIsClickListview) {
            mJxAdapter.setPointer(-1);
            mJxListView.setAdapter(mJxAdapter);
        } else {
            mJxAdapter.setPointer(mPlayPosition);
            mJxListView.setAdapter(mJxAdapter);
            mJxListView.setSelection(mPlayPosition);
        }


        mJxAdapter.notifyDataSetChanged();
        mSelectListView.setVisibility(View.INVISIBLE);
        mJxListView.setVisibility(View.VISIBLE);
        mJxButton.setBackgroundColor(getResources().getColor(R.color.player_right_bg));
        mJxButton.setTextColor(colorSelect);


    }

    /**
     * Resets both tabs to hidden and unselected, so the caller then shows exactly one.
     */
    private void initBigScreenTopBtn() {
        mJxListView.setVisibility(View.INVISIBLE);
        mJxButton.setBackgroundColor(getResources().getColor(R.color.player_right_p_bg));
        mSelectListView.setVisibility(View.INVISIBLE);
        mSelecButton.setBackgroundColor(getResources().getColor(R.color.player_right_p_bg));

        mJxButton.setTextColor(getResources().getColor(R.color.white));
        mSelecButton.setTextColor(getResources().getColor(R.color.white));

    }

    //音量键调节音量并同步音量SeekBar
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = true;
        int action = event.getAction();
        int keycode = event.getKeyCode();

        if (audioMgr == null) {
            return flag;
        }
        switch (keycode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Volume keys are consumed on both down and up, but the level changes only on up,
                // so one press is one step. The level is kept within 0..mMaxVolume.
                if (action == KeyEvent.ACTION_UP) {
                    int currentLevel = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (currentLevel + 1 > mMaxVolume) {
                        currentLevel = mMaxVolume;
                    } else {
                        currentLevel++;
                    }
                    exZeroVolume = currentLevel;
                    mNewSeekBar.setProgress(currentLevel);
                    MobileAppTracker.trackEvent("音量调节_按钮", "", mYijiTitle + "_" + mVideosTitle, 0, VodPlayActivity.this);
                    // Flag 0 sets the volume without the system volume panel; the SeekBar above is
                    // the only indicator.
                    audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC,
                            currentLevel, 0);
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_UP) {
                    int currentLevel = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (currentLevel - 1 < 0) {
                        currentLevel = 0;
                    } else {
                        currentLevel--;
                    }
                    exZeroVolume = currentLevel;
                    mNewSeekBar.setProgress(currentLevel);
                    MobileAppTracker.trackEvent("音量调节_按钮", "", mYijiTitle + "_" + mVideosTitle, 0, VodPlayActivity.this);
                    audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC,
                            currentLevel, 0);
                }
                break;

            default:
                flag = super.dispatchKeyEvent(event);
                break;
        }
        return flag;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A single video has no small-screen mode, so Back always closes the page.
            if (isSingleVideo) {
                mIsPlaying = false;
                if (mIsBaiduPush) {
                    moveTaskToBack(true);
                }
                finish();
            } else {
                // In fullscreen, Back only leaves fullscreen and marks it as user-driven, so the
                // orientation listener will not flip straight back to landscape.
                if (mIsFullScreen) {
                    mIsClickExitFull = true;
                    exitFullScreen();
                } else {
                    mCanClickBoolean = false;
                    mIsPlaying = false;
                    if (mIsBaiduPush) {
                        moveTaskToBack(true);
                    }
                    finish();
                }
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    private void exitFullScreen() {
        // Toggles the requested orientation: anything other than sensor landscape goes to sensor
        // landscape, and sensor landscape goes to portrait.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Does nothing once the page is being destroyed or the handler is gone.
        if (playHandler == null || mIsDestory) {
            return;
        }
        Logs.e("jsx=onConfigurationChanged=", newConfig.orientation + "");
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//如果是横屏

            mBottom.setVisibility(View.GONE);
            playHandler.removeMessages(0);
            if (mPlayTopLayout.getVisibility() == View.VISIBLE) {
                playHandler.sendEmptyMessage(0);
            }

            // Only one delayed 1006 stays pending when rotations come quickly.
            playHandler.removeMessages(1006);
            playHandler.sendEmptyMessageDelayed(1006, 200);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            // A pending 1006 from a recent landscape change must not run after returning to
            // portrait.
            playHandler.removeMessages(1006);
            showControls();
            mBottom.setVisibility(View.VISIBLE);
            if (mPlayTopLayout.getVisibility() == View.VISIBLE) {
                playHandler.sendEmptyMessage(0);
            }

            // Returning to portrait ends DLNA casting. Both dialogs are dismissed and set to null,
            // so later code builds new ones.
            if (MainApplication.isDlna) {
                this.stop();
                MainApplication.isDlna = false;
                MainApplication.isDlnaSerach = false;
                if (dlnaLoad != null) {
                    dlnaLoad.setVisibility(View.GONE);
                }

                if (dlnaDevsDialog != null) {
                    dlnaDevsDialog.dismiss();
                    dlnaDevsDialog = null;
                }
                if (noDlanDialog != null) {
                    noDlanDialog.dismiss();
                    noDlanDialog = null;
                }
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 用户重力灵敏事件监听器
     */
    private void startListener() {
        this.mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                // Does nothing while system auto-rotate is off; 0 is the default when the setting
                // cannot be read.
                boolean isAutoRotateOn = (Settings.System.getInt(getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION, 0) == 1);// 自动旋转设置
                if (!isAutoRotateOn) {
                    Logs.e("jsx=autoRotateOn=", "禁止旋转");
                    return;
                }

                if (mIsUserLock) {
                    return;
                }
                int orientation = rotation;
                // Portrait bands are 0–30, 330–359 and 171–189 degrees; landscape bands are 70–120
                // and 230–310. Angles between the bands do nothing, so the screen only turns once
                // the device is clearly tilted. The listener reports -1 when the device lies flat,
                // and -1 matches no band.
                if (((orientation >= 0 && orientation <= 30) || (orientation >= 330))
                        || (orientation > 170 && orientation < 190)) {//切换竖屏
                    // Drops a 12391 message queued by the landscape band, so a tilt that comes
                    // back to portrait within 300 ms does not act on it.
                    playHandler.removeMessages(12391);
                    // mIsClickExitFull is cleared only here. After Back leaves fullscreen, the
                    // sensor cannot bring landscape back until the device has passed through a
                    // portrait band.
                    mIsClickExitFull = false;
                    if (!isSingleVideo && !mIsClickIntoFull && !mIsFromShare) {
                        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            mAdRelativeLayout.setVisibility(View.GONE);
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }

                } else if (((orientation >= 230 && orientation <= 310) || (orientation >= 70 && orientation <= 120))) {//切换横屏

                    // mIsClickIntoFull is cleared only here, the mirror of mIsClickExitFull in the
                    // portrait band.
                    mIsClickIntoFull = false;
                    if (!isSingleVideo && !mIsClickExitFull) {
                        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                            playHandler.sendEmptyMessageDelayed(12391, 300);
                        }
                    }
                }
            }
        };
        mOrientationListener.enable();
    }


    @Override
    public void onComplete(String arg0) {

    }

    @Override
    public void onError(WeiboException arg0) {

    }

    @Override
    public void onIOException(IOException arg0) {

    }

    private void singleClick() {
        Logs.e("jsx==", "singleClick");
        Logs.e("jsx=mSystemPlayer=mAdIsPlaying", "onClick" + mAdIsPlaying);
        if (mAdIsPlaying) {

            gotoWeb(mAdVideoClickUrl);
        } else {
            if (mAdEnd) {//广告结束==进入正式播放

                // Outside fullscreen a tap always toggles the small-screen controls through
                // message 0 and stops here.
                if (!mIsFullScreen) {//非全屏状态下，不管前面按钮是否显示/隐藏，都显示/隐藏 非全屏按钮
                    playHandler.removeMessages(0);
                    playHandler.sendEmptyMessage(0);
                    return;
                } else {
                    playHandler.removeMessages(1);
                    //锁屏的隐藏操作通过时间制作
                    playHandler.removeMessages(709301);
                    // While locked, a tap only briefly shows the lock image and progress; controls
                    // stay hidden.
                    if (mIsUserLock) {//如果已经锁屏
                        //进度条初始化
                        mLockProgressBar.setVisibility(View.VISIBLE);
                        mLockMiddleImageView.setVisibility(View.VISIBLE);
                        // 709301 was removed above, so each tap while locked restarts the 2 s hide
                        // timer.
                        playHandler.sendEmptyMessageDelayed(709301, 2000);
                        int total;
                        if (isSystemCore) {
                            mCurrentPosition = mSystemPlayer.getCurrentPosition();
                            Logs.e("jsx=mCurrentPosition", mCurrentPosition + "");
                            // Progress is a percent of duration, e.g. 30000 * 100 / 120000 = 25. A
                            // duration of 0 shows 0 and avoids dividing by zero.
                            if (mSystemPlayer.getDuration() != 0) {
                                total = mCurrentPosition * 100 / mSystemPlayer.getDuration();
                            } else {
                                total = 0;
                            }
                        } else {
                            mCurrentPosition = mCBoxPlayer.getCurrentPosition();
                            Logs.e("jsx=mCurrentPosition", mCurrentPosition + "");
                            if (mCBoxPlayer.getDuration() != 0) {
                                total = mCurrentPosition * 100 / mCBoxPlayer.getDuration();
                            } else {
                                total = 0;
                            }
                        }
                        mLockProgressBar.setProgress(total);

                    } else {//未锁屏
                        mLockProgressBar.setVisibility(View.GONE);
                        mLockMiddleImageView.setVisibility(View.GONE);
                        playHandler.sendEmptyMessage(1);
                    }
                }

            }
        }
    }
}
