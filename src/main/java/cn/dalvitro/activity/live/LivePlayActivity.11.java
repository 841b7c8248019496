package cn.dalvitro.activity.live;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.activity.live.timeshift.ChannelEPGBean;
import cn.dalvitro.activity.live.timeshift.VdnLiveHLSBean;
import cn.dalvitro.adapter.live.LiveChannelListViewAdapter;
import cn.dalvitro.adapter.live.player.PlayerEpgAdapter;
import cn.dalvitro.beans.live.player.ChannelInfoBean;
import cn.dalvitro.beans.live.player.ProgramBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.command.ICallBack;
import cn.dalvitro.command.live.player.HttpLiveInfoCommand;
import cn.dalvitro.dlna.DLNAContainer;
import cn.dalvitro.dlna.DLNAService;
import cn.dalvitro.dlna.IController;
import cn.dalvitro.dlna.MultiPointController;
import cn.dalvitro.dlna.NoDlnaDevsDialog;
import cn.dalvitro.dlna.ShowDlnaDevsDialog;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.play.core.CBoxP2P;
import cn.dalvitro.popupwindow.SharePoupWindow;
import cn.dalvitro.services.MainService;
import cn.dalvitro.utils.DialogUtils;
import com.weibo.sdk.android.net.RequestListener;
import java.util.ArrayList;
import java.util.Date;

public class LivePlayActivity extends BaseActivity implements View.OnClickListener, RequestListener {

    private MainApplication mApplication;

    private RelativeLayout mTop;

    private RelativeLayout mSyBigBottom;

    private ListView mEpgListView;

    private int mPlayType = 1;

    private SeekBar mBigTimeShiftProgressBar;

    private RelativeLayout mNsyBigBottom;

    private ImageView mBackLivingImageView;

    private LinearLayout mPlayBigLeftLayout, mPlayBigBottomLayout;

    private RelativeLayout mPlayBigTopLayout;

    private Boolean mIsSecondVdn = false;

    private PlayerEpgAdapter mEpgAdapter;

    private Boolean mP2pInitSuccess = false, mP2pBufferSuccess = false;

    private boolean mIsDestory = false;

    private boolean mIsFromShare = false;

    /**
     * A request is current only while its num equals this value.
     */
    private long mCallNetworkNum;

    private IController mController;

    private String mChannelId, mChannelTitle, currentPauseTime, epgUrl, lUrl, hUrl, autoUrl, currentUrl;

    private SharePoupWindow sharePoupWindow;

    private Date timeShiftBeginTime;

    private ArrayList<ChannelEPGBean> mTimeShiftEpgBean;

    private String mShareUrl;

    private RelativeLayout dlnaLoad;

    /**
     * -1 means no time-shift point has been recorded.
     */
    private long mBigTimeShiftLastPoint = -1;
    
    private CBoxP2P pPlugin;

    private ProgramBean mBackPlayBean;

    private String mP2pUrl;

    private String mPlayingTitle;

    private VdnLiveHLSBean mTimeShiftVdnBean;

    private boolean mIsLiving = true;

    /**
     * -1 means no live program is currently marked.
     */
    private int mLivingPosition = -1;

    private boolean mIsSupportShift = false;

    private boolean mIsSupportBackPlay = false;

    /**
     * Index 3 is the day slot used for live playback throughout this class.
     */
    private int mClickIndex = 3;

    /**
     * These four arrays are indexed by the same seven day slots.
     */
    private ListView[] mPlayColumnListView = new ListView[7];

    private LiveChannelListViewAdapter[] mLiveChannelListViewAdapter = new LiveChannelListViewAdapter[7];

    private String[] mDaysDate = new String[7];

    private ChannelInfoBean[] mChannelInfoBeans = new ChannelInfoBean[7];

    private ShowDlnaDevsDialog dlnaDevsDialog = null;

    private NoDlnaDevsDialog noDlanDialog = null;

    int setProgress = 0;

    private void update() {
        // When a search is running and no device was found, any open device list is closed and the
        // no-device dialog is shown instead.
        if (MainApplication.mDevices.size() == 0 && MainApplication.isDlnaSerach) {
            if (dlnaDevsDialog != null) {
                dlnaDevsDialog.dismiss();
            }
            if (noDlanDialog == null) {
                noDlanDialog = new NoDlnaDevsDialog(this, R.style.dlnadialogstyle, R.layout.nodlnadialog, dlnaLoad);
            }
            noDlanDialog.setCancelable(false);
            noDlanDialog.show();

        } else if (MainApplication.mDevices.size() > 0 && MainApplication.isDlnaSerach) {
            if (noDlanDialog != null) {
                noDlanDialog.dismiss();
            }

            String[] devsName = new String[MainApplication.mDevices.size()];
            for (int i = 0; i < MainApplication.mDevices.size(); i++) {
                devsName[i] = MainApplication.mDevices.get(i).getFriendlyName();
            }
            dlnaLoad.setVisibility(View.GONE);
            // A single device opens the list right away only when isDlna is set. Otherwise an
            // existing dialog is refreshed with the new names.
            if (MainApplication.mDevices.size() == 1 && dlnaDevsDialog == null && MainApplication.isDlna) {
                dlnaDevsDialog = new ShowDlnaDevsDialog(this, R.style.dlnadialogstyle, R.layout.customdialog, devsName);
                dlnaDevsDialog.setCancelable(false);
                dlnaDevsDialog.show();
            } else if (dlnaDevsDialog == null) {
                dlnaDevsDialog = new ShowDlnaDevsDialog(this, R.style.dlnadialogstyle, R.layout.customdialog, devsName);
                dlnaDevsDialog.setCancelable(false);
                if (dlnaDevsDialog.isShowing()) {
                    dlnaDevsDialog.show();
                }
            } else {
                try {
                    dlnaDevsDialog.updateDlna(devsName);
                } catch (Exception e) {
                }
                if (dlnaDevsDialog != null && dlnaDevsDialog.isShowing()) {
                    dlnaDevsDialog.show();
                }
            }
        }
    }

    private void updateDlnaDev() {
        if (MainApplication.mDevices.size() == 0 && MainApplication.isDlnaSerach) {
            if (dlnaDevsDialog != null) {
                dlnaDevsDialog.dismiss();
            }
            if (noDlanDialog == null) {
                noDlanDialog = new NoDlnaDevsDialog(this, R.style.dlnadialogstyle, R.layout.nodlnadialog, dlnaLoad);
            }
            // Unlike update(), the no-device dialog is shown here only when isDlna is set.
            if (MainApplication.isDlna) {
                noDlanDialog.setCancelable(false);
                noDlanDialog.show();
            }

        } else if (MainApplication.mDevices.size() > 0) {

            String[] devsName = new String[MainApplication.mDevices.size()];
            for (int i = 0; i < MainApplication.mDevices.size(); i++) {
                devsName[i] = MainApplication.mDevices.get(i).getFriendlyName();
            }
            dlnaLoad.setVisibility(View.GONE);
            if (MainApplication.mDevices.size() == 1 && dlnaDevsDialog == null) {
                dlnaDevsDialog = new ShowDlnaDevsDialog(this, R.style.dlnadialogstyle, R.layout.customdialog, devsName);
                dlnaDevsDialog.setCancelable(false);
                dlnaDevsDialog.show();
            } else if (dlnaDevsDialog == null) {

                dlnaDevsDialog = new ShowDlnaDevsDialog(this, R.style.dlnadialogstyle, R.layout.customdialog, devsName);
                dlnaDevsDialog.setCancelable(false);
                dlnaDevsDialog.show();
            } else {
                dlnaDevsDialog.updateDlna(devsName);
                dlnaDevsDialog.show();
            }
        }

    }

    private void setController(IController controller) {
        mController = controller;
    }

    /**
     * synchronized only covers starting the thread. The controller calls in run() happen outside
     * the lock, so calls from play, pause and stop can overlap.
     */
    public synchronized void play() {

        try {
            String url = null;
            // Live playback sends the DLNA URL taken from hls4 in the live-info callback;
            // back-play sends currentUrl instead.
            if (mIsLiving) {
                url = MainApplication.currentDlnaVedioUrl;
            } else {
                url = currentUrl;
            }
            final String playUrl = url;
            new Thread() {
                public void run() {

                    // The controller is created lazily. MainApplication.mDevice is written into
                    // the container and read back so that both hold the same selected device.
                    if (mController == null) {
                        LivePlayActivity.this.setController(new MultiPointController());
                        DLNAContainer.getInstance().setSelectedDevice(MainApplication.mDevice);
                        MainApplication.mDevice = DLNAContainer.getInstance().getSelectedDevice();
                    }

                    mController.play(MainApplication.mDevice, playUrl);
                };
            }.start();
        } catch (Exception e) {
        }
    }

    private synchronized void pause() {
        new Thread() {
            public void run() {

                if (mController == null) {
                    LivePlayActivity.this.setController(new MultiPointController());
                    DLNAContainer.getInstance().setSelectedDevice(MainApplication.mDevice);
                    MainApplication.mDevice = DLNAContainer.getInstance().getSelectedDevice();
                }
                mController.pause(MainApplication.mDevice);
            };
        }.start();
    }

    /**
     * 停止播放
     */
    private synchronized void stop() {

        new Thread() {
            public void run() {

                if (mController == null) {
                    LivePlayActivity.this.setController(new MultiPointController());
                    DLNAContainer.getInstance().setSelectedDevice(MainApplication.mDevice);
                    MainApplication.mDevice = DLNAContainer.getInstance().getSelectedDevice();
                }
                // Stop is skipped when no device is selected, unlike play and pause, which pass
                // mDevice as it is.
                if (MainApplication.mDevice != null) {
                    mController.stop(MainApplication.mDevice);
                }
            };
        }.start();

    }

    /**
     * 获取当前播放的位置
     */
    public synchronized void getCurrentPosition() {

        new Thread() {

            @Override
            public void run() {
                // The position is written from a background thread, so code reading
                // currentPauseTime right after this call may still see the previous value.
                // mController must already exist, because this method does not create it.
                currentPauseTime = mController.getPositionInfo(MainApplication.mDevice);
            }
        }.start();
    }

    /**
     * 从此处开始播放
     */
    private synchronized void replay(final String startTime) {
        new Thread() {
            @Override
            public void run() {
                // Like getCurrentPosition, this requires mController to have been created by play,
                // pause or stop.
                mController.goon(MainApplication.mDevice, startTime);
            }
        }.start();
    }

    /**
     * 开启DLNA服务
     */
    private void startDLNAService() {
        Intent intent = new Intent(getApplicationContext(), DLNAService.class);
        startService(intent);
    }

    /**
     * 关闭DLNA服务
     */
    private void stopDLNAService() {
        Intent intent = new Intent(getApplicationContext(), DLNAService.class);
        stopService(intent);
    }

    private void getPlayLiveUrl(String paths, final long num, final boolean b) {
        Logs.e("jsx==getPlayUrl=url=", paths + "");

        HttpLiveInfoCommand liveUrlfCommand = new HttpLiveInfoCommand(paths);
        liveUrlfCommand.addCallBack("liveNewUrlCallBack", new ICallBack<VdnLiveHLSBean>() {

            @Override
            public void callBack(AbstractCommand<VdnLiveHLSBean> command, VdnLiveHLSBean t, Exception e) {
                // Responses that arrive after the activity was destroyed are ignored.
                if (mIsDestory) {
                    return;
                }
                if (t != null) {
                    mTimeShiftVdnBean = t;
                    hUrl = t.getHls2();
                    lUrl = null;
                    autoUrl = t.getHls1();
                    MainApplication.currentDlnaVedioUrl = t.getHls4();
                    // mP2pBufferSuccess is true only for the duration of this setBitRate call and
                    // is reset right after it.
                    mP2pBufferSuccess = true;
                    setBitRate(b);
                    mP2pBufferSuccess = false;
                    Logs.e("jsx==mIsSecondVdn=url=", "" + mIsSecondVdn);
                    if (mIsSecondVdn) {
                        // Only the newest request may start back-play: a response whose num
                        // differs from mCallNetworkNum is stale and is dropped here, but only
                        // after the stream URLs above have already been overwritten.
                        if (mCallNetworkNum != num) {
                            Logs.e("jsx==getPlayLiveUrl", "mCallNetworkNum != num-----mCallNetworkNum != num-----mCallNetworkNum != num-----mCallNetworkNum != num");
                            return;
                        }
                        // Cleared only after the request check passes, so a stale response cannot
                        // consume the pending back-play and the newest one starts it once.
                        mIsSecondVdn = false;
                        String vdnUrl = mTimeShiftVdnBean.getFlv4();
                        if (vdnUrl != null && !vdnUrl.equals("")) {

                            // If the flv4 URL already carries an auth= parameter, the range is
                            // appended with '&', otherwise it opens the query with '?'. For
                            // example, st=100 and et=200 give "...?auth=x&start=100&end=200" or
                            // "...?start=100&end=200".
                            if (vdnUrl.toLowerCase().contains("auth=")) {
                                vdnUrl = mTimeShiftVdnBean.getFlv4() + "&start=" + mBackPlayBean.getSt() + "&end=" + mBackPlayBean.getEt();
                            } else {
                                vdnUrl = mTimeShiftVdnBean.getFlv4() + "?start=" + mBackPlayBean.getSt() + "&end=" + mBackPlayBean.getEt();
                            }
                            // The P2P channel is stopped before back-play starts, but only when
                            // the plugin was initialised.
                            if (mP2pInitSuccess) {
                                pPlugin.StopChannel();
                            }
                            LiveBackPlay(vdnUrl);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(LivePlayActivity.this);
                            builder.setCancelable(true);
                            builder.setTitle("回看提示").setMessage("暂无当前回看节目，是否跳转直播？").setNegativeButton(R.string.quit_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            }).setPositiveButton(R.string.quit_ok, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    mPlayType = 1;
                                    P2PPlay(mP2pUrl);                                    
                                    mIsLiving = true;
                                    // Only the first four day lists are cleared of the play
                                    // marker, and only list 3 also has its click type reset.
                                    for (int i = 0; i < 4; i++) {

                                        if (mLiveChannelListViewAdapter[i].getCurrentPlayItemPosition() != -1) {
                                            mLiveChannelListViewAdapter[i].setCurrentPlayItemPosition(-1);
                                            if (i == 3) {
                                                mLiveChannelListViewAdapter[i].setClickItemType(-1);

                                            }
                                            mLiveChannelListViewAdapter[i].notifyDataSetChanged();
                                        }
                                    }

                                    selectButtonChoose(3, false);
                                    if (mChannelInfoBeans[3] != null && mChannelInfoBeans[3].getPrograms() != null) {

                                        for (int i = 0; i < mChannelInfoBeans[3].getPrograms().size(); i++) {
                                            ProgramBean programBean = mChannelInfoBeans[3].getPrograms().get(i);
                                            // Both bounds are strict, so a current time exactly on
                                            // a program's start or end matches no program, and no
                                            // marker is set.
                                            if (mApplication.getCurTime() > programBean.getSt() && mApplication.getCurTime() < programBean.getEt()) {
                                                mLiveChannelListViewAdapter[3].setCurrentPlayItemPosition(i);
                                                mPlayingTitle = programBean.getT();
                                                // Select the previous row so the playing program is
                                                // not the top item, unless it is already the first
                                                // row.
                                                if (i == 0) {
                                                    mPlayColumnListView[3].setSelection(i);
                                                } else {
                                                    mPlayColumnListView[3].setSelection(i - 1);
                                                }

                                                mLivingPosition = i;
                                                if (mEpgAdapter == null) {
                                                    mEpgAdapter = new PlayerEpgAdapter(LivePlayActivity.this, mChannelId, mIsSupportBackPlay);
                                                }
                                                mEpgAdapter.setPointer(mLivingPosition);
                                                mEpgAdapter.notifyDataSetChanged();
                                                mEpgListView.setSelection(mLivingPosition);
                                                // Drop any pending refresh first so that only one
                                                // 12392 message is queued at a time.
                                                playHandler.removeMessages(12392);
                                                // A refresh is scheduled only if a later program
                                                // exists. The delay is in seconds and is converted
                                                // to milliseconds: a next start 3600 s away posts
                                                // 12392 after 3,600,000 ms.
                                                if ((i + 1) < mChannelInfoBeans[3].getPrograms().size()) {
                                                    ProgramBean bean = mChannelInfoBeans[3].getPrograms().get(i + 1);
                                                    long nextTime = bean.getSt() - mApplication.getCurTime();
                                                    Logs.e("jsx===MSG_LIVE_REFREASH==time==", nextTime + "");
                                                    playHandler.sendEmptyMessageDelayed(12392, nextTime * 1000);
                                                }

                                                break;
                                            }
                                        }
                                    } else {
                                        String epgUrlString = epgUrl + "&c=" + mChannelId + "&d=" + mDaysDate[3];
                                    }
                                    if (mIsSupportShift) {
                                        if (mClickIndex == 3) {
                                            mBigTimeShiftProgressBar.setProgress(mBigTimeShiftProgressBar.getSecondaryProgress());
                                            // Sums seconds: a begin time of 1,000,000 s and a
                                            // progress of 300 give a last point of 1,000,300. A
                                            // value of -1 means no point is set.
                                            mBigTimeShiftLastPoint = (int) (timeShiftBeginTime.getTime() / 1000) + (int) mBigTimeShiftProgressBar.getProgress();
                                            timeShiftHandler.sendEmptyMessageDelayed(2000, 200);
                                        } else {
                                            mBigTimeShiftLastPoint = -1;
                                            mTimeShiftEpgBean = null;
                                            createTimeShift(3003);
                                            mClickIndex = 3;
                                        }
                                    }
                                };
                            }).show();
                        }

                    }

                } else {
                    // On failure, setBitRate is still called with the same flag, using whichever
                    // URLs were set before.
                    DialogUtils.getInstance().showToast(LivePlayActivity.this, R.string.network_link_timeout);
                    setBitRate(b);
                    Logs.e("jsx==result.getHls2();=", "result===null");
                }

            }

        });
        MainService.addTaskAtFirst(liveUrlfCommand);
    }

    protected void hideControlsByLock() {
        // Any exception skips the remaining hide steps without reporting an error.
        try {
            mPlayBigTopLayout.setVisibility(View.GONE);
            mPlayBigBottomLayout.setVisibility(View.GONE);
            mPlayBigLeftLayout.setVisibility(View.GONE);
            mBackLivingImageView.setVisibility(View.GONE);
            initPlayerRightView();
         
            // Only the bottom bar that matches the current mode, with or without time-shift
            // support, is hidden.
            if (mIsSupportShift) {
                mSyBigBottom.setVisibility(View.GONE);
            } else {
                mNsyBigBottom.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

    }

    private void getPlayLiveUrlFirst(String paths) {
        Logs.e("jsx==getPlayUrl=url=", paths + "");
        HttpLiveInfoCommand liveUrlfCommand = new HttpLiveInfoCommand(paths);

        liveUrlfCommand.addCallBack("liveNewUrlfCallBack", new ICallBack<VdnLiveHLSBean>() {

            @Override
            public void callBack(AbstractCommand<VdnLiveHLSBean> command, VdnLiveHLSBean t, Exception e) {
                if (mIsDestory) {
                    return;
                }

                // "".endsWith(s) is true only for an empty s, so this condition means flv4 is
                // non-null and non-empty. Back-play support is switched on for all seven day
                // lists. The else branch leaves the adapters untouched.
                if (t != null && t.getFlv4() != null && !"".endsWith(t.getFlv4())) {
                    mIsSupportBackPlay = true;
                    for (int i = 0; i < 7; i++) {
                        mLiveChannelListViewAdapter[i].setIsSupportBackPlay(true);
                        mLiveChannelListViewAdapter[i].notifyDataSetChanged();
                    }
                } else {
                    mIsSupportBackPlay = false;
                }

            }
        });

        MainService.addTaskAtFirst(liveUrlfCommand);
    }

    private void shareWindow() {
        // Message 602 is sent before the popup opens and 603 when it closes. mIsFromShare stays
        // true only while the popup is open.
        playHandler.sendEmptyMessage(602);
        sharePoupWindow = new SharePoupWindow(this, mChannelTitle, mShareUrl, mShareUrl);
        sharePoupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        sharePoupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        mIsFromShare = true;
        sharePoupWindow.showAtLocation(mTop, Gravity.CENTER, 0, 0);
        // 设置PopupWindow Dismiss事件监听
        sharePoupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            public void onDismiss() {
                mIsFromShare = false;
                playHandler.sendEmptyMessage(603);
            }
        });
    }

}
