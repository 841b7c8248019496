/*
 * Binds VodPlayVideoItem beans to rows with a reused ViewHolder and converts titles for zh_TW.
 * Pictures are loaded through FinalBitmap unless the adapter was built for category 1. The pointer
 * set by the caller chooses which row gets the highlight colour, which is read from the theme at
 * construction.
 */
package cn.dalvitro.adapter.vod;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvitro.R;
import cn.dalvitro.adapter.MyBaseAdapter;
import cn.dalvitro.beans.vod.VodPlayVideoItem;
import cn.dalvitro.bitmap.FinalBitmap;

/**
 * Video list of the VOD player's episode and highlight pages. Each row shows a video's title and
 * length; the row at the pointer (the video playing) is drawn in the theme's chosen colour.
 * Drama episodes (category 1) are told apart by their titles, so their rows carry no picture.
 */
public class VodPlayListViewAdapter extends MyBaseAdapter {
	private Context mContext;
	private int mCategory;
	private FinalBitmap mFinalBitmap;
	/**
	 * Index of the video playing; -1 marks none.
	 */
	private int mPointer = -1;
	private int mSelectColor;

	public VodPlayListViewAdapter(Context context, int category) {
		mContext = context;
		mCategory = category;
		mFinalBitmap = FinalBitmap.create(context);
		// The theme's live_play_list_bg_p attribute gives the highlight colour; when the theme
		// does not define it, the blue colour resource is used instead.
		TypedArray a = context.getTheme().obtainStyledAttributes(
				new int[] { R.attr.live_play_list_bg_p });
		mSelectColor = a.getColor(0, context.getResources().getColor(R.color.blue));
		// The TypedArray is recycled right after reading, as the platform requires.
		a.recycle();
	}

	/**
	 * Only stores the index. The list redraws with the new highlight after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setPointer(int pointer) {
		mPointer = pointer;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.vod_play_list_item, null);
			holder = new ViewHolder();
			holder.ivPic = (ImageView) convertView.findViewById(R.id.ivPic);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvLen = (TextView) convertView.findViewById(R.id.tvLen);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VodPlayVideoItem bean = (VodPlayVideoItem) items.get(position);
		setTextViewToUnSimpleOrSimple(mContext, holder.tvTitle, bean.getT());
		holder.tvLen.setText(bean.getLen() == null ? "" : bean.getLen());
		// Visibility is set in both branches, so the row's look does not depend on the layout's
		// default.
		if (mCategory == 1) {
			holder.ivPic.setVisibility(View.GONE);
		} else {
			holder.ivPic.setVisibility(View.VISIBLE);
			// The placeholder goes in before FinalBitmap is asked for the item's picture,
			// replacing whatever a recycled row showed.
			holder.ivPic.setImageResource(R.drawable.default_img_1);
			mFinalBitmap.display(holder.ivPic, bean.getImg());
		}
		// Both branches set the colour, so a recycled row never keeps the highlight.
		int color = position == mPointer ? mSelectColor
				: mContext.getResources().getColor(R.color.vod_detail_color);
		holder.tvTitle.setTextColor(color);
		holder.tvLen.setTextColor(color);
		return convertView;
	}

	static class ViewHolder {
		ImageView ivPic;
		TextView tvTitle;
		TextView tvLen;
	}
}
