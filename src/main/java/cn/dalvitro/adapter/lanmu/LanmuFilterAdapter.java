/*
 * Builds a filter panel as a list of groups, one row per LanmuKeyBean, where each row holds an
 * inner list driven by a FilterTypeAdapter for that group's options. initCheckLogs must run after
 * the items are loaded and before the list is shown: it creates the per-group checked maps, the
 * query-fragment and display-title arrays, and the inner adapters that getView reads by position.
 * A tap on an option goes through onItemClick, updateCheckLogsWithFilterString and
 * setTheCheckItemLog, which keep one choice per group. makeFilterParam then joins every group's
 * fragment, and the callback receives the query string with the display titles. While
 * mIsResetStates stays true, rendering supplies default selections for groups 0 and 2.
 */
package cn.dalvitro.adapter.lanmu;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dalvitro.R;
import cn.dalvitro.adapter.MyBaseAdapter;
import cn.dalvitro.bean.lanmu.LanmuKeyBean;

import com.lemon.android.customedview.LemonUniversalListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 栏目筛选列表Adapter
 */
public class LanmuFilterAdapter extends MyBaseAdapter {
  private Activity mContext;
  /**
   * One map per group, keyed by the option position as a decimal string ("0", "1", ...), holding
   * whether that option is checked; position 0 acts as the group's "全部" option.
   */
  private List<Map<String, Boolean>> checkLogs = new ArrayList<Map<String, Boolean>>();
  private int mCategory;
  /**
   * Inner adapters, parallel to items by index; getView and the reset helpers look them up by
   * group index.
   */
  private List<FilterTypeAdapter> mFilterTypeAdapters = new ArrayList<FilterTypeAdapter>();
  /**
   * When true, groups 0 and 1 exclude each other: choosing in one clears the other, see
   * updateCheckLogsWithFilterString.
   */
  private boolean mIsLanmu = false;
  private LanmuFilterAdapterCallback mLanmuFilterAdapterCallback;
  /**
   * True until the first option tap; while true, FilterTypeAdapter.getView reapplies the default
   * selections of groups 0 and 2 each time those rows render.
   */
  private boolean mIsResetStates = true;
  /**
   * Per group, the query fragment such as "year=2010", or "year=" for the all option; null means
   * the group adds nothing to makeFilterParam.
   */
  private String[] mFilterStrings;
  /**
   * Per group, the display title of the chosen option, or "全部"; this array object itself is handed
   * to the callback.
   */
  private String[] mFilterStringsTj;

  public interface LanmuFilterAdapterCallback {
    /**
     * Receives the joined query string, e.g. "&area=&year=2010", and the per-group display titles.
     */
    public void onLanmuFilterSelectorCallback(String params, String[] tjStrings);
  }

  public LanmuFilterAdapter(Activity c, int category, boolean isLanmu, LanmuFilterAdapterCallback lanmuFilterAdapterCallback) {
    mContext = c;
    mCategory = category;
    mIsLanmu = isLanmu;
    mLanmuFilterAdapterCallback = lanmuFilterAdapterCallback;

  }

  /**
   * Uses lanmu mode with category 2, so groups 0 and 1 become mutually exclusive.
   */
  public LanmuFilterAdapter(Activity c, LanmuFilterAdapterCallback lanmuFilterAdapterCallback) {
    mContext = c;
    mCategory = 2;
    mIsLanmu = true;
    mLanmuFilterAdapterCallback = lanmuFilterAdapterCallback;
  }

  /**
   * Appends one checked map per group with every option unchecked, so items must already hold
   * LanmuKeyBean objects; both string arrays are sized to the group count and start all null.
   */
  public void initCheckLogs() {
    int size = items.size();
    for (int i = 0; i < size; i++) {
      LanmuKeyBean lanmuKeyBean = (LanmuKeyBean) items.get(i);
      Map<String, Boolean> map = new HashMap<String, Boolean>();
      int childSize = lanmuKeyBean.getItems().size();
      for (int j = 0; j < childSize; j++) {
        map.put(String.valueOf(j), false);
      }
      checkLogs.add(map);
    }
    mFilterStrings = new String[items.size()];
    mFilterStringsTj = new String[items.size()];
    initItemAdapter();
  }

  /**
   * Passing true makes the next render of groups 0 and 2 reapply their default all selection, and
   * for group 2 fire the callback again.
   */
  public void setIsRestStates(boolean isRestStates) {
    mIsResetStates = isRestStates;

  }

  private void initItemAdapter() {
    int count = items.size();
    for (int i = 0; i < count; i++) {
      LanmuKeyBean lanmuKeyBean = (LanmuKeyBean) items.get(i);
      FilterTypeAdapter filterTypeAdapter = new FilterTypeAdapter(mContext, lanmuKeyBean.getTitle(), lanmuKeyBean.getType(),
          lanmuKeyBean.getItems());
      // The index set here is how each inner adapter finds its own checked map and string slots.
      filterTypeAdapter.setIndex(i);
      mFilterTypeAdapters.add(filterTypeAdapter);
    }

  }

  /**
   * Unchecks every option in every group and nulls both string arrays, so makeFilterParam returns
   * an empty string until something is chosen; notifying the outer adapter rebinds each row's
   * inner list.
   */
  public void resetCheckLogs() {
    int size = checkLogs.size();
    for (int i = 0; i < size; i++) {
      LanmuKeyBean lanmuKeyBean = (LanmuKeyBean) items.get(i);
      Map<String, Boolean> map = checkLogs.get(i);
      int childSize = lanmuKeyBean.getItems().size();
      for (int j = 0; j < childSize; j++) {
        map.put(String.valueOf(j), false);
      }
    }
    int length = mFilterStrings.length;
    for (int i = 0; i < length; i++) {
      mFilterStrings[i] = null;
      mFilterStringsTj[i] = null;
    }
    // 刷新一下
    notifyDataSetChanged();
  }

  /**
   * Clears one group's checks and strings and redraws only that group's list; used to keep groups
   * 0 and 1 exclusive.
   */
  private void resetTheCheckLogs(int index) {
    LanmuKeyBean lanmuKeyBean = (LanmuKeyBean) items.get(index);
    Map<String, Boolean> map = checkLogs.get(index);
    int childSize = lanmuKeyBean.getItems().size();
    for (int j = 0; j < childSize; j++) {
      map.put(String.valueOf(j), false);
    }
    mFilterStrings[index] = null;
    mFilterStringsTj[index] = null;
    // 刷新一下
    FilterTypeAdapter filterTypeAdapter = mFilterTypeAdapters.get(index);
    filterTypeAdapter.notifyDataSetChanged();
  }

  /**
   * filterStrings is the tapped option's fragment, mtStrings the empty fragment "type=" and
   * mtString the option's title. With isClean the group gets its all state without touching the
   * map, because the caller has already checked position 0.
   */
  private void setTheCheckItemLog(int index, int itemPosition, String filterStrings, String mtStrings, boolean isClean, String mtString) {
    LanmuKeyBean lanmuKeyBean = (LanmuKeyBean) items.get(index);
    Map<String, Boolean> mapItem = checkLogs.get(index);
    if (isClean) {
      mFilterStrings[index] = mtStrings;
      mFilterStringsTj[index] = "全部";
    } else {
      // Position 0 is the all option: check it and uncheck every other option.
      if (0 == itemPosition) {
        mapItem.put(String.valueOf(0), true);
        mFilterStrings[index] = mtStrings;
        mFilterStringsTj[index] = "全部";
        int childSize = lanmuKeyBean.getItems().size();
        for (int i = 1; i < childSize; i++) {
          mapItem.put(String.valueOf(i), false);
        }
      } else {
        int childSize = lanmuKeyBean.getItems().size();
        // Tapping an option toggles it. In group "year", tapping an unchecked position 2 checks
        // it, unchecks 0 and stores "year=2010" with its title; tapping it again unchecks it and
        // falls back to position 0, "year=" and "全部". Every other position is unchecked, so at
        // most one option besides 0 is checked.
        for (int i = 1; i < childSize; i++) {
          if (itemPosition == i) {
            if (mapItem.get(String.valueOf(i))) {
              mapItem.put(String.valueOf(i), false);
              mapItem.put(String.valueOf(0), true);
              mFilterStringsTj[index] = "全部";
              mFilterStrings[index] = mtStrings;
            } else {
              mapItem.put(String.valueOf(i), true);
              mapItem.put(String.valueOf(0), false);
              mFilterStrings[index] = filterStrings;
              mFilterStringsTj[index] = mtString;
            }

          } else {
            mapItem.put(String.valueOf(i), false);
          }
        }
      }
    }
    // 刷新一下
    FilterTypeAdapter filterTypeAdapter = mFilterTypeAdapters.get(index);
    filterTypeAdapter.notifyDataSetChanged();
  }

  /**
   * In lanmu mode a change in group 0 first clears group 1 and the other way round, so this mode
   * needs at least two groups; any other group only updates itself.
   */
  private void updateCheckLogsWithFilterString(int index, int itemPosition, String filterStrings, String mtStrings, boolean isClean, String mtString) {
    if (mIsLanmu) {
      if (index == 0) {
        resetTheCheckLogs(index + 1);
        setTheCheckItemLog(index, itemPosition, filterStrings, mtStrings, isClean, mtString);
      } else if (index == 1) {
        resetTheCheckLogs(index - 1);
        setTheCheckItemLog(index, itemPosition, filterStrings, mtStrings, isClean, mtString);
      } else {
        setTheCheckItemLog(index, itemPosition, filterStrings, mtStrings, isClean, mtString);
      }
    } else {
      setTheCheckItemLog(index, itemPosition, filterStrings, mtStrings, isClean, mtString);
    }

  }

  /**
   * Joins each non-null, non-empty fragment with a leading "&": {"area=", "year=2010", null} gives
   * "&area=&year=2010". The all fragment "type=" is non-empty and so still appears.
   */
  private String makeFilterParam() {
    StringBuilder stringBuilder = new StringBuilder();
    int size = mFilterStrings.length;
    for (int i = 0; i < size; i++) {
      String s = mFilterStrings[i];
      if (s != null && !s.equals("")) {
        stringBuilder.append("&" + s);
      }
    }
    return stringBuilder.toString();
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    Holder holder = null;
    if (convertView == null) {
      holder = new Holder();
      convertView = LayoutInflater.from(mContext).inflate(R.layout.lanmu_filter_my_list_view_item, null);
      holder.mTitleTextView = (TextView) convertView.findViewById(R.id.title_textview);
      holder.mLemonFilterListView = (LemonUniversalListView) convertView.findViewById(R.id.filter_list_view);
      convertView.setTag(holder);
    } else {
      holder = (Holder) convertView.getTag();
    }
    LanmuKeyBean lanmuKeyBean = (LanmuKeyBean) items.get(position);
    final int index = position;
    holder.mTitleTextView.setText(lanmuKeyBean.getTitle());
    holder.mTitleTextView.setVisibility(TextView.GONE);
    holder.mLemonFilterListView.setAdapter(mFilterTypeAdapters.get(position));
    holder.mLemonFilterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        FilterTypeAdapter filterTypeAdapter = mFilterTypeAdapters.get(index);
        filterTypeAdapter.onItemClick(view, pos);

      }
    });
    return convertView;
  }

  class Holder {
    TextView mTitleTextView;
    LemonUniversalListView mLemonFilterListView;
  }

  /**
   * Draws one group's options, reading checked state from checkLogs at its index.
   */
  class FilterTypeAdapter extends BaseAdapter {
    private Activity mContext;
    LayoutInflater mInflater;
    List<LanmuKeyBean.LanmuKeyChildBean> items;
    private int mShaixuanTextColorNormal;
    private int mShaixuanTextColorChoose;
    Map<String, Boolean> map = new HashMap<String, Boolean>();
    String type;
    String title;
    int index;

    public void setIndex(int position) {
      index = position;

    }

    public FilterTypeAdapter(Activity context, String title, String type, List<LanmuKeyBean.LanmuKeyChildBean> items) {
      mContext = context;
      mInflater = LayoutInflater.from(mContext);
      this.items = items;
      this.type = type;
      this.title = title;
      // Checked and unchecked text colours come from the current theme's attributes.
      TypedArray typedArray = mContext.getTheme().obtainStyledAttributes(
          new int[] { R.attr.lanmu_shaixuan_textview_color_normal, R.attr.lanmu_shaixuan_textview_color_choose });
      mShaixuanTextColorNormal = typedArray.getColor(0, R.color.white);
      mShaixuanTextColorChoose = typedArray.getColor(1, R.color.blue);
      typedArray.recycle();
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

    /**
     * Returns a colour value for setTextColor, not a resource id.
     */
    private int makeResId(boolean isChecked) {
      int resId = 0;
      if (isChecked) {
        resId = mShaixuanTextColorChoose;
      } else {
        resId = mShaixuanTextColorNormal;
      }
      return resId;
    }

    /**
     * Clears mIsResetStates first, so later renders stop overwriting the user's choice with
     * defaults. The option's stype is URL-encoded as UTF-8, and a null stype gives an empty value
     * such as "year="; if the encoding is unsupported, the raw text is used. The group state is
     * then updated, and the full query is rebuilt and sent to the callback.
     */
    public void onItemClick(View view, final int pos) {
      mIsResetStates = false;
      LanmuKeyBean.LanmuKeyChildBean lanmuKeyChildBean = items.get(pos);
      String sType;
      String encodedSType = "";
      try {
        if(null!=lanmuKeyChildBean.getStype()){
          encodedSType=URLEncoder.encode(lanmuKeyChildBean.getStype(),"UTF-8");
        }
        sType = encodedSType;
        
      } catch (UnsupportedEncodingException e) {
        sType = lanmuKeyChildBean.getStype();
      }
      String filterString = type + "=" + sType;
      String mtString = type + "=";
      updateCheckLogsWithFilterString(index, pos, filterString, mtString, false,lanmuKeyChildBean.getTitle());
      String param = makeFilterParam();
      if(null!=mLanmuFilterAdapterCallback){
        mLanmuFilterAdapterCallback.onLanmuFilterSelectorCallback(param, mFilterStringsTj);
      }      
      
    }
    

    @Override
    public View getView(int position, final View contentView, ViewGroup parent) {
      View view = null;
      ViewHolder holder = null;

      if (contentView == null) {
        holder = new ViewHolder();
        view = mInflater.inflate(R.layout.lanmu_filter_item_layout, null);
        holder.mTextview = (TextView) view.findViewById(R.id.type_text_view);
        view.setTag(holder);
      } else {
        view = contentView;
      }
      holder = (ViewHolder) view.getTag();
      // initCheckLogs gave every position of this group an entry, so the unboxing below always
      // finds a value.
      map = checkLogs.get(index);
      int resId = 0;
      resId = makeResId(map.get(String.valueOf(position)));
      holder.mTextview.setTextColor(resId);
      LanmuKeyBean.LanmuKeyChildBean lanmuKeyChildBean = items.get(position);
      setTextViewToUnSimpleOrSimple(mContext, holder.mTextview, lanmuKeyChildBean.getTitle());
      // Default selection while no option has been tapped: position 0 of group 0 and of group 2 is
      // checked and recorded as the clean state. Rendering group 2's first row also fires the
      // callback, so the callback can fire on each such render until a tap clears mIsResetStates.
      if (mIsResetStates) {
        if (index == 0 && position == 0) {
          map.put(String.valueOf(0), true);
          String mtString = type + "=";
          updateCheckLogsWithFilterString(index, position, mtString, mtString, true,lanmuKeyChildBean.getTitle());
          holder.mTextview.setTextColor(mShaixuanTextColorChoose);
        } else if (index == 2 && position == 0) {
          map.put(String.valueOf(0), true);
          String mtString = type + "=";
          updateCheckLogsWithFilterString(index, position, mtString, mtString, true,lanmuKeyChildBean.getTitle());
          holder.mTextview.setTextColor(mShaixuanTextColorChoose);
          String param = makeFilterParam();
          if(null!=mLanmuFilterAdapterCallback){
            mLanmuFilterAdapterCallback.onLanmuFilterSelectorCallback(param, mFilterStringsTj);
          }
        }
      }
      return view;

    }

    class ViewHolder {
      TextView mTextview;
    }
  }

}
