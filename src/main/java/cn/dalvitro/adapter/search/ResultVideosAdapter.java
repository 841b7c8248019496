/*
 * Fills recommendation-style grid cells with search results: each bind takes the
 * SearchVideosListBean at the position, sends its DRETITLE through the inherited
 * setTextViewToUnSimpleOrSimple into tvUpdateTitle, and gives its IMAGELINK to FinalBitmap for
 * ivPic. New cells are inflated from gridview_recmmend_item and keep their views in a ViewHolder
 * tag for reuse.
 */
package cn.dalvitro.adapter.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvitro.R;
import cn.dalvitro.adapter.MyBaseAdapter;
import cn.dalvitro.beans.search.SearchVideosListBean;
import cn.dalvitro.bitmap.FinalBitmap;

public class ResultVideosAdapter extends MyBaseAdapter {

	private Context mContext;

	private FinalBitmap fb;

	class ViewHolder {
		private TextView tvTitle;
		private TextView tvUpdateTitle;
		private ImageView ivPic;
	}

	public ResultVideosAdapter(Context c) {
		mContext = c;
		fb = FinalBitmap.create(c);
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
		// items is read without a null check, so the list must be set before the grid asks for any
		// cell.
		SearchVideosListBean item = (SearchVideosListBean) items.get(position);
		setTextViewToUnSimpleOrSimple(mContext, viewHolder.tvUpdateTitle,
				item.getDRETITLE());
		fb.display(viewHolder.ivPic, item.getIMAGELINK());

		return convertView;
	}
}
