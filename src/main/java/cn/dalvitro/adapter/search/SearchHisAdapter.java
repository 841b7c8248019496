/*
 * Lists search-history keywords, showing only the first three until the caller expands the list,
 * and lets each row be deleted with a collapse animation. setItems and modifyItemAttr record
 * whether there are at most three entries, and together with mIsShowCompletedItems that decides
 * getCount and showMoreButtonOrNot. Tapping a row's delete icon shrinks the row's height to zero.
 * When the animation ends, the keyword is removed through SearchHisDao under the current search
 * type and from items, the new count goes to the callback, and the list is refreshed.
 */
package cn.dalvitro.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvitro.R;
import cn.dalvitro.adapter.MyBaseAdapter;
import cn.dalvitro.db.SearchHisDao;
import cn.dalvitro.popupwindow.SearchPopupwindow;

import java.util.List;

public class SearchHisAdapter extends MyBaseAdapter {

	private Context mContext;

	private Boolean mIsDelVisable = false;

	private String mSearchType = SearchPopupwindow.SEARCH_BY_CHANNEL;

	private SeachHistoryDeleteCallback mSeachHistoryDeleteCallback;

	/**
	 * 列表项中的控件
	 */
	class ViewHolder {

		TextView tvTitle;

		ImageView ivImageView;

		ImageView ivHisDot;

		/**
		 * Set once a row has been collapsed and hidden by a delete animation, so getView inflates
		 * a fresh row instead of reusing the shrunk one.
		 */
		boolean mNeedInflate;
	}

	/**
	 * 动画持续时间
	 */
	private static final int ANIMATION_DURATION = 200;

	/**
	 * 记录总条目数是否不超过3，如果是，则不显示更多按钮
	 */
	private boolean mIsItemsCountBelowThree = false;

	/**
	 * 记录是否显示全部条目
	 */
	private boolean mIsShowCompletedItems = false;

	/**
	 * 搜索历史删除的监听器
	 * 
	 */
	public interface SeachHistoryDeleteCallback {
		void onSeachHistoryDeleteCallback(int mItemCount, boolean isCompleted);
	}

	/**
	 * 构造函数
	 * 
	 * @param c
	 * @param callback
	 *            搜索历史删除的监听器
	 */
	public SearchHisAdapter(Context c, SeachHistoryDeleteCallback callback) {
		mContext = c;
		mSeachHistoryDeleteCallback = callback;
	}

	public boolean ismIsShowCompletedItems() {
		return mIsShowCompletedItems;
	}

	/**
	 * Only stores the flag; getCount returns the new count once the caller triggers
	 * notifyDataSetChanged.
	 */
	public void setmIsShowCompletedItems(boolean mIsShowCompletedItems) {
		this.mIsShowCompletedItems = mIsShowCompletedItems;
	}

	/**
	 * 控制项目起到条目数为3条，再往上显示更多按钮 重写父类的方法
	 */
	@Override
	public void setItems(List items) {
		this.items = items;
		if (items != null) {
			// Fewer than four means at most three entries, e.g. 3 entries set the flag and hide
			// the more button. A null list leaves the flag as it was.
			if (items.size() < 4) {
				mIsItemsCountBelowThree = true;
			} else {
				mIsItemsCountBelowThree = false;
			}
		}
	}

	public boolean showMoreButtonOrNot() {
		// True only when the list is collapsed and holds more than three entries.
		return (!mIsShowCompletedItems && !mIsItemsCountBelowThree);
	}

	@Override
	public int getCount() {
		// With 5 entries this gives 3 while collapsed and 5 when expanded; with 2 entries it gives
		// 2 either way.
		return items == null ? 0
				: (mIsItemsCountBelowThree ? items.size()
						: mIsShowCompletedItems ? items.size() : 3);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.search_history_item, null);
			setViewHolder(convertView);
		} else {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			// A recycled row whose holder is flagged was hidden with GONE and a changed height, so
			// a fresh row is inflated in its place.
			if (viewHolder.mNeedInflate) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.search_history_item, null);
				setViewHolder(convertView);
			}
		}

		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		setTextViewToUnSimpleOrSimple(mContext, viewHolder.tvTitle,
				(String) items.get(position));

		final View viewItem = convertView;
		// The listener is rebound on every bind so it carries this call's position and row view.
		viewHolder.ivImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteViewListItem(position, viewItem);
			}
		});

		return convertView;
	}

	/**
	 * 重新修改原来的Item属性
	 */
	private void modifyItemAttr() {
		if (items.size() < 4) {
			mIsItemsCountBelowThree = true;
		} else {
			mIsItemsCountBelowThree = false;
		}
	}

	/**
	 * 设置ListView项目中的控件
	 * 
	 * @param convertView
	 */
	private void setViewHolder(View convertView) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder = new ViewHolder();
		viewHolder.ivHisDot = (ImageView) convertView
				.findViewById(R.id.ivHisDot);
		viewHolder.ivImageView = (ImageView) convertView
				.findViewById(R.id.ivHisDel);
		viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
		convertView.setTag(viewHolder);

		// A new holder starts unflagged, so its row may be recycled.
		viewHolder.mNeedInflate = false;
		convertView.setTag(viewHolder);
	}

	/**
	 * 删除View对应的ListView的item
	 * 
	 * @param position
	 *            索引
	 * @param viewItem
	 *            响应的View
	 */
	private void deleteViewListItem(final int position,
			final View viewItem) {
		final String key = (String) items.get(position);
		Animation.AnimationListener al = new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				((ViewHolder) viewItem.getTag()).mNeedInflate = true;

				SearchHisDao dao = new SearchHisDao(mContext);
				// The key is read when the delete is tapped, so other deletions that finish
				// during the animation do not change which entry is removed.
				dao.deleteByKey(key, mSearchType);
				dao.close();

				// List.remove(Object) drops the first entry equal to the key, not the entry at the
				// tapped position.
				items.remove(key);
				// The three-entry flag is recomputed so getCount and showMoreButtonOrNot reflect
				// the shorter list.
				modifyItemAttr();

				if (mSeachHistoryDeleteCallback != null) {
					mSeachHistoryDeleteCallback.onSeachHistoryDeleteCallback(
							items.size(), mIsShowCompletedItems);
				}
				notifyDataSetChanged();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		};

		// The height is read once before animating. Each frame then sets it to itemHeight minus
		// its interpolated share, e.g. 120 px at interpolatedTime 0.5 gives 60 px.
		final int itemHeight = viewItem.getMeasuredHeight();
		Animation animation = new Animation() {
			@Override
			public boolean willChangeBounds() {
				return true;
			}

			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				if (interpolatedTime == 1) {
					// On the last frame the row is hidden instead of set to height 0, and
					// onAnimationEnd then marks it for re-inflation.
					viewItem.setVisibility(View.GONE);
				} else {
					viewItem.getLayoutParams().height = itemHeight
							- (int) (itemHeight * interpolatedTime);
					viewItem.requestLayout();
				}
			}
		};
		animation.setAnimationListener(al);
		animation.setDuration(ANIMATION_DURATION);
		viewItem.startAnimation(animation);
	}

	public void setDelVisible(boolean visible) {
		mIsDelVisable = visible;
	}

	/**
	 * Chooses which history category deleteByKey removes from; it defaults to SEARCH_BY_CHANNEL.
	 */
	public void setSearchType(String type) {
		mSearchType = type;
	}
}
