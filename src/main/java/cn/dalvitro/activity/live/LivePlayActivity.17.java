package cn.dalvitro.activity.live;

import android.media.AudioManager;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.activity.live.timeshift.DateUtil;
import cn.dalvitro.logs.Logs;
import com.weibo.sdk.android.net.RequestListener;
import java.util.Date;
import java.util.List;

public class LivePlayActivity extends BaseActivity implements View.OnClickListener, RequestListener {
	

	/** 点击屏幕灰色背景 */
	private LinearLayout titleLinearLayout;

	/** 播放方式：直播点播 */
	private int mPlayType = 1;
	/** 是否自动旋转横屏 */
	private boolean mIsUserLock = false;
	/** 是否可以播放：广告结束 */
	private Boolean mAdEnd = false;
	/** 是否支持时移 */
	private boolean mIsSupportShift = false;
	/** 获取日期 */
	private Date timeShiftBeginTime;

	/** 时间控制结果值 */
	private LinearLayout mControlProgress;
	private SeekBar mVoiceSySeekBar, mVoiceNsySeekBar;
	private TextView mControlProgressCurTime;
	private ImageView mGestureArrowImageView;
	int setProgress = 0;
	int mControlType = -1;

	/** 调整时间. 计算播放点和总时间 */
	long mTotalTime;
	/** 初始时间 */
	private long mControlSeekTime;

	/** 精确到毫秒 */
	long timeTemp = 0;

	/** 是否点完成 */
	boolean mMoveDone = false;
	/** 是否点播放 */
	boolean mBeginPlay = false;

	// 音频触屏事件
	private AudioManager audioMgr;
	int mMaxVolume; // 最大音量
	int mVolume; // 当前音量
	private int exZeroVolume; // 上次音量
	int mExY; // 触屏的新Y
	int mExX; // 触屏的新X

	/**
	 * 手势
	 */
	public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// If the title bar is showing, a double tap only hides it.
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

		// 点击确认后触发
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			boolean temp = true;
			if (titleLinearLayout != null) {
				Logs.e("jsx==onSingleTapConfirmed", "onSingleTapConfirmed");
				if (titleLinearLayout.getVisibility() == View.VISIBLE) {
					titleLinearLayout.setVisibility(View.GONE);
				} else {
					singleClick();
					temp = false;
				}
			}
			// This returns false only when singleClick ran.
			return temp;
		}

		/**
		 * 在宽屏模式下，向左移动实际是减后退 向右移动实际是加前进
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Until the ad ends, scroll gestures fall through to the default handling.
			if (!mAdEnd) {
				return super.onScroll(e1, e2, distanceX, distanceY);
			}
			// e1 is the down event, so the axis is judged by total travel from where the finger
			// first landed.
			float mOldX = e1.getX(), mOldY = e1.getY();
			int y = (int) e2.getY();
			Display disp = getWindowManager().getDefaultDisplay();
			disp.getWidth();
			int mScreenHeight = disp.getHeight() / 2;

			switch (e2.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// While the user lock is on, moves are consumed and change nothing.
				if (mIsUserLock) {
					return true;
				}
				// Once the first move has picked a mode, later moves stay in that mode (0 is
				// volume, 1 is seeking) and never switch axis.
				if (mMoveDone) {
					if (mControlType == 0) {
	                    // Volume steps by one only after 15 px of vertical travel. mExY is not
	                    // updated on smaller moves, so slow drags still add up to a step.
	                    if (e2.getY() - mExY > 15) {
	                        mVolume--;
	                    } else if (e2.getY() - mExY < -15) {
	                        mVolume++;
	                    } else {
	                        break;
	                    }
	                    if (mVolume > mMaxVolume) {
	                        mVolume = mMaxVolume;
	                    } else if (mVolume < 0) {
	                        mVolume = 0;
	                    }
	                    mExY = (int) e2.getY();
	                    exZeroVolume = mVolume;
	                    mVoiceNsySeekBar.setProgress(mVolume); 
                        mVoiceSySeekBar.setProgress(mVolume);  
                        audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, 0);
					} else if (mControlType == 1 && mIsSupportShift && mBeginPlay && timeTemp != 0 && mPlayType != 1) {
						// 前进后退
						if (e2.getX() - mExX > 0) {
							// Each move event shifts the seek point by a fixed 30 s, however far
							// the finger moved. For example, three moves right from 10:00:00 show
							// 10:01:30.
							mControlSeekTime += 30 * 1000;
						} else {
							mControlSeekTime -= 30 * 1000;
						}
						// On later moves, the seek time is clamped between timeShiftBeginTime and
						// mTotalTime.
						if (mControlSeekTime > mTotalTime) {
							mControlSeekTime = mTotalTime;
						} else if (mControlSeekTime < timeShiftBeginTime.getTime()) {
							mControlSeekTime = timeShiftBeginTime.getTime();
						}
						if (mControlSeekTime > timeTemp) {
							mGestureArrowImageView.setBackgroundResource(R.drawable.backward_arrow);
						} else {
							mGestureArrowImageView.setBackgroundResource(R.drawable.forward_arrow);
						}
						Date dateTemp = getNowDate();
						dateTemp.setTime(mControlSeekTime);
						String displayTimeText = DateUtil.DateToStringCustom(dateTemp, "HH:mm:ss");
						mControlProgressCurTime.setText(displayTimeText);
						mExX = (int) e2.getX();
					}
					break;
				}
				// A horizontal drag is one where the x travel is larger than the y travel. A tie
				// counts as vertical and changes volume.
				if (Math.abs(e2.getX() - mOldX) > Math.abs(e2.getY() - mOldY)) {
					// Seeking needs time-shift support, started playback, a known position in
					// timeTemp, and mPlayType other than 1.
					if (mIsSupportShift && mBeginPlay && timeTemp != 0 && mPlayType != 1) { // 可前进后退的
						mExX = (int) e2.getX();
						mControlType = 1;
						mControlProgress.setVisibility(View.VISIBLE);
						// The seek starts from timeTemp, the current position in milliseconds.
						mControlSeekTime = timeTemp;
						if (e2.getX() - mOldX > 0) { // 向右为前进
							mGestureArrowImageView.setBackgroundResource(R.drawable.backward_arrow);
							mControlSeekTime += 30 * 1000; // 前进30s
						} else { // 向左为后退
							mGestureArrowImageView.setBackgroundResource(R.drawable.forward_arrow);
							mControlSeekTime -= 30 * 1000;
						}
						// On this first move, the lower bound is 0 rather than the time-shift
						// start.
						if (mControlSeekTime > mTotalTime) {
							mControlSeekTime = mTotalTime;
						} else if (mControlSeekTime < 0) {
							mControlSeekTime = 0;
						}
						Date dateTemp = getNowDate();
						dateTemp.setTime(mControlSeekTime);
						String displayTimeText = DateUtil.DateToStringCustom(dateTemp, "HH:mm:ss");
						mControlProgressCurTime.setText(displayTimeText);
					} else {
						// mMoveDone stays false here, so the next move event checks the axis
						// again.
						break;
					}
				} else {
					mControlType = 0;
					mExY = (int) e2.getY();
					// Dragging down lowers the volume and dragging up raises it. The result is
					// clamped to 0..mMaxVolume, and both seek bars mirror it.
					if (e2.getY() - mOldY > 0) { // 向下滑动
						mVolume--;
					} else { // 向上滑动
						mVolume++;
					}
					if (mVolume > mMaxVolume) {
						mVolume = mMaxVolume;
					} else if (mVolume < 0) {
						mVolume = 0;
					}
				    exZeroVolume = mVolume;
					mVoiceSySeekBar.setProgress(mVolume);
					mVoiceNsySeekBar.setProgress(mVolume);
					audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, 0);
				}
				mMoveDone = true;
				break;
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}

	/**
	 * 页码切换的监听器
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			selectButtonChoose(arg0, false);
		}
	}

	private static class MyPagerAdapter extends PagerAdapter {
		private List<View> mViews = null;

		public MyPagerAdapter(List<View> views) {
			mViews = views;
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so an identity check is enough.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so pages are rebuilt from mViews.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	/**
	 * ListView的滚动监听类
	 */
	private class ScrollListener implements AbsListView.OnScrollListener {
		private final int mPagerIndex;

		public ScrollListener(int pagerIndex) {
			mPagerIndex = pagerIndex;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Any change in list scroll state hides the title bar.
			if (titleLinearLayout != null) {
				titleLinearLayout.setVisibility(View.GONE);
			}
		}
	}
}
