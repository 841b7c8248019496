/*
 * Binds a list of VodDetailItemBean results; each row shows the poster through FinalBitmap, the
 * title, a brief and a collect toggle backed by DianboCollectionDao. The brief is filled lazily:
 * when a bean is not yet marked ready, getView queues a LanmuDetailMoreCommand at the front of
 * MainService. The command's callback stores the brief on the bean and writes it into the row only
 * if the row still shows that vsid. setNoNeedToUpdateUI turns these callbacks into no-ops for the
 * rest of the adapter's life.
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
import cn.dalvitro.bean.lanmu.LanmuDetailMoreBean;
import cn.dalvitro.beans.db.VodCollectBean;
import cn.dalvitro.beans.vod.VodDetailItemBean;
import cn.dalvitro.bitmap.FinalBitmap;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.command.ICallBack;
import cn.dalvitro.command.lanmu.LanmuDetailMoreCommand;
import cn.dalvitro.db.DianboCollectionDao;
import cn.dalvitro.services.MainService;

import com.gridsum.mobiledissector.MobileAppTracker;

public class LanmuSearchDetailAdapter extends MyBaseAdapter {
  private Context mContext;
  private LayoutInflater mLayoutInflater;
  private FinalBitmap mFinalBitmap;
  /**
   * Once set true it is never cleared here, and callbacks then update neither beans nor views.
   */
  private boolean mIsNoNeedToUpdateUI = false;
  private Drawable mCollectionNormalDrawable;
  private Drawable mCollectionChooseDrawable;
  private MainApplication mMainApplication;



  public LanmuSearchDetailAdapter(Context context) {
    mContext = context;
    mMainApplication = (MainApplication) mContext.getApplicationContext();
    mLayoutInflater = LayoutInflater.from(context);
    mFinalBitmap = FinalBitmap.create(mContext);    
    // Collect icons for the two states come from theme attributes.
    TypedArray typedArray = mContext.getTheme().obtainStyledAttributes(new int[]{R.attr.lanmu_liebiao_collect_normal,R.attr.lanmu_liebiao_collect_choose});
    mCollectionNormalDrawable = typedArray.getDrawable(0);
    mCollectionChooseDrawable = typedArray.getDrawable(1);
    typedArray.recycle();
    
  }
  
  
  /**
   * Clears the image and collect background left by a recycled row before rebinding, so the
   * previous item's picture or state does not show while the new one loads.
   */
  private void resetViews(ViewHolder viewHolder) {
    viewHolder.mVideoPictureImageView.setImageBitmap(null);
    viewHolder.mVideoCollectionImageView.setBackgroundDrawable(null);
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    View view = null;
    ViewHolder viewHolder = null;
    final ViewHolder holder;
    if (convertView == null) {
      view = mLayoutInflater.inflate(R.layout.lanmu_detail_item_layout, null);   
      viewHolder =new ViewHolder();
      viewHolder.mVideoPictureImageView = (ImageView) view.findViewById(R.id.video_picture_imageview);
      viewHolder.mVideoTitleTextView = (TextView) view.findViewById(R.id.video_title_textview);
      viewHolder.mVideoDescTextView = (TextView) view.findViewById(R.id.video_desc_textview);
      viewHolder.mVideoCollectionImageView = (ImageView) view.findViewById(R.id.video_collection_imageview);
      view.setTag(viewHolder);
    }
    else{
      view = convertView;
      viewHolder = (ViewHolder) view.getTag();    
    }
    resetViews(viewHolder);
    holder= viewHolder;
    if (items != null) {
      final VodDetailItemBean vodDetailItemBean = (VodDetailItemBean) items.get(position);
      mFinalBitmap.display(viewHolder.mVideoPictureImageView, vodDetailItemBean.getImg());
      setTextViewToUnSimpleOrSimple(mContext, viewHolder.mVideoTitleTextView, vodDetailItemBean.getName() );
      // Clears the brief and tags the view with this row's vsid; the fetch callback compares
      // against this tag to detect that the view has since been reused for another item.
      viewHolder.mVideoDescTextView.setText("");
      viewHolder.mVideoDescTextView.setTag(vodDetailItemBean.getVsid());
      // A bean fetched once keeps its brief, so scrolling back sends no new request. A null result
      // leaves the bean not ready, so the next bind tries again.
      if(vodDetailItemBean.ismIsAllDataReady()){
        setTextViewToUnSimpleOrSimple(mContext, viewHolder.mVideoDescTextView, vodDetailItemBean.getmModifiedBrief());
      }
      else{
        getMoreLanmuDetailBeanData(vodDetailItemBean.getVsid(), viewHolder,position,vodDetailItemBean);
      }
      
      
      // A new listener is set on each bind so it captures the current bean. If the vsid is stored,
      // the record is deleted and the normal icon shown; otherwise a record with category "2" is
      // added and the chosen icon shown. Both cases report an event to MobileAppTracker and close
      // the DAO afterward.
      holder.mVideoCollectionImageView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          DianboCollectionDao dianboCollectionDao = new DianboCollectionDao(mContext);
          if (dianboCollectionDao.hasInfo(vodDetailItemBean.getVsid())) {
            dianboCollectionDao.deleteInfo(vodDetailItemBean.getVsid());
            holder.mVideoCollectionImageView.setBackgroundDrawable(mCollectionNormalDrawable);
            MobileAppTracker.trackEvent( vodDetailItemBean.getName(), "取消收藏", "栏目", 0, mContext);
          } else {

            VodCollectBean vodCollectionBean = new VodCollectBean();
            vodCollectionBean.setVsetid(vodDetailItemBean.getVsid());
            vodCollectionBean.setTitle(vodDetailItemBean.getName());
            vodCollectionBean.setImg(vodDetailItemBean.getImg());
            vodCollectionBean.setCategory("2");
            MobileAppTracker.trackEvent( vodDetailItemBean.getName(), "收藏", "栏目", 0, mContext);
            dianboCollectionDao.addInfo(vodCollectionBean);
            holder.mVideoCollectionImageView.setBackgroundDrawable(mCollectionChooseDrawable);
          }
          dianboCollectionDao.close();
        }
      });

      // Collection state is read from the database on every bind, and the DAO is closed right
      // after.
      DianboCollectionDao dianboCollectionDao = new DianboCollectionDao(mContext);
      if (dianboCollectionDao.hasInfo(vodDetailItemBean.getVsid())) {
        viewHolder.mVideoCollectionImageView.setBackgroundDrawable(mCollectionChooseDrawable);
      } else {
        viewHolder.mVideoCollectionImageView.setBackgroundDrawable(mCollectionNormalDrawable);
      }
      dianboCollectionDao.close();
    }    
    
    return view;
  }

  public void setNoNeedToUpdateUI() {
    mIsNoNeedToUpdateUI = true;
  }

  private void getMoreLanmuDetailBeanData(final String vsetId, final ViewHolder viewHolder,final int position,final VodDetailItemBean vodDetailItemBean) {
    // Requests page 1 with one entry for this vsid, appended to the configured "vlist_url" path.
    String url = mMainApplication.getPaths().get("vlist_url") + "&vsid=" + vsetId + "&p=1&n=1";
    LanmuDetailMoreCommand lanmuDetailMoreCommand = new LanmuDetailMoreCommand(url);
    lanmuDetailMoreCommand.addCallBack("LanmuDetailMoreCallback", new ICallBack<LanmuDetailMoreBean>() {
      @Override
      public void callBack(AbstractCommand<LanmuDetailMoreBean> command, LanmuDetailMoreBean result, Exception ex) {
        // A null result is ignored, and ex is not inspected.
        if (result != null && !mIsNoNeedToUpdateUI) {
          if (null==vodDetailItemBean) {
            return;
          }

          vodDetailItemBean.setmModifiedBrief(result.getT());
          vodDetailItemBean.setmModiFiedImgUrl(result.getImg());
          vodDetailItemBean.setmIsAllDataReady(true);
          // The bean is updated even when the view has moved on; the text is written only if the
          // view's tag still equals vsetId.
          if (viewHolder.mVideoDescTextView.getTag() == null || vsetId == null || !viewHolder.mVideoDescTextView.getTag().equals(vsetId)) {
            return;
          } else {
            setTextViewToUnSimpleOrSimple(mContext, viewHolder.mVideoDescTextView, vodDetailItemBean.getmModifiedBrief());
          }

        }
      }
    });
    MainService.addTaskAtFirst(lanmuDetailMoreCommand);
  }

  private void setViewHolder(View convertView) {
    ViewHolder viewHolder = new ViewHolder();
    viewHolder.mVideoPictureImageView = (ImageView) convertView.findViewById(R.id.video_picture_imageview);
    viewHolder.mVideoTitleTextView = (TextView) convertView.findViewById(R.id.video_title_textview);
    viewHolder.mVideoDescTextView = (TextView) convertView.findViewById(R.id.video_desc_textview);
    viewHolder.mVideoCollectionImageView = (ImageView) convertView.findViewById(R.id.video_collection_imageview);
    convertView.setTag(viewHolder);
  }

  /**
   * Static, so it holds no reference to the adapter; one instance is stored as each row view's
   * tag.
   */
  private static class ViewHolder {
    private ImageView mVideoPictureImageView;
    private TextView mVideoTitleTextView;
    private TextView mVideoDescTextView;
    private ImageView mVideoCollectionImageView;

  }

}
