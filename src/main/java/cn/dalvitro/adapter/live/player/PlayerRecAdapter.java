/*
 * Binds recommended video rows in the player: a name, a picture and a brief. The brief comes from
 * a value cached on the VodDetailItemBean or, on first display, from a LanmuDetailMoreCommand
 * handed to MainService. That command's callback caches the brief and image on the bean and writes
 * the brief into the row.
 */
package cn.dalvitro.adapter.live.player;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.adapter.MyBaseAdapter;
import cn.dalvitro.bean.lanmu.LanmuDetailMoreBean;
import cn.dalvitro.beans.vod.VodDetailItemBean;
import cn.dalvitro.bitmap.FinalBitmap;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.command.ICallBack;
import cn.dalvitro.command.lanmu.LanmuDetailMoreCommand;
import cn.dalvitro.services.MainService;

import java.util.ArrayList;

public class PlayerRecAdapter extends MyBaseAdapter {
	private Context context;
	private MainApplication application;
	private String channelId;
	private int pointer = -1;
	private FinalBitmap fb;
	private boolean mIsNoNeedToUpdateUI = false;

	public PlayerRecAdapter(Activity context) {
		this.context = context;
		items = new ArrayList<>();
		application = (MainApplication) context.getApplication();
		fb = FinalBitmap.create(context);
	}

	@Override
	public View getView(int position, View contentView, ViewGroup vg) {
		// A new row is inflated on every call, so the holder captured by a pending request belongs
		// to this row's own view.
		ViewHolder holder = new ViewHolder();
		contentView = LayoutInflater.from(context).inflate(
				R.layout.player_rec_item, null);
		holder.tvName = (TextView) contentView.findViewById(R.id.tvRecTitle);
		holder.ivPic = (ImageView) contentView.findViewById(R.id.ivRecPic);
		holder.tvTitle = (TextView) contentView.findViewById(R.id.tvRecName);
		contentView.setTag(holder);
		VodDetailItemBean bean = (VodDetailItemBean) items.get(position);
		setTextViewToUnSimpleOrSimple(context, holder.tvTitle, bean.getName()
				+ "");
		fb.display(holder.ivPic, bean.getImg());
		// Cleared so the brief stays empty until cached data or the callback fills it.
		holder.tvName.setText("");
		if (bean.ismIsAllDataReady()) {
			setTextViewToUnSimpleOrSimple(context, holder.tvName,
					bean.getmModifiedBrief());
		} else {
			getMoreLanmuDetailBeanData(bean.getVsid(), holder, position, bean);
		}
		return contentView;
	}

	/**
	 * One-way: after this call, every pending and later callback leaves beans and views untouched.
	 */
	public void setNoNeedToUpdateUI() {
		this.mIsNoNeedToUpdateUI = true;
	}

	/**
	 * Requests the first entry of a set from the vlist_url path with &vsid=<vsetId>&p=1&n=1
	 * appended, and registers a callback that caches the brief on the given bean and shows it in
	 * the holder.
	 */
	private void getMoreLanmuDetailBeanData(final String vsetId,
			final ViewHolder viewHolder, final int position,
			final VodDetailItemBean lanmuDetailNormalPartBean) {
		String url = application.getPaths().get("vlist_url")
				+ "&vsid=" + vsetId + "&p=1&n=1";
		LanmuDetailMoreCommand lanmuDetailMoreCommand = new LanmuDetailMoreCommand(
				url);
		lanmuDetailMoreCommand.addCallBack("LanmuDetailMorePlayerCallback",
				new ICallBack<LanmuDetailMoreBean>() {

					@Override
					public void callBack(
							AbstractCommand<LanmuDetailMoreBean> command,
							LanmuDetailMoreBean result, Exception ex) {
						// A null result, including a failed request whose exception is not read,
						// leaves the bean and row unchanged; once the bean is marked ready, later
						// binds show the cached brief without a new request.
						if (result != null && !mIsNoNeedToUpdateUI) {
							if (lanmuDetailNormalPartBean != null) {
								lanmuDetailNormalPartBean.setmModifiedBrief(result.getT());
								lanmuDetailNormalPartBean.setmModiFiedImgUrl(result.getImg());
								lanmuDetailNormalPartBean
										.setmIsAllDataReady(true);
								setTextViewToUnSimpleOrSimple(context,
										viewHolder.tvName,
										lanmuDetailNormalPartBean
												.getmModifiedBrief() + "");
							}
						}
					}
				});
		MainService.addTaskAtFirst(lanmuDetailMoreCommand);
	}

	class ViewHolder {
		TextView tvName;
		TextView tvTitle;
		ImageView ivPic;
	}
}
