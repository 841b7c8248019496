/*
 * Binds channel rows for the player's channel list: title, programme picture, channel logo and the
 * programme now airing. The airing title comes from a value cached on the LiveChannelBean or, on
 * first display, from a LiveChannelProgressCommand handed to MainService, whose callback writes
 * the title into the row and caches it on the bean. When MainApplication.isMonkey is set, no
 * images are loaded, no requests are made and a fixed placeholder text is shown instead.
 */
package cn.dalvitro.adapter.live.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.List;

public class PlayerChannelAdapter extends MyBaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private MainApplication mMainApplication;
	private String randomParam;
	private FinalBitmap fb;
	private boolean mIsNoNeedToUpdateUI = false;

	public PlayerChannelAdapter(Context context) {
		super();
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(this.mContext);
		mMainApplication = (MainApplication) context.getApplicationContext();
		// Fixed for the adapter's life, so every auto-image URL built by this instance carries the
		// same epgrdm value.
		randomParam = String.valueOf(System.currentTimeMillis());
		fb = FinalBitmap.create(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each pending
		// callback holds the holder of the view it was created for.
		ViewHolder holder = new ViewHolder();
		convertView = mLayoutInflater.inflate(R.layout.player_channel_item,
				null);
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
		convertView.setTag(holder);
		if (items != null) {
			LiveChannelBean bean = (LiveChannelBean) items.get(position);
			holder.mTvTitleTextView.setText(bean.getTitle() + "");
			if (!MainApplication.isMonkey) {
				// Auto image "1" builds base + channelId + "_01.png?epgrdm=" + randomParam from
				// the autoimg_url path; any other value shows the bean's own image URL.
				if ("1".equals(bean.getAutoImg())) {
					String autoImgUrlBase = (String) mMainApplication
							.getPaths().get("autoimg_url");
					String autoImgUrl = autoImgUrlBase + bean.getChannelId()
							+ "_01.png";
					String url = autoImgUrl + "?epgrdm=" + randomParam;
					fb.display(holder.mTvPictureImageView, url);
				} else {
					fb.display(holder.mTvPictureImageView, bean.getImgUrl());
				}
				fb.display(holder.mTvChannelPictureImageView,
						bean.getChannelImg());
			}
			if (MainApplication.isMonkey) {
				setTextViewToUnSimpleOrSimple(mContext,
						holder.mTvLivingTextView, "暂无直播信息");
			} else {
				// Once a callback has cached a title on the bean, later binds show it without a
				// new request.
				if (bean.ismIsAllDataReady()) {
					setTextViewToUnSimpleOrSimple(mContext,
							holder.mTvLivingTextView,
							bean.getmPlayTitle() + "");
				} else {
					getLiveChannelInfo(bean.getChannelId(), holder, position);
				}
			}
		}
		return convertView;
	}

	static class ViewHolder {
		LinearLayout mItemRootLinearLayout;
		ImageView mTvPictureImageView;
		ImageView mTvChannelPictureImageView;
		TextView mTvTitleTextView;
		TextView mTvLivingTextView;
	}

	/**
	 * One-way: after this call, every pending and later callback returns without touching views or
	 * beans.
	 */
	public void setNoNeedToUpdateUI() {
		this.mIsNoNeedToUpdateUI = true;
	}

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
						if (result == null || result.size() == 0) {
							return;
						}
						LiveChannelProgressBean bean = result.get(0);
						// The title is written to the captured holder before the list is checked,
						// so it reaches the view even when caching is skipped below.
						setTextViewToUnSimpleOrSimple(mContext,
								viewHolder.mTvLivingTextView, bean.getT() + "");
						// Caching is skipped when the list is gone, has shrunk to position or
						// fewer items, or the item there now has a different channel id, so a
						// result never lands on the wrong bean.
						if (items == null || position >= items.size()) {
							return;
						}
						LiveChannelBean liveChannelBean = (LiveChannelBean) items
								.get(position);
						if (!TextUtils.equals(channelId, liveChannelBean.getChannelId())) {
							return;
						}
						liveChannelBean.setmIsAllDataReady(true);
						liveChannelBean.setmPlayTitle(bean.getT());
					}
				});
		MainService.addTaskAtFirst(liveChannelProgressCommand);
	}
}
