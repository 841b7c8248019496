/*
 * Supplies the rows of a fixed menu list, each a newly inflated item layout showing a label and an
 * icon. The rows come from one of two pairs of parallel arrays: six entries ending with the
 * recommendation entry, or the same first five without it. A boolean flag, true by default, picks
 * the pair, and both getCount and getView read it, so the count and the rows follow whatever value
 * the flag holds when the list asks.
 */
package cn.dalvitro.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvitro.R;
import cn.dalvitro.adapter.MyBaseAdapter;

public class MyFragmentListAdapter extends MyBaseAdapter {
	private Context mContext;
	// 显示精品推荐
	private String mDataListWithAppRecommend[] = { "账号管理", "我的收藏", "播放历史",
			"直播预约", "设置", "精品推荐" };
	/**
	 * Parallel to the label array above: index i of each describes the same row, so both must keep
	 * the same length and order.
	 */
	private int mResWithAppRecommend[] = { R.drawable.my_account,
			R.drawable.my_collect, R.drawable.my_history,
			R.drawable.my_liveorder, R.drawable.my_setting,
			R.drawable.my_tuijian_normal };

	// 不显示精品推荐
	private String mDataListNotWithAppRecommend[] = { "账号管理", "我的收藏", "播放历史",
			"直播预约", "设置" };
	private int mResNotWithAppRecommend[] = { R.drawable.my_account,
			R.drawable.my_collect, R.drawable.my_history,
			R.drawable.my_liveorder, R.drawable.my_setting };

	/* 默认显示精品推荐 */
	private boolean mIsShowAppRecommend = true;

	public MyFragmentListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Only stores the flag and does not notify the list; getCount and getView use the new value on
	 * their next call.
	 */
	public void setShowAppRecommend(boolean isShow) {
		mIsShowAppRecommend = isShow;
	}

	@Override
	public int getCount() {
		// Six rows with the recommendation entry, five without it.
		return mIsShowAppRecommend ? mDataListWithAppRecommend.length
				: mDataListNotWithAppRecommend.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is ignored, so no state carries
		// over between rows.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.my_fragment_list_item, null);
		if (mIsShowAppRecommend) {
			TextView tvName = (TextView) view.findViewById(R.id.tvName);
			tvName.setText(mDataListWithAppRecommend[position]);
			ImageView ivImageView = (ImageView) view.findViewById(R.id.ivPic);
			ivImageView.setImageResource(mResWithAppRecommend[position]);
		} else {
			TextView tvName = (TextView) view.findViewById(R.id.tvName);
			tvName.setText(mDataListNotWithAppRecommend[position]);
			ImageView ivImageView = (ImageView) view.findViewById(R.id.ivPic);
			ivImageView.setImageResource(mResNotWithAppRecommend[position]);
		}

		return view;
	}
}
