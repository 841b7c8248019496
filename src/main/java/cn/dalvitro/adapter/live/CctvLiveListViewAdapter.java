/*
 * Fills each row of a live-channel list with a channel's preview image, logo, current programme
 * title and a progress bar showing how far through its time slot the programme is. getView binds
 * cached data from the LiveChannelBean when it has it, and otherwise calls getLiveChannelInfo,
 * which queues a LiveChannelProgressCommand at the front of MainService. The command's callback
 * fills the row asynchronously and writes the result back into the bean so later binds skip the
 * request. Rows are recycled, so each row's text view and progress bar carry the channel id as a
 * tag, and async updates are applied only while that tag still matches.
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

public class CctvLiveListViewAdapter extends MyBaseAdapter {
	private static final long PROGRESS_BAR_ANIMATION_TIME = 1000;

	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private MainApplication mMainApplication;
	/**
	 * One-way switch: once set, every later progress callback returns without touching views or
	 * beans, including requests already queued.
	 */
	private boolean mIsNoNeedToUpdateUI = false;

	private FinalBitmap fb;
	/**
	 * Appended as the epgrdm query value on auto-screenshot URLs, so a new value gives the image
	 * loader a different URL for the same channel.
	 */
	private String mCurrentRandom;

	public CctvLiveListViewAdapter(Context context) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mMainApplication = (MainApplication) context.getApplicationContext();
		fb = FinalBitmap.create(mContext);
	}

	public void setCurrentRandom(String currentRandom) {
		mCurrentRandom = currentRandom;
	}

	public void setNoNeedToUpdateUI() {
		mIsNoNeedToUpdateUI = true;
	}

	/**
	 * Clears whatever a recycled row last showed before the new position is bound, so stale
	 * images, titles or progress never flash on the wrong channel.
	 */
	private void resetViews(ViewHolder viewHolder) {
		viewHolder.mTvPictureImageView.setImageBitmap(null);
		viewHolder.mTvChannelPictureImageView.setImageBitmap(null);
		viewHolder.mTvLivingTextView.setText("");
		viewHolder.mLiveRunTimeProgressBar.setProgress(0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.cctv_listview_live_item, null);
			viewHolder = new ViewHolder();

			viewHolder.mItemRootLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.item_root_linear_layout);

			viewHolder.mTvPictureImageView = (ImageView) convertView
					.findViewById(R.id.tv_picture_image_view);

			viewHolder.mTvChannelPictureImageView = (ImageView) convertView
					.findViewById(R.id.tv_channel_picture_image_view);

			viewHolder.mTvLivingTextView = (TextView) convertView
					.findViewById(R.id.tv_living_text_view);

			viewHolder.mLiveRunTimeProgressBar = (ProgressBar) convertView
					.findViewById(R.id.live_run_time_progress_bar);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		resetViews(viewHolder);
		if (items != null) {
			final LiveChannelBean bean = (LiveChannelBean) items.get(position);
			if ("1".equals(bean.getAutoImg())) {
				// 自动截图
				String autoImgUrlBase = mMainApplication.getPaths().get(
						"autoimg_url");
				// Builds base + channelId + "_01.png?epgrdm=" + random, e.g. channel "cctv1" with
				// random "42" gives base + "cctv1_01.png?epgrdm=42".
				autoImgUrlBase += bean.getChannelId() + "_01.png";
				autoImgUrlBase += "?epgrdm=" + mCurrentRandom;
				
				fb.display(viewHolder.mTvPictureImageView, autoImgUrlBase);
			} else {
				fb.display(viewHolder.mTvPictureImageView, bean.getImgUrl());
			}
			fb.display(viewHolder.mTvChannelPictureImageView,bean.getNewChannelImg());

			final LiveChannelBean liveChannelBean = (LiveChannelBean) items
					.get(position);
			// The tags mark which channel currently owns this row; the callback and the animator
			// compare against them, because the row may be reused for another position before the
			// request returns.
			viewHolder.mTvLivingTextView.setTag(liveChannelBean.getChannelId());
			viewHolder.mLiveRunTimeProgressBar.setTag(liveChannelBean.getChannelId());

			// 检测数据是否加载过？
			if (liveChannelBean.ismIsAllDataReady()) {
				setTextViewToUnSimpleOrSimple(mContext,
						viewHolder.mTvLivingTextView,
						liveChannelBean.getmPlayTitle());
				viewHolder.mLiveRunTimeProgressBar.setProgress(liveChannelBean
						.getmProgressBarInt());

			} else {
				getLiveChannelInfo(bean.getChannelId(), viewHolder, position);
			}
		}
		return convertView;
	}

	private void getLiveChannelInfo(final String channelId,
			final ViewHolder viewHolder, final int position) {
		String baseUrl = mMainApplication.getPaths().get(
				"living_url");
		// The channel id is appended as the c parameter; the base from the "living_url" path is
		// expected to already contain a query string.
		baseUrl = baseUrl + "&c=" + channelId;
		final LiveChannelProgressCommand liveChannelProgressCommand = new LiveChannelProgressCommand(
				baseUrl);
		liveChannelProgressCommand.addCallBack("LivaChannelProgressCallBack",
				new ICallBack<List<LiveChannelProgressBean>>() {

					@Override
					public void callBack(
							AbstractCommand<List<LiveChannelProgressBean>> cmd,
							List<LiveChannelProgressBean> data, Exception error) {
						if (mIsNoNeedToUpdateUI == false) {
							if (data != null && data.size() != 0) {
								LiveChannelProgressBean bean = data.get(0);

								// 判断是不是需要更改
								if (viewHolder.mTvLivingTextView.getTag() != null
										&& viewHolder.mTvLivingTextView.getTag()
												.equals(channelId)) {
									setTextViewToUnSimpleOrSimple(mContext,
											viewHolder.mTvLivingTextView,
											bean.getT());
								}

								String startTime;
								String endTime;
								SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");

								try {
									startTime = bean.getS();
									endTime = bean.getE();
									Calendar cal = Calendar.getInstance();
									int year = cal.get(Calendar.YEAR);
									int month = cal.get(Calendar.MONTH) + 1;
									int date = cal.get(Calendar.DAY_OF_MONTH);
									// The response gives bare times, so they are joined with
									// today's date before parsing; an unparseable time hits the
									// empty ParseException handler and leaves the row and bean
									// unchanged.
									Date d1 = simpleDateFormat.parse(year
											+ "-" + month + "-" + date + " "
											+ startTime);
									Date d2 = simpleDateFormat.parse(year + "-"
											+ month + "-" + date + " "
											+ endTime);
									long currentTime = System
											.currentTimeMillis();
									long begin = d1.getTime();
									long end = d2.getTime();

									int progressInt;
									boolean isSameChannel = viewHolder.mTvLivingTextView.getTag() != null
											&& viewHolder.mTvLivingTextView.getTag()
													.equals(channelId);

									// A programme not yet started sets 0 directly with no
									// animation; one already finished animates to 100.
									if (currentTime <= begin) {
										progressInt = 0;
										if (isSameChannel)
											viewHolder.mLiveRunTimeProgressBar
													.setProgress(progressInt);
									} else if (currentTime >= end) {
										progressInt = 100;
										if (isSameChannel)
											setPropertyAnimation(
													viewHolder.mLiveRunTimeProgressBar,
													progressInt);
									} else {
										// Elapsed share of the slot as a percentage, truncated:
										// begin 10:00, end 11:00, now 10:15 gives 900000 / 3600000
										// × 100 = 25.
										progressInt = (int) (((float) (currentTime - begin) / (float) (end - begin)) * 100);
										if (isSameChannel)
											setPropertyAnimation(
													viewHolder.mLiveRunTimeProgressBar,
													progressInt);
									}

									// 标记当前数据已经获取成功
									try {
										// The position is rechecked against the channel id because
										// the list may have changed since the request; any
										// exception from the lookup is ignored, so the result is
										// simply not cached.
										LiveChannelBean liveChannelBean = (LiveChannelBean) items
												.get(position);
										if (channelId.equals(liveChannelBean.getChannelId())) {
											liveChannelBean.setmIsAllDataReady(true);
											liveChannelBean.setmPlayTitle(bean
													.getT());
											liveChannelBean
													.setmProgressBarInt(progressInt);
										}
									} catch (Exception e) {
									}

								} catch (ParseException e) {

								}

							}
						}

					}
				});
		// Queued at the front so visible rows are served before older background work.
		MainService.addTaskAtFirst(liveChannelProgressCommand);
	}

	/**
	 * On API 11 and above, animates the bar from 0 up to propertyValue over
	 * PROGRESS_BAR_ANIMATION_TIME; older devices jump straight to the value.
	 */
	private void setPropertyAnimation(final ProgressBar progressBar,
			int propertyValue) {
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			// The owner tag is captured at start, and each frame is dropped once the bar has been
			// recycled to another channel, so an animation never draws onto someone else's row.
			final Object channelTag = progressBar.getTag();
			ValueAnimator positionAnimator = ObjectAnimator.ofInt(
					new int[] { 0, propertyValue });
			positionAnimator.setDuration(PROGRESS_BAR_ANIMATION_TIME);
			positionAnimator
					.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							if (channelTag != null && !channelTag.equals(progressBar.getTag())) {
								return;
							}
							progressBar.setProgress(((Integer) animation
									.getAnimatedValue()).intValue());
						}
					});
			positionAnimator.setEvaluator(new IntEvaluator());
			positionAnimator.start();
		} else {
			progressBar.setProgress(propertyValue);
		}
	}

	static class ViewHolder {
		ImageView mTvPictureImageView;
		LinearLayout mItemRootLinearLayout;
		TextView mTvLivingTextView;
		ProgressBar mLiveRunTimeProgressBar;
		ImageView mTvChannelPictureImageView;
	}

}
