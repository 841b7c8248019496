package cn.dalvitro.activity.vod;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.adapter.vod.player.PlayerSelectAdapter;
import cn.dalvitro.beans.vod.VideoListBean;
import cn.dalvitro.beans.vod.VideoListCatThrBean;
import cn.dalvitro.beans.vod.VideoNewBean;
import cn.dalvitro.beans.vod.VodDetailItemBean;
import cn.dalvitro.beans.vod.VodErjiItemBean;
import cn.dalvitro.beans.vod.VodPlayVideoItem;
import cn.dalvitro.beans.vod.player.HttpVideoInfoBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.command.ICallBack;
import cn.dalvitro.command.vod.CatThrCommand;
import cn.dalvitro.command.vod.VideoListCommand;
import cn.dalvitro.command.vod.VideoNewCommand;
import cn.dalvitro.command.vod.player.HttpVideoInfoCommand;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.services.MainService;
import cn.dalvitro.utils.DialogUtils;
import cn.dalvitro.utils.MD5;
import cn.dalvitro.utils.StringTools;
import com.gridsum.videotracker.VideoTracker;
import com.gridsum.videotracker.entity.VideoInfo;
import com.gridsum.videotracker.play.VodPlay;
import com.weibo.sdk.android.net.RequestListener;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @ClassName: VodPlayActivity
 * @Description: 播放页面
 */
public class VodPlayActivity extends BaseActivity implements View.OnClickListener, RequestListener {
    /**
     * Set once the page is destroyed; every network callback checks it first.
     */
    private boolean mIsDestory = false;// 是否销毁页面

    private LinearLayout mLoadingLinearLayout;
    private ProgressBar mLoadingProgressBar;

    private VideoListCatThrBean mCatThrBean;// 精选相关视频
    private Button mJxButton;
    private Button mSelecButton;
    private Button mXdhCollectButton;
    private Button mXdhShareButton;
    private Button mLockButton;// 实现部分手势锁屏
    private ImageView mLockMiddleImageView;// 实现部分手势锁屏
    private boolean mIsUserLock = false;// 实现部分手势锁屏

    private VodPlayVideoItem mPlayVideoItem;

    private List<VodErjiItemBean> mRecBeans;// 推荐
    PlayerSelectAdapter mSelectAdapter;
    private MainApplication mApplication;// 应用级别对象
    private String mPid;

    private String mVideoTitle;
    private String listUrl;
    private Boolean isFromHis = false;

    private List<VodPlayVideoItem> mPlayVideoItems;
    private List<VodPlayVideoItem> mPlayJXVideoItems;
    private ArrayList<String> mItems;

    private String vsetIdString;
    private String vsetPageid;
    private String mSearchTime;
    /**
     * Reset to 4 whenever the tabs are rebuilt.
     */
    private int mPageSize = 4;

    private TextView mTitleTextView;
    private TextView mPlayBigTitle;
    private String mVideosTitle;
    private String dbId;
    private String dbImgUrl;
    private int mCat;

    private Boolean mIsClickListview = false;

    private String mPlayUrl;

    /**
     * 网页播放地址
     */
    private String mWebPlayUrl;

    private String mTag;

    private String mWch;

    /**
     * Two-stage load. With isOld false, the latest list fills mPlayVideoItems and then chains a
     * second call with isOld true for older episodes, passing the same request number. Only the
     * second stage builds the tabs and starts playback.
     */
    private void getNewInfo(String mUrl, final boolean isOld, final long mVideosNetworkNum2) {
        VideoNewCommand command = new VideoNewCommand(mUrl, vsetIdString);
        command.addCallBack("VideoListDetailNewCallBack", new ICallBack<VideoNewBean>() {
            @Override
            public void callBack(AbstractCommand<VideoNewBean> command, VideoNewBean resultBean, Exception exception) {
                // The page may already be destroyed when the reply arrives; views must not be
                // touched then.
                if (mIsDestory)
                    return;
                // Drop replies from an older request: if a newer list load has started since this
                // one, its counter no longer matches and the reply is ignored.
                if (mVideosNetworkNum2 != mVideosNetworkNum) {
                    Logs.e("jsx==getNewInfo==", "mVideosNetworkNum2 != mVideosNetworkNum");
                    return;
                }
                if (resultBean != null) {
                    if (isOld) {
                        // Category 3 keys the saved record on an MD5 of listUrl and loads its
                        // title and image through CatThrCommand. Other categories use vsetIdString
                        // as the key and load them from the video-set detail.
                        if (mCat == 3) {
                            mJxButton.setVisibility(View.GONE);
                            dbId = MD5.Md5(listUrl);
                            getNewCatDetail(listUrl);
                        } else {
                            dbId = vsetIdString;
                            String mLiveDetailUrl = mApplication.getPaths().get("vlist_url") + "&vsid=" + vsetIdString;
                            getNewDetail(mLiveDetailUrl + "&em=01" + "&n=1");// 取得图片和标题
                        }
                        mLoadingLinearLayout.setVisibility(View.GONE);
                        mPlayJXVideoItems = new ArrayList<VodPlayVideoItem>();
                        mPlayJXVideoItems.addAll(resultBean.getVideoItems());
                        mItems = new ArrayList<String>();
                        // Tab order is: latest (only when the latest list is not empty), past,
                        // details, then recommendations (only when mRecBeans is not null).
                        if (mPlayVideoItems != null && mPlayVideoItems.size() > 0) {
                            mItems.add(getString(R.string.play_zuixin));
                            mSelecButton.setVisibility(View.VISIBLE);
                        } else {
                            // With no latest episodes, the select button is hidden and
                            // mIsClickListview is marked true.
                            mIsClickListview = true;
                            mSelecButton.setVisibility(View.GONE);
                        }
                        mItems.add(getString(R.string.play_wangqi));
                        mJxButton.setVisibility(View.VISIBLE);
                        mPageSize = 4;
                        mSelecButton.setText(getString(R.string.play_zuixin));
                        mJxButton.setText(getString(R.string.play_wangqi));
                        mItems.add(getString(R.string.play_xiangqing));
                        if (mRecBeans != null)
                            mItems.add(getString(R.string.play_tuijian));
                        // 根据item的名字动态生成单选按钮
                        addButtonToItems(mItems);
                        mXdhCollectButton.setEnabled(true);
                        mXdhShareButton.setEnabled(true);
                        // Coming from history, mPid and mPlayVideoItem are already set, so the
                        // stored item is played and its title shown.
                        if (isFromHis) {// 从历史列表来，取到pid则播放，
                            initViewPage(true);
                            initVideoTj();
                            playVideo();
                            setTextViewToUnSimpleOrSimple(mTitleTextView, mVideoTitle + "");
                            setTextViewToUnSimpleOrSimple(mPlayBigTitle, mVideoTitle + "");
                        } else {// 非历史列表
                            // Otherwise the first latest episode is played, falling back to the
                            // first past episode. If both lists are empty, nothing is played.
                            if (mPlayVideoItems.size() > 0) {
                                mPid = mPlayVideoItems.get(0).getVid();
                                mPlayVideoItem = mPlayVideoItems.get(0);
                                initViewPage(true);
                                initVideoTj();
                                playVideo();
                            } else if (mPlayJXVideoItems != null && mPlayJXVideoItems.size() > 0) {
                                mPlayVideoItem = mPlayJXVideoItems.get(0);
                                mPid = mPlayJXVideoItems.get(0).getVid();
                                initViewPage(true);
                                initVideoTj();
                                playVideo();
                            }
                        }
                    } else {
                        mPlayVideoItems = new ArrayList<VodPlayVideoItem>();
                        mPlayVideoItems.addAll(resultBean.getVideoItems());
                        if (mSelectAdapter != null)
                            mSelectAdapter.notifyDataSetChanged();
                        // The older-episode range covers a single day, two days before today,
                        // formatted as yyyyMMdd. The same string is sent as both st and et.
                        Date date = StringTools.getDay(new Date(), -2);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                        String mMounth = dateFormat.format(date);
                        mSearchTime = mMounth;
                        String mNewLiveUrl = mApplication.getPaths().get("lmlist_url") + "&id=" + vsetPageid;
                        getNewInfo(mNewLiveUrl + "&st=" + mMounth + "&et=" + mMounth, true, mVideosNetworkNum2);
                    }
                } else {
                    // A null result is reported as a network timeout.
                    DialogUtils.getInstance().showToast(VodPlayActivity.this, R.string.network_link_timeout);
                }
            }
        });
        MainService.addTaskAtFirst(command);
    }

    /**
     * 详情回调接口
     */
    protected void getNewDetail(String mUrl) {
        VideoListCommand command = new VideoListCommand(mUrl);
        command.addCallBack("VideoListDetailXuanJinewCallBack", new ICallBack<VideoListBean>() {
            @Override
            public void callBack(AbstractCommand<VideoListBean> command, VideoListBean resultBean, Exception exception) {
                if (mIsDestory)
                    return;
                if (resultBean != null) {
                    // Only the image and title are taken from the detail result; they are kept for
                    // saving the record later.
                    mDetailBean = resultBean.getVideoSetItems();
                    if (mDetailBean != null) {
                        dbImgUrl = mDetailBean.getImg();
                        mVideosTitle = mDetailBean.getName();
                    }
                }
            }
        });
        MainService.addTaskAtFirst(command);
    }

    protected void getNewCatDetail(String listUrl2) {
        CatThrCommand command = new CatThrCommand(listUrl);
        command.addCallBack("CatThrdeCallBack", new ICallBack<VideoListCatThrBean>() {
            @Override
            public void callBack(AbstractCommand<VideoListCatThrBean> command, VideoListCatThrBean resultBean, Exception exception) {
                if (mIsDestory)
                    return;
                if (resultBean != null) {
                    mCatThrBean = resultBean;
                    if (mCatThrBean != null) {
                        mVideosTitle = mCatThrBean.getTitle();
                        dbImgUrl = mCatThrBean.getImgUrl();
                    }
                }
            }
        });
        MainService.addTaskAtFirst(command);
    }

    /**
     * Sets both lock icons to match mIsUserLock: the locked images when true, the unlocked images
     * otherwise.
     */
    private void initLock() {
        // 屏幕锁定
        mLockButton.setVisibility(View.VISIBLE);
        if (mIsUserLock) {
            mLockMiddleImageView.setBackgroundResource(R.drawable.suoping_middle);
            mLockButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.suoping));
        } else {
            mLockMiddleImageView.setBackgroundResource(R.drawable.jiesuo_middle);
            mLockButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.jiesuo));
        }
    }

    /**
     * Number of the current play-URL request; replies carrying any other number are ignored.
     */
    private long mCallNetworkNum;

    /**
     * Reads the sampling rate on a background thread so the network call stays off the UI thread.
     */
    private void getAppSR() {
        new Thread() {
            public void run() {
                try {
                    String forGrideSum = "http://media.example/download/liveplayerda/appSR.txt";
                    URL myURL = new URL(forGrideSum);
                    URLConnection ucon = myURL.openConnection();
                    InputStream is = ucon.getInputStream();
                    byte[] data = new byte[1024];
                    // A single read of at most 1024 bytes is expected to hold the whole number as
                    // text.
                    int length = is.read(data);
                    String str = new String(data, 0, length);
                    VideoTracker.setSamplingRate(Double.valueOf(str));
                    Logs.e("jsx==sr==", Double.valueOf(str) + "");
                } catch (Exception e) {
                    e.printStackTrace();
                    VideoTracker.setSamplingRate(1.0);
                }

            }
        }.start();
    }

    private int eventIdUrl;

    private VideoInfo videoInfo;
    /**
     * Request number captured by the stream thread, compared with mCallNetworkNum before posting.
     */
    private long mBitNum;
    /**
     * Number of the current list load; getNewInfo callbacks compare against it.
     */
    private long mVideosNetworkNum;
    private VodDetailItemBean mDetailBean;
    private VodPlay vodPlay;

    private void getPlayUrl(String url, final long num) {
        // Starts a timing event only when tracking is active. The id is kept so the reply can end
        // the same event.
        if (vodPlay != null)
            eventIdUrl = vodPlay.beginEvent("开始获取播放url");
        Logs.e("jsx=getPlayUrl==url", url + "");
        HttpVideoInfoCommand command = new HttpVideoInfoCommand(url);
        command.addCallBack("playCallBack", new ICallBack<HttpVideoInfoBean>() {
            @Override
            public void callBack(AbstractCommand<HttpVideoInfoBean> command, HttpVideoInfoBean resultBean, Exception exception) {
                if (mIsDestory)
                    return;
                // Same guard as getNewInfo: a reply for an earlier play request is dropped.
                // Because the check comes first, the timing event is ended only for the current
                // request.
                if (mCallNetworkNum != num) {
                    Logs.e("jsx==getPlayUrl", "mCallNetworkNum != num-----mCallNetworkNum != num-----mCallNetworkNum != num-----mCallNetworkNum != num");
                    return;
                }
                if (vodPlay != null)
                    vodPlay.endEvent(eventIdUrl);
                if (resultBean != null) {
                    mPlayUrl = resultBean.getHls_url();
                    // Without an HLS address there is nothing to play, so the page closes.
                    if (mPlayUrl == null) {
                        DialogUtils.getInstance().showToast(VodPlayActivity.this, "播放地址错误");
                        finish();
                    } else {
                        /**
                         * 网页播放地址
                         */
                        mWebPlayUrl = resultBean.getWebUrl();
                        // A value of "1" means the video may not be shown here. A dialog that
                        // cannot be cancelled is shown instead, and playback never starts.
                        if (resultBean.get_public() != null && !"".equals(resultBean.get_public()) && "1".equals(resultBean.get_public())) {
                            Logs.e("jsx=getPlayUrl", "vod_no_public");
                            AlertDialog.Builder builder = new AlertDialog.Builder(VodPlayActivity.this);
                            builder.setCancelable(false);
                            builder.setTitle(R.string.dialog_friend_hit).setMessage(R.string.vod_no_public)
                                    .setPositiveButton(R.string.dialog_update_btn_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int arg1) {
                                            try {
                                                dialog.dismiss();
                                                mLoadingProgressBar.setVisibility(View.GONE);
                                                // Removing message 1000 stops the pending handler
                                                // work queued for the loading state once the user
                                                // accepts the notice.
                                                playHandler.removeMessages(1000);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }).show();
                        } else {
                            // Tracking data is filled in only when the tracker is switched on in
                            // MainActivity.
                            if (MainActivity.isOpenGridSumVd) {
                                try {
                                    videoInfo.VideoID = mPid;
                                    videoInfo.VideoName = mVideoTitle;
                                    videoInfo.VideoOriginalName = mVideoTitle;
                                    videoInfo.VideoUrl = "http://" + mPlayUrl.split("/")[2];
                                    if (mTag != null)
                                        videoInfo.VideoTag = mTag;
                                    videoInfo.VideoWebChannel = mWch;
                                    videoInfo.Cdn = resultBean.getCdn();
                                    Logs.e("jsx=track2", mPid);
                                    Logs.e("jsx=track3", videoInfo.VideoName);
                                    Logs.e("jsx=track4", videoInfo.VideoUrl);
                                    Logs.e("jsx=track5", videoInfo.Cdn);
                                    Logs.e("jsx=extendProperty4========", videoInfo.extendProperty4);
                                    Logs.e("jsx=extendProperty6========", videoInfo.extendProperty6);
                                    if (vodPlay != null)
                                        vodPlay.setVideoInfo(videoInfo);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            Logs.e("jsx=mPlayUrl=====", mPlayUrl + "");
                            // 获取视频真实地址
                            new Thread() {
                                public void run() {
                                    try {
                                        // 实例化URL
                                        URL myURL = new URL(mPlayUrl);
                                        // 获取连接
                                        mBitNum = num;
                                        URLConnection ucon = myURL.openConnection();
                                        // 获取流
                                        InputStream is = ucon.getInputStream();
                                        Message msg = new Message();
                                        msg.what = 4;
                                        msg.obj = is;
                                        // A stale stream is never handed to the handler. Only the
                                        // current request posts message 4 with the open
                                        // InputStream.
                                        if (mBitNum != mCallNetworkNum) {
                                            Logs.e("jsx==getInputStream==", "mBitNum != num-----mBitNum != num-----mBitNum != num-----mBitNum != num");
                                            return;
                                        }
                                        if (playHandler != null)
                                            playHandler.sendMessage(msg);
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        }
                    }
                } else {
                    DialogUtils.getInstance().showToast(VodPlayActivity.this, R.string.network_link_timeout);
                }
            }
        });
        MainService.addTaskAtFirst(command);
    }

}
