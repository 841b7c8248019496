package cn.dalvitro.activity.vod;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.beans.PathUrl;
import cn.dalvitro.beans.vod.VodPlayVideoItem;
import cn.dalvitro.beans.vod.player.VideoAdCallBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.command.ICallBack;
import cn.dalvitro.command.vod.player.VideoAdCallCommand;
import cn.dalvitro.exception.CntvException;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.services.MainService;
import cn.dalvitro.utils.DialogUtils;
import cn.dalvitro.utils.HttpTools;
import cn.dalvitro.utils.MD5;
import cn.dalvitro.utils.StringTools;
import com.gridsum.videotracker.play.VodPlay;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.weibo.sdk.android.net.RequestListener;
import java.util.HashMap;
import java.util.List;

public class VodPlayActivity extends BaseActivity implements View.OnClickListener,
		RequestListener {
	/** 视频广告条数 **/
	private int mAdTotal;
	/** 视频广告请求回调完成条数 **/
	private int mAdCompleteCount;
	/** 视频广告时长数组 **/
	private int[] mAdPerTime;
	/** 视频广告链接数组 **/
	private List<String> mAdPlayUrls;
	/** 视频广告对象数组 **/
	private VideoAdCallBean[] mVideoAdBeans;
	/** 监测是否取得广告地址超时，如果超时则不播放广告 **/
	private boolean mIsGetAdUrlTimeout = false;
	/** 播放广告的序号 **/
	private int mAdIndexPlaying = -1;
	/** 广告总时长 **/
	private int mAdTotalTime = 0;
	/** 视频播放广告监测Url **/
	private HashMap<Integer, List<PathUrl>> mAdMap = new HashMap<Integer, List<PathUrl>>();
	/** 广告监测Url **/
	private List<PathUrl> mAdPauseUrls;
	/** 视频广告的时长 **/
	private int mAdTime;
	/** 代表广告是否播放完 **/
	private Boolean mAdEnd = false;
	/** 广告连续播放计时 **/
	private int continueTime = 0;
	/** true为程序正在播放 false程序播放停止 **/
	private boolean mIsPlaying = false;
	/** 视频播放控制界面(暂停广告)广告图链接地址 **/
	private String mAdPausePicUrl;
	/** 视频广告的点击链接 **/
	private String mAdVideoClickUrl;
	/** 暂停广告的点击链接 **/
	private String mAdPauseClickUrl;
	/** 暂停广告布局 **/
	private RelativeLayout mAdRelativeLayout;
	/* 暂停广告 */
	private ImageView mAdPausePic;
	/** 是否销毁 **/
	private boolean mIsDestory = false;
	private String mPid;
	private int mCat;
	private VodPlayVideoItem mPlayVideoItem;
	/** 当前网络请求的标识 **/
	private long mCallNetworkNum;
	/** 获取广告事件的标识 **/
	private int eventIdAd;


	private String vsetIdString;
	private VodPlay vodPlay;
	private String listUrl;
	private String adid;

	/**
	 * 请求视频广告或暂停广告
	 * 
	 * @param isVideo
	 *            true 代表播放广告视频 false 代表播放暂停广告
	 * @param index
	 *            下标
	 */
	private void getAdVideo(final boolean isVideo, final int index,
			final long time) {
		// With no mPid, no request is sent and nothing is counted toward mAdTotal.
		if (mPid == null) {
			DialogUtils.getInstance()
					.showToast(VodPlayActivity.this, "播放地址错误，切换其他视频试试");
		} else {
			Logs.e("jsx==getAdVideo11", "111");
			String adVideoUrl = null;
			if (isVideo) {
				adVideoUrl = mAdPlayUrls.get(index);
			} else {
				adVideoUrl = application.getVodAdPauseUrl();
			}
			// {random} gets the current milliseconds, so each request URL is different.
			long num = System.currentTimeMillis();
			String rnd = String.valueOf(num);
			try {
				// Any exception in the outer block, such as a null URL template, ends this
				// request. A video slot then counts as answered with no ad, so mAdTotal can still
				// be reached.
				adVideoUrl = adVideoUrl.replace("{random}", rnd);
				// If a failure happens here, the remaining placeholders stay unreplaced, but
				// {videoid} is still filled below.
				try {
					adVideoUrl = adVideoUrl
							.replace("{catalog}", String.valueOf(adid));
					adVideoUrl = adVideoUrl.replace("{duration}",
							String.valueOf(StringTools
									.getVideoLen(mPlayVideoItem.getLen())));
					// When mCat is 3, the video set id is the MD5 of listUrl rather than
					// vsetIdString.
					if (mCat == 3) {
						adVideoUrl = adVideoUrl.replace("{videosetid}",
								MD5.Md5(listUrl));
					} else {
						adVideoUrl = adVideoUrl.replace("{videosetid}",
								vsetIdString);
					}
				} catch (Exception e) {
				}
				adVideoUrl = adVideoUrl.replace("{videoid}", mPid);
			} catch (Exception e) {
				e.printStackTrace();
				if (isVideo) {
					mAdCompleteCount++;
					Logs.e("jsx==getAdVideo", "getAdVideo");
					mVideoAdBeans[index] = null;
					mAdMap.put(index, null);
					checkAdRequestComplete(time);
				} else {
					mAdPauseUrls = null;
				}
				return;
			}
			if (vodPlay != null) {
				eventIdAd = vodPlay.beginEvent("开始获取广告");
			}

			Logs.e("jsx==adurl==", adVideoUrl);
			VideoAdCallCommand cmd = new VideoAdCallCommand(adVideoUrl);
			cmd.addCallBack("playCallBack", new ICallBack<VideoAdCallBean>() {
				@Override
				public void callBack(AbstractCommand<VideoAdCallBean> command,
						final VideoAdCallBean result, Exception ex) {
					// After destroy, nothing in the callback runs, including endEvent.
					if (mIsDestory) {
						Logs.e("jsx==play==已经销毁", "已经销毁");
					} else {
						if (vodPlay != null) {
							vodPlay.endEvent(eventIdAd);
						}
						
						if (isVideo) {
							// time marks the batch that sent this request. An answer from an older
							// batch is dropped and is not counted.
							if (time != mCallNetworkNum) {
								// 网络访问获取的广告已经不是当前正在播放视频请求的广告
								Logs.e("jsx==getAdVideo", "time != timeAd");
							} else {
								// Counted before the result is checked, so an empty or null answer
								// still moves the batch toward mAdTotal.
								mAdCompleteCount++;
								if (result != null) {
									if (result.getUrl() != null
											&& !result.getUrl().equals("")) {
										int timead = 0;
										try {
											timead = Integer.parseInt(result
													.getDuration());
										} catch (Exception e) {
										}
										// A duration that does not parse adds 0 to the total.
										mAdTotalTime = mAdTotalTime + timead;
										mVideoAdBeans[index] = result;
									} else {
										mVideoAdBeans[index] = null;
									}
									// Monitoring URLs are kept even when the ad has no playable
									// URL.
									mAdMap.put(index, result.getPathUrls());
								} else {
									mVideoAdBeans[index] = null;
									mAdMap.put(index, null);
								}
								checkAdRequestComplete(time);
							}
						} else {
							if (result != null) {
								mAdPauseClickUrl = result.getClick();
								mAdPausePicUrl = result.getUrl();
								ImageLoader imageLoader = ImageLoader
										.getInstance();
								imageLoader.displayImage(mAdPausePicUrl,
										mAdPausePic,
										new ImageLoadingListener() {
											@Override
											public void onLoadingStarted(
													String arg0, View arg1) {
											}

											@Override
											public void onLoadingFailed(
													String arg0, View arg1,
													FailReason arg2) {
												mAdRelativeLayout
														.setVisibility(View.GONE);
											}

											@Override
											public void onLoadingComplete(
													String arg0, View arg1,
													Bitmap arg2) {
												// The image can finish loading after playback has
												// resumed, so the pause ad is shown only while not
												// playing.
												if (mIsPlaying) {
													mAdRelativeLayout
															.setVisibility(View.GONE);
												} else {
													mAdRelativeLayout
															.setVisibility(View.VISIBLE);
												}
											}

											@Override
											public void onLoadingCancelled(
													String arg0, View arg1) {
											}
										});
								mAdPauseUrls = result.getPathUrls();
								if (mAdPausePicUrl != null
										&& mAdPauseUrls.size() > 0) {
									// The monitoring requests run off the UI thread. A
									// CntvException skips every URL after the failing one.
									new Thread() {
										@Override
										public void run() {
											try {
												for (int i = 0; i < mAdPauseUrls
														.size(); i++) {
													Logs.e(
															"jsx==请求暂停广告监测=url==",
															mAdPauseUrls.get(i)
																	.getUrl()
																	+ "");
													HttpTools.get(mAdPauseUrls
															.get(i).getUrl());
												}
											} catch (CntvException e) {
												e.printStackTrace();
											}
										}
									}.start();

								}

							} else {
								mAdPauseUrls = null;
							}
						}
					}
				}
			});
			// Queued ahead of the other pending tasks.
			MainService.addTaskAtFirst(cmd);
		}
	}

	/**
	 * 得到result记数+1，当将所有视频广告请求回调完成后开始播放广告视频
	 */
	private void checkAdRequestComplete(final long time) {
		// Once the timeout flag is set, late answers never start ad playback.
		if (mIsGetAdUrlTimeout) {
			// 取得广告地址已经超时，不要播放广告了
			Logs.e("jsx==checkAdRequestComplete =mIsGetAdUrlTimeout= ",
					"没有可播放的广告" + mIsGetAdUrlTimeout);
			return;
		}
		// Ad playback starts only after every slot has answered, and mAdTotal must equal
		// mVideoAdBeans.length.
		if (mAdCompleteCount == mAdTotal) {
			playHandler.removeMessages(337);
			// 记录每条广告的时长
			mAdPerTime = null;
			// The array is indexed like mVideoAdBeans, and a slot with no ad has 0.
			mAdPerTime = new int[mAdTotal];
			for (int i = 0; i < mVideoAdBeans.length; i++) {
				if (mVideoAdBeans[i] != null) {
					int vadtime = Integer.parseInt(mVideoAdBeans[i]
							.getDuration());
					mAdPerTime[i] = vadtime;
				} else {
					mAdPerTime[i] = 0;
				}
			}
			// Only the first slot that holds an ad is started here. The return stops the loop, and
			// 338 is posted 6000 ms later.
			for (int i = 0; i < mVideoAdBeans.length; i++) {
				if (mVideoAdBeans[i] != null) {
					mAdIndexPlaying = i;
					continueTime = 0;
					playHandler.sendEmptyMessageDelayed(338, 6000);
					videoPlay(mVideoAdBeans[i].getUrl());
					mAdTime = Integer.parseInt(mVideoAdBeans[i].getDuration());
					mAdVideoClickUrl = mVideoAdBeans[i].getClick();
					return;
				}
			}
			// When no slot holds an ad, ads are marked ended and checkHis is called with the same
			// batch time.
			if (mAdIndexPlaying == -1) {
				// 没有可播放的广告
				Logs.e("jsx==mAdIndexPlaying == -1", "没有可播放的广告");
				mAdEnd = true;
				checkHis(mPid, time);
			}
		}
	}
}
