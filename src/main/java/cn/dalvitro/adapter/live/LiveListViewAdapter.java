/*
 * Binds live-channel rows in a list. Each row shows a title, a programme picture, a channel logo,
 * the programme now airing and how far through it the broadcast is. Static fields come straight
 * from the LiveChannelBean. The airing title and progress come either from values cached on that
 * bean or, on first display, from a LiveChannelProgressCommand handed to MainService, whose
 * callback fills the row and then caches the result on the bean. Channel-id tags on the row's text
 * view and progress bar let the callback and the progress animation skip rows since rebound to
 * another channel, and setNoNeedToUpdateUI stops all later callbacks from touching views.
 */
package cn.dalvitro.adapter.live;

import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.adapter.MyBaseAdapter;
import cn.dalvitro.beans.live.LiveChannelBean;
import cn.dalvitro.beans.live.LiveChannelProgressBean;
import cn.dalvitro.bitmap.FinalBitmap;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.command.ICallBack;
import cn.dalvitro.command.live.LiveChannelProgressCommand;
import cn.dalvitro.services.MainService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LiveListViewAdapter extends MyBaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater = null;
	private MainApplication mMainApplication;
	private FinalBitmap fb;
	/**
	 * One-way switch: once setNoNeedToUpdateUI sets it, every pending and later progress callback
	 * returns before touching any view or bean.
	 */
	private boolean mIsNoNeedToUpdateUI = false;
	/**
	 * Optional; when null, getView attaches no click listener to the row root.
	 */
	private LiveListViewAdapterItemClickCallback mLiveListViewAdapterItemClickCallback = null;
	/**
	 * Duration in milliseconds of the 0-to-target progress animation in setPropertyAnimation.
	 */
	private static final long PROGRESS_BAR_ANIMATION_TIME = 1000;
	/**
	 * Appended as the epgrdm query value on generated channel-picture URLs, so changing it through
	 * setCurrentRandom makes later binds request new picture URLs.
	 */
	private String mCurrentRandom;

	public LiveListViewAdapter(Context context) {
		super();
		this.mContext = context;
		this.mLiveListViewAdapterItemClickCallback = null;
		mLayoutInflater = LayoutInflater.from(this.mContext);
		mMainApplication = (MainApplication) context.getApplicationContext();
		fb = FinalBitmap.create(mContext);
	}

	public LiveListViewAdapter(Context context,
			LiveListViewAdapterItemClickCallback callback) {
		super();
		this.mContext = context;
		this.mLiveListViewAdapterItemClickCallback = callback;
		mLayoutInflater = LayoutInflater.from(this.mContext);
		mMainApplication = (MainApplication) context.getApplicationContext();
		fb = FinalBitmap.create(mContext);
	}

	public void setCurrentRandom(String mCurrentRandom) {
		this.mCurrentRandom = mCurrentRandom;
	}

	public void setNoNeedToUpdateUI() {
		this.mIsNoNeedToUpdateUI = true;
	}

	/**
	 * 当前不可见时需要重置UI，防止重用出现问题
	 * 
	 * @param viewHolder
	 */
	private void resetViews(ViewHolder viewHolder) {
		viewHolder.mTvPictureImageView.setImageBitmap(null);
		viewHolder.mTvChannelPictureImageView.setImageBitmap(null);
		viewHolder.mTvLivingTextView.setText("");
		viewHolder.mLiveRunTimeProgressBar.setProgress(0);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.listview_live_item,
					null);
			holder = new ViewHolder();
			holder.mItemRootLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.item_root_linear_layout);
			holder.mTvPictureImageView = (ImageView) convertView
					.findViewById(R.id.tv_picture_image_view);
			holder.mTvChannelPictureImageView = (ImageView) convertView
					.findViewById(R.id.tv_channel_picture_image_view);
			holder.mTvTitleTextView = (TextView) convertView
					.findViewById(R.id.tv_title_text_view);
			holder.mTvLivingTextView = (TextView) convertView
					.findViewById(R.id.tv_living_text_view);
			holder.mLiveRunTimeProgressBar = (ProgressBar) convertView
					.findViewById(R.id.live_run_time_progress_bar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs on every bind, new or recycled, so images, airing title and progress never carry
		// over from the previous channel while new data loads.
		resetViews(holder);
		if (items != null) {
			final LiveChannelBean bean = (LiveChannelBean) items.get(position);
			// The listener captures this position's bean, so each bind replaces it with one for
			// the row's current item.
			if (mLiveListViewAdapterItemClickCallback != null) {
				final ViewHolder clickHolder = holder;
				holder.mItemRootLinearLayout
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mLiveListViewAdapterItemClickCallback
										.onLiveListViewAdapterItemClickCallback(
												bean,
												clickHolder.mItemRootLinearLayout,
												position);
							}
						});
			}
			setTextViewToUnSimpleOrSimple(mContext, holder.mTvTitleTextView,
					bean.getTitle());
			// An auto image flag of "1" builds the picture URL from the autoimg_url base path: for
			// channel id abc it becomes base + "abc_01.png?epgrdm=" + mCurrentRandom; any other
			// value uses the bean's own image URL.
			if ("1".equals(bean.getAutoImg())) {
				String autoImgUrlBase = mMainApplication.getPaths()
						.get("autoimg_url");
				String autoImgUrl = autoImgUrlBase + bean.getChannelId()
						+ "_01.png";
				String url = autoImgUrl + "?epgrdm=" + mCurrentRandom;
				fb.display(holder.mTvPictureImageView, url);
			} else {
				fb.display(holder.mTvPictureImageView, bean.getImgUrl());
			}
			fb.display(holder.mTvChannelPictureImageView, bean.getChannelImg());
			LiveChannelBean liveChannelBean = (LiveChannelBean) items
					.get(position);
			// The tag records which channel this row shows, so the asynchronous callback below can
			// check it before writing the programme title and progress.
			holder.mTvLivingTextView.setTag(liveChannelBean.getChannelId());
			holder.mLiveRunTimeProgressBar.setTag(liveChannelBean.getChannelId());
			// Cached data from an earlier callback is applied directly with no animation; until a
			// callback marks the bean ready, every bind of this item sends a new request.
			if (liveChannelBean.ismIsAllDataReady()) {
				setTextViewToUnSimpleOrSimple(mContext,
						holder.mTvLivingTextView,
						liveChannelBean.getmPlayTitle());
				holder.mLiveRunTimeProgressBar.setProgress(liveChannelBean
						.getmProgressBarInt());
			} else {
				getLiveChannelInfo(bean.getChannelId(), holder, position);
			}
		}
		return convertView;
	}

	/**
	 * Requests the airing programme for one channel from the living_url path with &c=<channelId>
	 * appended, and registers a callback that updates the holder and caches the result on the bean
	 * at position.
	 */
	private void getLiveChannelInfo(final String channelId,
			final ViewHolder viewHolder, final int position) {
		String baseUrl = mMainApplication.getPaths().get("living_url");
		String url = baseUrl + "&c=" + channelId;
		LiveChannelProgressCommand liveChannelProgressCommand = new LiveChannelProgressCommand(
				url);
		liveChannelProgressCommand.addCallBack("LivaChannelProgressCallBack",
				new ICallBack<List<LiveChannelProgressBean>>() {
					@Override
					public void callBack(
							AbstractCommand<List<LiveChannelProgressBean>> command,
							List<LiveChannelProgressBean> result, Exception ex) {
						if (mIsNoNeedToUpdateUI) {
							return;
						}
						// A null or empty result leaves the row as resetViews left it.
						if (result == null || result.size() == 0) {
							return;
						}
						LiveChannelProgressBean bean = result.get(0);
						// The title is written only while the text view still carries this
						// channel's tag, so a holder rebound to another channel is left alone.
						if (viewHolder.mTvLivingTextView.getTag() != null
								&& viewHolder.mTvLivingTextView.getTag()
										.equals(channelId)) {
							setTextViewToUnSimpleOrSimple(mContext,
									viewHolder.mTvLivingTextView, bean.getT());
						}
						final boolean isSameChannel = channelId
								.equals(viewHolder.mLiveRunTimeProgressBar.getTag());
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String sTime = bean.getS();
						String eTime = bean.getE();
						int progressBarInt;
						try {
							Calendar calendar = Calendar.getInstance();
							int year = calendar.get(Calendar.YEAR);
							int month = calendar.get(Calendar.MONTH) + 1;
							int day = calendar.get(Calendar.DAY_OF_MONTH);
							// Start and end arrive as times of day and are joined to today's date
							// (Calendar.MONTH is zero-based, hence the +1); they must fit the
							// HH:mm:ss part of the pattern, or the ParseException skips both the
							// bar update and the caching.
							Date sDate = sdf.parse(year + "-" + month + "-"
									+ day + " " + sTime);
							Date eDate = sdf.parse(year + "-" + month + "-"
									+ day + " " + eTime);
							long curMillone = System.currentTimeMillis();
							long sMillone = sDate.getTime();
							long eMillone = eDate.getTime();
							// Before the start the bar is set to 0 without animation; at or after
							// the end it animates to 100.
							if (curMillone <= sMillone) {
								progressBarInt = 0;
								if (isSameChannel) {
									viewHolder.mLiveRunTimeProgressBar
											.setProgress(progressBarInt);
								}
							} else if (curMillone >= eMillone) {
								progressBarInt = 100;
								if (isSameChannel) {
									setPropertyAnimation(
											viewHolder.mLiveRunTimeProgressBar,
											progressBarInt);
								}
							} else {
								// Fraction of the slot elapsed, truncated to an int: with start
								// 10:00, end 11:00 and now 10:15, 15 / 60 * 100 gives 25.
								progressBarInt = (int) ((float) (curMillone - sMillone)
										/ (float) (eMillone - sMillone) * 100);
								if (isSameChannel) {
									setPropertyAnimation(
											viewHolder.mLiveRunTimeProgressBar,
											progressBarInt);
								}
							}
							// Caches onto the bean only if the item at position still has this
							// channel id; any exception here, such as a position beyond a shrunk
							// list, is swallowed and nothing is cached.
							try {
							LiveChannelBean liveChannelBean = (LiveChannelBean) items
									.get(position);
							if (channelId.equals(liveChannelBean.getChannelId())) {
								liveChannelBean.setmIsAllDataReady(true);
								liveChannelBean.setmPlayTitle(bean.getT());
								liveChannelBean.setmProgressBarInt(progressBarInt);
							}
							} catch (Exception e) {
							}
						} catch (ParseException e1) {
						}
					}
				});
		MainService.addTaskAtFirst(liveChannelProgressCommand);
	}

	/**
	 * Animates the bar from 0 to progressBarInt over PROGRESS_BAR_ANIMATION_TIME on API 11 and
	 * later, where property animation exists, and sets the value directly on older versions.
	 */
	private void setPropertyAnimation(final ProgressBar progressBar,
			int progressBarInt) {
		if (Build.VERSION.SDK_INT >= 11) {
			// The tag captured at start lets each frame stop writing once the bar has been rebound
			// to another channel mid-animation.
			final Object channelTag = progressBar.getTag();
			ValueAnimator animator = ObjectAnimator.ofInt(0, progressBarInt);
			animator.setDuration(PROGRESS_BAR_ANIMATION_TIME);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					if (channelTag != null && !channelTag.equals(progressBar.getTag())) {
						return;
					}
					progressBar.setProgress(((Integer) animation
							.getAnimatedValue()));
				}
			});
			animator.setEvaluator(new IntEvaluator());
			animator.start();
		} else {
			progressBar.setProgress(progressBarInt);
		}
	}

	/**
	 * Stored as the convertView tag so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		LinearLayout mItemRootLinearLayout;
		ImageView mTvPictureImageView;
		ImageView mTvChannelPictureImageView;
		TextView mTvTitleTextView;
		TextView mTvLivingTextView;
		ProgressBar mLiveRunTimeProgressBar;
	}

	public interface LiveListViewAdapterItemClickCallback {
		void onLiveListViewAdapterItemClickCallback(LiveChannelBean bean,
				View view, int position);
	}
}
