/*
 * Shows reserved live programs as rows with channel, air time and title, plus a delete checkbox
 * and a play button whose look depends on the adapter-wide LiveReserveStatus. Deletion follows
 * each ReservationBean's delete flag: row checkboxes and setSelectAll set it, isSelectItem and
 * isSelectAllItem read it, and deleteSelec removes each marked reservation by stopping its alarm,
 * deleting its cloud copy when it has a subscribe id, removing its database record and dropping it
 * from the list. deleteViewListItem runs the same steps for one row after collapsing it with an
 * animation.
 */
package cn.dalvitro.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.dalvitro.R;
import cn.dalvitro.adapter.MyBaseAdapter;
import cn.dalvitro.adapter.callback.DeleteAdapterItemCallback;
import cn.dalvitro.beans.live.ReservationBean;
import cn.dalvitro.cloud.reservation.CntvCloudReservation;
import cn.dalvitro.db.MyReservationDao;
import cn.dalvitro.services.MyAlarmManager;

public class LiveReserveListViewAdapter extends MyBaseAdapter {
	private static final int ANIMATION_DURATION = 200;

	private final LayoutInflater mLayoutInflater;
	private DeleteAdapterItemCallback mDeleteAdapterItemCallback;
	private Context mContext;
	private boolean mIsCanDeleteItem = false;
    /**
     * Applies to all rows at once: RESERVE hides the play button, while PLAYING and TIMEOUT give
     * it different backgrounds.
     */
    private LiveReserveStatus mLiveReserveStatus = LiveReserveStatus.RESERVE;
    private boolean mSelectAllFlag = false;
	
    public boolean getSelectAllFlag(){
   	 return mSelectAllFlag;
    }
    
    public void setSelectAll(boolean flag){
   	 for(int i = 0;i<items.size();i++){
   		 ReservationBean bean = (ReservationBean)items.get(i);
   		 bean.setmDeleteFlag(flag);
   	 }
   	 mSelectAllFlag = flag;
    }
	public enum LiveReserveStatus {
		RESERVE, PLAYING, TIMEOUT
	}

	public LiveReserveListViewAdapter(Context context) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}


	public void setLiveReserveStatus(LiveReserveStatus status) {
		this.mLiveReserveStatus = status;
	}

	public void setDeleteItemCallback(DeleteAdapterItemCallback callback) {
		this.mDeleteAdapterItemCallback = callback;
	}

	public void setDeleleItemProperty(boolean canDelete) {
		this.mIsCanDeleteItem = canDelete;
	}
	
	private static class ViewHolder {
		CheckBox mItemDeleteImageButton;
		TextView mPlayChannelTextView;
		TextView mPlayMvTimeTextView;
		TextView mPlayMvTitleTextView;
		ImageButton mPlayImageButton;
		/**
		 * False when a holder is built and set true once its row has been removed by the collapse
		 * animation.
		 */
		boolean mNeedInflate;
	}

	private void setViewHolder(View v) {
		ViewHolder holder = new ViewHolder();
		holder.mPlayChannelTextView = (TextView) v.findViewById(R.id.live_reserving_channel_text_view);
		holder.mPlayMvTimeTextView = (TextView) v.findViewById(R.id.live_reserving_play_time_text_view);
		holder.mPlayMvTitleTextView = (TextView) v.findViewById(R.id.play_movie_title_text_view);
		holder.mPlayImageButton = (ImageButton) v.findViewById(R.id.live_reserve_play_image_button);
		holder.mItemDeleteImageButton = (CheckBox) v.findViewById(R.id.item_delete_image_button);
		holder.mNeedInflate = false;
		v.setTag(holder);
		
	}

	/**
	 * The database and cloud work runs in onAnimationEnd, so the item stays in the list while the
	 * row shrinks; position must still index the same item when the animation finishes.
	 */
	private void deleteViewListItem(final int position, final View viewItem) {
		
		Animation.AnimationListener collapseListener = new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				ReservationBean liveReservationBean = (ReservationBean)items.get(position);
				MyAlarmManager.getInstance().stopSigleAlarmTime(mContext, liveReservationBean);
				MyReservationDao myReservationDao = new MyReservationDao(mContext);
				// The stored record is looked up by channel and start time as a string to read its
				// cloud subscribe id, and only a positive id triggers the cloud deletion.
				ReservationBean updatedReservationBean = myReservationDao.getInfo(liveReservationBean.getChannel(),liveReservationBean.getStartTime() + "");
				if(updatedReservationBean != null && updatedReservationBean.getEpg_subscribe_id() > 0){
					CntvCloudReservation cntvCloudReservation = new CntvCloudReservation(mContext);
					cntvCloudReservation.deleteReservation(updatedReservationBean.getEpg_subscribe_id());
				}
				myReservationDao.deleteInfo(liveReservationBean);
				myReservationDao.close();
				items.remove(position);
				((ViewHolder)viewItem.getTag()).mNeedInflate = true;
				notifyDataSetChanged();
			    if(mDeleteAdapterItemCallback != null){
			    	mDeleteAdapterItemCallback.onDeleteItemCallback();
			    }
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		};
		// Height is read before the animation starts; each frame sets it to itemHeight minus
		// itemHeight times progress, so a 100-pixel row is 50 pixels tall halfway, and at the end
		// the row is set to GONE instead of being left at zero height.
		final int itemHeight = viewItem.getMeasuredHeight();

		// Collapses the item height to zero before it is removed
		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				if (interpolatedTime == 1) {
					viewItem.setVisibility(View.GONE);
				} else {
					viewItem.getLayoutParams().height = itemHeight - (int) (itemHeight * interpolatedTime);
					viewItem.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		a.setAnimationListener(collapseListener);
		a.setDuration(ANIMATION_DURATION);
		viewItem.startAnimation(a);
	}

	/**
	 * Scans every item without stopping early and returns false for an empty list.
	 */
	public boolean isSelectItem() {
		boolean flag = false;
		for (int i = 0; i < items.size(); i++) {
			if (((ReservationBean) items.get(i)).ismDeleteFlag()) {
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * Returns true for an empty list, since no item is unmarked.
	 */
	public boolean isSelectAllItem() {
		boolean flag = true;
		for (int i = 0; i < items.size(); i++) {
			if (!((ReservationBean) items.get(i)).ismDeleteFlag()) {
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * Same removal steps as the collapse listener for each marked item; i advances only past kept
	 * items because removal shifts the next item into slot i. The list is refreshed and the
	 * callback fires after each single removal.
	 */
	public void deleteSelec() {
		int i = 0;
		while (i < items.size()) {
			if (((ReservationBean) items.get(i)).ismDeleteFlag()) {
				ReservationBean liveReservationBean = (ReservationBean)items.get(i);
				MyAlarmManager.getInstance().stopSigleAlarmTime(mContext, liveReservationBean);
				MyReservationDao myReservationDao = new MyReservationDao(mContext);
				ReservationBean updatedReservationBean = myReservationDao.getInfo(liveReservationBean.getChannel(),liveReservationBean.getStartTime() + "");
				if(updatedReservationBean != null && updatedReservationBean.getEpg_subscribe_id() > 0){
					CntvCloudReservation cntvCloudReservation = new CntvCloudReservation(mContext);
					cntvCloudReservation.deleteReservation(updatedReservationBean.getEpg_subscribe_id());
				}
				myReservationDao.deleteInfo(liveReservationBean);
				myReservationDao.close();
				items.remove(i);
				notifyDataSetChanged();
				if (mDeleteAdapterItemCallback != null) {
					mDeleteAdapterItemCallback.onDeleteItemCallback();
				}
			} else {
				i++;
			}

		}
	}
   
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call rather than reusing convertView, so the checkbox starts
		// unchecked and is set only when the bean is marked.
		View view = mLayoutInflater.inflate(R.layout.live_reserve_list_view_item, null);
		setViewHolder(view);
		final  ViewHolder viewHolder = (ViewHolder) view.getTag();	
		final ReservationBean mBean  = (ReservationBean) items.get(position);
		if(mBean.ismDeleteFlag()){
			viewHolder.mItemDeleteImageButton.setChecked(true);
		}
		// Toggles the bean's flag and the checkbox together; the bean keeps the choice for later
		// getView calls and for deleteSelec.
		viewHolder.mItemDeleteImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mBean.ismDeleteFlag()){
					viewHolder.mItemDeleteImageButton.setChecked(false);
					mBean.setmDeleteFlag(false);
				}else if(!mBean.ismDeleteFlag()){
					viewHolder.mItemDeleteImageButton.setChecked(true);
					mBean.setmDeleteFlag(true);
				}
			}
		});		   	
		if (mIsCanDeleteItem) {
			viewHolder.mItemDeleteImageButton.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mItemDeleteImageButton.setVisibility(View.INVISIBLE);
		}
		if (items != null) {
			ReservationBean liveReservationBean = (ReservationBean) items.get(position);

			setTextViewToUnSimpleOrSimple(mContext, viewHolder.mPlayChannelTextView,liveReservationBean.getShowChannel());
			setTextViewToUnSimpleOrSimple(mContext, viewHolder.mPlayMvTimeTextView, liveReservationBean.getPlayingTime());
			setTextViewToUnSimpleOrSimple(mContext, viewHolder.mPlayMvTitleTextView, liveReservationBean.getTitle());
			if(mLiveReserveStatus == LiveReserveStatus.RESERVE){
           viewHolder.mPlayImageButton.setVisibility(View.GONE);
			}else if(mLiveReserveStatus == LiveReserveStatus.PLAYING){
				viewHolder.mPlayImageButton.setBackgroundResource(R.drawable.reserve_bo_fang_normal);
			}else{
				viewHolder.mPlayImageButton.setBackgroundResource(R.drawable.reserve_hui_kan);
			}
		}	
		return view;

	}

}
