/*
 * Binds list rows for LanmuDetailBean.LanmuDetailNormalPartBean items, each showing a title, a
 * picture, a brief and a collect toggle backed by DianboCollectionDao. The picture and brief come
 * from values cached on the bean. When the bean is not yet marked ready, they come instead from a
 * LanmuDetailMoreCommand placed at the front of the MainService queue. Its callback stores the
 * result on the bean and repaints the row only if that row's description tag still holds the same
 * vsid. After setNoNeedToUpdateUI is called, every later callback leaves both beans and rows
 * untouched.
 */
package cn.dalvitro.adapter.lanmu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.adapter.MyBaseAdapter;
import cn.dalvitro.bean.lanmu.LanmuDetailBean;
import cn.dalvitro.bean.lanmu.LanmuDetailMoreBean;
import cn.dalvitro.beans.db.VodCollectBean;
import cn.dalvitro.bitmap.FinalBitmap;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.command.ICallBack;
import cn.dalvitro.command.lanmu.LanmuDetailMoreCommand;
import cn.dalvitro.db.DianboCollectionDao;
import cn.dalvitro.services.MainService;

import com.gridsum.mobiledissector.MobileAppTracker;

public class LanmuDetailAdapter extends MyBaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private FinalBitmap mFinalBitmap;
	private String mCid;
	/**
	 * Resolved from the current theme in the constructor: the normal drawable marks an uncollected
	 * item and the choose drawable a collected one.
	 */
	private Drawable mCollectionNormalDrawable;
	private Drawable mCollectionChooseDrawable;
	private boolean mIsNoNeedToUpdateUI = false;
	private MainApplication mMainApplication;
	
	public LanmuDetailAdapter(Context context,String cid) {
		super();
		this.mContext = context;
		mMainApplication = (MainApplication) mContext.getApplicationContext();
		this.mLayoutInflater = LayoutInflater.from(context);
		this.mFinalBitmap = FinalBitmap.create(mContext);
		this.mCid = cid;
		// The attribute order fixes the indexes read below: 0 is the normal icon and 1 the chosen
		// icon. The array is recycled once both are read.
		TypedArray a = mContext.getTheme().obtainStyledAttributes(new int[]{
				R.attr.lanmu_liebiao_collect_normal,
				R.attr.lanmu_liebiao_collect_choose
		});
		mCollectionNormalDrawable = a.getDrawable(0);
		mCollectionChooseDrawable = a.getDrawable(1);
		a.recycle();		
	}
	
	/**
	 * 重置数据
	 * @param lanmuDetailHolder
	 */
	private void resetViews(ViewHolder lanmuDetailHolder) {
		// Clearing both views first keeps a reused row from showing the previous item's picture or
		// collect state while this item loads.
		lanmuDetailHolder.mVideoPictureImageView.setImageBitmap(null);
		lanmuDetailHolder.mVideoCollectionImageView.setBackgroundDrawable(null);
	}
		

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder lanmuDetailHolder = null;
		// Rows are reused: only a new row is inflated and given a holder, while a recycled row
		// supplies its holder from its tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.lanmu_detail_item_layout, null);
			lanmuDetailHolder = new ViewHolder();
			lanmuDetailHolder.mVideoPictureImageView = (ImageView) convertView.findViewById(R.id.video_picture_imageview);
			lanmuDetailHolder.mVideoTitleTextView = (TextView) convertView.findViewById(R.id.video_title_textview);
			lanmuDetailHolder.mVideoDescTextView = (TextView) convertView.findViewById(R.id.video_desc_textview);
			lanmuDetailHolder.mVideoCollectionImageView = (ImageView) convertView.findViewById(R.id.video_collection_imageview);
			convertView.setTag(lanmuDetailHolder);
		} else {
			lanmuDetailHolder = (ViewHolder) convertView.getTag();
		}
		resetViews(lanmuDetailHolder);
		if (items != null) {
			
			final LanmuDetailBean.LanmuDetailNormalPartBean lanmuDetailNormalPartBean = (LanmuDetailBean.LanmuDetailNormalPartBean) items.get(position);
			setTextViewToUnSimpleOrSimple(mContext, lanmuDetailHolder.mVideoTitleTextView, lanmuDetailNormalPartBean.getTitle());
			final ViewHolder holder = lanmuDetailHolder;
			ViewHolder _lanmuDetailHolder = lanmuDetailHolder;
			// The listener is set again on every bind so that it acts on the bean now shown, not
			// on the item the reused row held before.
			_lanmuDetailHolder.mVideoCollectionImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DianboCollectionDao dao = new DianboCollectionDao(mContext);
					// The database, not the icon, decides the toggle. If the vset id is stored,
					// the record is deleted and the normal icon shown; otherwise a new record is
					// written and the choose icon shown. Either way the tap is reported to
					// MobileAppTracker under the item's title.
					if (dao.hasInfo(lanmuDetailNormalPartBean.getVsetId())) {
						MobileAppTracker.trackEvent(lanmuDetailNormalPartBean.getTitle(), "取消收藏", "栏目", 0, mContext);
						dao.deleteInfo(lanmuDetailNormalPartBean.getVsetId());
						holder.mVideoCollectionImageView.setBackgroundDrawable(mCollectionNormalDrawable);
					} else {
						MobileAppTracker.trackEvent(lanmuDetailNormalPartBean.getTitle(), "收藏", "栏目", 0, mContext);
						VodCollectBean vodCollectBean = new VodCollectBean();
						vodCollectBean.setVsetid(lanmuDetailNormalPartBean.getVsetId());
						vodCollectBean.setCid(mCid);
						// Records added here use category "2", which the collection adapter shows
						// with its non-juji layout, since only "1" selects the juji layout there.
						vodCollectBean.setCategory("2");
						vodCollectBean.setTitle(lanmuDetailNormalPartBean.getTitle());
						vodCollectBean.setImg(lanmuDetailNormalPartBean.getImgUrl());
						vodCollectBean.setColumnSo(lanmuDetailNormalPartBean.getColumnSo());
						vodCollectBean.setVsetPageid(lanmuDetailNormalPartBean.getVsetPageid());
						dao.addInfo(vodCollectBean);
						holder.mVideoCollectionImageView.setBackgroundDrawable(mCollectionChooseDrawable);
					}
					dao.close();
				}
			});
			// The icon's starting state is read from the database on every bind, so a change made
			// elsewhere appears when the row is next bound.
			final DianboCollectionDao dianboCollectionDao = new DianboCollectionDao(mContext);
			if (dianboCollectionDao.hasInfo(lanmuDetailNormalPartBean.getVsetId())) {
				lanmuDetailHolder.mVideoCollectionImageView.setBackgroundDrawable(mCollectionChooseDrawable);
			} else {
				lanmuDetailHolder.mVideoCollectionImageView.setBackgroundDrawable(mCollectionNormalDrawable);
			}
			dianboCollectionDao.close();
			lanmuDetailHolder.mVideoDescTextView.setText("");//清空上次赋值
			// The vsid tag marks which item this row currently shows; the fetch callback compares
			// against it before writing to the row.
			lanmuDetailHolder.mVideoDescTextView.setTag(lanmuDetailNormalPartBean.getVsetId());
			// Until a reply marks the bean ready, each bind of it queues a new fetch. Once it is
			// ready, the cached image URL and brief are used with no request.
			if (lanmuDetailNormalPartBean.ismIsAllDataReady()) {
				mFinalBitmap.display(lanmuDetailHolder.mVideoPictureImageView, lanmuDetailNormalPartBean.getmModiFiedImgUrl());
				setTextViewToUnSimpleOrSimple(mContext, lanmuDetailHolder.mVideoDescTextView, lanmuDetailNormalPartBean.getmModifiedBrief());
			} else {
				getMoreLanmuDetailBeanData(lanmuDetailNormalPartBean.getVsetId(),lanmuDetailHolder,position,lanmuDetailNormalPartBean);
			}
		}
		return convertView;
	}
	
	/**
	 * 数据改变了，之前的callback 不再处理UI
	 */
	public void setNoNeedToUpdateUI(){
		// Only this method writes the flag, and only ever to true, so after one call every
		// callback from this adapter skips its work, those for later requests included.
		mIsNoNeedToUpdateUI = true;
	}
	
	/**
	 * Fetches one entry (p=1, n=1) for the vset from the vlist_url endpoint and uses its t value
	 * as the brief and its img value as the picture.
	 */
	private void getMoreLanmuDetailBeanData(final String vsid,final ViewHolder viewHolder, int position,final LanmuDetailBean.LanmuDetailNormalPartBean lanmuDetailNormalPartBean) {
		String infoUrl = mMainApplication.getPaths().get("vlist_url");
		infoUrl += "&vsid=" + vsid + "&p=1&n=1"; 
		LanmuDetailMoreCommand lanmuDetailMoreCommand = new LanmuDetailMoreCommand(infoUrl);
		lanmuDetailMoreCommand.addCallBack("LanmuDetailMoreCallback", new ICallBack<LanmuDetailMoreBean>() {

			@Override
			public void callBack(AbstractCommand<LanmuDetailMoreBean> ownCommand, LanmuDetailMoreBean t, Exception exception) {
				// A null result leaves the bean not ready, so the next bind of that item requests
				// it again.
				if (t != null) {
					if (!mIsNoNeedToUpdateUI) {
						if (lanmuDetailNormalPartBean != null) {
							// The bean is updated even when its row now shows another item, so the
							// next bind uses the cached values without another request.
							lanmuDetailNormalPartBean.setmModifiedBrief(t.getT());
							lanmuDetailNormalPartBean.setmModiFiedImgUrl(t.getImg());
							lanmuDetailNormalPartBean.setmIsAllDataReady(true);
							// only refresh the row if it still shows this item
							if (viewHolder.mVideoDescTextView.getTag() != null && vsid != null && viewHolder.mVideoDescTextView.getTag().equals(vsid)) {
								setTextViewToUnSimpleOrSimple(mContext, viewHolder.mVideoDescTextView, lanmuDetailNormalPartBean.getmModifiedBrief());
								mFinalBitmap.display(viewHolder.mVideoPictureImageView, lanmuDetailNormalPartBean.getmModiFiedImgUrl());
							}
						}
					}
				}
			}
		});
		MainService.addTaskAtFirst(lanmuDetailMoreCommand);
	}

	/**
	 * Holds the four views found once per inflated row, so rebinding a recycled row skips
	 * findViewById.
	 */
	private static class ViewHolder{
		private ImageView mVideoPictureImageView;
		private TextView mVideoTitleTextView;
		private TextView mVideoDescTextView;
		private ImageView mVideoCollectionImageView;
	}
	
	/**
	 * Does the same lookup as the inflate branch of getView and stores the holder as the view's
	 * tag.
	 */
	private void setViewHolder(View convertView){
		ViewHolder lanmuDetailHolder = new ViewHolder();
		lanmuDetailHolder.mVideoPictureImageView = (ImageView) convertView.findViewById(R.id.video_picture_imageview);
		lanmuDetailHolder.mVideoTitleTextView = (TextView) convertView.findViewById(R.id.video_title_textview);
		lanmuDetailHolder.mVideoDescTextView = (TextView) convertView.findViewById(R.id.video_desc_textview);
		lanmuDetailHolder.mVideoCollectionImageView = (ImageView) convertView.findViewById(R.id.video_collection_imageview);
		convertView.setTag(lanmuDetailHolder);
	}

}
