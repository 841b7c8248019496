/*
 * Binds VodErjiItemBean sets to grid cells, each inflated once with a holder. On every bind a cell
 * gets its title converted for zh_TW and its big picture loaded through FinalBitmap over a
 * placeholder.
 */
package cn.dalvitro.adapter.vod;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvitro.R;
import cn.dalvitro.adapter.MyBaseAdapter;
import cn.dalvitro.beans.vod.VodErjiItemBean;
import cn.dalvitro.bitmap.FinalBitmap;

/**
 * Grid of the sets recommended beside a VOD video: picture and title per cell. Drama sets
 * (category 1) get the upright poster cell, the others the wide one.
 */
public class VodPlayRecGridViewAdapter extends MyBaseAdapter {
	private Context mContext;
	private int mCategory;
	private FinalBitmap mFinalBitmap;

	public VodPlayRecGridViewAdapter(Context context, int category) {
		mContext = context;
		mCategory = category;
		mFinalBitmap = FinalBitmap.create(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The layout is chosen only at inflation. Because the category is fixed for each
			// adapter, every recycled cell already has the right shape.
			convertView = LayoutInflater.from(mContext).inflate(
					mCategory == 1 ? R.layout.gridview_vod_rec_juji_item
							: R.layout.gridview_vod_rec_nonjuji_item, null);
			holder = new ViewHolder();
			// Both cell layouts must define ivVideoImage1 and tvTitle1, since the same ids are
			// looked up whichever layout was inflated.
			holder.ivPic = (ImageView) convertView.findViewById(R.id.ivVideoImage1);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VodErjiItemBean bean = (VodErjiItemBean) items.get(position);
		setTextViewToUnSimpleOrSimple(mContext, holder.tvTitle, bean.getTitle());
		holder.ivPic.setImageResource(R.drawable.default_img_1);
		mFinalBitmap.display(holder.ivPic, bean.getBigImgUrl());
		return convertView;
	}

	static class ViewHolder {
		ImageView ivPic;
		TextView tvTitle;
	}
}
