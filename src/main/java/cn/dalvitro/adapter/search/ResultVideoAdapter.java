/*
 * Binds search-result videos to rows of search_vod_item, caching the title, image and duration
 * views in a ViewHolder kept as the row's tag. For each position it takes a SearchVideoListBean
 * from items and sends the title through the inherited setTextViewToUnSimpleOrSimple. It hands the
 * image link to FinalBitmap and shows a formatted duration only when the bean has a non-empty one.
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
import cn.dalvitro.beans.search.SearchVideoListBean;
import cn.dalvitro.bitmap.FinalBitmap;
import cn.dalvitro.utils.StringTools;

import java.util.List;

public class ResultVideoAdapter extends MyBaseAdapter {

	private Context mContext;

	private LayoutInflater mLayoutInflater;

	private MainApplication application;

	private FinalBitmap fb;

	public ResultVideoAdapter(Context c) {
		mContext = c;
		mLayoutInflater = LayoutInflater.from(mContext);
		fb = FinalBitmap.create(mContext);
	}

	static class ViewHolder {
		ImageView ivPic;
		TextView tvTitle;
		TextView tvTime;
	}

	@Override
	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.search_vod_item,
					null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.ivPic = (ImageView) convertView.findViewById(R.id.ivPic);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tvDuration);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (items != null) {
			SearchVideoListBean item = (SearchVideoListBean) items
					.get(position);
			setTextViewToUnSimpleOrSimple(mContext, holder.tvTitle,
					item.getDretitle());
			fb

			.display(holder.ivPic, item.getIMAGELINK());

			// DURATION is a string of whole seconds and is multiplied by 1000 before formatting,
			// so "90" reaches fromTimeToString2 as 90000. A non-numeric string makes
			// Integer.parseInt throw NumberFormatException.
			if (item.getDURATION() != null && !"".equals(item.getDURATION())) {
				setTextViewToUnSimpleOrSimple(mContext, holder.tvTime,
						StringTools.fromTimeToString2(Integer.parseInt(item
								.getDURATION()) * 1000));
				// Visibility is set in both branches because a recycled row keeps the state of the
				// item it last showed; INVISIBLE keeps the duration's space in the layout.
				holder.tvTime.setVisibility(View.VISIBLE);
			} else {
				holder.tvTime.setVisibility(View.INVISIBLE);
			}

		}

		return convertView;
	}

	private int mType = -1;

	public void setType(int type) {
		mType = type;
	}
}
