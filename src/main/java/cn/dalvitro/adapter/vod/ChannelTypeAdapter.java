/*
 * Shows one row per filter category of a video channel, each with a title and a single-row
 * GridView of options, and turns option taps into new queries on the hosting VodDetailActivity.
 * checkLogs holds, per category, which option index is selected, and mFilterStrings holds each
 * category's current query fragment. initCheckLogs must build both after items is filled and
 * before rows are drawn. Cells of the inner GridViewAdapter take their color from checkLogs; a tap
 * toggles the selection, writes URL and label fields on the activity and asks it to reload, from
 * the option's own URL when mCategory is 3 or else from a header URL plus all active filter
 * fragments.
 */
package cn.dalvitro.adapter.vod;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalvitro.R;
import cn.dalvitro.activity.vod.VodDetailActivity;
import cn.dalvitro.adapter.MyBaseAdapter;
import cn.dalvitro.beans.vod.ChannelTypeBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelTypeAdapter extends MyBaseAdapter {
	private Activity context;
	/**
	 * One map per category, keyed by option index as a string ("0", "1", ...) with true for the
	 * selected option.
	 */
	private List<Map<String, Boolean>> checkLogs = new ArrayList<Map<String, Boolean>>();

	private int mCategory;

	class Holder {
		TextView tvType;
		GridView gvType;
	}

	public ChannelTypeAdapter(Activity context, int category) {
		this.context = context;
		items = new ArrayList();
		mCategory = category;
	}

	/***
	 * 第一次初始化数据
	 * 
	 * @param select
	 */
	public void initCheckLogs(int select) {
		// Each category gets a map with option select marked true, so select 0 checks the first
		// option of every category and an index past every list checks none. Maps are appended in
		// category order, which is the index getView uses to read them.
		for (int i = 0; i < items.size(); i++) {
			ChannelTypeBean bean = (ChannelTypeBean) items.get(i);
			Map<String, Boolean> map = new HashMap<String, Boolean>();
			for (int j = 0; j < bean.getItems().size(); j++) {
				if (j == select) {
					map.put(String.valueOf(j), true);
				} else {
					map.put(String.valueOf(j), false);
				}
			}
			checkLogs.add(map);
		}

		// One slot per category, all null, so no filter fragment is active yet.
		mFilterStrings = new String[items.size()];
	}

	/***
	 * 重置数据
	 */
	public void resetCheckLogs() {
		int length = checkLogs.size();

		for (int i = 0; i < length; i++) {
			ChannelTypeBean bean = (ChannelTypeBean) items.get(i);
			Map<String, Boolean> map = checkLogs.get(i);

			int len = bean.getItems().size();

			for (int j = 0; j < len; j++) {
				map.put(String.valueOf(j), false);
			}
		}

		int len = mFilterStrings.length;
		for (int i = 0; i < len; i++) {

			mFilterStrings[i] = null;
		}

		notifyDataSetChanged();
	}

	/***
	 * 更新选项记录路径
	 * 
	 * @param item
	 * @param position
	 */
	private void updateCheckLogs(int item, int position) {
		int length = checkLogs.size();

		for (int i = 0; i < length; i++) {
			ChannelTypeBean bean = (ChannelTypeBean) items.get(i);
			Map<String, Boolean> map = checkLogs.get(i);

			// Only the tapped category changes, and within it at most one option stays true:
			// tapping a selected option clears it, and tapping another selects it and clears the
			// rest. E.g. with option 2 selected, tapping 2 leaves none and tapping 0 leaves only
			// 0.
			if (item == i) {
				int len = bean.getItems().size();

				for (int j = 0; j < len; j++) {
					if (position == j) {
						if (map.get(String.valueOf(j))) {
							map.put(String.valueOf(j), false);
						} else {
							map.put(String.valueOf(j), true);
						}
					} else {
						map.put(String.valueOf(j), false);
					}
				}
			}
		}

		notifyDataSetChanged();
	}

	/**
	 * Query fragment per category in the form type=value, or null when that category has no
	 * selection.
	 */
	private String[] mFilterStrings;

	private void updateCheckLogsWithFilterString(int item, int position,
			String filterString) {
		int length = checkLogs.size();

		for (int i = 0; i < length; i++) {
			ChannelTypeBean bean = (ChannelTypeBean) items.get(i);
			Map<String, Boolean> map = checkLogs.get(i);

			if (item == i) {
				int len = bean.getItems().size();

				for (int j = 0; j < len; j++) {
					if (position == j) {
						if (map.get(String.valueOf(j))) {
							map.put(String.valueOf(j), false);

							// The fragment follows the selection, so deselecting removes the
							// category from the next query.
							mFilterStrings[item] = null;
						} else {
							map.put(String.valueOf(j), true);

							mFilterStrings[item] = filterString;
						}
					} else {
						map.put(String.valueOf(j), false);
					}
				}
			}
		}

		notifyDataSetChanged();
	}

	private String makeFilterParam() {
		StringBuilder builder = new StringBuilder();

		// Non-empty fragments are joined in category order, each prefixed with &; for example
		// null, "a=1", "b=2" gives "&a=1&b=2".
		int length = mFilterStrings.length;
		for (int i = 0; i < length; i++) {
			String filterString = mFilterStrings[i];

			if (filterString != null && !filterString.equals("")) {
				builder.append("&" + filterString);
			}
		}

		return builder.toString();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.include_channel_type_select, null);
			holder.tvType = (TextView) convertView.findViewById(R.id.tvType);
			holder.gvType = (GridView) convertView.findViewById(R.id.gvType);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		ChannelTypeBean bean = (ChannelTypeBean) items.get(position);
		holder.tvType.setText(bean.getTitle());
		// A new GridViewAdapter is built on every bind and given the row position, so its cells
		// read this category's map from checkLogs.
		GridViewAdapter adapter = new GridViewAdapter(context,
				bean.getItems(), bean.getType(), bean.getStypeItems(),
				bean.getListUrlItems(), bean.getTitle());
		adapter.setIndex(position);
		int leth = 1;
		int count = 0;

		int flag = 0;
		// leth tracks the longest label, count the total trimmed characters and flag the number of
		// two-character labels; together they pick the grid width in pixels below.
		for (String ref : bean.getItems()) {
			if (ref.trim().length() == 2) {
				flag++;
			}

			count += ref.trim().length();

			if (ref.trim().length() > leth) {
				leth = ref.length();
			}
		}

		// Example: labels of 2, 1, 1 and 1 characters give flag 1, leth 2 and count 5, so the
		// width is 100 * 4 + 30 = 430. Otherwise the average label length picks the scale: above
		// 6, from 3 to 6, or below 3.
		if (flag == 1 && leth < 3 && count < 30) {
			holder.gvType.setLayoutParams(new LinearLayout.LayoutParams(
					100 * bean.getItems().size() + 30,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		} else {
			if (count / bean.getItems().size() > 6) {
				holder.gvType.setLayoutParams(new LinearLayout.LayoutParams(200 * bean
						.getItems().size() + 300, LinearLayout.LayoutParams.WRAP_CONTENT));
			} else if (count / bean.getItems().size() >= 3) {
				holder.gvType.setLayoutParams(new LinearLayout.LayoutParams(120 * bean
						.getItems().size() + 300, LinearLayout.LayoutParams.WRAP_CONTENT));
			} else {
				holder.gvType.setLayoutParams(new LinearLayout.LayoutParams(150 * bean
						.getItems().size() + 200, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
		// One column per option keeps every option of the category on a single row.
		holder.gvType.setNumColumns(bean.getItems().size());
		holder.gvType.setSelection(0);
		holder.gvType.setAdapter(adapter);

		return convertView;
	}

	class GridViewAdapter extends BaseAdapter {
		Activity mContext;
		List<String> items;
		Map<String, Boolean> map = new HashMap<String, Boolean>();
		LayoutInflater mInflater;
		int index;
		String type;
		List<String> sItems;
		List<String> uItems;
		String title;

		public GridViewAdapter(Activity c, List<String> items, String type,
				List<String> sItems, List<String> uItems, String title) {
			this.items = items;
			this.sItems = sItems;
			this.uItems = uItems;
			this.type = type;
			this.title = title;
			mContext = c;
			mInflater = LayoutInflater.from(mContext);
		}

		public void setIndex(int i) {
			index = i;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.channel_listview_gridview_item, null);
				viewHolder.tvGridview = (TextView) convertView
						.findViewById(R.id.tvGridview);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The map is fetched on each bind, so colors follow the latest toggle after
			// notifyDataSetChanged.
			map = checkLogs.get(index);
			TextView tvGridview = viewHolder.tvGridview;
			int id = context.getResources().getColor(
					makeResId(map.get(String.valueOf(position))));
			tvGridview.setTextColor(id);

			int strLength = items.get(position).trim().length();

			tvGridview.setText(items.get(position).trim());

			tvGridview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// mCategory 3 reloads from the option's own URL in uItems, while other
					// categories combine fragments built from sItems and the type key. Either path
					// needs the context to be a VodDetailActivity, or the casts throw
					// ClassCastException.
					if (mCategory == 3) {
						updateCheckLogs(index, position);

						((VodDetailActivity) mContext).mNewUrl = uItems
								.get(position);

						((VodDetailActivity) mContext).mIsGetNewInfoFromChannleTypeAdapter = true;

						((VodDetailActivity) mContext).mFromFilterAdapterString = "筛选_"
								+ title + "_" + items.get(position);

						((VodDetailActivity) mContext).mFromFilterKey = title
								+ "_" + items.get(position);
						((VodDetailActivity) mContext)
								.getCatThrInfo(uItems.get(position), true);
					} else {
						String sValue = null;
						// The value is URL-encoded as UTF-8; if that encoding is reported
						// unsupported, the raw value is used.
						try {
							sValue = URLEncoder.encode(sItems.get(position),
									"UTF-8");
						} catch (UnsupportedEncodingException e) {
							sValue = sItems.get(position);
						}

						String filterString = type + "=" + sValue;

						updateCheckLogsWithFilterString(index, position,
								filterString);

						// Fragments from all categories are combined, so a tap adds to the filters
						// chosen in other rows. The activity URL ends in &p=, and page 1 is
						// appended for the request.
						String filterParam = makeFilterParam();

						((VodDetailActivity) mContext).mNewUrl = ((VodDetailActivity) mContext)
								.mNewHeaderUrl + filterParam + "&p=";
						((VodDetailActivity) mContext).mNewVodsCount = 0;

						((VodDetailActivity) mContext).mIsGetNewInfoFromChannleTypeAdapter = true;

						((VodDetailActivity) mContext).mFromFilterAdapterString = "筛选_"
								+ title + "_" + sItems.get(position);

						((VodDetailActivity) mContext).mFromFilterKey = title
								+ "_" + sItems.get(position);

						((VodDetailActivity) mContext)
								.getNewInfo(
										((VodDetailActivity) mContext).mNewUrl
												+ 1, true);
					}

					((VodDetailActivity) mContext).reSetNewHot();
				}
			});
			return convertView;
		}

		private int makeResId(boolean bool) {
			int id = 0;
			if (bool) {
				id = R.color.text_selected;
			} else {
				id = R.color.white;
			}

			return id;
		}

		class ViewHolder {
			TextView tvGridview;
		}
	}
}
