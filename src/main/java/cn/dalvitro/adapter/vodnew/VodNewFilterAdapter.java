/*
 * Builds a filter panel in which every row holds its own nested option list. The chosen option of
 * each row is kept in one index array, shared by the outer rows and every OptionAdapter. The
 * caller sets the items and then calls initCheckLogs to size that array. Each option click goes
 * through onOptionClick, which updates the array, redraws, rebuilds the key and query from every
 * row and hands them to the callback.
 */
package cn.dalvitro.adapter.vodnew;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dalvitro.R;
import cn.dalvitro.adapter.MyBaseAdapter;
import cn.dalvitro.beans.vod.ChannelTypeBean;

import com.lemon.android.customedview.LemonUniversalListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Filter panel of a VOD tab page: one row per ChannelTypeBean, its title and its options side by
 * side. Each row has exactly one chosen option, the first one ("全部") until the user picks
 * another. A pick reports the new query to the callback: on category 3 the option's ready list
 * URL, elsewhere "&type=value" for every row in row order.
 */
public class VodNewFilterAdapter extends MyBaseAdapter {

	/**
	 * Receives each new filter choice. It is called once per option click, and never by
	 * initCheckLogs or resetCheckLogs.
	 */
	public interface VodNewFilterAdapterCallback {
		/**
		 * @param params the query (category 3: a whole list URL)
		 * @param label "筛选_" followed by the chosen option of every row, joined with "_"
		 * @param key the same without the "筛选_" prefix
		 */
		void onVodNewFilterSelectorCallback(String params, String label, String key);
	}

	private Context mContext;
	private int mCategory;
	private VodNewFilterAdapterCallback mCallback;
	/**
	 * Chosen option per row, in items order; filled by initCheckLogs.
	 */
	private int[] mChecked = new int[0];
	private int mTextColorNormal;
	private int mTextColorChoose;

	public VodNewFilterAdapter(Context context, int category, VodNewFilterAdapterCallback callback) {
		mContext = context;
		mCategory = category;
		mCallback = callback;
		TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {
				R.attr.vod_newhot_n_color, R.attr.live_play_list_bg_p });
		mTextColorNormal = a.getColor(0, context.getResources().getColor(R.color.white));
		mTextColorChoose = a.getColor(1, context.getResources().getColor(R.color.blue));
		a.recycle();
	}

	/**
	 * Call after setItems: every row starts on its first option.
	 */
	public void initCheckLogs() {
		// A new int array is all zeros, which is what puts every row on its first option. Its
		// length must match the items for onOptionClick to index every row.
		mChecked = new int[items == null ? 0 : items.size()];
		notifyDataSetChanged();
	}

	/**
	 * Puts every row back on its first option, without reporting.
	 */
	public void resetCheckLogs() {
		for (int i = 0; i < mChecked.length; i++) {
			mChecked[i] = 0;
		}
		notifyDataSetChanged();
	}

	/**
	 * Narrows the return type so callers get ChannelTypeBean without a cast; items must hold only
	 * that type.
	 */
	@Override
	public ChannelTypeBean getItem(int position) {
		return (ChannelTypeBean) items.get(position);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ChannelTypeBean> getItems() {
		return items;
	}

	private void onOptionClick(int row, int option) {
		// The option index is stored before the loop, so the key and query built below already
		// include this click.
		mChecked[row] = option;
		notifyDataSetChanged();
		StringBuilder key = new StringBuilder();
		StringBuilder params = new StringBuilder();
		// Example: two rows of types area and year, both with an empty first value, where area's
		// second option is labelled "X" with value "x". With checked {1,0}, key is "X_全部" and
		// params is "&area=x&year=".
		for (int i = 0; i < mChecked.length; i++) {
			ChannelTypeBean bean = getItem(i);
			if (i > 0) {
				key.append("_");
			}
			key.append(bean.getItems().get(mChecked[i]));
			// When a row has fewer values than labels, the missing value becomes an empty string
			// instead of failing.
			String value = bean.getStypeItems().size() > mChecked[i]
					? bean.getStypeItems().get(mChecked[i]) : "";
			try {
				// Values are URL-encoded as UTF-8 so they can sit in a query string.
				value = URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			params.append("&").append(bean.getType()).append("=").append(value);
		}
		String query = params.toString();
		if (mCategory == 3) {
			// On category 3 the query is only the clicked option's list URL. The other rows'
			// choices still count in the key but not in the query.
			query = getItem(row).getListUrlItems().get(option);
		}
		if (mCallback != null) {
			mCallback.onVodNewFilterSelectorCallback(query, "筛选_" + key, key.toString());
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.lanmu_filter_my_list_view_item, null);
			holder = new Holder();
			holder.mTitleTextView = (TextView) convertView.findViewById(R.id.title_textview);
			holder.mOptionsListView = (LemonUniversalListView) convertView
					.findViewById(R.id.filter_list_view);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final int row = position;
		ChannelTypeBean bean = getItem(position);
		setTextViewToUnSimpleOrSimple(mContext, holder.mTitleTextView, bean.getTitle());
		// A fresh OptionAdapter on every bind makes a recycled row show this row's labels and
		// colours, not those of the row it held before.
		holder.mOptionsListView.setAdapter(new OptionAdapter(row, bean.getItems()));
		// The listener is replaced too, so clicks on a recycled row report its current row index.
		holder.mOptionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				onOptionClick(row, pos);
			}
		});
		return convertView;
	}

	static class Holder {
		TextView mTitleTextView;
		LemonUniversalListView mOptionsListView;
	}

	/**
	 * The options of one row, the chosen one in the theme's chosen colour.
	 */
	class OptionAdapter extends BaseAdapter {
		private int mRow;
		private List<String> mLabels;

		OptionAdapter(int row, List<String> labels) {
			mRow = row;
			mLabels = labels;
		}

		@Override
		public int getCount() {
			return mLabels.size();
		}

		@Override
		public Object getItem(int position) {
			return mLabels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.lanmu_filter_item_layout, null);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.type_text_view);
			setTextViewToUnSimpleOrSimple(mContext, textView, mLabels.get(position));
			// Rows beyond mChecked's length, as before initCheckLogs runs, show every option in
			// the normal colour.
			textView.setTextColor(mRow < mChecked.length && mChecked[mRow] == position
					? mTextColorChoose : mTextColorNormal);
			return convertView;
		}
	}
}
