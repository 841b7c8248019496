package cn.dalvitro.activity.vod;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.adapter.vod.VodJIShuAdapter;
import cn.dalvitro.adapter.vod.VodPagerAdapter;
import cn.dalvitro.adapter.vod.VodPlayListViewAdapter;
import cn.dalvitro.adapter.vod.VodPlayRecGridViewAdapter;
import cn.dalvitro.beans.vod.VideoListCatThrBean;
import cn.dalvitro.beans.vod.VodDetailItemBean;
import cn.dalvitro.beans.vod.VodErjiItemBean;
import cn.dalvitro.beans.vod.VodPlayVideoItem;
import cn.dalvitro.constants.Variables;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.utils.ImageRecycleListener;
import cn.dalvitro.utils.MD5;
import cn.dalvitro.utils.StringTools;
import cn.dalvitro.views.XListView;
import com.google.ads.AdView;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.gridsum.videotracker.play.VodPlay;
import com.lemon.android.animation.LemonAnimationUtils;
import com.weibo.sdk.android.net.RequestListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用于显示点播列表，以ViewPager的形式显示点播内容
 */
public class VodPlayActivity extends BaseActivity implements
		View.OnClickListener,RequestListener {
	private long mVideosNetworkNum;
	private VideoListCatThrBean mCatThrBean;
	private VodDetailItemBean mDetailBean;
	private ViewPager mVodViewPager;
	private TextView mTitleTextView;
	private LinearLayout mLoading;
	private LinearLayout mTimeSmalLinearLayout;
	private Button mSelecButton, mJxButton,mXdhShareButton;
	private Button mXdhCollectButton;
	private ImageView mTriangleImageView;
	private LinearLayout mLoadingLinearLayout;
	private List<VodPlayVideoItem> mPlayVideoItems,mPlayJXVideoItems;
	private VodPlayListViewAdapter mVodListViewAdapter,mVodListViewAdapter2;
	private XListView mXListView1,mXListView2;
	private ProgressBar mLoadingProgressBar;
	private Boolean mCanClickBoolean = true;
	private String vsetType, vsetIdString, vsetPageid, columnSo;
	private List<VodErjiItemBean> mRecBeans;
	private VodPlayRecGridViewAdapter mVodRecGridViewAdapter;
	private GridView mPagerRecommendGridView;
	private LinearLayout mPagerRecommendLoadingLinearLayout;
	private int mCat;
	private String mPid,mWch,mVideosTitle,mYijiTitle,mTag;
	private VodPlayVideoItem mPlayVideoItem;
	private String mVideoTitle;
	private TextView mPlayBigTitle,mXyTitle,mXyMaker,mXyPlayCount,mXyDetail;
	private TextView tvBrief, tvLeixing, tvDaoyan, 
			tvZhuyan,tvDiqu, tvJishu, tvShichang, tvNianfen;
	private TextView mBufferSpeed;
	private LinearLayout titleLinearLayout;
	private RelativeLayout mBottom;
	private VodPlay vodPlay;

	private Button btnSearchButton;
	private TextView mSearchTimeTextView;
	private boolean mIsShowTimeSearch = false;
	private int mNSizeJishu = 10000;
	private int mNSizevideo = 20;
	private String dbId,listUrl;
	private int mCountXJ = 0,mCountJX = 0,mTotalXJ = 0,mTotalJX = 0;
	private Boolean isFromHis = false;
	private boolean mIsDestory = false;
	private ImageView ivBigImg;
	private Boolean mIsClickListview = false;
	private int MSG_CLICK_DURATION = 5000;
	private TextView mAdLeftTimeTextView;
	private boolean mIsFirstPlay = true;
	private RelativeLayout mJujiAdBottomRelative,mNonJujiBotoomRelative,mLogoAdRelativeLayout;
	private AdView adViewJuji,adViewNonJuji;
	private boolean mIsAdAlreayShown = false;
	private VodJIShuAdapter jiShuAdapter;
	private Boolean isJiShuBoolean;
	private MainApplication mApplication;
	/**
	 * Rebuilds every pager page from the current lists. The page order is episodes, highlights,
	 * detail, recommend. A page is left out when its data is absent, so every later page moves
	 * down one index.
	 */
	private void initViewPage(boolean before) { 
		Log.e("xufeifei", Log.getStackTraceString(new Throwable()));
		LayoutInflater inflater = getLayoutInflater();
		List<View> views = new ArrayList<View>(); 

		if ((mPlayVideoItems != null) && (mPlayVideoItems.size() != 0)) {
			LinearLayout xuanjilayout = (LinearLayout) inflater.inflate(
					R.layout.pager_vod_item, null);
			mXListView1 = (XListView) xuanjilayout
					.findViewById(R.id.vod_play_listview);
			mXListView1.setPullRefreshEnable(false);
			if(mCat == 3||mIsShowTimeSearch){//精选或者往期不能加载更多
				mXListView1.setPullLoadEnable(false);
			}
			
			GridView jiShuGridView = (GridView) xuanjilayout.findViewById(R.id.vod_jishu_gridview);
			if(isJiShuShow()){
				isJiShuBoolean = true;
				mXListView1.setVisibility(View.GONE);
				jiShuGridView.setVisibility(View.VISIBLE);
				// In grid mode the item whose vid equals mPid becomes current. The titles change
				// only when a match is found.
				jiShuAdapter = new VodJIShuAdapter(VodPlayActivity.this);
				jiShuAdapter.setItems(mPlayVideoItems);
				for (int i = 0; i < mPlayVideoItems.size(); i++) {
					VodPlayVideoItem bean = mPlayVideoItems.get(i);
					if (mPid != null && mPid.equals(bean.getVid())) {
						jiShuAdapter.setPointer(i);
						jiShuGridView.setSelection(i);
						mPlayVideoItem = mPlayVideoItems.get(i);
						mVideoTitle = mPlayVideoItem.getT();
						setTextViewToUnSimpleOrSimple(mTitleTextView, mVideoTitle + "");
						setTextViewToUnSimpleOrSimple(mPlayBigTitle, mVideoTitle + "");

						break;
					}
				}
				jiShuGridView.setAdapter(jiShuAdapter);
				jiShuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(
							AdapterView<?> parent,
							View view, 
							int position, 
							long id) {
						try {
							if (mCanClickBoolean && !mIsDestory) {
								// Clicks are ignored while this flag is false. Any pending 8030 is
								// removed first, so only one is queued, due MSG_CLICK_DURATION
								// (5000 ms) after the latest accepted click.
								mCanClickBoolean = false;
								playHandler.removeMessages(8030);
								playHandler.sendEmptyMessageDelayed(8030, 
										MSG_CLICK_DURATION);

								mIsClickListview = false;
								mWch = "相关推荐~点播~选集~" + mDetailBean.getName();
								mTag = mVideoTitle;
								// Grid cells have no header, so the position is the item index
								// itself, unlike the list handlers, which subtract one.
								changeVideo(position, false, false);
								MobileAppTracker.trackEvent(
										mDetailBean.getName() + "_" + (position + 1), "选集", 
										mYijiTitle + "_" + mDetailBean.getName(), 0, VodPlayActivity.this);
							}
						} catch (Exception e) {
							
						}
					}
				});
				
			}else{
				isJiShuBoolean = false;
				jiShuGridView.setVisibility(View.GONE);
				mXListView1.setVisibility(View.VISIBLE);
				// Load-more is offered only when the total exceeds one page of mNSizevideo (20): a
				// total of 20 hides it, 21 shows it.
				if(mTotalXJ<=mNSizevideo){
					mXListView1.setPullLoadEnable(false);
				}else{
					mXListView1.setPullLoadEnable(true);
				}
				mVodListViewAdapter = new VodPlayListViewAdapter(VodPlayActivity.this , mCat);
				mVodListViewAdapter.setItems(mPlayVideoItems);

				for (int i = 0; i < mPlayVideoItems.size(); i++) {
					VodPlayVideoItem bean = mPlayVideoItems.get(i);
					if (mPid != null && mPid.equals(bean.getVid())) {
						mVodListViewAdapter.setPointer(i);
						mXListView1.setSelection(i);
						mPlayVideoItem = mPlayVideoItems.get(i);
						mVideoTitle = mPlayVideoItem.getT();
						setTextViewToUnSimpleOrSimple(mTitleTextView, mVideoTitle + "");
						setTextViewToUnSimpleOrSimple(mPlayBigTitle, mVideoTitle + "");

						break;
					}
				}
				mXListView1.setAdapter(mVodListViewAdapter);
				//滑动的时候隐藏title
				mXListView1.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,int scrollState) {
						if(titleLinearLayout!=null)
							titleLinearLayout.setVisibility(View.GONE);
					}
					@Override
					public void onScroll(
							AbsListView view, 
							int firstVisibleItem,
							int visibleItemCount, 
							int totalItemCount) {
					}
				});
				
				mXListView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(
							AdapterView<?> arg0, 
							View view, 
							int position,
							long arg3) {
						try{
							if (position != 0 && !mIsDestory) {
								if ((mPlayVideoItems != null) && mPlayVideoItems.size()>0 && (position < mPlayVideoItems.size())) {
									// XListView keeps a header at position 0, so row position p
									// maps to item p - 1. The position checks above keep that
									// index inside the list.
									VodPlayVideoItem bean = mPlayVideoItems.get(position-1);
									int []location = new int[2];
									view.getLocationOnScreen(location);
									int x = location[0];//x坐标
									int y = location[1];//y坐标
									Logs.e("jsx==x="+x,"y="+y);
									TextView textViewTitle = (TextView) findViewById(R.id.tvProgramTitle);
									// This cast needs titleLinearLayout to sit inside a
									// RelativeLayout. Any exception here is caught below, and the
									// long press is still consumed.
									RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLinearLayout.getLayoutParams();
									int scrHeight = mBottom.getHeight();
									Logs.e("jsx==scrHeight=", scrHeight+"");
									int scrLength = Variables.screenH;
									// A bottom margin of screenH - y - 10 places the popup against
									// the touched row, assuming the parent spans the screen
									// height. Example: screenH 1280 and a row top y of 900 give a
									// bottom margin of 370, so the popup ends 10 px below the
									// row's top edge.
									params.setMargins(150, 0, 150, scrLength-y-10);//左上右下
									titleLinearLayout.setLayoutParams(params);
									setTextViewToUnSimpleOrSimple(textViewTitle, bean.getT()+"");
									titleLinearLayout.setVisibility(View.VISIBLE);
									//3s后隐藏
									playHandler.removeMessages(7195);
									playHandler.sendEmptyMessageDelayed(7195, 3000L);
								}
								
							}
						}catch(Exception e){
							e.printStackTrace();
						}
						// Returning true consumes the long press, so the same touch does not also
						// fire onItemClick.
						return true;
					}
				});
				 
				mXListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(
							AdapterView<?> parent,
							View view, 
							int position, 
							long id) {
						try {
							// While the long-press title popup is showing, a tap only hides it and
							// does not switch video.
							if (titleLinearLayout.getVisibility()==View.VISIBLE) {
								titleLinearLayout.setVisibility(View.GONE);
							}else
								if (mCanClickBoolean && !mIsDestory) {
									mCanClickBoolean = false;
									playHandler.removeMessages(8030);
									playHandler.sendEmptyMessageDelayed(8030, 
											MSG_CLICK_DURATION);

									if (position != 0) {
										mIsClickListview = false;
										String tempTitle = "";
										try {
											if(mCat == 3){
												tempTitle = mCatThrBean.getTitle();
											}else{
												tempTitle = mDetailBean.getName();
											}
										} catch (Exception e) {}
										
										if(mIsShowTimeSearch){//往期
											mWch = "相关推荐~点播~最新~"+tempTitle;
											mTag = mVideoTitle;
										}else{
											mWch = "相关推荐~点播~选集~"+tempTitle;
											mTag = mVideoTitle;
										}
										
										changeVideo(position - 1, false, false);

										if(mIsShowTimeSearch){
											MobileAppTracker.trackEvent(mVideoTitle, "最新", mYijiTitle + "_"
													+ tempTitle, 0,VodPlayActivity.this);
										}else{
											MobileAppTracker.trackEvent(mVideoTitle, "选集", mYijiTitle + "_"
													+ tempTitle, 0,VodPlayActivity.this);
										}
									}
								}
						} catch (Exception e) {}
					}
				});
			}

			mXListView1.setXListViewListener(new XListView.IXListViewListener() {
				@Override
				public void onRightSlip() {}
				@Override
				public void onRefresh() {}
				@Override
				public void onLoadMore() {
					// The page requested is one past mCountXJ, with mNSizevideo items per page.
					// Example: mCountXJ 2 asks for p=3, which is items 41 to 60.
					int countXj = mCountXJ+1;
					// Category 4 pages through xiyou21_url with albumid, pagesize and pagenum. All
					// other categories use vlist_url, where em=01 is the episode list and em=02
					// (below) the highlights list.
					if(mCat == 4){
						String xiyou21_url = mApplication.getPaths().get("xiyou21_url");
						String getAXiyouUrl = xiyou21_url+"&albumid="+vsetIdString+"&pagesize="+mNSizevideo+"&pagenum="+countXj;
						getAxiyouInfoMore(getAXiyouUrl);
						
					}else{
						String getXuanJiMoreUrl = 
								 mApplication.getPaths().get("vlist_url")+"&vsid="+vsetIdString+"&em=01&n="+mNSizevideo+"&p="+countXj;
						getXuanJiInfoMore(getXuanJiMoreUrl);
					}			  
				}
				@Override
				public void onLeftSlip() {}
					
			});
			
			views.add(xuanjilayout);
		}

		int pos = -1;
		if (before
				|| ((mPlayJXVideoItems != null) && (mPlayJXVideoItems.size() != 0))) {
			LinearLayout jinxuanlayout = (LinearLayout) inflater.inflate(
					R.layout.pager_vod_item, null);
			RelativeLayout rlRiqiSearch = (RelativeLayout) jinxuanlayout.findViewById(R.id.rlRiqiSearch);
			if(mIsShowTimeSearch){
				rlRiqiSearch.setVisibility(View.VISIBLE);
				btnSearchButton = (Button) jinxuanlayout.findViewById(R.id.btnGoSearch);
				btnSearchButton.setText(getString(R.string.play_chazhao));
				btnSearchButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (mCanClickBoolean && !mIsDestory) {
							mCanClickBoolean = false;
							playHandler.removeMessages(8030);
							playHandler.sendEmptyMessageDelayed(8030, 
									MSG_CLICK_DURATION);

							//点击查找
							showDateTimePicker();
						}
					}
				});
				mSearchTimeTextView = (TextView) jinxuanlayout.findViewById(R.id.tvSearchTime);
				 // The date field starts two days before today, formatted yyyy-MM-dd.
				 Date date = new Date();
				   date = StringTools.getDay(date, -2);
				   SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd"); 
				   String time = df.format(date);
				mSearchTimeTextView.setText(time);
			}else{
				rlRiqiSearch.setVisibility(View.GONE);
			}
			mXListView2 = (XListView) jinxuanlayout
					.findViewById(R.id.vod_play_listview);
			mXListView2.setPullRefreshEnable(false);
			// When before is true but the highlights list is null, the method returns here. No
			// adapter is then set on the pager, and the detail and recommend pages are not built.
			if(mPlayJXVideoItems == null){
				return;
			}
			mVodListViewAdapter2 = new VodPlayListViewAdapter(VodPlayActivity.this , mCat);
			mVodListViewAdapter2.setItems(mPlayJXVideoItems);
			if(mTotalJX<=mNSizevideo){
				mXListView2.setPullLoadEnable(false);
			}else{
				mXListView2.setPullLoadEnable(true);
			}
			for (int i = 0; i < mPlayJXVideoItems.size(); i++) {
				VodPlayVideoItem bean = mPlayJXVideoItems.get(i);
				if (mPid != null && mPid.equals(bean.getVid())) {
					mVodListViewAdapter2.setPointer(i);
					mXListView2.setSelection(i);
					// pos records where the current vid sits in the highlights list. It stays -1
					// when there is no match, and it decides which page opens at the end.
					pos = i;
					mPlayVideoItem = mPlayJXVideoItems.get(i);
					mVideoTitle = mPlayVideoItem.getT();
					setTextViewToUnSimpleOrSimple(mTitleTextView, mVideoTitle + "");
					setTextViewToUnSimpleOrSimple(mPlayBigTitle, mVideoTitle + "");

					break;
				}
			}
			mXListView2.setAdapter(mVodListViewAdapter2);
			
			mXListView2.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view,int scrollState) {
					if(titleLinearLayout!=null)
						titleLinearLayout.setVisibility(View.GONE);
				}
				@Override
				public void onScroll(AbsListView view, 
						int firstVisibleItem,int visibleItemCount, 
						int totalItemCount) {
				}
			});
			
			mXListView2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(
						AdapterView<?> arg0, View view, 
						int position,long arg3) {
					try{
						if (position != 0 && !mIsDestory) {
							if ((mPlayJXVideoItems != null) && mPlayJXVideoItems.size()>0 && (position < mPlayJXVideoItems.size())) {
								VodPlayVideoItem bean = mPlayJXVideoItems.get(position-1);
								int []location = new int[2];
								view.getLocationOnScreen(location);
								int x = location[0];//x坐标
								int y = location[1];//y坐标
								Logs.e("jsx==x="+x,"y="+y);
								TextView textViewTitle = (TextView) findViewById(R.id.tvProgramTitle);
								RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLinearLayout.getLayoutParams();
								int scrHeight = mBottom.getHeight();
								Logs.e("jsx==scrHeight=", scrHeight+"");
								int scrLength = Variables.screenH;
								params.setMargins(150, 0, 150, scrLength-y-10);//左上右下
								titleLinearLayout.setLayoutParams(params);
								setTextViewToUnSimpleOrSimple(textViewTitle, bean.getT());
								titleLinearLayout.setVisibility(View.VISIBLE);
								//3s后隐藏
								playHandler.removeMessages(7195);
								playHandler.sendEmptyMessageDelayed(7195, 3000L);
							}
							
						}
					}catch(Exception e){}
					return true;
				}
			});
			
			 
			mXListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(
						AdapterView<?> parent,
						View view, 
						int position, 
						long id) {
					if (titleLinearLayout != null && titleLinearLayout.getVisibility() == View.VISIBLE)
						titleLinearLayout.setVisibility(View.GONE);
					else
					if (mCanClickBoolean && !mIsDestory) {
						mCanClickBoolean = false;
						playHandler.removeMessages(8030);
						playHandler.sendEmptyMessageDelayed(8030, 
								MSG_CLICK_DURATION);
						
						
						Logs.e("jsx==vodplay222==position=", position+"");
						if (position != 0) {
							mIsClickListview = true;
							// The title is captured before changeVideo runs, so mTag keeps the one
							// that was showing when the row was tapped; trackEvent below reads
							// mVideoTitle after the call.
							String tempTitle = mVideoTitle;
							changeVideo(position - 1, false, false);
							
							try {
								if(mCat == 3){//Cat == 3精选
									mWch = "相关推荐~点播~精选~"+mCatThrBean.getTitle();
									mTag = tempTitle;
									MobileAppTracker.trackEvent(mVideoTitle, "精选", mYijiTitle + "_"
											+ mCatThrBean.getTitle(), 0,VodPlayActivity.this);
								}else{
									if(mIsShowTimeSearch){
										mWch = "相关推荐~点播~往期~"+mDetailBean.getName();
										mTag = tempTitle;
										MobileAppTracker.trackEvent(mVideoTitle, "往期", mYijiTitle + "_"
												+ mDetailBean.getName(), 0,VodPlayActivity.this);
									}else{
										mWch = "相关推荐~点播~精选~"+mDetailBean.getName();
										mTag = tempTitle;
										MobileAppTracker.trackEvent(mVideoTitle, "精选", mYijiTitle + "_"
												+ mDetailBean.getName(), 0,VodPlayActivity.this);
									}
								}
								
							} catch (Exception e) {}
						}
							
					}
				}
			});
			
			mXListView2.setXListViewListener(new XListView.IXListViewListener() {
				@Override
				public void onRightSlip() {}
				@Override
				public void onRefresh() {}
				@Override
				public void onLoadMore() {
					try {
						// The highlights list pages the same way, one past mCountJX, 20 items per
						// page.
						int countJX = mCountJX+1;
						String jx_url = mApplication.getPaths().get("vlist_url")+ "&vsid="+vsetIdString+"&em=02&n="+mNSizevideo+"&p="+countJX;
						getJXInfoMore(jx_url);
					} catch (Exception e) {
					}
				}

				@Override
				public void onLeftSlip() {}
			});

			views.add(jinxuanlayout);
		}

		// 详情
		if (mCat == 1) {
			LinearLayout vodVodsJuJiLayout = (LinearLayout) inflater.inflate(R.layout.vod_vods_juji_detail, null);
			mJujiAdBottomRelative = (RelativeLayout) vodVodsJuJiLayout.findViewById(R.id.ad_juji_bottom_relative_layout);
			views.add(vodVodsJuJiLayout);
			ivBigImg = (ImageView) vodVodsJuJiLayout.findViewById(R.id.ivBigImg);
			tvBrief = (TextView) vodVodsJuJiLayout.findViewById(R.id.tvJianjie);
			tvLeixing = (TextView) vodVodsJuJiLayout.findViewById(R.id.tvLeixing);
			tvDaoyan = (TextView) vodVodsJuJiLayout.findViewById(R.id.tvDaoyan);
			tvZhuyan = (TextView) vodVodsJuJiLayout.findViewById(R.id.tvZhuyan);
			tvDiqu = (TextView) vodVodsJuJiLayout.findViewById(R.id.tvDiqu);
			tvJishu = (TextView) vodVodsJuJiLayout.findViewById(R.id.tvJishu);
			tvShichang = (TextView) vodVodsJuJiLayout.findViewById(R.id.tvShichang);
			mLogoAdRelativeLayout = (RelativeLayout) vodVodsJuJiLayout.findViewById(R.id.logo_ad_relative_layout);
			tvNianfen = (TextView) vodVodsJuJiLayout.findViewById(R.id.tvNianfen);
			
		} else if(mCat == 4){
			RelativeLayout vodXiYouLayout = 
					(RelativeLayout) inflater.inflate(R.layout.vod_vods_xy_detail, null);
			mNonJujiBotoomRelative = (RelativeLayout) vodXiYouLayout.findViewById(R.id.ad_nonjuji_bottom_relative_layout);
			views.add(vodXiYouLayout);
			
			mXyTitle = (TextView) vodXiYouLayout.findViewById(R.id.tvXyTitle);
			mXyMaker = (TextView) vodXiYouLayout.findViewById(R.id.tvXyMaker);
			mXyPlayCount = (TextView) vodXiYouLayout.findViewById(R.id.tvXyPlayCount);
			mXyDetail = (TextView) vodXiYouLayout.findViewById(R.id.tvXyDetail);
		}else {
			LinearLayout vodVodsNonJujiLayout = 
					(LinearLayout) inflater.inflate(R.layout.vod_vods_nonjuji_detail, null);
			mNonJujiBotoomRelative = (RelativeLayout) vodVodsNonJujiLayout.findViewById(R.id.ad_nonjuji_bottom_relative_layout);
			views.add(vodVodsNonJujiLayout);
			
			ivBigImg = (ImageView) vodVodsNonJujiLayout.findViewById(R.id.ivBigImg);
			tvBrief = (TextView) vodVodsNonJujiLayout.findViewById(R.id.tvJianjie);
			tvLeixing = (TextView) vodVodsNonJujiLayout.findViewById(R.id.tvLeixing);
			tvDaoyan = (TextView) vodVodsNonJujiLayout.findViewById(R.id.tvDaoyan);
			tvZhuyan = (TextView) vodVodsNonJujiLayout.findViewById(R.id.tvZhuyan);
			tvDiqu = (TextView) vodVodsNonJujiLayout.findViewById(R.id.tvDiqu);
			tvJishu = (TextView) vodVodsNonJujiLayout.findViewById(R.id.tvJishu);
			tvShichang = (TextView) vodVodsNonJujiLayout.findViewById(R.id.tvShichang);
			mLogoAdRelativeLayout = (RelativeLayout) vodVodsNonJujiLayout.findViewById(R.id.logo_ad_relative_layout);
			tvNianfen = (TextView) vodVodsNonJujiLayout.findViewById(R.id.tvNianfen);
		}

		LinearLayout vodPlayRecommendLayout = (LinearLayout) inflater.inflate(R.layout.pager_vod_recommend, null);
		mPagerRecommendLoadingLinearLayout = (LinearLayout) vodPlayRecommendLayout.findViewById(R.id.loading_linear_layout);
		
		mPagerRecommendGridView = (GridView) vodPlayRecommendLayout.findViewById(R.id.vod_recommend_gridview);
		// The layout animation is skipped when MainApplication.isMonkey is set.
		if(!MainApplication.isMonkey){
			mPagerRecommendGridView.setLayoutAnimation(LemonAnimationUtils.getAnimationController());
		}
		mPagerRecommendGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, 
					View view, final int position, long id) {
				if (mCanClickBoolean && playHandler!=null && !mIsDestory) {
					// Picking a recommendation resets the ad-shown and first-play flags. It also
					// destroys both ad views and empties their containers before the new set
					// loads.
					mIsAdAlreayShown = false;
					try {
					mTimeSmalLinearLayout.setVisibility(View.GONE);
					mIsFirstPlay = true;
					mCanClickBoolean = false;
					
					playHandler.removeMessages(8030);
					playHandler.sendEmptyMessageDelayed(8030, 
							MSG_CLICK_DURATION);
					
					//取消广告
					if(adViewJuji!=null){
						mJujiAdBottomRelative.removeAllViews();
						adViewJuji.destroy();
						adViewJuji = null;
					}
					if(adViewNonJuji!=null){
						mNonJujiBotoomRelative.removeAllViews();
						adViewNonJuji.destroy();
						adViewNonJuji = null;
					}
					} catch (Exception e) {
					}
					
					// The reload runs only after the click animation ends. Here the pager is
					// hidden and the loading view shown.
					LemonAnimationUtils.doingClickAnimation(view,new LemonAnimationUtils.DoingAnimationListener() {
						@Override
						public void onDoingAnimationEnd() {
							
							try {
							mVodViewPager.setVisibility(View.INVISIBLE);
							mLoadingLinearLayout.setVisibility(View.VISIBLE);
							stopPlayer();
							//清除全局变量
							isFromHis = false;
							mIsClickListview = false;
							mJxButton.setVisibility(View.GONE);
							mSelecButton.setVisibility(View.GONE);
							mXdhCollectButton.setEnabled(false);
							mXdhShareButton.setEnabled(false);
							if (vodPlay != null) 
								vodPlay.endPlay();
							
							mTag = mVideoTitle;
							
							columnSo = mRecBeans.get(position).getColumnSo(); 
							vsetPageid = mRecBeans.get(position).getVsetPageid(); 
							// Only columnSo "1" turns on the dated back-issue mode. Null, empty or
							// any other value turns it off and restores the default button labels.
							if(columnSo == null || "".equals(columnSo) || !columnSo.equals("1")){
								mIsShowTimeSearch = false;
								mSelecButton.setText(getString(R.string.play_xuanji));
								mJxButton.setText(getString(R.string.play_jinxuan));
							}else{
								mIsShowTimeSearch = true;
							}
							
							// A fresh timestamp is taken on each recommendation click and passed
							// to the fetch it starts.
							mVideosNetworkNum = System.currentTimeMillis();
							vsetIdString = mRecBeans.get(position).getVsetId();
							
							if(mCat == 3){//推荐中的精选
								listUrl = mRecBeans.get(position).getListUrl();
								// For category 3 the key is the MD5 of the list URL; the other
								// branches use the set id.
								dbId = MD5.Md5(listUrl);
								mWch = "相关推荐~点播~推荐~"+mRecBeans.get(position).getTitle();
								MobileAppTracker.trackEvent(mRecBeans.get(position).getTitle(), 
										"推荐", mYijiTitle + "_"
										 + mVideosTitle, 0,VodPlayActivity.this);	
								getCatThrInfo(listUrl,mVideosNetworkNum);
							
							}else if(mCat == 4){
								// The paging counters restart at zero for the new set. The
								// category 3 branch leaves them unchanged.
								mCountXJ = 0;mCountJX = 0;mTotalXJ = 0;mTotalJX = 0;
								mWch = "相关推荐~点播~推荐~"+mRecBeans.get(position).getTitle();
								MobileAppTracker.trackEvent(mRecBeans.get(position).getTitle(), 
										"推荐", mYijiTitle + "_"
										 + mVideosTitle, 0,VodPlayActivity.this);
								
								dbId = vsetIdString;
								String xiyou21_url = mApplication.getPaths().get("xiyou21_url");
								String getAXiyouUrl = xiyou21_url+"&albumid="+vsetIdString+"&pagesize="+mNSizevideo+"&pagenum=1";
								getAixiyouInfo(getAXiyouUrl,mVideosNetworkNum);
								
							}else{
								if(mIsShowTimeSearch){//推荐中的往期
									mCountXJ = 0;mCountJX = 0;mTotalXJ = 0;mTotalJX = 0;
									mWch = "相关推荐~点播~推荐~"+mRecBeans.get(position).getTitle();
									MobileAppTracker.trackEvent(mRecBeans.get(position).getTitle(), 
											"推荐", mYijiTitle + "_"
											 + mVideosTitle, 0,VodPlayActivity.this);
									dbId = vsetIdString;
									String last_url = mApplication.getPaths().get("lmlast_url");
									String lastGetUrl = last_url+"&id="+vsetPageid;
									getNewInfo(lastGetUrl, false, mVideosNetworkNum);	
									
								}else{//推荐中的连续剧\综艺\动漫\电影等
									mCountXJ = 0;mCountJX = 0;mTotalXJ = 0;mTotalJX = 0;
									mWch = "相关推荐~点播~推荐~"+mRecBeans.get(position).getTitle();
									MobileAppTracker.trackEvent(mRecBeans.get(position).getTitle(), 
											"推荐", mYijiTitle + "_"
											 + mVideosTitle, 0,VodPlayActivity.this);
									
									String vlist_url = mApplication.getPaths().get("vlist_url");
									String getVListUrl = vlist_url+"&vsid="+mRecBeans.get(position).getVsetId();
									// In episode-grid mode every episode is requested at once,
									// with n = 10000 and no page number. List mode requests page 1
									// of 20.
									if(isJiShuShow()){//直接列出所有集						
										getVListUrl = getVListUrl+"&em=01&n="+mNSizeJishu;
										getXuanJiInfo(getVListUrl,mVideosNetworkNum);	
									}else{
										getVListUrl = getVListUrl+"&em=01&n="+mNSizevideo+"&p=1";
										getXuanJiInfo(getVListUrl,mVideosNetworkNum);
									}
									dbId = mRecBeans.get(position).getVsetId();
								}
								
							}
							vsetType = mRecBeans.get(position).getVsetType();
							mAdLeftTimeTextView.setVisibility(View.GONE);
							playHandler.removeMessages(7090);
							mLoading.setVisibility(View.VISIBLE);
							mLoadingProgressBar.setVisibility(View.VISIBLE);
							mBufferSpeed.setVisibility(View.VISIBLE);
							playHandler.sendEmptyMessage(1000);
							//隐藏不显示
							mTriangleImageView.setVisibility(View.GONE);	
							initCollectBtn();
							} catch (Exception e) {
							}
						}
					});
				}
			}
		});
		// The recommend page is added only when mRecBeans is not null. The loading view below is
		// hidden either way.
		if (mRecBeans != null) {
			Logs.e("jsx==initviewpage", "111111");
			views.add(vodPlayRecommendLayout);
			mPagerRecommendGridView.setAdapter(mVodRecGridViewAdapter);
			mPagerRecommendGridView.setRecyclerListener(new ImageRecycleListener(new int[]{R.id.ivVideoImage1, R.id.ivVideoImage1}));
		}else
			Logs.e("jsx==initviewpage", "222222");
		mPagerRecommendLoadingLinearLayout.setVisibility(View.GONE);
		mVodViewPager.setVisibility(View.VISIBLE);
		mVodViewPager.setAdapter(new VodPagerAdapter(views));
		mVodViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Only a history entry whose vid was found among the highlights opens on the highlights
		// list. That page is index 1 only when the episodes page exists; otherwise selectEpisode
		// is used.
		if(isFromHis){
			if(pos != -1){
				// True marks the highlights list as the source, matching clicks on mXListView2;
				// clicks on the episode list set it false.
				mIsClickListview = true;
				if (mPlayVideoItems != null && mPlayVideoItems.size() > 0) {
					mVodViewPager.setCurrentItem(1);
					selectHot(1);
				} else {
					selectEpisode();
				}
				// mVodListViewAdapter2 is non-null here, because pos is only assigned after that
				// adapter is created.
				mVodListViewAdapter2.setPointer(pos);
				mXListView2.setSelection(pos);
			}else{
				selectEpisode();
			}
		}else{
			selectEpisode();
		}
	}
}
