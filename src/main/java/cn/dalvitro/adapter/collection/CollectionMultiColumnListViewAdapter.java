/*
 * Shows the collected videos as a list in which each row can be marked for deletion, and removes
 * marked rows from both the list and the collection database. Each VodCollectBean in items carries
 * its own delete flag. The row check boxes, setSelectAll, isSelectItem, isSelectAllItem and
 * deleteSelec all read or write that flag, so a selection survives when rows are rebuilt.
 * setDeleleItemProperty shows or hides the check boxes on rows bound after the call. deleteSelec
 * reports each removal through the optional DeleteAdapterItemCallback.
 */
package cn.dalvitro.adapter.collection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.adapter.MyBaseAdapter;
import cn.dalvitro.adapter.callback.DeleteAdapterItemCallback;
import cn.dalvitro.bean.collection.VodCollectionBean;
import cn.dalvitro.beans.db.VodCollectBean;
import cn.dalvitro.bitmap.FinalBitmap;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.command.ICallBack;
import cn.dalvitro.command.collection.VodCollectionCommand;
import cn.dalvitro.db.DianboCollectionDao;
import cn.dalvitro.services.MainService;

public class CollectionMultiColumnListViewAdapter extends MyBaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private static final int ANIMATION_DURATION = 200;
	/**
	 * Controls whether rows bound by getView show their delete check box; rows already on screen
	 * change only when they are bound again.
	 */
	private boolean mIsCanDeleteItem = false;
	private boolean mSelectAllFlag = false;

	private FinalBitmap mFinalBitmap;
	private MainApplication mMainApplication;
	private DeleteAdapterItemCallback mDeleteItemCallback;

	public CollectionMultiColumnListViewAdapter(Context context) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mMainApplication = (MainApplication) context.getApplicationContext();
		mFinalBitmap = FinalBitmap.create(mContext);
	}
	public boolean getSelectAllFlag(){
		return mSelectAllFlag;
	}
	/**
	 * Writes the same flag into every bean and records it. It does not call notifyDataSetChanged,
	 * so check boxes already on screen change only when the caller refreshes the list.
	 */
	public void setSelectAll(boolean selectAllFlag){
		for(int i = 0;i<items.size();i++){
			VodCollectBean bean = (VodCollectBean) items.get(i);
				bean.setmDeleteFlag(selectAllFlag);
		}
		mSelectAllFlag = selectAllFlag;
	}
	
	public void setDeleteItemCallback(DeleteAdapterItemCallback deleteItemCallback) {
		this.mDeleteItemCallback = deleteItemCallback;
	}

	/**
	 * Asks the vlist_url endpoint for the newest entry of the video set (descending by time, one
	 * item, page one), queued ahead of other MainService tasks. When the reply arrives, the
	 * callback shows its image, or defaultUrl if the reply or its image is null.
	 */
	private void getVideoNewestPic(final ImageView imageView , String vsid,final String defaultUrl) {
		String vodDetailUrl = mMainApplication.getPaths().get("vlist_url");
		vodDetailUrl += "&vsid=" + vsid + "&o=desc&of=time&n=1&p=1";
		VodCollectionCommand vodCollectionCommand = new VodCollectionCommand(vodDetailUrl);
		vodCollectionCommand.addCallBack("vodCollectionCommand", new ICallBack<VodCollectionBean>() {
			
			@Override
			public void callBack(AbstractCommand<VodCollectionBean> ownCommand, VodCollectionBean t, Exception exception) {
				if (t != null && t.getImg() != null) {
					mFinalBitmap.display(imageView, t.getImg());
				} else {
					mFinalBitmap.display(imageView, defaultUrl);
				}
			}
		});
		MainService.addTaskAtFirst(vodCollectionCommand);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		final VodCollectBean bean = (VodCollectBean) items.get(position);
		// Category "1" selects the collect_juji_item layout; any other value, null included,
		// selects collect_nonjuji_item. Both branches then bind the row the same way.
		boolean mUJujiTypeFlag = "1".equals(bean.getCategory());
		if (mUJujiTypeFlag) {
		// A new row is inflated on every call and convertView is not used, so the holder read back
		// below always belongs to this position's row.
		view = mLayoutInflater.inflate(R.layout.collect_juji_item, null);
		setViewHolder(view);
		final VodCollectBean mBean = (VodCollectBean) items.get(position);
		final ViewHolder viewHolder = (ViewHolder) view.getTag();
		// The check mark is restored from the bean because the bean's flag, not the view, holds
		// the selection.
		if (mBean.ismDeleteFlag()) {
			
			viewHolder.mItemDeleteImageButton.setChecked(true);
		}
		viewHolder.mItemDeleteImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Flips the bean's flag and the box together so the two never disagree; for
				// example, an unflagged item becomes flagged and checked after one tap.
				if (mBean.ismDeleteFlag()) {
					viewHolder.mItemDeleteImageButton.setChecked(false);
					mBean.setmDeleteFlag(false);
				} else if (!mBean.ismDeleteFlag()) {
					viewHolder.mItemDeleteImageButton.setChecked(true);
					mBean.setmDeleteFlag(true);
				}
			}
			
		});
		// INVISIBLE rather than GONE keeps the box's space, so the row layout does not shift when
		// delete mode is switched.
		if (mIsCanDeleteItem) {
			viewHolder.mItemDeleteImageButton.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mItemDeleteImageButton.setVisibility(View.INVISIBLE);
		}
		setTextViewToUnSimpleOrSimple(mContext, viewHolder.mTvUpdateTitle, bean.getTitle());
		mFinalBitmap.display(viewHolder.mLiveVideoImageView, bean.getImg());
		} else {
		view = mLayoutInflater.inflate(R.layout.collect_nonjuji_item, null);
		setViewHolder(view);
		final VodCollectBean mBean = (VodCollectBean) items.get(position);
		final ViewHolder viewHolder = (ViewHolder) view.getTag();
		if (mBean.ismDeleteFlag()) {
			
			viewHolder.mItemDeleteImageButton.setChecked(true);
		}
		viewHolder.mItemDeleteImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (mBean.ismDeleteFlag()) {
					viewHolder.mItemDeleteImageButton.setChecked(false);
					mBean.setmDeleteFlag(false);
				} else if (!mBean.ismDeleteFlag()) {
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
		setTextViewToUnSimpleOrSimple(mContext, viewHolder.mTvUpdateTitle, bean.getTitle());
		mFinalBitmap.display(viewHolder.mLiveVideoImageView, bean.getImg());
		}
		return view;
	}
	/**
	 * Returns true if at least one item is flagged; an empty list gives false.
	 */
	public boolean isSelectItem(){
		boolean flag = false;
		for(int i = 0;i < items.size();i++){
			VodCollectBean bean = (VodCollectBean) items.get(i);
			if(bean.ismDeleteFlag())
				flag = true;
		
		}
		return flag;
	}
	
	/**
	 * Returns true only when no item is unflagged, so an empty list gives true.
	 */
	public boolean isSelectAllItem(){
		boolean flag = true;
		for(int i = 0;i < items.size();i++){
			VodCollectBean bean = (VodCollectBean) items.get(i);
			if(!bean.ismDeleteFlag())
				flag = false;
		
		}
		return flag;
	}
	
	public void deleteSelec(){
		// The index advances only when the item at i is kept, because removing it shifts the next
		// item into slot i. Example: flags [true, true, false] remove index 0 twice, then keep the
		// last item and stop with one item left.
		for(int i = 0;i<items.size();){
			if(((VodCollectBean)items.get(i)).ismDeleteFlag()){
				VodCollectBean bean = (VodCollectBean) items.get(i);
				// For each flagged item, a new DAO deletes the stored record by its vset id and is
				// closed before the item leaves the list. The list is then refreshed and the
				// callback notified, once per removed item.
				DianboCollectionDao liveChannelDao = new DianboCollectionDao(mContext);
				liveChannelDao.deleteInfo(bean.getVsetid());
				liveChannelDao.close();
				items.remove(i);
				notifyDataSetChanged();
				if (null != mDeleteItemCallback) {
					mDeleteItemCallback.onDeleteItemCallback();
				}
			}else{
				i++;
			}
		}
	}
	
	/**
	 * Finds the row's views and stores them as the row's tag; getView reads the holder back right
	 * after calling this.
	 */
	private void setViewHolder(View view) {
		ViewHolder vh = new ViewHolder();
		vh.mTvTitle = (TextView) view.findViewById(R.id.tvTitle);
		vh.mTvUpdateTitle = (TextView) view.findViewById(R.id.tvUpdateTitle);
		vh.mLiveVideoImageView = (ImageView) view.findViewById(R.id.ivVideoImage);
		vh.mItemDeleteImageButton = (CheckBox) view.findViewById(R.id.item_delete_image_button);
		vh.mNeedInflate = false;
		view.setTag(vh);
	}

	public void setDeleleItemProperty(boolean isDeleleItem) {
		this.mIsCanDeleteItem = isDeleleItem;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	static class ViewHolder {
		TextView	 mTvTitle;
		TextView mTvUpdateTitle;
		ImageView mLiveVideoImageView;
		CheckBox mItemDeleteImageButton;
		boolean mNeedInflate;
	}
}
