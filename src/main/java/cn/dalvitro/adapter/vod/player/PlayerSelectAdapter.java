/*
 * Binds VodPlayVideoItem titles to rows held in a ViewHolder and marks the row whose position
 * equals the pointer. The caller sets the pointer and then refreshes the list to move the mark.
 */
package cn.dalvitro.adapter.vod.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalvitro.R;
import cn.dalvitro.adapter.MyBaseAdapter;
import cn.dalvitro.beans.vod.VodPlayVideoItem;

/**
 * Episode and highlight lists of the full-screen VOD player's right panel. The row at the pointer
 * (the video playing) gets the selected background and the blue line, as in the live guide.
 */
public class PlayerSelectAdapter extends MyBaseAdapter {
	private Context mContext;
	/**
	 * -1 means no row is selected.
	 */
	private int mPointer = -1;

	public PlayerSelectAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Only stores the index, with no redraw. An index outside the list, such as -1, leaves every
	 * row unmarked.
	 */
	public void setPointer(int pointer) {
		mPointer = pointer;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.player_select_item, null);
			holder = new ViewHolder();
			holder.llSelect = (LinearLayout) convertView.findViewById(R.id.llSelect);
			holder.ivBlueLine = (ImageView) convertView.findViewById(R.id.ivBlueLine);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VodPlayVideoItem bean = (VodPlayVideoItem) items.get(position);
		setTextViewToUnSimpleOrSimple(mContext, holder.tvTitle, bean.getT());
		// Both branches set the background and the line's visibility, so a recycled row does not
		// keep the mark from its previous position. For example, with the pointer at 2, only row 2
		// gets the selected colour and the visible line.
		if (position == mPointer) {
			holder.llSelect.setBackgroundColor(mContext.getResources().getColor(
					R.color.item_selected_full_epg));
			holder.ivBlueLine.setVisibility(View.VISIBLE);
		} else {
			holder.llSelect.setBackgroundColor(mContext.getResources().getColor(
					R.color.transparent));
			holder.ivBlueLine.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		LinearLayout llSelect;
		ImageView ivBlueLine;
		TextView tvTitle;
	}
}
