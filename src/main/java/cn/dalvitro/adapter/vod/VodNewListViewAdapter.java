/*
 * Binds a flat list of video entries into a two-column Android list, so each row shows the entries
 * at indexes 2*position and 2*position+1 and the row count is the item count halved and rounded
 * up. The int type given at construction picks both the row layout and how each entry is read:
 * type 3 entries are VodDetailCatThrItem records opened by list URL, and the others are
 * VodDetailItemBean records opened by set id. Every slot's click handler may drop taps under
 * monkey testing and may play a shrink-and-restore animation. It then starts VodPlayActivity with
 * the adapter's fields as extras and sends a MobileAppTracker event. The head title, filter key,
 * filter string and source flag are read when a tap happens, so their setters also affect rows
 * already drawn.
 */
package cn.dalvitro.adapter.vod;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.vod.VodPlayActivity;
import cn.dalvitro.adapter.MyBaseAdapter;
import cn.dalvitro.beans.vod.VodDetailCatThrItem;
import cn.dalvitro.beans.vod.VodDetailItemBean;
import cn.dalvitro.bitmap.FinalBitmap;
import cn.dalvitro.cache.RecyclingImageView;
import cn.dalvitro.constants.Variables;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.utils.StringTools;

import com.gridsum.mobiledissector.MobileAppTracker;

/**
 * Extends MyBaseAdapter, which supplies the items list read by getCount and getView and the
 * setTextViewToUnSimpleOrSimple helper used to fill titles.
 */
public class VodNewListViewAdapter extends MyBaseAdapter
{
	/**
	 * Length in milliseconds of each half of the click animation; the shrink and the restore each
	 * run this long, so with animation on the play screen opens about 400 ms after the tap.
	 */
	private static final long CLIK_ANIMATION_DURATION = 200L;
	/**
	 * Image loader created once in the constructor and shared by every slot; display is called
	 * again on recycled image views with the new URL at each bind.
	 */
	private FinalBitmap fb;
	private Context context;
	/**
	 * Fixed at construction and sent as the "category" extra; 1 inflates
	 * listview_vod_juji_detail_item and hides the update titles, 3 selects the VodDetailCatThrItem
	 * path, and any other value uses the nonjuji layout with VodDetailItemBean entries.
	 */
	private int type;
	private String cid;
	private String hotUrl;
	/**
	 * 从最新的筛选分类过来的数据 或者从最新点击过来的数据
	 */
	private boolean mIsNewInfoDataFromAdapter = false;
	private boolean isHotShow = true;
	private String mHeadTitle;
	/**
	 * When true, a tap first runs the two-step scale animation and opens the player only when it
	 * ends; when false the player opens at once.
	 */
	private boolean mIsUseClickAnimation = false;

	/**
	 * context is kept and cast to Activity on every tap for the slide transition, so it must be an
	 * Activity; cid, mHotUrl and adid are only passed on as intent extras.
	 */
	public VodNewListViewAdapter(Context context, int type, String cid, String mHotUrl, String adid, boolean mIsUseClickAnimation)
	{
		this.context = context;
		this.type = type;
		this.cid = cid;
		this.hotUrl = mHotUrl;
		this.adid = adid;
		this.mIsUseClickAnimation = mIsUseClickAnimation;
		fb = FinalBitmap.create(context);
	}

	/**
	 * @return the isHotShow
	 */
	public boolean isHotShow()
	{
		return this.isHotShow;
	}

	/**
	 * @param isHotShow
	 *            the isHotShow to set
	 */
	public void setHotShow(boolean isHotShow)
	{
		this.isHotShow = isHotShow;
	}

	/**
	 * Sent as the "adid" extra on every tap; set only through the constructor.
	 */
	private String adid;

	/**
	 * Sent as the "tag" extra, but only while the source flag set by setNewInfoDataFromAdapter is
	 * true; null until setFromFilterKey is called.
	 */
	private String FromFilterKey;

	/**
	 * Label passed to trackEvent in place of the fixed list label while the source flag is true.
	 */
	private String FromFilterAdapterString;

	/**
	 * Caches both slots' views per row so a recycled row skips findViewById; slot 1 holds the
	 * even-index entry and slot 2 the odd-index one.
	 */
	static class ViewHolder
	{
		private RelativeLayout rLayout1;
		private TextView tvTitle1;

		private TextView tvUpdateTitle1;

		private RecyclingImageView ivPic1;

		private RelativeLayout rLayout2;
		private TextView tvTitle2;
		private TextView tvUpdateTitle2;

		private RecyclingImageView ivPic2;
	}

	@Override
	public int getCount()
	{
		// Rounds half the item count up so an odd trailing entry still gets a row: 5 items give
		// 5/2+1 = 3 rows, 4 items give 2, and an empty list gives 0.
		return items.size() % 2 == 0 ? items.size() / 2 : items.size() / 2 + 1;
	}

	/**
	 * Binds row position by reading items at 2*position for the left slot and 2*position+1 for the
	 * right; the right slot is filled only when that index exists and is made invisible otherwise.
	 * Each call installs fresh click listeners on both slots, so a recycled row opens the entry it
	 * now shows.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;

		// A fresh row inflates the layout for type and stores its holder as the tag; the else
		// branch reuses that holder, which relies on every row view passed back having been built
		// here.
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			if (type == 1)
			{
				convertView = View.inflate(context, R.layout.listview_vod_juji_detail_item, null);
			} else
			{
				convertView = View.inflate(context, R.layout.listview_vod_nonjuji_detail_item, null);
			}
			viewHolder.rLayout1 = (RelativeLayout) convertView.findViewById(R.id.rlBigVod1);

			viewHolder.tvTitle1 = (TextView) convertView.findViewById(R.id.tvTitle1);
			viewHolder.tvUpdateTitle1 = (TextView) convertView.findViewById(R.id.tvUpdateTitle1);

			viewHolder.ivPic1 = (RecyclingImageView) convertView.findViewById(R.id.ivVideoImage1);

			viewHolder.rLayout2 = (RelativeLayout) convertView.findViewById(R.id.rlBigVod2);

			viewHolder.tvTitle2 = (TextView) convertView.findViewById(R.id.tvTitle2);
			viewHolder.tvUpdateTitle2 = (TextView) convertView.findViewById(R.id.tvUpdateTitle2);
			viewHolder.ivPic2 = (RecyclingImageView) convertView.findViewById(R.id.ivVideoImage2);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String title = "";

		if (type == 3)// 这是处理第三分类用的
		{
			// Type 3 lists must hold VodDetailCatThrItem objects; any other element type fails
			// this cast with a ClassCastException.
			final VodDetailCatThrItem bean1 = (VodDetailCatThrItem) items.get(position * 2);

			title = bean1.getTitle();
			// Type 3 puts its title in the update-title view rather than tvTitle1.
			setTextViewToUnSimpleOrSimple(context, viewHolder.tvUpdateTitle1, title);

			// A missing or empty image URL shows the default drawable instead, which also replaces
			// whatever image the recycled view was showing.
			if (StringTools.isNotEmpty(bean1.getImgUrl()))
			{
				fb.display(viewHolder.ivPic1, bean1.getImgUrl());
			} else
			{
				viewHolder.ivPic1.setImageResource(R.drawable.default_img_1);
			}

			// bean1 is final so the listener captures the entry bound on this call; each rebind
			// replaces the listener with one for the new entry.
			viewHolder.rLayout1.setOnClickListener(new OnClickListener()
			{

				public void onClick(final View view)
				{

					// monkey 测试时限制点击频率
					{
						// Under monkey testing, Variables.exTime is one static timestamp shared by
						// all slots, so taps anywhere within 2000 ms of the last accepted tap are
						// dropped. Example: accepted at 10000, a tap at 11500 gives 1500 < 2000
						// and returns; a tap at 12100 passes and sets exTime to 12100.
						if (MainApplication.isMonkey)
						{
							long cuTime = System.currentTimeMillis();
							if ((cuTime - Variables.exTime) < 2000L)
								return;
							else
							{
								Variables.exTime = cuTime;
							}
						}

					}

					if (mIsUseClickAnimation)
					{
						// Scales from full size to 90% about the view's centre, with both pivots
						// at 0.5 of the view's own size.
						Animation animation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

						animation.setDuration(CLIK_ANIMATION_DURATION);
						// Fill-after holds the view at 90% once the shrink ends, so the restore
						// animation starts from the same size without a jump.
						animation.setFillAfter(true);

						animation.setAnimationListener(new AnimationListener()
						{

							public void onAnimationStart(Animation animation)
							{

							}

							public void onAnimationRepeat(Animation animation)
							{

							}

							// Chains the restore step: the 90%-to-100% animation starts only when
							// the shrink finishes, and navigation runs only when that one ends.
							public void onAnimationEnd(Animation animation)
							{

								Animation animationBack = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

								animationBack.setDuration(CLIK_ANIMATION_DURATION);
								animationBack.setFillAfter(true);

								animationBack.setAnimationListener(new AnimationListener()
								{
									public void onAnimationStart(Animation animation)
									{

									}

									public void onAnimationRepeat(Animation animation)
									{

									}

									public void onAnimationEnd(Animation animation)
									{

										Intent intent = new Intent();
										intent.setClass(context, VodPlayActivity.class);

										// Extras for a type 3 entry carry its list URL; the set
										// id, columnSo and vsetPageid extras used for the other
										// types are not sent.
										intent.putExtra("yijiTitle", context.getResources().getString(R.string.vod_title));

										intent.putExtra("listUrl", bean1.getListUrl());

										intent.putExtra("category", type);
										intent.putExtra("adid", adid);
										intent.putExtra("cid", cid);
										intent.putExtra("hotUrl", hotUrl);
										intent.putExtra("erjiTitle", mHeadTitle);
										// The "wch" extra joins fixed text, the head title and the
										// entry title with tildes; with head title "A" and entry
										// "B" the list case gives "点播~A~列表~B". The filter case
										// also adds FromFilterKey as "tag".
										if (mIsNewInfoDataFromAdapter)
										{
											intent.putExtra("wch", "点播~" + mHeadTitle + "~筛选~" + bean1.getTitle());
											intent.putExtra("tag", FromFilterKey);
										} else
										{
											intent.putExtra("wch", "点播~" + mHeadTitle + "~列表~" + bean1.getTitle());
										}
										// The slide transition right after startActivity applies
										// to this launch; the cast requires context to be an
										// Activity.
										context.startActivity(intent);
										((Activity) context).overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);

										String category = "点播";
										// Filtered sources report FromFilterAdapterString as
										// trackEvent's second argument; otherwise the fixed list
										// label is used.
										if (mIsNewInfoDataFromAdapter)
										{
											MobileAppTracker.trackEvent(bean1.getTitle(), FromFilterAdapterString, category, 0, context);
										} else
										{
											MobileAppTracker.trackEvent(bean1.getTitle(), "最新_列表", category, 0, context);
										}
									}
								});

								view.startAnimation(animationBack);

							}
						});

						view.startAnimation(animation);

					} else
					{
						// Same launch and tracking as the animated branch, run at once without the
						// 400 ms delay.
						Intent intent = new Intent();
						intent.setClass(context, VodPlayActivity.class);

						intent.putExtra("yijiTitle", context.getResources().getString(R.string.vod_title));

						intent.putExtra("listUrl", bean1.getListUrl());

						intent.putExtra("category", type);
						intent.putExtra("adid", adid);
						intent.putExtra("cid", cid);
						intent.putExtra("hotUrl", hotUrl);
						intent.putExtra("erjiTitle", mHeadTitle);
						if (mIsNewInfoDataFromAdapter)
						{
							intent.putExtra("wch", "点播~" + mHeadTitle + "~筛选~" + bean1.getTitle());
							intent.putExtra("tag", FromFilterKey);
						} else
						{
							intent.putExtra("wch", "点播~" + mHeadTitle + "~列表~" + bean1.getTitle());
						}
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);

						String category = "点播";
						if (mIsNewInfoDataFromAdapter)
						{
							MobileAppTracker.trackEvent(bean1.getTitle(), FromFilterAdapterString, category, 0, context);
						} else
						{
							MobileAppTracker.trackEvent(bean1.getTitle(), "最新_列表", category, 0, context);
						}

					}

				}
			});
		} else
		{
			// Types other than 3 read VodDetailItemBean entries, titled by getName rather than
			// getTitle.
			final VodDetailItemBean bean1 = (VodDetailItemBean) items.get(position * 2);

			title = bean1.getName();

			setTextViewToUnSimpleOrSimple(context, viewHolder.tvTitle1, title);

			// Type 1 hides the update title and shows only tvTitle1; other types fill both views
			// with the same name.
			if (type == 1)
			{
				viewHolder.tvUpdateTitle1.setVisibility(View.GONE);
			} else
			{
				setTextViewToUnSimpleOrSimple(context, viewHolder.tvUpdateTitle1, title);
			}

			if (StringTools.isNotEmpty(bean1.getImg()))
			{
				fb.display(viewHolder.ivPic1, bean1.getImg());
			} else
			{
				viewHolder.ivPic1.setImageResource(R.drawable.default_img_1);
			}

			viewHolder.rLayout1.setOnClickListener(new OnClickListener()
			{

				public void onClick(final View view)
				{
					// monkey 测试时限制点击频率
					{
						if (MainApplication.isMonkey)
						{
							long cuTime = System.currentTimeMillis();
							if ((cuTime - Variables.exTime) < 2000L)
								return;
							else
							{
								Variables.exTime = cuTime;
							}
						}

					}

					if (mIsUseClickAnimation)
					{
						Animation animation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

						animation.setDuration(CLIK_ANIMATION_DURATION);
						animation.setFillAfter(true);

						animation.setAnimationListener(new AnimationListener()
						{

							public void onAnimationStart(Animation animation)
							{

							}

							public void onAnimationRepeat(Animation animation)
							{

							}

							public void onAnimationEnd(Animation animation)
							{

								Animation animationBack = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

								animationBack.setDuration(CLIK_ANIMATION_DURATION);
								animationBack.setFillAfter(true);

								animationBack.setAnimationListener(new AnimationListener()
								{
									public void onAnimationStart(Animation animation)
									{

									}

									public void onAnimationRepeat(Animation animation)
									{

									}

									public void onAnimationEnd(Animation animation)
									{

										Intent intent = new Intent();
										intent.setClass(context, VodPlayActivity.class);

										intent.putExtra("yijiTitle", context.getResources().getString(R.string.vod_title));

										// Non-type-3 entries open the player by set id and also
										// pass columnSo and vsetPageid, with no list URL.
										intent.putExtra("vsetid", bean1.getVsid());

										intent.putExtra("adid", adid);
										intent.putExtra("category", type);
										intent.putExtra("cid", cid);
										intent.putExtra("hotUrl", hotUrl);
										intent.putExtra("erjiTitle", mHeadTitle);
										intent.putExtra("columnSo", bean1.getColumnSo());
										intent.putExtra("vsetPageid", bean1.getVsetPageid());
										if (mIsNewInfoDataFromAdapter)
										{
											intent.putExtra("wch", "点播~" + mHeadTitle + "~筛选~" + bean1.getName());
											intent.putExtra("tag", FromFilterKey);
										} else
										{
											intent.putExtra("wch", "点播~" + mHeadTitle + "~列表~" + bean1.getName());
										}
										context.startActivity(intent);
										((Activity) context).overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);

										String category = "点播";
										if (mIsNewInfoDataFromAdapter)
										{
											MobileAppTracker.trackEvent(bean1.getName(), FromFilterAdapterString, category, 0, context);
										} else
										{
											MobileAppTracker.trackEvent(bean1.getName(), "最新_列表", category, 0, context);
										}
									}
								});

								view.startAnimation(animationBack);

							}
						});
						// Starting the shrink returns immediately; the launch happens later in the
						// nested end callback.
						view.startAnimation(animation);

					} else
					{
						Intent intent = new Intent();
						intent.setClass(context, VodPlayActivity.class);

						intent.putExtra("yijiTitle", context.getResources().getString(R.string.vod_title));

						intent.putExtra("vsetid", bean1.getVsid());

						intent.putExtra("adid", adid);
						intent.putExtra("category", type);
						intent.putExtra("cid", cid);
						intent.putExtra("hotUrl", hotUrl);
						intent.putExtra("erjiTitle", mHeadTitle);
						intent.putExtra("columnSo", bean1.getColumnSo());
						intent.putExtra("vsetPageid", bean1.getVsetPageid());
						
						if (mIsNewInfoDataFromAdapter)
						{
							intent.putExtra("wch", "点播~" + mHeadTitle + "~筛选~" + bean1.getName());
							intent.putExtra("tag", FromFilterKey);
						} else
						{
							intent.putExtra("wch", "点播~" + mHeadTitle + "~列表~" + bean1.getName());
						}
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);

						String category = "点播";
						if (mIsNewInfoDataFromAdapter)
						{
							MobileAppTracker.trackEvent(bean1.getName(), FromFilterAdapterString, category, 0, context);
						} else
						{
							MobileAppTracker.trackEvent(bean1.getName(), "最新_列表", category, 0, context);
						}

					}

				}
			});
		}

		// Example: with 5 items, row 2 has its left entry at index 4, and index 5 is not below 5,
		// so the right slot is hidden.
		if ((position * 2 + 1) < items.size())
		{
			// Re-shows all three right-slot views because a recycled row may have had them hidden
			// by an earlier bind.
			viewHolder.rLayout2.setVisibility(View.VISIBLE);
			viewHolder.tvUpdateTitle2.setVisibility(View.VISIBLE);
			viewHolder.tvTitle2.setVisibility(View.VISIBLE);
			if (type == 3)// 跟上面处理第一条数据一样
			{
				final VodDetailCatThrItem bean1 = (VodDetailCatThrItem) items.get(position * 2 + 1);

				title = bean1.getTitle();

				// Type 3 hides tvTitle2 and shows the title only in the update-title view, as the
				// left slot does.
				viewHolder.tvTitle2.setVisibility(View.GONE);
				setTextViewToUnSimpleOrSimple(context, viewHolder.tvUpdateTitle2, title);

				if (StringTools.isNotEmpty(bean1.getImgUrl()))
				{
					fb.display(viewHolder.ivPic2, bean1.getImgUrl());
				} else
				{
					viewHolder.ivPic2.setImageResource(R.drawable.default_img_1);
				}

				// Same handler as the left type 3 slot, bound to the odd-index entry.
				viewHolder.rLayout2.setOnClickListener(new OnClickListener()
				{

					public void onClick(final View view)
					{
						// monkey 测试时限制点击频率
						{
							if (MainApplication.isMonkey)
							{
								long cuTime = System.currentTimeMillis();
								if ((cuTime - Variables.exTime) < 2000L)
									return;
								else
								{
									Variables.exTime = cuTime;
								}
							}

						}
						if (mIsUseClickAnimation)
						{
							Animation animation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
							animation.setDuration(CLIK_ANIMATION_DURATION);
							animation.setFillAfter(true);

							animation.setAnimationListener(new AnimationListener()
							{

								public void onAnimationStart(Animation animation)
								{

								}

								public void onAnimationRepeat(Animation animation)
								{

								}

								public void onAnimationEnd(Animation animation)
								{

									Animation animationBack = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

									animationBack.setDuration(CLIK_ANIMATION_DURATION);
									animationBack.setFillAfter(true);

									animationBack.setAnimationListener(new AnimationListener()
									{
										public void onAnimationStart(Animation animation)
										{

										}

										public void onAnimationRepeat(Animation animation)
										{

										}

										public void onAnimationEnd(Animation animation)
										{

											Intent intent = new Intent();
											intent.setClass(context, VodPlayActivity.class);

											intent.putExtra("yijiTitle", context.getResources().getString(R.string.vod_title));

											intent.putExtra("listUrl", bean1.getListUrl());

											intent.putExtra("category", type);
											intent.putExtra("cid", cid);
											intent.putExtra("adid", adid);
											intent.putExtra("hotUrl", hotUrl);
											intent.putExtra("erjiTitle", mHeadTitle);
											if (mIsNewInfoDataFromAdapter)
											{
												intent.putExtra("wch", "点播~" + mHeadTitle + "~筛选~" + bean1.getTitle());
												intent.putExtra("tag", FromFilterKey);
											} else
											{
												intent.putExtra("wch", "点播~" + mHeadTitle + "~列表~" + bean1.getTitle());
											}
											context.startActivity(intent);
											((Activity) context).overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);

											String category = "点播";
											if (mIsNewInfoDataFromAdapter)
											{
												MobileAppTracker.trackEvent(bean1.getTitle(), FromFilterAdapterString, category, 0, context);
											} else
											{
												MobileAppTracker.trackEvent(bean1.getTitle(), "最新_列表", category, 0, context);
											}
										}
									});

									view.startAnimation(animationBack);

								}
							});
							view.startAnimation(animation);

						} else
						{
							Intent intent = new Intent();
							intent.setClass(context, VodPlayActivity.class);

							intent.putExtra("yijiTitle", context.getResources().getString(R.string.vod_title));

							intent.putExtra("listUrl", bean1.getListUrl());

							intent.putExtra("category", type);
							intent.putExtra("cid", cid);
							intent.putExtra("adid", adid);
							intent.putExtra("hotUrl", hotUrl);
							intent.putExtra("erjiTitle", mHeadTitle);
							if (mIsNewInfoDataFromAdapter)
							{
								intent.putExtra("wch", "点播~" + mHeadTitle + "~筛选~" + bean1.getTitle());
								intent.putExtra("tag", FromFilterKey);
							} else
							{
								intent.putExtra("wch", "点播~" + mHeadTitle + "~列表~" + bean1.getTitle());
							}
							context.startActivity(intent);
							((Activity) context).overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);

							String category = "点播";
							if (mIsNewInfoDataFromAdapter)
							{
								MobileAppTracker.trackEvent(bean1.getTitle(), FromFilterAdapterString, category, 0, context);
							} else
							{
								MobileAppTracker.trackEvent(bean1.getTitle(), "最新_列表", category, 0, context);
							}

						}

					}
				});

			} else
			{
				final VodDetailItemBean bean1 = (VodDetailItemBean) items.get(position * 2 + 1);

				title = bean1.getName();

				// The name goes into tvTitle2 by plain setText, not through the superclass helper
				// used elsewhere.
				viewHolder.tvTitle2.setText(title);

				// Type 1 hides the update title; other types hide tvTitle2 and show the name only
				// in the update title.
				if (type == 1)
				{
					viewHolder.tvUpdateTitle2.setVisibility(View.GONE);
				} else
				{
					viewHolder.tvTitle2.setVisibility(View.GONE);
					setTextViewToUnSimpleOrSimple(context, viewHolder.tvUpdateTitle2, title);
				}

				if (StringTools.isNotEmpty(bean1.getImg()))
				{
					fb.display(viewHolder.ivPic2, bean1.getImg());
				} else
				{
					viewHolder.ivPic2.setImageResource(R.drawable.default_img_1);
				}

				// Same handler as the left non-type-3 slot, bound to the odd-index entry.
				viewHolder.rLayout2.setOnClickListener(new OnClickListener()
				{

					public void onClick(final View view)
					{

						// monkey 测试时限制点击频率
						{
							if (MainApplication.isMonkey)
							{
								long cuTime = System.currentTimeMillis();
								if ((cuTime - Variables.exTime) < 2000L)
									return;
								else
								{
									Variables.exTime = cuTime;
								}
							}

						}

						if (mIsUseClickAnimation)
						{
							Animation animation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
							animation.setDuration(CLIK_ANIMATION_DURATION);
							animation.setFillAfter(true);

							animation.setAnimationListener(new AnimationListener()
							{

								public void onAnimationStart(Animation animation)
								{

								}

								public void onAnimationRepeat(Animation animation)
								{

								}

								public void onAnimationEnd(Animation animation)
								{

									Animation animationBack = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

									animationBack.setDuration(CLIK_ANIMATION_DURATION);
									animationBack.setFillAfter(true);

									animationBack.setAnimationListener(new AnimationListener()
									{
										public void onAnimationStart(Animation animation)
										{

										}

										public void onAnimationRepeat(Animation animation)
										{

										}

										public void onAnimationEnd(Animation animation)
										{
											Intent intent = new Intent();
											intent.setClass(context, VodPlayActivity.class);

											intent.putExtra("yijiTitle", context.getResources().getString(R.string.vod_title));

											intent.putExtra("vsetid", bean1.getVsid());
											intent.putExtra("adid", adid);
											intent.putExtra("category", type);
											intent.putExtra("cid", cid);
											intent.putExtra("hotUrl", hotUrl);
											intent.putExtra("erjiTitle", mHeadTitle);
											intent.putExtra("columnSo", bean1.getColumnSo());
											intent.putExtra("vsetPageid", bean1.getVsetPageid());
											if (mIsNewInfoDataFromAdapter)
											{
												intent.putExtra("wch", "点播~" + mHeadTitle + "~筛选~" + bean1.getName());
												intent.putExtra("tag", FromFilterKey);
											} else
											{
												intent.putExtra("wch", "点播~" + mHeadTitle + "~列表~" + bean1.getName());
											}
											context.startActivity(intent);
											((Activity) context).overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);

											String category = "点播";
											if (mIsNewInfoDataFromAdapter)
											{
												MobileAppTracker.trackEvent(bean1.getName(), FromFilterAdapterString, category, 0, context);
											} else
											{
												MobileAppTracker.trackEvent(bean1.getName(), "最新_列表", category, 0, context);
											}
										}
									});

									view.startAnimation(animationBack);

								}
							});
							view.startAnimation(animation);

						} else
						{
							Intent intent = new Intent();
							intent.setClass(context, VodPlayActivity.class);

							intent.putExtra("yijiTitle", context.getResources().getString(R.string.vod_title));

							intent.putExtra("vsetid", bean1.getVsid());

							intent.putExtra("adid", adid);
							intent.putExtra("category", type);
							intent.putExtra("cid", cid);
							intent.putExtra("hotUrl", hotUrl);
							intent.putExtra("erjiTitle", mHeadTitle);
							intent.putExtra("columnSo", bean1.getColumnSo());
							intent.putExtra("vsetPageid", bean1.getVsetPageid());
							if (mIsNewInfoDataFromAdapter)
							{
								intent.putExtra("wch", "点播~" + mHeadTitle + "~筛选~" + bean1.getName());
								intent.putExtra("tag", FromFilterKey);
							} else
							{
								intent.putExtra("wch", "点播~" + mHeadTitle + "~列表~" + bean1.getName());
							}
							context.startActivity(intent);
							((Activity) context).overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);

							String category = "点播";
							if (mIsNewInfoDataFromAdapter)
							{
								MobileAppTracker.trackEvent(bean1.getName(), FromFilterAdapterString, category, 0, context);
							} else
							{
								MobileAppTracker.trackEvent(bean1.getName(), "最新_列表", category, 0, context);
							}

						}
					}
				});
			}

		} else
		{

			// Reached only for the last row of an odd-length list; logs the item count.
			Logs.e("jsx=vodNewListView==size", "" + items.size());
			// INVISIBLE rather than GONE keeps the empty slot's space in the row layout.
			viewHolder.rLayout2.setVisibility(View.INVISIBLE);
			viewHolder.tvUpdateTitle2.setVisibility(View.INVISIBLE);
			viewHolder.tvTitle2.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	public void addList()
	{

	}

	/**
	 * Chooses between the filter and list forms of the "wch" extra, the "tag" extra and the
	 * tracking label. It is read on each tap, so changing it affects rows already shown.
	 */
	public void setNewInfoDataFromAdapter(boolean isNewInfoDataFromAdapter)
	{
		this.mIsNewInfoDataFromAdapter = isNewInfoDataFromAdapter;
	}

	/**
	 * Returns the value sent as the "tag" extra for filtered sources.
	 */
	public String getFromFilterKey()
	{
		return FromFilterKey;
	}

	public void setFromFilterKey(String fromFilterKey)
	{
		FromFilterKey = fromFilterKey;
	}

	/**
	 * The title becomes the "erjiTitle" extra and the middle part of "wch"; while unset it is
	 * null, and string concatenation writes "null" there.
	 */
	public void setHeadTitle(String title)
	{
		this.mHeadTitle = title;
	}

	/**
	 * Stored for trackEvent's second argument while the source flag is true; not used otherwise.
	 */
	public void setFromFilterAdapterString(String string)
	{

		FromFilterAdapterString = string;

	}
}
