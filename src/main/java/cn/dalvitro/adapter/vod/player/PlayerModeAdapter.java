/*
 * Lists PlayModeBean titles for the mode popup. The checked state lives in each bean, so the
 * caller marks a mode checked and refreshes the list to move the highlight.
 */
package cn.dalvitro.adapter.vod.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalvitro.R;
import cn.dalvitro.adapter.MyBaseAdapter;
import cn.dalvitro.beans.vod.player.PlayModeBean;

/**
 * Bitrate list of the players' mode popup: one title per mode, the checked mode in the theme's
 * chosen colour.
 */
public class PlayerModeAdapter extends MyBaseAdapter {
	private Context mContext;
	private int mCheckedColor;

	public PlayerModeAdapter(Context context) {
		mContext = context;
		TypedArray a = context.getTheme().obtainStyledAttributes(
				new int[] { R.attr.live_play_list_bg_p });
		mCheckedColor = a.getColor(0, context.getResources().getColor(R.color.blue));
		a.recycle();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvMode;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.player_mode_item, null);
		}
		// No holder is kept, so the title view is looked up on every bind, recycled or not.
		tvMode = (TextView) convertView.findViewById(R.id.tvMode);
		PlayModeBean bean = (PlayModeBean) items.get(position);
		setTextViewToUnSimpleOrSimple(mContext, tvMode, bean.getTitle());
		// Unchecked modes are reset to white, so a recycled row never keeps the checked colour.
		tvMode.setTextColor(bean.isChecked() ? mCheckedColor
				: mContext.getResources().getColor(R.color.white));
		return convertView;
	}
}
