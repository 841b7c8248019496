package cn.dalvitro.activity.vod;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.adapter.vod.VodJIShuAdapter;
import cn.dalvitro.adapter.vod.VodPlayListViewAdapter;
import cn.dalvitro.beans.vod.VideoListCatThrBean;
import cn.dalvitro.beans.vod.VodDetailItemBean;
import cn.dalvitro.beans.vod.player.XyDetailBean;
import cn.dalvitro.beans.vod.player.XyDetailItem;
import cn.dalvitro.bitmap.FinalBitmap;
import com.weibo.sdk.android.net.RequestListener;

/**
 * 点播的详情界面
 */
public class VodPlayActivity extends BaseActivity implements
		View.OnClickListener, RequestListener {

	private ImageView ivBigImg;
	private TextView tvBrief, tvLeixing, tvDiqu, tvNianfen, tvJishu,
			tvZhuyan, tvDaoyan, tvShichang;

	/** 相关数据 */
	private TextView mXyTitle, mXyMaker, mXyPlayCount, mXyDetail;

	/** 相关节目 listView 样式 */
	private VodPlayListViewAdapter mVodListViewAdapter,mVodListViewAdapter2;
	private VideoListCatThrBean mCatThrBean;
	private VodDetailItemBean mDetailBean;
	/** 相关节目 GridView样式*/
	private VodJIShuAdapter jiShuAdapter;

	private int mCat;
	private String mCid;

	/** 当前显示的图片地址 */
	private String dbImgUrl;
	/**
	 * This field is boxed and is unboxed in selectHot and selectEpisode, so it must never be set
	 * to null.
	 */
	private Boolean mIsClickListview = false;

	/** 相关请求数据返回类 */
	private XyDetailBean mXyDetailBean;

	/**
	 * 按分类和栏目填充详情内容
	 */
	private void contentFilter() {

			// Category 4 reads only the first item of mXyDetailBean. A null bean, a null or empty
			// list, or any getter failure is swallowed, and the four Xy views keep whatever text
			// they had.
			if (mCat == 4) {
				try {
					XyDetailItem bean = mXyDetailBean.getXyDetailItems().get(0);
					// Appending "" turns each value into a String. A null field is shown as the
					// text "null".
					setTextViewToUnSimpleOrSimple(mXyTitle, bean.getName() + "");
					setTextViewToUnSimpleOrSimple(mXyMaker, bean.getUsername() + "");
					setTextViewToUnSimpleOrSimple(mXyPlayCount, bean.getPlaycount()+"");
					setTextViewToUnSimpleOrSimple(mXyDetail, bean.getDescription()+ "");
				} catch (Exception e) {
				}
			} else if (mCid != null && !"".equals(mCid)) {
				
				// Category 3 uses mCatThrBean. If it is null, nothing on screen changes. In this
				// branch the views show other labels than their names suggest, for example tvDiqu
				// shows the zhuchiren label.
				if (mCat == 3) {
					if(mCatThrBean!=null){

						// This keeps the URL of the image that is currently displayed.
						dbImgUrl = mCatThrBean.getImgUrl();
						FinalBitmap.create(this).display(ivBigImg, mCatThrBean.getImgUrl());
						// Html.fromHtml strips markup, so only plain text reaches the view. A null
						// brief clears the text rather than leaving the previous item's brief.
						if (mCatThrBean.getBrief() != null) {
							setTextViewToUnSimpleOrSimple(tvBrief,
									Html.fromHtml(mCatThrBean.getBrief()+"").toString());

						} else {
							tvBrief.setText("");
						}
						setTextViewToUnSimpleOrSimple(
								tvLeixing,
								String.format(
										getString(R.string.drama_detail_leixing),
										mCatThrBean.getTitle()==null?"":mCatThrBean.getTitle()));
						setTextViewToUnSimpleOrSimple(
								tvDiqu,
								String.format(
										getString(R.string.zhuchiren),
										mCatThrBean.getToastmaster()==null?"":mCatThrBean.getToastmaster()));
						setTextViewToUnSimpleOrSimple(
								tvNianfen,
								String.format(
										getString(R.string.shoubopingdao),mCatThrBean.getFirst_time()==null?"":mCatThrBean.getFirst_time()));
						setTextViewToUnSimpleOrSimple(
								tvJishu,
								String.format(
										getString(R.string.shouboshijian),
										mCatThrBean.getFirst_channel()==null?"":mCatThrBean.getFirst_channel()));
						// This is made visible explicitly because the detail branches below hide
						// tvShichang. The views persist between calls, so each branch sets only
						// the views it uses.
						tvShichang.setVisibility(View.VISIBLE);
						setTextViewToUnSimpleOrSimple(
								tvShichang,
								String.format(
										getString(R.string.lanmuzanzhu),
										""));
						tvDaoyan.setVisibility(View.GONE);
						tvZhuyan.setVisibility(View.GONE);
					}
				} else {
					if(mDetailBean!=null){

						dbImgUrl = mDetailBean.getImg();
						FinalBitmap.create(this).display(ivBigImg, mDetailBean.getImg());
						if (mDetailBean.getDesc() != null) {
							setTextViewToUnSimpleOrSimple(tvBrief,
									Html.fromHtml(mDetailBean.getDesc()+"").toString());
						} else {
							tvBrief.setText("");
						}
						// Matching is on the lower-cased mCid, so "CID=CN06" selects this branch
						// too. The outer check already rules out null or empty. If no key matches,
						// only the image and brief are refreshed, and the other text views keep
						// their earlier text and visibility.
						if ("cid=cn06".equals(mCid.toLowerCase())) {
							setTextViewToUnSimpleOrSimple(
									tvLeixing,
									String.format(
											getString(R.string.drama_detail_leixing),
											mDetailBean.getFl()==null?"":mDetailBean.getFl()));
							setTextViewToUnSimpleOrSimple(
									tvDaoyan,
									String.format(
											getString(R.string.drama_detail_daoyan),
											mDetailBean.getDy()==null?"":mDetailBean.getDy()));
							setTextViewToUnSimpleOrSimple(tvZhuyan,
									String.format(
											getString(R.string.drama_detail_zhuyan),
											mDetailBean.getZy()==null?"":mDetailBean.getZy()));
							setTextViewToUnSimpleOrSimple(
									tvDiqu,
									String.format(
											getString(R.string.drama_detail_diqu),
											mDetailBean.getCd()==null?"":mDetailBean.getCd()));
							setTextViewToUnSimpleOrSimple(
									tvJishu,
									String.format(
											getString(R.string.drama_detail_jishu),
											mDetailBean.getJs()==null?"":mDetailBean.getJs()));
						    tvShichang.setVisibility(View.GONE);
						    tvNianfen.setVisibility(View.GONE);
						} else if ("cid=cn07".equals(mCid.toLowerCase())) {
							setTextViewToUnSimpleOrSimple(
									tvLeixing,
									String.format(
											getString(R.string.drama_detail_leixing),
											mDetailBean.getFl()==null?"":mDetailBean.getFl()));
							setTextViewToUnSimpleOrSimple(
									tvDaoyan,
									String.format(
											getString(R.string.drama_detail_daoyan),
											mDetailBean.getDy()==null?"":mDetailBean.getDy()));
							setTextViewToUnSimpleOrSimple(tvZhuyan,
									String.format(
											getString(R.string.drama_detail_zhuyan),
											mDetailBean.getZy()==null?"":mDetailBean.getZy()));
							setTextViewToUnSimpleOrSimple(
									tvDiqu,
									String.format(
											getString(R.string.drama_detail_diqu),
											mDetailBean.getCd()==null?"":mDetailBean.getCd()));
							// For cn07 the Js value goes into tvShichang under the shichang label,
							// and tvJishu is hidden instead.
							setTextViewToUnSimpleOrSimple(
									tvShichang,
									String.format(
											getString(R.string.drama_detail_shichang),
											mDetailBean.getJs()==null?"":mDetailBean.getJs()));
							tvJishu.setVisibility(View.GONE);
							tvNianfen.setVisibility(View.GONE);
						} else if ("cid=cn09".equals(mCid.toLowerCase())) {
							setTextViewToUnSimpleOrSimple(
									tvLeixing,
									String.format(
											getString(R.string.drama_detail_leixing),
											mDetailBean.getFl()==null?"":mDetailBean.getFl()));
							setTextViewToUnSimpleOrSimple(
									tvDiqu,
									String.format(
											getString(R.string.drama_detail_diqu),
											mDetailBean.getCd()==null?"":mDetailBean.getCd()));
							setTextViewToUnSimpleOrSimple(
									tvNianfen,
									String.format(
											getString(R.string.drama_detail_niandai),
											mDetailBean.getNf()==null?"":mDetailBean.getNf()));
							tvShichang.setVisibility(View.GONE);
							tvDaoyan.setVisibility(View.GONE);
							tvZhuyan.setVisibility(View.GONE);
							tvJishu.setVisibility(View.GONE);
						} else if ("cid=cn08".equals(mCid.toLowerCase())) {
							setTextViewToUnSimpleOrSimple(
									tvLeixing,
									String.format(
											getString(R.string.drama_detail_leixing),
											mDetailBean.getFl()==null?"":mDetailBean.getFl()));
							setTextViewToUnSimpleOrSimple(
									tvDiqu,
									String.format(
											getString(R.string.drama_detail_diqu),
											mDetailBean.getCd()==null?"":mDetailBean.getCd()));
							setTextViewToUnSimpleOrSimple(
									tvNianfen,
									String.format(
											getString(R.string.drama_detail_niandai),
											mDetailBean.getNf()==null?"":mDetailBean.getNf()));
							setTextViewToUnSimpleOrSimple(
									tvJishu,
									String.format(
											getString(R.string.drama_detail_jishu),
											mDetailBean.getJs()==null?"":mDetailBean.getJs()));
							tvShichang.setVisibility(View.GONE);
							tvDaoyan.setVisibility(View.GONE);
							tvZhuyan.setVisibility(View.GONE);
						} else if ("cid=cn26".equals(mCid.toLowerCase())
								|| "cid=cn27".equals(mCid.toLowerCase())
								|| "cid=cn22".equals(mCid.toLowerCase())
								|| "lanmu=1".equals(mCid.toLowerCase())) {
							setTextViewToUnSimpleOrSimple(
									tvLeixing,
									String.format(
											getString(R.string.drama_detail_leixing),
											mDetailBean.getFl()==null?"":mDetailBean.getFl()));
							setTextViewToUnSimpleOrSimple(
									tvDaoyan,
									String.format(
											getString(R.string.pingdao),
											mDetailBean.getDy()==null?"":mDetailBean.getDy()));
							setTextViewToUnSimpleOrSimple(tvZhuyan,
									String.format(
											getString(R.string.zhuchiren),
											mDetailBean.getZy()==null?"":mDetailBean.getZy()));
							setTextViewToUnSimpleOrSimple(
									tvDiqu,
									String.format(
											getString(R.string.bochushijian),
											mDetailBean.getCd()==null?"":mDetailBean.getCd()));
							setTextViewToUnSimpleOrSimple(
									tvShichang,
									String.format(
											getString(R.string.lanmuzanzhu),
											mDetailBean.getJs()==null?"":mDetailBean.getJs()));
							tvJishu.setVisibility(View.GONE);
							tvNianfen.setVisibility(View.GONE);
						}else if ("cid=cnx1000".equals(mCid.toLowerCase())) {
							setTextViewToUnSimpleOrSimple(
									tvLeixing,
									String.format(
											getString(R.string.drama_detail_leixing),
											mDetailBean.getFl()==null?"":mDetailBean.getFl()));
							setTextViewToUnSimpleOrSimple(
									tvDaoyan,
									String.format(
											getString(R.string.pingdao),
											mDetailBean.getDy()==null?"":mDetailBean.getDy()));
							setTextViewToUnSimpleOrSimple(tvZhuyan,
									String.format(
											getString(R.string.bochushijian),
											mDetailBean.getZy()==null?"":mDetailBean.getZy()));
							setTextViewToUnSimpleOrSimple(
									tvDiqu,
									String.format(
											getString(R.string.zhujiangren),
											mDetailBean.getCd()==null?"":mDetailBean.getCd()));
							tvShichang.setVisibility(View.GONE);
							tvJishu.setVisibility(View.GONE);
							tvNianfen.setVisibility(View.GONE);
						}
					}

				
				}
			
		}
	}

	/**
	 * 
	 * @param TabLayoutID
	 *            Tab布局资源ID
	 */
	public void selectHot(int TabLayoutID) {
		initTabBtnColor();
		LinearLayout btn = (LinearLayout) findViewById(TabLayoutID);
		// 设置按钮点中效果
		int[] attrs = { R.attr.live_play_tab_p };
		// This resolves the theme's live_play_tab_p drawable. The TypedArray is recycled right
		// after the drawable is read, and the drawable stays usable afterwards.
		TypedArray a = getTheme().obtainStyledAttributes(attrs);
		Drawable d = a.getDrawable(0);
		a.recycle();
		btn.setBackgroundDrawable(d);
		// When the selection did not come from the list, the highlight in mVodListViewAdapter2 is
		// cleared with pointer -1. The adapter must already exist here, because there is no null
		// check.
		if (!mIsClickListview) {
			mVodListViewAdapter2.setPointer(-1);
			mVodListViewAdapter2.notifyDataSetChanged();
		}
	}

	public void selectEpisode() {
		initTabBtnColor();
		LinearLayout btn = (LinearLayout) findViewById(0);
		// 设置按钮点中效果
		int[] attrs = { R.attr.live_play_tab_p };
		TypedArray a = getTheme().obtainStyledAttributes(attrs);
		Drawable d = a.getDrawable(0);
		a.recycle();
		btn.setBackgroundDrawable(d);
		
		// When the selection came from the list, only one adapter is reset. The list adapter takes
		// precedence, and the grid adapter is reset only when no list adapter exists.
		if (mIsClickListview) {
			if(mVodListViewAdapter!=null){
				mVodListViewAdapter.setPointer(-1);
				mVodListViewAdapter.notifyDataSetChanged();
			}else if(jiShuAdapter!=null){
				jiShuAdapter.setPointer(-1);
				jiShuAdapter.notifyDataSetChanged();
			}
		}
	}
}
