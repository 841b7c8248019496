/*
 * Feeds an endlessly scrolling banner of large recommendation images. A huge item count is mapped
 * onto the finite item list by position modulo its size, so the beans repeat in order, and
 * FinalBitmap loads each image into a recycled holder view. A tap reads the bean's vtype and
 * builds an Intent. Types 1, 2, 3, 4 and 6 open VodPlayActivity with extras that depend on the
 * type, type 7 opens CntvRegisterActivity with the bean's pcUrl as data, and any other type does
 * nothing. Exceptions while parsing or launching are caught and printed.
 */
package cn.dalvitro.adapter.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.vod.VodPlayActivity;
import cn.dalvitro.adapter.MyBaseAdapter;
import cn.dalvitro.beans.vodnew.RecommendBigImgBean;
import cn.dalvitro.bitmap.FinalBitmap;
import cn.dalvitro.cache.RecyclingImageView;
import cn.dalvitro.constants.Variables;
import cn.dalvitro.weibo.CntvRegisterActivity;

import com.gridsum.mobiledissector.MobileAppTracker;

public class RecViewFlowAdapter extends MyBaseAdapter {

	private LayoutInflater mInflater;
	public Context mContext;


	private FinalBitmap fb;

	public RecViewFlowAdapter(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		fb = FinalBitmap.create(c);
	}

	@Override
	public int getCount() {
		// Needs a non-empty item list, since getItem and getView divide positions by items.size().
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// With 5 items, position 12 maps to 12 % 5 = 2.
		return items.get(position % items.size());
	}

	@Override
	public long getItemId(int position) {
		// Ids are raw positions, so repeats of the same bean get different ids.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parentViewGroup) {

		ViewGalleryHolder holder = null;
		// Inflates and looks up the views only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (null == view) {
			holder = new ViewGalleryHolder();
			view = mInflater.inflate(R.layout.gallery_item, null);

			holder.image = (RecyclingImageView) view
					.findViewById(R.id.gallery_img);
			holder.ad_lay = (LinearLayout) view.findViewById(R.id.ad_lay);
			view.setTag(holder);

		} else {
			holder = (ViewGalleryHolder) view.getTag();
		}

		// 获取当前图片的数据
		final RecommendBigImgBean bean = (RecommendBigImgBean) items
						.get(position % items.size());

		fb.display(holder.image, bean.getImgUrl());
		// Replaced on every bind so the listener always uses the bean now shown in this view.
		holder.image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// In monkey mode, taps less than 2000 ms after the last accepted one, tracked in
				// the shared Variables.exTime, are ignored: if one was accepted at 10000, a tap at
				// 11500 is dropped and one at 12000 goes through.
				if (MainApplication.isMonkey) {
					// monkey测试时限制点击频率
					long cuTime = System.currentTimeMillis();
					if ((cuTime - Variables.exTime) < 2000) {
						return;
					}
					Variables.exTime = cuTime;

				}
				try {
					// A null or non-numeric vtype throws NumberFormatException, which the catch
					// below absorbs, so the tap does nothing.
					int type = Integer.valueOf(bean.getVtype()); // 根据vtype判断是电视剧还是视频列表。

					Intent intent = new Intent();
					switch (type) {
					// 单视频
					case 1:
						// Type 1 needs a non-empty vid, which is passed as pid; without it nothing
						// starts.
						if (bean.getVid() != null && !bean.getVid().equals("")) {

							intent.putExtra("wch",
									"点播~推荐~大图推荐~" + bean.getTitle());
							intent.putExtra("pid", bean.getVid());
							intent.putExtra("title", bean.getTitle());
							// 分享用
							intent.putExtra("shareUrl", bean.getShareUrl());
							intent.putExtra("imgUrl", bean.getImgUrl());
							intent.putExtra("singleVideo", true);
							intent.putExtra("ScreenOrientation", true);
							intent.putExtra(
									"yijiTitle",
									mContext.getResources().getString(
											R.string.vod_title));

							intent.setClass(mContext,
									VodPlayActivity.class);
							// The cast below requires mContext to be an Activity; a
							// ClassCastException would be caught only after the activity had
							// started.
							mContext.startActivity(intent);
							MobileAppTracker.trackEvent(bean.getTitle(), "推荐", "点播",
									0, mContext);
							((Activity) mContext)
									.overridePendingTransition(
											R.anim.task_slide_in_right,
											R.anim.task_slide_out_left);
						}
						break;
					// 电视剧,新闻，资讯
					case 6:
					case 2:
					case 3:
						if (bean.getVsetId() != null
								&& !bean.getVsetId().equals("")) {

							intent.putExtra("wch",
									"点播~推荐~大图推荐~" + bean.getTitle());
							intent.putExtra("vsetid", bean.getVsetId());
							intent.putExtra("listUrl", bean.getListUrl());
							// Type 2 gets category 1 with cid=cn06, while types 3 and 6 take the
							// else branch with category 2 and cid=cn22.
							if (type == 2) {
								// 新闻
								intent.putExtra("category", 1);
								intent.putExtra("cid", "cid=cn06");
							} else {
								// 资讯
								intent.putExtra("category", 2);
								intent.putExtra("cid", "cid=cn22");
							}
							// 面包屑导航条 底部播放条
							intent.putExtra("vsetType", bean.getVsetType());
							intent.putExtra("columnSo",
									bean.getColumnSo());
							intent.putExtra("vsetPageid",
									bean.getVsetPageid());
							intent.putExtra(
									"yijiTitle",
									mContext.getResources().getString(
											R.string.vod_title));
							intent.setClass(mContext,
									VodPlayActivity.class);
							mContext.startActivity(intent);
							((Activity) mContext)
									.overridePendingTransition(
											R.anim.task_slide_in_right,
											R.anim.task_slide_out_left);
							MobileAppTracker.trackEvent(bean.getTitle(), "推荐", "点播",
									0, mContext);
						}
						break; // 栏目
					// Same extras as types 2, 3 and 6 but always category 2 and cid lanmu=1, again
					// only with a non-empty vsetid.
					case 4:
						if (bean.getVsetId() != null
								&& !bean.getVsetId().equals("")) {
							intent.putExtra("wch",
									"点播~推荐~大图推荐~" + bean.getTitle());
							intent.putExtra("vsetid", bean.getVsetId());
							intent.putExtra("listUrl", bean.getListUrl());
							intent.putExtra("category", 2);
							intent.putExtra("cid", "lanmu=1");
							// 面包屑导航条 底部播放条
							intent.putExtra("vsetType", bean.getVsetType());
							intent.putExtra("columnSo",
									bean.getColumnSo());
							intent.putExtra("vsetPageid",
									bean.getVsetPageid());
							intent.putExtra(
									"yijiTitle",
									mContext.getResources().getString(
											R.string.vod_title));
							intent.setClass(mContext,
									VodPlayActivity.class);
							mContext.startActivity(intent);
							((Activity) mContext)
									.overridePendingTransition(
											R.anim.task_slide_in_right,
											R.anim.task_slide_out_left);
							MobileAppTracker.trackEvent(bean.getTitle(), "推荐", "点播",
									0, mContext);
						}
						break;
					// 注册界面
					case 7:
						// Type 7 needs a non-empty pcUrl, and it starts the activity without a
						// transition or a tracking event.
						String urls = bean.getPcUrl();
						if (urls != null && !"".equals(urls)) {
							intent.setClass(mContext, CntvRegisterActivity.class);
							Uri content_url = Uri.parse(urls);
							intent.setData(content_url);
							mContext.startActivity(intent);
						}
						// A vtype matching no case builds an Intent that is never used.
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

		return view;
	}

	private static class ViewGalleryHolder {
		RecyclingImageView image;

		LinearLayout ad_lay;
	}

}
