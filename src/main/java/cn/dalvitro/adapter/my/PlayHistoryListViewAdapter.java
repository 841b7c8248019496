/*
 * Backs the play-history list, where each item is a HisRecordDbBean whose delete flag drives a
 * check box in its row. The adapter's own flags set whether those boxes are visible and remember
 * the last select-all value. Selection changes per row when its box is tapped, or for every row
 * through setSelectAll, and the two scan methods read the beans' flags. deleteSelec then removes
 * each flagged record from the local database, and also from the cloud history for one vsetid
 * value. It drops the record from the list, refreshes it and fires the delete callback.
 */
package cn.dalvitro.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.dalvitro.R;
import cn.dalvitro.adapter.MyBaseAdapter;
import cn.dalvitro.adapter.callback.DeleteAdapterItemCallback;
import cn.dalvitro.beans.db.HisRecordDbBean;
import cn.dalvitro.cloud.playhistory.CloudPlayHistoryData;
import cn.dalvitro.cloud.playhistory.CntvCloudPlayHistory;
import cn.dalvitro.db.HisRecordDao;

public class PlayHistoryListViewAdapter extends MyBaseAdapter {
	private static final int ANIMATION_DURATION = 200;
	private DeleteAdapterItemCallback mDeleteItemCallback;
	private Context mContext;
	private final LayoutInflater mLayoutInflater;
	private boolean mIsCanDeleteItem = false;
	// 记录删除所有标志位
	private boolean mSelectAllFlag = false;

	public PlayHistoryListViewAdapter(Context context) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Returns the value last passed to setSelectAll; taps on single rows do not update it, so
	 * isSelecAllItem gives the current state instead.
	 */
	public boolean getSelectAllFlag() {
		return mSelectAllFlag;
	}

	/**
	 * Sets every bean's flag without notifying the list, so visible check boxes change only when
	 * their rows are next bound.
	 */
	public void setSelectAll(boolean flag) {
		for (int i = 0; i < items.size(); i++) {
			HisRecordDbBean bean = (HisRecordDbBean) items.get(i);
			bean.setmDeleteFlag(flag);
		}
		mSelectAllFlag = flag;
	}

	/**
	 * Only records the choice; each row shows or hides its check box when getView next binds it.
	 */
	public void setDeleleItemProperty(boolean show) {
		mIsCanDeleteItem = show;

	}

	public void setDeleteItemCallback(DeleteAdapterItemCallback deleteItemCallback) {
		mDeleteItemCallback = deleteItemCallback;
	}

	private void setViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.mPlayMvTitleTextView = (TextView) convertView.findViewById(R.id.play_movie_title_text_view);
		holder.mPlayMvTimeTextView = (TextView) convertView.findViewById(R.id.play_movie_time_text_view);
		holder.mPlayImageButton = (ImageButton) convertView.findViewById(R.id.play_movie_image_button);
		holder.mDeleteItemImageButton = (CheckBox) convertView.findViewById(R.id.item_delete_image_button);
		convertView.setTag(holder);
	}

	private static class ViewHolder {
		TextView mPlayMvTitleTextView;
		TextView mPlayMvTimeTextView;
		ImageButton mPlayImageButton;
		CheckBox mDeleteItemImageButton;
	}

	@Override
	public int getCount() {
		// An unset item list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.play_history_list_view_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mPlayMvTitleTextView = (TextView) convertView.findViewById(R.id.play_movie_title_text_view);
			viewHolder.mPlayMvTimeTextView = (TextView) convertView.findViewById(R.id.play_movie_time_text_view);
			viewHolder.mPlayImageButton = (ImageButton) convertView.findViewById(R.id.play_movie_image_button);
			viewHolder.mDeleteItemImageButton = (CheckBox) convertView.findViewById(R.id.item_delete_image_button);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (items != null) {
			final HisRecordDbBean bean = (HisRecordDbBean) items.get(position);
			// The checked state is always rebound from the bean because a recycled row still shows
			// the previous row's state.
			if (bean.ismDeleteFlag()) {
				viewHolder.mDeleteItemImageButton.setChecked(true);
			} else {
				viewHolder.mDeleteItemImageButton.setChecked(false);
			}
			final ViewHolder holder = viewHolder;
			// A new listener is set on every bind and captures this row's bean, so a recycled view
			// toggles the record it now shows; it neither notifies the list nor fires the delete
			// callback.
			viewHolder.mDeleteItemImageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (bean.ismDeleteFlag()) {
						holder.mDeleteItemImageButton.setChecked(false);
						bean.setmDeleteFlag(false);
					} else if (!bean.ismDeleteFlag()) {
						holder.mDeleteItemImageButton.setChecked(true);
						bean.setmDeleteFlag(true);
					}
				}
			});
			// 选中状态
			if (mIsCanDeleteItem) {
				viewHolder.mDeleteItemImageButton.setVisibility(View.VISIBLE);
			} else {
				viewHolder.mDeleteItemImageButton.setVisibility(View.INVISIBLE);
			}
			setTextViewToUnSimpleOrSimple(mContext, viewHolder.mPlayMvTitleTextView, bean.getVideoTitle());
			long time = bean.getTime();
			// Integer division truncates to whole minutes: 150000 ms gives 2 and the guan_kan_dao
			// format; 30000 ms gives 0 and the guan_kan_dao_lower format; a negative time shows
			// the yi_kan_wan text.
			if (time > -1) {
				int tempTime = (int) (time / 60000);
				if (tempTime >= 1) {
					viewHolder.mPlayMvTimeTextView.setText(String.format(mContext.getResources().getString(R.string.guan_kan_dao), tempTime));
				} else {
					viewHolder.mPlayMvTimeTextView.setText(String.format(mContext.getResources().getString(R.string.guan_kan_dao_lower),
							tempTime));
				}
			} else {
				viewHolder.mPlayMvTimeTextView.setText(R.string.yi_kan_wan);
			}
		}
		return convertView;
	}

	public boolean isSelecAllItem() {
		boolean flag = true;

		// Scans the whole list without stopping early; an empty list returns true.
		for (int i = 0; i < items.size(); i++) {
			if (((HisRecordDbBean) items.get(i)).ismDeleteFlag() == false) {
				flag = false;
			}
		}
		return flag;
	}

	public boolean isSelecItem() {
		boolean flag = false;
		// True if at least one bean is flagged; an empty list returns false.
		for (int i = 0; i < items.size(); i++) {
			if (((HisRecordDbBean) items.get(i)).ismDeleteFlag() == true) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 删除在内存和存储中选中的所有
	 */
	public void deleteSelec() {
		// The index advances only when the item is kept, because removing at i shifts the next
		// item into i. With flags [true, false, true]: remove 0, then position 0 is unflagged so i
		// becomes 1, remove 1, and the loop ends.
		for (int i = 0; i < items.size();) {
			if (((HisRecordDbBean) items.get(i)).ismDeleteFlag() == true) {

				HisRecordDbBean bean = (HisRecordDbBean) items.get(i);
				// Only records whose vsetid equals "danshipingid" are also deleted from the cloud
				// history, with null as the second argument.
				if ("danshipingid".equals(bean.getVsetid())) {
					CntvCloudPlayHistory cntvCloudPlayHistory = new CntvCloudPlayHistory(mContext);
					CloudPlayHistoryData cloudPlayHistoryData = CntvCloudPlayHistory.convertDbToCloud(bean);
					cntvCloudPlayHistory.deletePlayHistory(cloudPlayHistoryData, null);
				}
				// A DAO is opened and closed for each removed record, deleting by its pid.
				HisRecordDao dao = new HisRecordDao(mContext);
				dao.deleteInfo(bean.getPid());
				dao.close();
				items.remove(i);
				// The refresh and the callback run once for each removed item, not once per call.
				notifyDataSetChanged();
				if (mDeleteItemCallback != null) {
					mDeleteItemCallback.onDeleteItemCallback();
				}
			} else {
				i++;
			}
		}
	}

}
