/*
 * Binds recommended video sets from a search to grid cells, inflating gridview_recmmend_item for
 * new cells and reusing the ViewHolder stored in a recycled view's tag. Each bind reads a
 * RecommendVideoSetBean from the inherited items list by position. It hands the bean's title and
 * the tvUpdateTitle view to the inherited setTextViewToUnSimpleOrSimple, and passes the image URL
 * with the image view to FinalBitmap.
 */
package cn.dalvitro.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.adapter.MyBaseAdapter;
import cn.dalvitro.beans.search.SearchByRecommendBean;
import cn.dalvitro.bitmap.FinalBitmap;

public class RecommendVideoSetAdapter extends MyBaseAdapter {

	private Context mContext;

	private LayoutInflater mLayoutInflater;

	private MainApplication application;

	private FinalBitmap fb;

	public RecommendVideoSetAdapter(Context c) {
		mContext = c;
		mLayoutInflater = LayoutInflater.from(mContext);
		// One FinalBitmap is created per adapter from the constructor's context and is used by
		// every cell bound in getView.
		fb = FinalBitmap.create(mContext);
	}

	static class ViewHolder {
		private TextView tvTitle;
		private TextView tvUpdateTitle;
		private ImageView ivPic;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.gridview_recmmend_item, null);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tvTitle);
			viewHolder.tvUpdateTitle = (TextView) convertView
					.findViewById(R.id.tvUpdateTitle);
			viewHolder.ivPic = (ImageView) convertView
					.findViewById(R.id.ivVideoImage);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// With no list set, a recycled cell keeps whatever it showed before and a new cell stays
		// as inflated.
		if (items != null) {
			SearchByRecommendBean.RecommendVideoSetBean item = (SearchByRecommendBean.RecommendVideoSetBean) items
					.get(position);
			setTextViewToUnSimpleOrSimple(mContext, viewHolder.tvUpdateTitle,
					item.getTitle());
			fb.display(viewHolder.ivPic, item.getImgUrl());
		}

		return convertView;
	}
}
