/*
 * Binds one channel's programme guide rows in the player. Each row shows the programme title and
 * time and a state icon chosen by comparing the application's current time with the programme's
 * start and end. Programmes dated today get a live, playback or reservation icon; the reservation
 * icon comes from MyReservationDao and a theme drawable loaded in the constructor. setPointer
 * picks the row drawn as selected, and setIsSupportBackPlay controls whether finished programmes
 * show a playback icon or none.
 */
package cn.dalvitro.adapter.live.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.adapter.MyBaseAdapter;
import cn.dalvitro.beans.live.player.ProgramBean;
import cn.dalvitro.db.MyReservationDao;
import cn.dalvitro.utils.StringTools;

import java.util.ArrayList;

public class PlayerEpgAdapter extends MyBaseAdapter {
	private Context context;
	private String channelId;
	/**
	 * Index of the highlighted row; -1 matches no position, so no row is highlighted.
	 */
	private int pointer = -1;
	private MainApplication application;
	private Drawable mYuyuePDrawable;
	private int clickType = -1;
	private Boolean isSupportShift;

	public PlayerEpgAdapter(Activity context, String mChannelId,
			boolean mIsSupportShift) {
		this.context = context;
		items = new ArrayList<>();

		application = (MainApplication) context.getApplication();
		channelId = mChannelId;
		isSupportShift = mIsSupportShift;
		// Resolves the full_epg_yuyue_p theme attribute once into the drawable used for programmes
		// already reserved; the TypedArray is recycled right after.
		int[] ary = { R.attr.full_epg_yuyue_p };
		TypedArray ta = context.getTheme().obtainStyledAttributes(ary);
		mYuyuePDrawable = ta.getDrawable(0);
		ta.recycle();
	}
	public void setIsSupportBackPlay(boolean isSupportBackPlay){
		this.isSupportShift = isSupportBackPlay;
	}

	public void setPointer(int pointer) {
		this.pointer = pointer;
	}

	public void setClickItemType(int type) {
		this.clickType = type;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup vg) {
		ViewHolder holder;
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = LayoutInflater.from(context).inflate(
					R.layout.player_epg_item, null);

			holder.tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
			holder.tvTime = (TextView) contentView.findViewById(R.id.tvTime);
			holder.llSelect = (LinearLayout) contentView
					.findViewById(R.id.llEpg);
			holder.ivBlueLine = (ImageView) contentView
					.findViewById(R.id.ivBlueLine);
			holder.ivYuyue = (ImageView) contentView.findViewById(R.id.ivYuYue);

			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		ProgramBean bean = (ProgramBean) items.get(position);
		setTextViewToUnSimpleOrSimple(context, holder.tvTitle, bean.getT());
		holder.tvTime.setText(bean.getShowTime());
		// Made visible on every bind because the played-without-playback branch hides it, and that
		// state would otherwise stay on a recycled row.
		holder.ivYuyue.setVisibility(View.VISIBLE);

		// 节目在当天时
		if (application.getDate().equals(
				StringTools.getDateString(bean.getSt()))) {
			if (application.getCurTime() > bean.getSt()
					&& application.getCurTime() < bean.getEt()) {

				holder.llSelect.setBackgroundColor(context.getResources()
						.getColor(R.color.item_selected));
				holder.ivBlueLine.setVisibility(View.VISIBLE);

				holder.ivYuyue.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.full_live_1));

			} else if (application.getCurTime() > bean.getEt()) {// 已播放（回放or显示）
															
				if (isSupportShift) {//支持回放时
					holder.llSelect.setBackgroundColor(context.getResources()
							.getColor(R.color.transparent));
					holder.ivBlueLine.setVisibility(View.GONE);
					if (pointer == position) {
						holder.ivYuyue.setBackgroundDrawable(context
								.getResources().getDrawable(
										R.drawable.full_huifang_1));
					} else {
						holder.ivYuyue.setBackgroundDrawable(context
								.getResources().getDrawable(
										R.drawable.full_huifang_1));
					}
				} else {//不支持回放时
					holder.ivYuyue.setVisibility(View.GONE);
					holder.llSelect.setBackgroundColor(context.getResources()
							.getColor(R.color.transparent));
					holder.ivBlueLine.setVisibility(View.GONE);
				}
				
			} else if (application.getCurTime() < bean.getSt()) { // 节目未播出
				holder.llSelect.setBackgroundColor(context.getResources()
						.getColor(R.color.transparent));
				holder.ivBlueLine.setVisibility(View.GONE);
				MyReservationDao dao = new MyReservationDao(context);
				// A reservation is looked up by channel id and the start time as a string; the DAO
				// is opened for this row and closed right after the lookup.
				if (dao.hasInfo(channelId, bean.getSt() + "")) {
					holder.ivYuyue.setBackgroundDrawable(mYuyuePDrawable);
				} else {
					holder.ivYuyue.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.full_yuyue_1));
				}
				dao.close();
			}
		}

		// Runs after the date branches and sets the background and blue line for every row, so the
		// pointer alone decides them; the branches above end up deciding only the icon.
		if (position == pointer) {
			holder.llSelect.setBackgroundColor(context.getResources().getColor(
					R.color.item_selected_full_epg));
			holder.ivBlueLine.setVisibility(View.VISIBLE);
		} else {
			holder.llSelect.setBackgroundColor(context.getResources().getColor(
					R.color.transparent));
			holder.ivBlueLine.setVisibility(View.GONE);
		}
		return contentView;
	}

	class ViewHolder {
		TextView tvTitle, tvTime;
		LinearLayout llSelect;
		ImageView ivBlueLine;
		ImageView ivYuyue;
	}
}
