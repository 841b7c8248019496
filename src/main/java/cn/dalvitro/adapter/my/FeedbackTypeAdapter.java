/*
 * Binds a list of feedback categories to rows that show each category's text, giving chosen
 * entries a background taken from the theme and the others a fixed drawable. Items come from the
 * inherited list, and row views are reused through a holder kept in the view's tag.
 */
package cn.dalvitro.adapter.my;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalvitro.R;
import cn.dalvitro.adapter.MyBaseAdapter;
import cn.dalvitro.beans.my.FeedbackTypeItem;

public class FeedbackTypeAdapter extends MyBaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private Drawable mChooseDrawable;

	public FeedbackTypeAdapter(Context context) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		// The chosen-state background is resolved once from the current theme attribute, and the
		// TypedArray is recycled right after reading because it holds pooled resources.
		int[] attrs = new int[] { R.attr.feedback_type_choose };
		TypedArray typedArray = mContext.getTheme().obtainStyledAttributes(attrs);
		mChooseDrawable = typedArray.getDrawable(0);
		typedArray.recycle();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			view = mLayoutInflater.inflate(R.layout.feedback_type_item_layout, null);
			setViewHolder(view);
		}
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		// The text color is white in both branches and only the background differs; with a null
		// item list the row is returned unbound.
		if (items != null) {
			FeedbackTypeItem mFeedbackTypeItem = (FeedbackTypeItem) items.get(position);
			if (mFeedbackTypeItem.ismIsChoosed()) {
				viewHolder.mTypeTextView.setTextColor(mContext.getResources().getColor(R.color.white));
				viewHolder.mTypeTextView.setBackgroundDrawable(mChooseDrawable);
			} else {
				viewHolder.mTypeTextView.setTextColor(mContext.getResources().getColor(R.color.white));
				viewHolder.mTypeTextView.setBackgroundResource(R.drawable.feedback_type_normal_new);
			}
			viewHolder.mTypeTextView.setText(mFeedbackTypeItem.getType());
		}
		return view;
	}

	private static class ViewHolder {
		TextView mTypeTextView;
	}

	private void setViewHolder(View v) {
		ViewHolder mViewHolder = new ViewHolder();
		mViewHolder.mTypeTextView = (TextView) v.findViewById(R.id.type_text_view);
		v.setTag(mViewHolder);
	}
}
