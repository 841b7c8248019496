/*
 * Lists live-viewing history entries, at most three rows, each showing the channel name and the
 * program now airing, with a checkbox that marks the entry for deletion. The airing title is
 * fetched lazily: getView requests it when a bean has none, and the callback writes it back to the
 * bean and to the row only if both still refer to that channel. Selection lives in each
 * LiveHisBean's delete flag, which isSelecAllItem and isSelecItem read and deleteSelec consumes.
 */
package cn.dalvitro.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.adapter.MyBaseAdapter;
import cn.dalvitro.adapter.callback.DeleteAdapterItemCallback;
import cn.dalvitro.beans.db.LiveHisBean;
import cn.dalvitro.beans.live.LiveChannelProgressBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.command.ICallBack;
import cn.dalvitro.command.live.LiveChannelProgressCommand;
import cn.dalvitro.db.LiveHisDao;
import cn.dalvitro.services.MainService;

import java.util.List;

public class LiveHisAdapter extends MyBaseAdapter {
	private MainApplication mMainApplication;
	private final LayoutInflater mLayoutInflater;
	private DeleteAdapterItemCallback mDeleteItemCallback;
	private Context mContext;
	private boolean mIsCanDeleteItem = false;
	/**
	 * Set by the owner once its screen is gone; pending channel-info callbacks check it and return
	 * without touching items or views.
	 */
	private boolean isAcitvityDestory = false;
	private boolean mSelectAllFlag = false;
	
	
	
	
 public boolean getSelectAllFlag(){
	 return mSelectAllFlag;
 }
 
 /**
  * Marks or clears every item, including any beyond the three rows getCount exposes, and records
  * the flag returned by getSelectAllFlag.
  */
 public void setSelectAll(boolean flag){
	 for(int i = 0;i<items.size();i++){
		 LiveHisBean bean = (LiveHisBean)items.get(i);
		 bean.setmDeleteFlag(flag);
	 }
	 mSelectAllFlag = flag;
 }
	public boolean isAcitvityDestory() {
		return isAcitvityDestory;
	}

	public void setAcitvityDestory(boolean isAcitvityDestory) {
		this.isAcitvityDestory = isAcitvityDestory;
	}

	public LiveHisAdapter(Context context) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		mMainApplication = (MainApplication) context.getApplicationContext();
	}

	public void setDeleleItemProperty(boolean canDelete) {
		this.mIsCanDeleteItem = canDelete;
	}

	public void setDeleteItemCallback(DeleteAdapterItemCallback callback) {
		this.mDeleteItemCallback = callback;
	}

	// Shows at most three history entries
	public int getCount() {
		// Equivalent to min(size, 3): 2 items give 2 rows, 5 items give 3.
		return items == null ? 0 : items.size() < 4 ? items.size() : 3;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.history_live_item, null);
			holder = new ViewHolder();
			holder.tvChannelName = (TextView) convertView.findViewById(R.id.play_movie_title_text_view);
			holder.tvLivingName = (TextView) convertView.findViewById(R.id.play_movie_time_text_view);
			holder.ibDeleteButton = (CheckBox) convertView.findViewById(R.id.item_delete_image_button);
			convertView.setTag(holder);
		} else {
			holder =  (ViewHolder)convertView.getTag();
		}

		if (items != null) {
			final LiveHisBean bean = (LiveHisBean) items.get(position);
			if(bean.ismDeleteFlag()){
				holder.ibDeleteButton.setChecked(true);
			}else{
				holder.ibDeleteButton.setChecked(false);
			}
			final ViewHolder holder1 = holder;
			// The listener flips the bean's delete flag and the checkbox together, so the bean
			// keeps the choice when the row is rebound or recycled.
			holder.ibDeleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(bean.ismDeleteFlag()){
						holder1.ibDeleteButton.setChecked(false);
						bean.setmDeleteFlag(false);
					}else if(!bean.ismDeleteFlag()){
						holder1.ibDeleteButton.setChecked(true);
						bean.setmDeleteFlag(true);
					}
						
				}
			});
			if (mIsCanDeleteItem) {
				holder.ibDeleteButton.setVisibility(View.VISIBLE);
			} else {
				holder.ibDeleteButton.setVisibility(View.INVISIBLE);
			}
			setTextViewToUnSimpleOrSimple(mContext, holder.tvChannelName, bean.getShowChannel());
			// The channel id tag lets the asynchronous title callback tell whether this recycled
			// row still belongs to the same channel.
			holder.tvLivingName.setTag(bean.getChannelId());
			// When MainApplication.isMonkey is set, the placeholder text is shown and no request
			// is made.
			if (MainApplication.isMonkey) {
				setTextViewToUnSimpleOrSimple(mContext, holder.tvLivingName, "暂无正在直播信息");
			} else {
				// A null title means none has been fetched yet; an empty one means a fetch
				// returned no title, so the placeholder is shown without another request.
				if (bean.getLivingTitle() == null) {
					getLiveChannelInfo(bean.getChannelId(), holder, position);
				} else if ("".equals(bean.getLivingTitle())) {
					setTextViewToUnSimpleOrSimple(mContext, holder.tvLivingName, "暂无正在直播信息");
				} else {
					setTextViewToUnSimpleOrSimple(mContext, holder.tvLivingName, "正在播出:" + bean.getLivingTitle());
				}

			}

		}

		return convertView;
	}

	private static class ViewHolder {
		TextView tvChannelName;
		TextView tvLivingName;
		CheckBox ibDeleteButton;
	}
	
	/**
	 * Returns true for an empty list; otherwise stops at the first unmarked item.
	 */
	public boolean isSelecAllItem(){
		boolean flag = true;
		for(int i = 0;i<items.size();i++){
			   if(!((LiveHisBean)items.get(i)).ismDeleteFlag()){
				   flag = false;
				   break;
			   }
		   }
		return flag;
	}
	
	public boolean isSelecItem(){
		boolean flag = false;
		for(int i = 0;i<items.size();i++){
			   if(((LiveHisBean)items.get(i)).ismDeleteFlag()){
				   flag = true;
				   break;
			   }
		   }
		return flag;
	}
	
	/**
	 * The index advances only past kept items, because removal shifts the next item into slot i:
	 * flags [true, true, false] remove slot 0 twice, then step past the last. Each removal deletes
	 * the record by channel id through LiveHisDao, refreshes the list and fires the delete
	 * callback, so the callback runs once per removed entry.
	 */
	public void deleteSelec(){
		int i=0;
		while(i<items.size()){
			if(((LiveHisBean)items.get(i)).ismDeleteFlag()){
				final LiveHisBean bean = (LiveHisBean)items.get(i);
				LiveHisDao exdao = new LiveHisDao(mContext);
				exdao.deleteInfo(bean.getChannelId());
				exdao.close();
				items.remove(i);
				notifyDataSetChanged();
			    if(mDeleteItemCallback != null){
			   	 mDeleteItemCallback.onDeleteItemCallback();
			    }
			}else{
				i++;
			}
		}
	}

	/**
	 * Builds the request from the "living_url" path plus "&c=" and the channel id, and submits it
	 * through MainService.addTaskAtFirst; position and viewHolder are captured from getView, so
	 * the callback checks both against channelId before using them.
	 */
	private void getLiveChannelInfo(final String channelId, final ViewHolder viewHolder, final int position) {
		String baseUrl = mMainApplication.getPaths().get("living_url");
		String url = baseUrl + "&c=" + channelId;
		LiveChannelProgressCommand liveChannelProgressCommand = new LiveChannelProgressCommand(url);
		liveChannelProgressCommand.addCallBack("LivaChannelProgressCallBack", new ICallBack<List<LiveChannelProgressBean>>() {

			@Override
			public void callBack(AbstractCommand<List<LiveChannelProgressBean>> command, List<LiveChannelProgressBean> result, Exception e) {
				if (isAcitvityDestory) {
					return;
				}
				if (result != null && result.size() != 0) {
					try {
						LiveChannelProgressBean bean = (LiveChannelProgressBean) result.get(0);
						LiveHisBean beanSave = (LiveHisBean) items.get(position);
						// Stores the title only if the list slot still holds the requested
						// channel, letting later getView calls skip the request.
						if (channelId.equals(beanSave.getChannelId())) {
							beanSave.setLivingTitle(bean.getT());
						}
						// Only update the view if it still shows the same channel
						if (viewHolder.tvLivingName.getTag() != null && viewHolder.tvLivingName.getTag().equals(channelId)) {
							if (bean.getT() != null && !"".equals(bean.getT())) {
								setTextViewToUnSimpleOrSimple(mContext, viewHolder.tvLivingName, "正在播出:" + bean.getT());
							} else {
								setTextViewToUnSimpleOrSimple(mContext, viewHolder.tvLivingName, "暂无正在直播信息");
							}
						}

					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}

		});
		MainService.addTaskAtFirst(liveChannelProgressCommand);
	}

}
