package cn.dalvitro.activity.vod;

import android.app.ProgressDialog;
import android.media.AudioManager;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.adapter.vod.VodPlayListViewAdapter;
import cn.dalvitro.beans.vod.VideoListCatThrBean;
import cn.dalvitro.beans.vod.VideoNewBean;
import cn.dalvitro.beans.vod.VodDetailItemBean;
import cn.dalvitro.beans.vod.VodPlayVideoItem;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.command.ICallBack;
import cn.dalvitro.command.vod.VideoNewCommand;
import cn.dalvitro.constants.Constants;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.popupwindow.TimePickPopupWindow;
import cn.dalvitro.services.MainService;
import cn.dalvitro.utils.DialogUtils;
import cn.dalvitro.utils.StringTools;
import cntv.player.media.widget.VideoView;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.media.CntvMovieView;
import com.weibo.sdk.android.net.RequestListener;
import java.util.ArrayList;
import java.util.List;

public class VodPlayActivity extends BaseActivity implements View.OnClickListener, RequestListener {

	int mControlType = -1;

	private TextView mControlProgressCurTime;
	private ImageView mGestureArrowImageView;
	private LinearLayout mControlProgress;
	private Boolean isSystemCore;
	private MainApplication mApplication;
	private String mCid;
	private String vsetPageid;
	private String mYijiTitle;
	private VideoListCatThrBean mCatThrBean;
	private int mCat;
	private VodDetailItemBean mDetailBean;

	private ProgressDialog mDialog;
	private String mVideosTitle;
	// 显示视频时长
	private long mTotalTime = 0;
	private Boolean mAdEnd = false;
	private VideoView mSystemPlayer;
	private CntvMovieView mCBoxPlayer;


	private Button btnSearchButton;
	private TextView mSearchTimeTextView;
	private String mSearchTime;
	private LinearLayout mLoadingLinearLayout;

	private RelativeLayout mTop;
	private String vsetIdString;
	private LinearLayout titleLinearLayout;
	
	private List<VodPlayVideoItem> mPlayJXVideoItems;
	private VodPlayListViewAdapter mVodListViewAdapter2;
	private SeekBar mNewSeekBar;

	private int exZeroVolume = 0;
	private int mControlSeekTime;
	int mExX;
	int mExY;
	boolean mMoveDone = false;
	boolean mBeginPlay = false;
	private int mPlayPosition = 0;
	private int mPageSize = 4;
	private boolean mIsDestory = false;
	private Boolean mIsClickListview = false;

	/**
	 * Taps and drags on the video area. Drags set the volume or a seek preview, and taps either
	 * hide the title bar or pass on.
	 */
	public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// A visible title bar is only hidden, and the tap does not change the scale.
			if (titleLinearLayout != null) {
				if (titleLinearLayout.getVisibility() == View.VISIBLE) {
					titleLinearLayout.setVisibility(View.GONE);
				} else {
					doubleClick();
					Logs.e("jsx==onDoubleTap", "onDoubleTap");
				}
			}
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Logs.e("jsx==onSingleTapConfirmed", "onSingleTapConfirmed");
			if (titleLinearLayout != null) {
				if (titleLinearLayout.getVisibility() == View.VISIBLE) {
					titleLinearLayout.setVisibility(View.GONE);
					return true;
				} else {
					singleClick();
					// False is returned after singleClick, and true when the tap only hid the
					// title bar.
					return false;
				}
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			try {
				if (titleLinearLayout != null) {
					// Until the ad has finished, scrolls fall through to the default handling and
					// change neither volume nor position.
					if(!mAdEnd){
						return super.onScroll(e1, e2, distanceX, distanceY);
					}else{
						float mOldX = e1.getX();
						float mOldY = e1.getY();
						int y = (int) e2.getY();
						Display disp = getWindowManager().getDefaultDisplay();
						
						switch (e2.getAction()) {
						case MotionEvent.ACTION_MOVE:
							if(mIsUserLock){
								return true;
							}
							// The first move of a drag fixes its axis in mControlType, and later
							// moves only adjust that axis.
							if (mMoveDone) {
								if (mControlType == 0) {
									// The volume moves one step per 15 px of vertical travel.
									// Smaller moves return without updating mExY, so slow drags
									// still add up to a step.
									if (e2.getY() - mExY > 15) {
										mVolume--;
									} else if (e2.getY() - mExY < -15) {
										mVolume++;
									} else {
										return super.onScroll(e1, e2, distanceX, distanceY);
									}
									if (mVolume > mMaxVolume) {
										mVolume = mMaxVolume;
									} else if (mVolume < 0) {
										mVolume = 0;
									}
									exZeroVolume = mVolume;
									mExY = (int) e2.getY();
									mNewSeekBar.setProgress(mVolume);
									// Flag 0 changes the music stream without showing the system
									// volume panel.
									audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, 0);
								} else if (mControlType == 1) {
									if(mBeginPlay){
										if (e2.getX() - mExX > 0) {
											mControlSeekTime = mControlSeekTime + 1000;
										} else {
											mControlSeekTime = mControlSeekTime - 1000;
										}
										
										if (mControlSeekTime > mTotalTime) {
											mControlSeekTime = (int) mTotalTime;
										} else if (mControlSeekTime < 0) {
											mControlSeekTime = 0;
										}
										if (mControlSeekTime > timeTemp) {
											mGestureArrowImageView.setBackgroundResource(R.drawable.backward_arrow);
										} else {
											mGestureArrowImageView.setBackgroundResource(R.drawable.forward_arrow);
										}
										mControlProgressCurTime.setText(StringTools.fromTimeToString(mControlSeekTime));
										mExX = (int) e2.getX();
									}
								}
							} else {
								// A drag that is wider than it is tall seeks, and any other drag
								// sets the volume.
								if (Math.abs(e2.getX() - mOldX) > Math.abs(e2.getY() - mOldY)) {
									// Leaving before mMoveDone is set means the axis is chosen
									// again on the next move, once playback has begun.
									if(!mBeginPlay){
										break;
									}
									mExX = (int) e2.getX();
									mControlType = 1;
									mControlProgress.setVisibility(View.VISIBLE);
									if (isSystemCore) {
										timeTemp = mSystemPlayer.getCurrentPosition();
									} else {
										timeTemp = mCBoxPlayer.getCurrentPosition();
									}
									if (e2.getX() - mOldX > 0) {
										// Each move event shifts the preview by 1000 ms. It is
										// clamped to [0, mTotalTime], so a zero total time pins it
										// at 0.
										mControlSeekTime = timeTemp + 1000;
										mGestureArrowImageView.setBackgroundResource(R.drawable.backward_arrow);
									} else {
										mControlSeekTime = timeTemp - 1000;
										mGestureArrowImageView.setBackgroundResource(R.drawable.forward_arrow);
									}
									if (mControlSeekTime > mTotalTime) {
										mControlSeekTime = (int) mTotalTime;
									} else if (mControlSeekTime < 0) {
										mControlSeekTime = 0;
									}
									mControlProgressCurTime.setText(StringTools.fromTimeToString(mControlSeekTime));
								} else {
									mControlType = 0;
									mExY = (int) e2.getY();
									if (e2.getY() - mOldY > 0) {
										mVolume--;
									} else {
										mVolume++;
									}
									if (mVolume > mMaxVolume) {
										mVolume = mMaxVolume;
									} else if (mVolume < 0) {
										mVolume = 0;
									}
									exZeroVolume = mVolume;
									mNewSeekBar.setProgress(mVolume);
									audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, 0);
								}
								mMoveDone = true;
							}
							break;
						case MotionEvent.ACTION_UP:
						default:
							break;
						}
						return super.onScroll(e1, e2, distanceX, distanceY);
					}
				}
			} catch (Exception e2) {
			}
			return true;
		}

	}

	/**
	 * Playback position when the horizontal drag began, which decides the arrow shown.
	 */
	int timeTemp = 0;

	/**
	 * 
	 * 双击后全屏
	 * 
	 */
	private void doubleClick() {
		Logs.e("jsx==", "doubleClick");
		// 开始去调全屏方法
		if (mIsFullScreen) {
			// Scaling is only toggled in full screen and while the activity is alive.
			if (mIsDestory) {
				return;
			}

			// 做外网统计
			MobileAppTracker.trackEvent("双击全屏", "", mYijiTitle + "_" + mVideosTitle, 0, this);

			// mIsHeightFull starts true, so the first double tap fits the video to the screen
			// width. Each later tap switches between width and height.
			if (mIsHeightFull) {
				if (isSystemCore) {
					Logs.e("jsx==", "setVideoScale");
					mSystemPlayer.setVideoScale(getResources().getDisplayMetrics().widthPixels, getPassHeight());// 更改效果
				} else {
					mCBoxPlayer.setDisplayMode(1);
				}

			} else {
				if (isSystemCore) {
					mSystemPlayer.setVideoScale(getPassWidth(), getResources().getDisplayMetrics().heightPixels);// 更改效果
				} else {
					mCBoxPlayer.setDisplayMode(2);
				}
			}

			Logs.e("jsx=doubleClick=widthPixels", getResources().getDisplayMetrics().widthPixels + "");
			Logs.e("jsx=doubleClick=heightPixels", getResources().getDisplayMetrics().heightPixels + "");

			mIsHeightFull = !mIsHeightFull;
		}
	}

	/**
	 * 获取全屏时候视频的宽
	 * 
	 * @return
	 */
	private int getPassWidth() {
		int passWidth = 0;
		// Unknown video size gives 0. For example, 1280x720 on a 1080 px tall screen gives
		// 1280*1080/720 = 1920, capped at the screen width. Multiplying before dividing keeps
		// integer precision.
		if (mVideoWidth != 0 && mVideoHeight != 0) {
			passWidth = mVideoWidth * getResources().getDisplayMetrics().heightPixels / mVideoHeight;
			if (passWidth > getResources().getDisplayMetrics().widthPixels && (getResources().getDisplayMetrics().widthPixels > 0)) {
				passWidth = getResources().getDisplayMetrics().widthPixels;
			}
		}
		return passWidth;
	}

	/**
	 * 获取全屏时候视频的高
	 * 
	 * @return
	 */
	private int getPassHeight() {
		int passHeight = 0;
		// For 1280x720 on a 1080 px wide screen this gives 720*1080/1280 = 607, truncated, and it
		// is not capped. Unknown size gives 0.
		if (mVideoWidth != 0 && mVideoHeight != 0) {
			passHeight = mVideoHeight * getResources().getDisplayMetrics().widthPixels / mVideoWidth;
		}
		return passHeight;
	}

	/**
	 * 判断是否需要显示 中间一列的 值
	 * 
	 * @return
	 */
	private boolean isJiShuShow() {
		boolean flag = false;
		try {
			// A null mCid throws here and the method returns false.
			String temp = mCid.toLowerCase();

			if ("cid=cn06".equals(temp) || "cid=cn09".equals(temp) || "cid=cn08".equals(temp)) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception e) {
		}

		return flag;
	}

	private int mVideoWidth;
	private int mVideoHeight;

	public void showDateTimePicker() {
		try {
			if (mIsDestory) {
				return;
			}
			// The popup is attached to Constants.MAINACTIVITY, so nothing is shown while it is
			// null.
			if (Constants.MAINACTIVITY == null) {
				return;
			}
			TimePickPopupWindow timePoupWindow = new TimePickPopupWindow(Constants.MAINACTIVITY);

			timePoupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			timePoupWindow.setWidth(LayoutParams.MATCH_PARENT);
			// 设置PopupWindow的背景
			timePoupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transport));
			// 设置PopupWindow显示在屏幕中的位置
			timePoupWindow.showAtLocation(mTop, Gravity.BOTTOM, 0, 0);

			timePoupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					if (mIsDestory) {
						return;
					}
					if (TimePickPopupWindow.isOk) {
						try {
							// The static flag is cleared first, so a later dismiss without
							// confirming does not search again.
							TimePickPopupWindow.isOk = false;
							String dateString = TimePickPopupWindow.dateString;

							String finalurl = mApplication.getPaths().get("lmlist_url") + "&id=" + vsetPageid;
							// The same date is passed as start and end, which limits the search to
							// one day.
							getNewSearchInfo(finalurl + "&st=" + dateString + "&et=" + dateString, dateString);
							mSearchTimeTextView.setText(TimePickPopupWindow.dateShowString + "");
							btnSearchButton.setText(getString(R.string.play_jixuchazhao));

						} catch (Exception e) {
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void getNewSearchInfo(String path, final String date) {
		if (mIsDestory) {
			return;
		}
		if (mDialog != null) {
			mDialog.show();
		}
		// Queued at the front, so it runs ahead of tasks already waiting.
		VideoNewCommand newcommand = new VideoNewCommand(path, vsetIdString);
		newcommand.addCallBack("VideoListDetailNewSeCallBack", new ICallBack<VideoNewBean>() {

			@Override
			public void callBack(AbstractCommand<VideoNewBean> command, VideoNewBean t, Exception e) {
				// The callback may arrive after the activity is destroyed, and it then touches no
				// views.
				if (mIsDestory) {
					return;
				}
				try {
					if (t != null) {
						mLoadingLinearLayout.setVisibility(View.GONE);
						if (t.getVideoItems() != null && t.getVideoItems().size() >= 1) {
							mSearchTime = date;
							// The list is replaced by a fresh copy, and pointer -1 clears the
							// highlighted row. An empty result keeps the old list and only shows a
							// toast.
							mPlayJXVideoItems = new ArrayList<VodPlayVideoItem>();
							mPlayJXVideoItems.addAll(t.getVideoItems());
							mVodListViewAdapter2.setItems(mPlayJXVideoItems);
							mVodListViewAdapter2.setPointer(-1);
							mVodListViewAdapter2.notifyDataSetChanged();
							if(mIsClickListview){
								// A position chosen from the old list no longer matches the new
								// one.
								mPlayPosition = -1;
							}
						} else {
							DialogUtils.getInstance().showToast(VodPlayActivity.this, R.string.play_wujieguo);
						}
					} else {
						DialogUtils.getInstance().showToast(VodPlayActivity.this, R.string.network_link_timeout);
					}
				} catch (Exception e2) {
				}
				// The dialog is closed on every path that reaches here, including failures caught
				// above.
				if (mDialog != null) {
					mDialog.cancel();
				}
			}
		});

		MainService.addTaskAtFirst(newcommand);
	}

	protected String getVideosTitle() {
		String titleString = "";
		try {
			// Category 3 takes its title from mCatThrBean. A missing bean leaves the title empty.
			if (mCat == 3) {
				titleString = mCatThrBean.getTitle();
			} else {
				titleString = mDetailBean.getName();
			}
		} catch (Exception e) {
		}
		return titleString;
	}


	private void onVolumeSlide(float percent) {
		// -1 means the volume has not been read yet. Example: max 15, percent 0.2, volume 5 gives
		// 3 + 5 = 8, clamped to [0, 15].
		if (mVolume == -1) {
			mVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (mVolume < 0)
				mVolume = 0;

		}

		int index = (int) (mMaxVolume * percent) + mVolume;
		if (index > mMaxVolume)
			index = mMaxVolume;
		else if (index < 0)
			index = 0;
		// 变更声音
		audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, index, 1);

	}

	private boolean mIsUserLock = false;
	private AudioManager audioMgr;
	int mVolume;
	private Boolean mIsHeightFull = true;
	int mMaxVolume;
	private boolean mIsFullScreen = false;

	public boolean ismIsFullScreen() {
		return mIsFullScreen;
	}

	public void setmIsFullScreen(boolean mIsFullScreen) {
		this.mIsFullScreen = mIsFullScreen;
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			if (titleLinearLayout != null) {
				titleLinearLayout.setVisibility(View.GONE);
			}

			// With four pages the hot tab sits at index 1. With any other size the detail and
			// recommend tabs move down one index.
			if (mPageSize == 4) {
				if (arg0 == 0) {
					selectEpisode();
				} else if (arg0 == 1) {
					selectHot(1);
				} else if (arg0 == 2) {
					selectDetail(arg0);
				} else if (arg0 == 3) {
					selectRecommend(arg0);
				}
			} else {
				if (arg0 == 0) {
					selectEpisode();
				} else if (arg0 == 1) {
					selectDetail(arg0);
				} else if (arg0 == 2) {
					selectRecommend(arg0);
				}
			}
		}

	}
}
