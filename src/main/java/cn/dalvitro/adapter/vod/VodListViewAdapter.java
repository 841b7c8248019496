/*
 * Lays out video entries two to a row: the left cell takes even indexes, the right cell odd ones,
 * and each cell is filled from a VodErjiItemBean. Real beans show a title, a subtitle and an
 * image. A click on one opens VodPlayActivity with the bean's ids and the adapter's cid, hotUrl,
 * adid and head title, then logs a tracking event. Non-real beans instead host the one shared view
 * from setAdRelativeLayout, with adExRelativeLayout recording which cell container holds it.
 */
package cn.dalvitro.adapter.vod;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.vod.VodPlayActivity;
import cn.dalvitro.adapter.MyBaseAdapter;
import cn.dalvitro.beans.vod.VodErjiItemBean;
import cn.dalvitro.bitmap.FinalBitmap;
import cn.dalvitro.cache.RecyclingImageView;
import cn.dalvitro.constants.Variables;
import cn.dalvitro.utils.StringTools;

import com.gridsum.mobiledissector.MobileAppTracker;
import com.lemon.android.animation.LemonAnimationUtils;

/**
 * @des视频ListView列表Adapter
 */
public class VodListViewAdapter extends MyBaseAdapter {
	/**
	 * A value of 1 selects the episode layout and shows vsetType as the subtitle; any other value
	 * selects the film layout. It is also forwarded as the category extra.
	 */
	private int type;
	private Context context;
	private FinalBitmap fb;
	/**
	 * Passed unchanged to VodPlayActivity as the cid, hotUrl and adid extras of every click.
	 */
	private String cid,hotUrl,adid;
	/**
	 * Chooses the tracking label on click: "最热_列表" while true, which is the default, and "列表"
	 * otherwise.
	 */
	private boolean isHotShow = true;
	/**
	 * When true, the play screen opens only after LemonAnimationUtils finishes its click animation
	 * on the tapped cell.
	 */
	private boolean mIsUseClickAnimation = false;
	/**
	 * Sent as erjiTitle and embedded in the wch extra; if setHeadTitle was never called, string
	 * concatenation writes the text null into wch.
	 */
	private String mHeadTitle; // 头部title
	private AddAdvertiseCallback mAddAdvertiseCallback;
	/**
	 * adRelativeLayout is the single shared view supplied from outside, and adExRelativeLayout is
	 * the cell container it is currently attached to, or null. A view can have only one parent, so
	 * the old container must be emptied before the view is added to another.
	 */
	private RelativeLayout adRelativeLayout,adExRelativeLayout;
	
	/**
	 * FinalBitmap is created once here and reused for every image load in getView.
	 */
	public VodListViewAdapter(
			Context context, int type, String cid,String mHotUrl,String adid, boolean mIsUseClickAnimation) {
		this.context = context;
		this.type = type;
		this.cid = cid;
		this.hotUrl = mHotUrl;
		this.adid = adid;
		this.fb = FinalBitmap.create(context);
		this.mIsUseClickAnimation = mIsUseClickAnimation;
	}

	public boolean isHotShow() {
		return isHotShow;
	}
	
	public void setHotShow(boolean isHotShow) {
		this.isHotShow = isHotShow;
	}
	
	public void setAddAdvertiseCallback(AddAdvertiseCallback callback){
		mAddAdvertiseCallback = callback;
	}
	
	public interface AddAdvertiseCallback{
		void addAdvertiseCallBack(View view);
	}
	
	public void setHeadTitle(String title) {
		mHeadTitle = title;
	}

	public RelativeLayout getAdRelativeLayout(){
		return adRelativeLayout;
	}
	
	/**
	 * Must be set before any non-real bean is bound, because that branch adds this view to a cell
	 * container.
	 */
	public void setAdRelativeLayout(RelativeLayout adRelativeLayout){
		this.adRelativeLayout = adRelativeLayout;
	}
	
	// 每行显示两项
	@Override
	public int getCount() {
		// Rounds up, so an odd count gets a final half-filled row: 5 items give 5/2 + 1 = 3 rows,
		// and 4 items give 2.
		return items.size() % 2 == 0 ? items.size() / 2 : items.size() / 2 + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		ViewHolder viewHolder;
		// Only a newly inflated row looks up its views; a recycled row reuses the holder. Every
		// branch below must therefore reset any visibility that another branch may have changed on
		// an earlier bind.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The layout is chosen at inflation time; type is fixed in the constructor, so
			// recycled rows always match it.
			if (type == 1) { //集数类型
				convertView = View.inflate(context, R.layout.listview_vod_juji_detail_item, null);
			} else { //电影类型
				convertView = View.inflate(context, R.layout.listview_vod_nonjuji_detail_item, null);
			}
			viewHolder.mRootContainerLinearLayout = (LinearLayout) convertView.findViewById(R.id.root_container_linear_layout);
			
			viewHolder.mLeftFrameLayout1 = (FrameLayout) convertView.findViewById(R.id.left_frame_layout1);
			viewHolder.mLeftLinearLayout1 = (LinearLayout) convertView.findViewById(R.id.video_linear_layout1);
			viewHolder.rLayout1 = (RelativeLayout) convertView.findViewById(R.id.rlBigVod1);
			viewHolder.tvTitle1 = (TextView) convertView.findViewById(R.id.tvTitle1);
			viewHolder.tvUpdateTitle1 = (TextView) convertView.findViewById(R.id.tvUpdateTitle1);
			viewHolder.ivPic1 = (RecyclingImageView) convertView.findViewById(R.id.ivVideoImage1);
			viewHolder.mAdRelativeLayout1 = (RelativeLayout) convertView.findViewById(R.id.ad_bottom_relative_layout1);
			
			viewHolder.mRightFrameLayout2 = (FrameLayout) convertView.findViewById(R.id.right_frame_layout2);
			viewHolder.mRightLinearLayout2 = (LinearLayout) convertView.findViewById(R.id.video_linear_layout2);
			viewHolder.rLayout2 = (RelativeLayout) convertView.findViewById(R.id.rlBigVod2);
			viewHolder.tvTitle2 = (TextView) convertView.findViewById(R.id.tvTitle2);
			viewHolder.tvUpdateTitle2 = (TextView) convertView.findViewById(R.id.tvUpdateTitle2);
			viewHolder.ivPic2 = (RecyclingImageView) convertView.findViewById(R.id.ivVideoImage2);
			viewHolder.mAdRelativeLayout2 = (RelativeLayout) convertView.findViewById(R.id.ad_bottom_relative_layout2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Row n shows item 2n on the left and item 2n+1 on the right; for row 2 those are indexes
		// 4 and 5.
		final VodErjiItemBean bean1 = (VodErjiItemBean) items.get(position * 2);
		if (bean1.ismIsRealBean()){
			// If this container held the shared view, the reference is dropped before clearing it.
			// Otherwise a later non-real cell would empty a container that now shows a real bean.
			if (adExRelativeLayout == viewHolder.mAdRelativeLayout1) {
				adExRelativeLayout = null;
			}
			viewHolder.mAdRelativeLayout1.removeAllViews();
			// Restores both layers, which the non-real branch may have hidden when this recycled
			// row last showed a non-real bean.
			viewHolder.mLeftFrameLayout1.setVisibility(View.VISIBLE);
			viewHolder.mLeftLinearLayout1.setVisibility(View.VISIBLE);
			final String string1 = bean1.getTitle();
			setTextViewToUnSimpleOrSimple(context, viewHolder.tvTitle1, string1);
			// Episode rows show vsetType as the subtitle, or hide the subtitle when vsetType is
			// null; film rows repeat the title in the subtitle view.
			if(type == 1){ //集数类型
				if(bean1.getVsetType() != null){
					viewHolder.tvUpdateTitle1.setVisibility(View.VISIBLE);
					setTextViewToUnSimpleOrSimple(context , viewHolder.tvUpdateTitle1, bean1.getVsetType());
				}else{
					viewHolder.tvUpdateTitle1.setVisibility(View.GONE);
				}
				viewHolder.tvTitle1.setVisibility(View.VISIBLE);
			}else{ //电影时
				setTextViewToUnSimpleOrSimple(context, viewHolder.tvUpdateTitle1, string1);
			}

			// An empty image URL falls back to default_img_1, so a recycled row does not keep the
			// previous bean's picture.
			if (StringTools.isNotEmpty(bean1.getBigImgUrl())) {
				fb.display(viewHolder.ivPic1, bean1.getBigImgUrl());
			} else {
				viewHolder.ivPic1.setImageResource(R.drawable.default_img_1);
			}
			// A new listener is set on every bind and captures this row's bean1, so a recycled row
			// never opens the bean it showed before.
			viewHolder.rLayout1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					// In monkey mode, taps are throttled through the static Variables.exTime. A
					// tap 1500 ms after the last accepted one returns early; one at 2500 ms passes
					// and becomes the new reference time.
					if (MainApplication.isMonkey) {
						long exTime = System.currentTimeMillis();
						long time = exTime - Variables.exTime;
						if (time < 2 * 1000) { // 距上次点击不足2秒时不跳转
							return;
						}
						Variables.exTime = exTime;
						// Both paths build the same intent; with animation, it is built and sent
						// only from onDoingAnimationEnd.
						if (mIsUseClickAnimation) {
							LemonAnimationUtils.doingClickAnimation(view, new LemonAnimationUtils.DoingAnimationListener() {

								@Override
								public void onDoingAnimationEnd() {
									Intent i = new Intent();
									// Extras passed to VodPlayActivity: vsetid, listUrl, vsetType,
									// columnSo and vsetPageid come from the bean, and the rest
									// come from adapter fields and the vod_title string.
									i.putExtra("vsetid", bean1.getVsetId());
									i.putExtra("adid", adid);
									i.putExtra("listUrl", bean1.getListUrl());
									i.putExtra("category", type);
									i.putExtra("cid", cid);
									i.putExtra("hotUrl", hotUrl);
									i.putExtra("vsetType", bean1.getVsetType());
									i.putExtra("erjiTitle", mHeadTitle);
									// wch joins fixed labels, the head title and the bean title
									// with ~; for example, head title A and title B give
									// 点播~A~列表~B.
									i.putExtra("wch", "点播~" +  mHeadTitle + "~列表~" + bean1.getTitle());
									i.putExtra("columnSo", bean1.getColumnSo());
									i.putExtra("vsetPageid",bean1.getVsetPageid());
									i.putExtra("yijiTitle", context
											.getResources().getString(R.string.vod_title));
									// context must be an Activity, because it is cast to one to
									// apply the slide transition right after startActivity.
									i.setClass(context, VodPlayActivity.class);
									context.startActivity(i);
									((Activity) context)
											.overridePendingTransition(R.anim.task_slide_in_right,
													R.anim.task_slide_out_left);
									// The label depends on isHotShow at the moment of the click,
									// not at bind time, so setHotShow affects rows already on
									// screen.
									if (isHotShow) {
										MobileAppTracker.trackEvent(bean1.getTitle(), "最热_列表", "点播", 0, context);
									} else {
										MobileAppTracker.trackEvent(bean1.getTitle(), "列表", "点播", 0, context);
									}
								}
							});
						} else {
							Intent i = new Intent();
							i.putExtra("vsetid", bean1.getVsetId());
							i.putExtra("adid", adid);
							i.putExtra("listUrl", bean1.getListUrl());
							i.putExtra("category", type);
							i.putExtra("cid", cid);
							i.putExtra("hotUrl", hotUrl);
							i.putExtra("vsetType", bean1.getVsetType());
							i.putExtra("erjiTitle", mHeadTitle);
							i.putExtra("wch", "点播~" +  mHeadTitle + "~列表~" + bean1.getTitle());
							i.putExtra("columnSo", bean1.getColumnSo());
							i.putExtra("vsetPageid", bean1.getVsetPageid());
							i.putExtra("yijiTitle", context
									.getResources().getString(R.string.vod_title));
							i.setClass(context, VodPlayActivity.class);
							context.startActivity(i);
							((Activity) context)
									.overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
							if (isHotShow) {
								MobileAppTracker.trackEvent(bean1.getTitle(), "最热_列表", "点播", 0, context);
							} else {
								MobileAppTracker.trackEvent(bean1.getTitle(), "列表", "点播", 0, context);
							}
						}
						// Ends the monkey path so the branches below do not open the play screen a
						// second time.
						return;
					}
					// Normal mode: no throttling, and Variables.exTime is left untouched.
					if (mIsUseClickAnimation) {
						LemonAnimationUtils.doingClickAnimation(view, new LemonAnimationUtils.DoingAnimationListener() {

							@Override
							public void onDoingAnimationEnd() {
								Intent i = new Intent();
								i.putExtra("vsetid", bean1.getVsetId());
								i.putExtra("adid", adid);
								i.putExtra("listUrl", bean1.getListUrl());
								i.putExtra("category", type);
								i.putExtra("cid", cid);
								i.putExtra("hotUrl", hotUrl);
								i.putExtra("vsetType", bean1.getVsetType());
								i.putExtra("erjiTitle", mHeadTitle);
								i.putExtra("wch", "点播~" +  mHeadTitle + "~列表~" + bean1.getTitle());
								i.putExtra("columnSo", bean1.getColumnSo());
								i.putExtra("vsetPageid",bean1.getVsetPageid());
								i.putExtra("yijiTitle", context
										.getResources().getString(R.string.vod_title));
								i.setClass(context, VodPlayActivity.class);
								context.startActivity(i);
								((Activity) context)
										.overridePendingTransition(R.anim.task_slide_in_right,
												R.anim.task_slide_out_left);
								if (isHotShow) {
									MobileAppTracker.trackEvent(bean1.getTitle(), "最热_列表", "点播", 0, context);
								} else {
									MobileAppTracker.trackEvent(bean1.getTitle(), "列表", "点播", 0, context);
								}
							}
						});
					} else {
						Intent i = new Intent();
						i.putExtra("vsetid", bean1.getVsetId());
						i.putExtra("adid", adid);
						i.putExtra("listUrl", bean1.getListUrl());
						i.putExtra("category", type);
						i.putExtra("cid", cid);
						i.putExtra("hotUrl", hotUrl);
						i.putExtra("vsetType", bean1.getVsetType());
						i.putExtra("erjiTitle", mHeadTitle);
						i.putExtra("wch", "点播~" +  mHeadTitle + "~列表~" + bean1.getTitle());
						i.putExtra("columnSo", bean1.getColumnSo());
						i.putExtra("vsetPageid", bean1.getVsetPageid());
						i.putExtra("yijiTitle", context
								.getResources().getString(R.string.vod_title));
						i.setClass(context, VodPlayActivity.class);
						context.startActivity(i);
						((Activity) context)
								.overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
						if (isHotShow) {
							MobileAppTracker.trackEvent(bean1.getTitle(), "最热_列表", "点播", 0, context);
						} else {
							MobileAppTracker.trackEvent(bean1.getTitle(), "列表", "点播", 0, context);
						}
					}
				}
	
			});
		}else{
			// Non-real bean: first empty whichever container held the shared view, which detaches
			// it so it can be added here.
			if(adExRelativeLayout != null){
				adExRelativeLayout.removeAllViews();
				adExRelativeLayout = null;
			}
			
			// Records this container as the new holder before the view is attached, so the next
			// move or real bind knows where to clear.
			adExRelativeLayout = viewHolder.mAdRelativeLayout1;
			viewHolder.mAdRelativeLayout1.removeAllViews();
			viewHolder.mAdRelativeLayout1.addView(adRelativeLayout);
			viewHolder.mAdRelativeLayout1.setVisibility(View.VISIBLE);
			// With a callback set, only the content layer is hidden and the frame stays visible;
			// without one, the whole left frame is hidden.
			if (mAddAdvertiseCallback != null){
				viewHolder.mLeftLinearLayout1.setVisibility(View.INVISIBLE);
			}else{
				viewHolder.mLeftFrameLayout1.setVisibility(View.INVISIBLE);
			}
		}

		// The last row of an odd-length list has no right item: with 5 items, row 2 checks 5 < 5
		// and takes the else branch.
		if(position * 2 + 1 < items.size()){
			final VodErjiItemBean bean2 = (VodErjiItemBean) items.get(position * 2 + 1);
			if (bean2.ismIsRealBean()){
				final String string2 = bean2.getTitle();
				setTextViewToUnSimpleOrSimple(context, viewHolder.tvTitle2, string2);
				if(type == 1){ //集数类型
					// Same subtitle rule as the left cell: vsetType is shown when present and
					// hidden when null, for episode rows only.
					if(bean2.getVsetType() != null){
						viewHolder.tvUpdateTitle2.setVisibility(View.VISIBLE);
						setTextViewToUnSimpleOrSimple(context , viewHolder.tvUpdateTitle2, bean2.getVsetType());
					}else{
						viewHolder.tvUpdateTitle2.setVisibility(View.GONE);
					}
					viewHolder.tvTitle2.setVisibility(View.VISIBLE);
				}else{ //电影时
					setTextViewToUnSimpleOrSimple(context, viewHolder.tvUpdateTitle2, string2);
				}

				if (StringTools.isNotEmpty(bean2.getBigImgUrl())) {
					fb.display(viewHolder.ivPic2, bean2.getBigImgUrl());
				} else {
					viewHolder.ivPic2.setImageResource(R.drawable.default_img_1);
				}
				// Same click handling as the left cell.
				viewHolder.rLayout2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View view) {	
						// Uses the same static timestamp as the left cell, so in monkey mode a tap
						// on either side within 2 seconds of the last accepted tap is ignored.
						if (MainApplication.isMonkey) {
							long exTime = System.currentTimeMillis();
							long time = exTime - Variables.exTime;
							if (time < 2 * 1000) { // 距上次点击不足2秒时不跳转
								return;
							}
							Variables.exTime = exTime;
							if (mIsUseClickAnimation) {
								LemonAnimationUtils.doingClickAnimation(view, new LemonAnimationUtils.DoingAnimationListener() {
			
									@Override
									public void onDoingAnimationEnd() {
										Intent i = new Intent();
										i.putExtra("vsetid", bean2.getVsetId());
										i.putExtra("adid", adid);
										i.putExtra("listUrl", bean2.getListUrl());
										i.putExtra("category", type);
										i.putExtra("cid", cid);
										i.putExtra("hotUrl", hotUrl);
										i.putExtra("vsetType", bean2.getVsetType());
										i.putExtra("erjiTitle", mHeadTitle);
										i.putExtra("wch", "点播~" +  mHeadTitle + "~列表~" + bean2.getTitle());
										i.putExtra("columnSo", bean2.getColumnSo());
										i.putExtra("vsetPageid",bean2.getVsetPageid());
										i.putExtra("yijiTitle", context
												.getResources().getString(R.string.vod_title));
										i.setClass(context, VodPlayActivity.class);
										context.startActivity(i);
										((Activity) context)
												.overridePendingTransition(R.anim.task_slide_in_right,
														R.anim.task_slide_out_left);
										if (isHotShow) {
											MobileAppTracker.trackEvent(bean2.getTitle(), "最热_列表", "点播", 0, context);
										} else {
											MobileAppTracker.trackEvent(bean2.getTitle(), "列表", "点播", 0, context);
										}
									}
								});
							} else {
								Intent i = new Intent();
								i.putExtra("vsetid", bean2.getVsetId());
								i.putExtra("adid", adid);
								i.putExtra("listUrl", bean2.getListUrl());
								i.putExtra("category", type);
								i.putExtra("cid", cid);
								i.putExtra("hotUrl", hotUrl);
								i.putExtra("vsetType", bean2.getVsetType());
								i.putExtra("erjiTitle", mHeadTitle);
								i.putExtra("wch", "点播~" +  mHeadTitle + "~列表~" + bean2.getTitle());
								i.putExtra("columnSo", bean2.getColumnSo());
								i.putExtra("vsetPageid",bean2.getVsetPageid());
								i.putExtra("yijiTitle", context
										.getResources().getString(R.string.vod_title));
								i.setClass(context, VodPlayActivity.class);
								context.startActivity(i);
								((Activity) context)
										.overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
								if (isHotShow) {
									MobileAppTracker.trackEvent(bean2.getTitle(), "最热_列表", "点播", 0, context);
								} else {
									MobileAppTracker.trackEvent(bean2.getTitle(), "列表", "点播", 0, context);
								}
							}
							return;
						}
						if (mIsUseClickAnimation) {
							LemonAnimationUtils.doingClickAnimation(view, new LemonAnimationUtils.DoingAnimationListener() {
		
								@Override
								public void onDoingAnimationEnd() {
									Intent i = new Intent();
									i.putExtra("vsetid", bean2.getVsetId());
									i.putExtra("adid", adid);
									i.putExtra("listUrl", bean2.getListUrl());
									i.putExtra("category", type);
									i.putExtra("cid", cid);
									i.putExtra("hotUrl", hotUrl);
									i.putExtra("vsetType", bean2.getVsetType());
									i.putExtra("erjiTitle", mHeadTitle);
									i.putExtra("wch", "点播~" +  mHeadTitle + "~列表~" + bean2.getTitle());
									i.putExtra("columnSo", bean2.getColumnSo());
									i.putExtra("vsetPageid",bean2.getVsetPageid());
									i.putExtra("yijiTitle", context
											.getResources().getString(R.string.vod_title));
									i.setClass(context, VodPlayActivity.class);
									context.startActivity(i);
									((Activity) context)
											.overridePendingTransition(R.anim.task_slide_in_right,
													R.anim.task_slide_out_left);
									if (isHotShow) {
										MobileAppTracker.trackEvent(bean2.getTitle(), "最热_列表", "点播", 0, context);
									} else {
										MobileAppTracker.trackEvent(bean2.getTitle(), "列表", "点播", 0, context);
									}
								}
							});
						} else {
							Intent i = new Intent();
							i.putExtra("vsetid", bean2.getVsetId());
							i.putExtra("adid", adid);
							i.putExtra("listUrl", bean2.getListUrl());
							i.putExtra("category", type);
							i.putExtra("cid", cid);
							i.putExtra("hotUrl", hotUrl);
							i.putExtra("vsetType", bean2.getVsetType());
							i.putExtra("erjiTitle", mHeadTitle);
							i.putExtra("wch", "点播~" +  mHeadTitle + "~列表~" + bean2.getTitle());
							i.putExtra("columnSo", bean2.getColumnSo());
							i.putExtra("vsetPageid",bean2.getVsetPageid());
							i.putExtra("yijiTitle", context
									.getResources().getString(R.string.vod_title));
							i.setClass(context, VodPlayActivity.class);
							context.startActivity(i);
							((Activity) context)
									.overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
							if (isHotShow) {
								MobileAppTracker.trackEvent(bean2.getTitle(), "最热_列表", "点播", 0, context);
							} else {
								MobileAppTracker.trackEvent(bean2.getTitle(), "列表", "点播", 0, context);
							}
						}
					}
		
				});
				// These resets make a row visible again after it last showed a non-real bean or an
				// empty right slot.
				viewHolder.rLayout2.setVisibility(View.VISIBLE);
				// Same ownership check as the left cell: the holder reference is forgotten if it
				// points here, before the container is cleared.
				if (adExRelativeLayout == viewHolder.mAdRelativeLayout2) {
					adExRelativeLayout = null;
				}
				viewHolder.mAdRelativeLayout2.removeAllViews();
				viewHolder.mRightFrameLayout2.setVisibility(View.VISIBLE);
				viewHolder.mRightLinearLayout2.setVisibility(View.VISIBLE);
			}else{
				// Mirror of the left non-real branch: the shared view is detached from its last
				// holder and attached to the right container.
				if(adExRelativeLayout != null){
					adExRelativeLayout.removeAllViews();
					adExRelativeLayout = null;
				}
				
				adExRelativeLayout = viewHolder.mAdRelativeLayout2;
				viewHolder.mAdRelativeLayout2.removeAllViews();
				viewHolder.mAdRelativeLayout2.addView(adRelativeLayout);
				viewHolder.mAdRelativeLayout2.setVisibility(View.VISIBLE);
				if (mAddAdvertiseCallback != null){
					viewHolder.mRightLinearLayout2.setVisibility(View.INVISIBLE);
				}else{
					viewHolder.mRightFrameLayout2.setVisibility(View.INVISIBLE);
				}
			}
			
		}else{
			// Empty right slot: any leftover content in the right container is removed and the
			// right frame is hidden; rLayout2 keeps its previous listener but cannot be seen.
			viewHolder.mAdRelativeLayout2.removeAllViews();
			viewHolder.mRightFrameLayout2.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Caches the view lookups for both halves of a row; fields ending in 1 belong to the left cell
	 * and fields ending in 2 to the right.
	 */
	static class ViewHolder {
		private LinearLayout mRootContainerLinearLayout;
		
		private FrameLayout mLeftFrameLayout1;
		private LinearLayout mLeftLinearLayout1;
		private RelativeLayout rLayout1;
		private TextView tvTitle1, tvUpdateTitle1; // 记录左边
		private RecyclingImageView ivPic1;
		private RelativeLayout mAdRelativeLayout1;
		
		private FrameLayout mRightFrameLayout2;
		private LinearLayout mRightLinearLayout2;
		private RelativeLayout rLayout2;
		private TextView tvTitle2, tvUpdateTitle2;
		private RecyclingImageView ivPic2;
		private RelativeLayout mAdRelativeLayout2;
	}

}
