/*
 * Binds recommended-video beans to list rows. Each row is inflated once and its picture and title
 * views are kept in a ViewHolder tag. On every bind the title passes through the zh_TW conversion
 * and the picture is loaded through FinalBitmap.
 */
package cn.dalvitro.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvitro.R;
import cn.dalvitro.adapter.MyBaseAdapter;
import cn.dalvitro.beans.search.SearchByRecommendBean;
import cn.dalvitro.bitmap.FinalBitmap;

/**
 * Hot videos recommended under the search results: a picture and a title per row, from a
 * RecommendVideoBean.
 */
public class RecommendVideoAdapter extends MyBaseAdapter {

	private Context mContext;

	private LayoutInflater mLayoutInflater;

	private FinalBitmap fb;

	public RecommendVideoAdapter(Context c) {
		mContext = c;
		mLayoutInflater = LayoutInflater.from(mContext);
		fb = FinalBitmap.create(mContext);
	}

	static class ViewHolder {
		ImageView ivPic;
		TextView tvTitle;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.search_recommend_video_item, null);
			holder.ivPic = (ImageView) convertView.findViewById(R.id.ivPic);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Items must be RecommendVideoBean instances; any other type fails this cast.
		SearchByRecommendBean.RecommendVideoBean item = (SearchByRecommendBean.RecommendVideoBean) items
				.get(position);
		setTextViewToUnSimpleOrSimple(mContext, holder.tvTitle, item.getTitle());
		// Resets a recycled row's picture to the placeholder before asking FinalBitmap for this
		// item's image.
		holder.ivPic.setImageResource(R.drawable.default_img_1);
		fb.display(holder.ivPic, item.getImgUrl());
		return convertView;
	}
}
