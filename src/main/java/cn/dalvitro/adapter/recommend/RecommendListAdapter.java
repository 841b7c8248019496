/*
 * Builds a sectioned recommendation list in which each section takes two rows: a title row on even
 * positions and a row holding a nested grid on odd positions. Three parallel collections drive it,
 * all indexed by section number (position / 2): the title strings, the section type beans and a
 * map of section number to item beans. Each grid row gets one of two inner adapters that read
 * their items from that shared map. A tap on a grid cell looks up the item again, optionally after
 * a click animation, and turns its vtype into an Intent for the player screen or for an external
 * URL.
 */
package cn.dalvitro.adapter.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.vod.VodPlayActivity;
import cn.dalvitro.adapter.MyBaseAdapter;
import cn.dalvitro.beans.vodnew.RecommendItemBean;
import cn.dalvitro.beans.vodnew.SectionListBean;
import cn.dalvitro.bitmap.FinalBitmap;
import cn.dalvitro.cache.RecyclingImageView;
import cn.dalvitro.constants.Variables;
import cn.dalvitro.utils.ImageRecycleListener;
import cn.dalvitro.views.MyGridview;
import cn.dalvitro.weibo.CntvRegisterActivity;

import com.gridsum.mobiledissector.MobileAppTracker;
import com.lemon.android.animation.LemonAnimationUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Position 2k shows section k's title and position 2k+1 shows section k's grid, so a title list of
 * 3 gives 6 rows and position 5 maps to section 2.
 */
public class RecommendListAdapter extends MyBaseAdapter {


    /**
     * Section titles; their count sets the row count, so this must be set before the list asks for
     * getCount, or title.size() throws.
     */
    private List<String> title;
    /**
     * Per-section beans read only for getType(), which picks the grid adapter; index i must
     * describe the same section as title index i.
     */
    private List<RecommendItemBean> recommendItemBeans;
    /**
     * Section number to that section's cells, read by both inner adapters and by the click
     * handler; a missing key makes the inner getCount fall back to 0.
     */
    private HashMap<Integer, List<SectionListBean>> sectionBeanMap;
    private LayoutInflater mInflater;

    private MainApplication mainApplication;

    /**
     * Row type codes returned by getItemViewType: even positions get TITLE_TYPE and odd positions
     * get GRID_TYPE.
     */
    private final int TITLE_TYPE = 1;
    private final int GRID_TYPE = 2;
    /**
     * Overwritten at the start of every getView call and read only within that call.
     */
    private int currentType;

    /**
     * Created once per adapter and shared by both inner adapters to load cell pictures into their
     * image views.
     */
    private FinalBitmap fb;


    private Context mContext;

    /**
     * Context is kept for inflation, string resources and starting activities; the click handler
     * later casts it to Activity for the transition animation.
     */
    public RecommendListAdapter(Context context){
        mContext = context;
        mInflater = LayoutInflater.from(context);
        fb = FinalBitmap.create(mContext);
        // Kept so each click can read the click-animation setting at tap time rather than at
        // construction.
        mainApplication = (MainApplication) mContext.getApplicationContext();
    }

    public List<String> getTitle() {
        return title;
    }

    /**
     * Stores the list reference as given; later changes to that list show up on the next getCount
     * and getView.
     */
    public void setTitle(List<String> title) {
        this.title = title;
    }

    public List<RecommendItemBean> getRecommendItemBeans() {
        return recommendItemBeans;
    }

    public void setRecommendItemBeans(List<RecommendItemBean> recommendItemBeans) {
        this.recommendItemBeans = recommendItemBeans;
    }

    public HashMap<Integer, List<SectionListBean>> getSectionBeanMap() {
        return sectionBeanMap;
    }

    /**
     * Stores the map reference; inner adapters created later read it at bind time, so replacing it
     * affects grids bound after the change.
     */
    public void setSectionBeanMap(HashMap<Integer, List<SectionListBean>> sectionBeanMap) {
        this.sectionBeanMap = sectionBeanMap;
    }

    /**
     * Two rows per title, for example 4 titles give 8 rows. An empty title list gives 0 rows.
     */
    @Override
    public int getCount() {
        return title.size()*2;
    }


    /**
     * Position parity alone decides the type: 0 gives TITLE_TYPE, 1 gives GRID_TYPE, 2 gives
     * TITLE_TYPE, and so on.
     */
    @Override
    public int getItemViewType(int position) {
        if (position % 2 == 0)
            return TITLE_TYPE;
        else
            return GRID_TYPE;
    }

    /**
     * Builds a fresh row on every call and returns it; convertView is not reused in either branch,
     * so each grid row also gets a new inner adapter and a new click listener.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridViewHolder gridViewHolder;

        currentType = getItemViewType(position);

        if(currentType == TITLE_TYPE){
            // Inflated with a null parent, so the row gets default layout params instead of those
            // of the list.
            convertView = mInflater.inflate(R.layout.recommend_grid_title, null);
            final TitleViewHolder titleViewHolder = new TitleViewHolder();
            titleViewHolder.textView = (TextView) convertView.findViewById(R.id.label);

            // Section index is position / 2; position 4, for example, reads title index 2 into the
            // resource format string.
            String titleString =  String.format(mContext.getString(R.string.vodnew_title_replace), title.get(position/2));

            // The inherited helper sets the formatted string on the label; the holder is not
            // attached as a tag because the view is never reused.
            setTextViewToUnSimpleOrSimple(mContext, titleViewHolder.textView, titleString);
        }else {
            convertView = mInflater.inflate(R.layout.recommend_list_grid,null);
            gridViewHolder = new GridViewHolder();
            gridViewHolder.gridView = (MyGridview)convertView.findViewById(R.id.gvType);

            // Attaches an ImageRecycleListener to the grid for child views built around
            // R.id.ivPic.
            gridViewHolder.gridView.setRecyclerListener(new ImageRecycleListener(new int[]{R.id.ivPic}));

            // Tag is set for symmetry with the holder pattern, but this method never reads it
            // back.
            convertView.setTag(gridViewHolder);

            // Only a type of exactly "2" selects the large-image episode adapter; null or any
            // other value falls to the normal adapter. Position 3, for example, checks
            // recommendItemBeans index 1.
            if (recommendItemBeans.get(position / 2).getType() != null
                    && "2".equals(recommendItemBeans.get(position / 2).getType())) {
                // 剧集列表
                GridViewJujiAdapter adapter = new GridViewJujiAdapter(
                        position / 2);
                gridViewHolder.gridView.setAdapter(adapter);

            } else {
                // 普通
                GridViewAdapter adapter = new GridViewAdapter(position / 2);
                gridViewHolder.gridView.setAdapter(adapter);
            }

            // The listener captures the row position, so position / 2 inside it always names the
            // section this grid was built for, while positions is the tapped cell.
            gridViewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, final int positions, long id) {
                    // In monkey mode taps are throttled through the static Variables.exTime shared
                    // across the app: with exTime 10000, a tap at 11500 differs by 1500 ms and is
                    // dropped, while a tap at 12100 passes and sets exTime to 12100.
                    if (MainApplication.isMonkey) {
                        long cuTime = System.currentTimeMillis();
                        if (cuTime - Variables.exTime < 2000){
                            return;
                        } else {
                            Variables.exTime = cuTime;
                        }
                    }

                    // When the setting is on, navigation waits until the click animation ends;
                    // otherwise the else branch runs the same switch at once, so any change to one
                    // copy must be made to both.
                    if(mainApplication.ismIsUseClickAnimation())
                        LemonAnimationUtils.doingClickAnimation(view, new LemonAnimationUtils.DoingAnimationListener() {
                            @Override
                            public void onDoingAnimationEnd() {
                                try {
                                    // Same lookup the inner adapters use: section number from the
                                    // captured row position, cell from the tapped position.
                                    SectionListBean sectionListBean = sectionBeanMap
                                            .get(position / 2)
                                            .get(positions);
                                    // vtype is parsed from a string; a null or non-numeric value
                                    // throws, which the catch below absorbs, so the tap does
                                    // nothing. Values without a case also do nothing.
                                    int vtype = Integer.valueOf(sectionListBean.getVtype());
                                    Intent intent = new Intent();
                                    switch (vtype) {
                                        // A single video needs a non-empty vid, passed as "pid"
                                        // together with title, share URL, image URL and flags for
                                        // single video and screen orientation.
                                        case 1:// 单个视频
                                            if(sectionListBean.getVid()!=null && !sectionListBean.getVid().equals("")){
                                                intent.putExtra("pid",sectionListBean.getVid());

                                                intent.putExtra("title",sectionListBean.getTitle());
                                                intent.putExtra("shareUrl",sectionListBean.getShareUrl());
                                                intent.putExtra("imgUrl",sectionListBean.getImgUrl());
                                                intent.putExtra("singleVideo",true);
                                                intent.putExtra("ScreenOrientation",true);
                                                intent.putExtra("yijiTitle", mContext.getResources().getString(R.string.vod_title));
                                                intent.putExtra("wch", "点播~推荐~列表~" + sectionListBean.getTitle());
                                                intent.setClass(mContext, VodPlayActivity.class);
                                                mContext.startActivity(intent);
                                                // The tracking event is sent after startActivity
                                                // here, so it fires even if the Activity cast below
                                                // throws.
                                                MobileAppTracker.trackEvent(sectionListBean.getTitle(), "推荐", "点播", 0, mContext);

                                                ((Activity)mContext).overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
                                            }
                                            break;
                                        // Cases 2, 3 and 6 share one body and need a non-empty
                                        // vsetId; only the category and cid extras differ between
                                        // them.
                                        case 2:// 栏目单个视频集
                                        case 3:// 频道单个视频集
                                        case 6:
                                            if(sectionListBean.getVsetId()!=null && !sectionListBean.getVsetId().equals("")){

                                                intent.putExtra("vsetid",sectionListBean.getVsetId());
                                                // vtype 2 sends category 1 with "cid=cn06"; 3 and 6
                                                // send category 2 with "cid=cn22", so vtype 6 gives
                                                // category 2 and "cid=cn22".
                                                if(vtype==2){
                                                    intent.putExtra("category", 1);
                                                    intent.putExtra("cid","cid=cn06");
                                                }else{
                                                    intent.putExtra("category", 2);
                                                    intent.putExtra("cid","cid=cn22");
                                                }
                                                intent.putExtra("wch", "点播~推荐~列表~" + sectionListBean.getTitle());
                                                intent.putExtra("vsetType",sectionListBean.getVsetType());
                                                intent.putExtra("columnSo",sectionListBean.getColumnSo());
                                                intent.putExtra("vsetPageid",sectionListBean.getVsetPageid());
                                                intent.putExtra("yijiTitle", mContext.getResources().getString(R.string.vod_title));
                                                intent.setClass(mContext, VodPlayActivity.class);
                                                mContext.startActivity(intent);
                                                ((Activity)mContext).overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
                                                // Tracking comes after the transition call here, so
                                                // a failed Activity cast skips it, unlike case 1.
                                                MobileAppTracker.trackEvent(sectionListBean.getTitle(), "推荐", "点播", 0, mContext);
                                            }
                                            break;
                                        // Like the shared case above but with a fixed category 2
                                        // and cid "lanmu=1"; the other extras are the same.
                                        case 4:// 栏目单个视频集
                                            if(sectionListBean.getVsetId()!=null && !sectionListBean.getVsetId().equals("")){
                                                intent.putExtra("vsetid",sectionListBean.getVsetId());
                                                intent.putExtra("category", 2);
                                                intent.putExtra("cid","lanmu=1");
                                                intent.putExtra("vsetType",sectionListBean.getVsetType());
                                                intent.putExtra("columnSo",sectionListBean.getColumnSo());
                                                intent.putExtra("wch", "点播~推荐~列表~" + sectionListBean.getTitle());
                                                intent.putExtra("vsetPageid",sectionListBean.getVsetPageid());
                                                intent.putExtra("yijiTitle", mContext.getResources().getString(R.string.vod_title));
                                                intent.setClass(mContext, VodPlayActivity.class);
                                                mContext.startActivity(intent);
                                                ((Activity)mContext).overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
                                                MobileAppTracker.trackEvent(sectionListBean.getTitle(), "推荐", "点播", 0, mContext);
                                            }
                                            break;
                                        // An external link opens CntvRegisterActivity with pcUrl
                                        // as the Intent data; no extras, tracking or transition
                                        // are added, and an empty or null URL does nothing.
                                        case 7:// 外链


                                            String urls = sectionListBean.getPcUrl();
                                            if (urls != null && !"".equals(urls)) {
                                                intent.setClass(mContext, CntvRegisterActivity.class);
                                                Uri content_url = Uri.parse(urls);
                                                intent.setData(content_url);
                                                mContext.startActivity(intent);
                                            }
                                            break;
                                    }
                                } catch (Exception e) {
                                    // Catches everything thrown above, including a missing section
                                    // key, an out-of-range cell index, a bad vtype and a failed
                                    // Activity cast; the tap is then dropped after a stack trace.
                                    e.printStackTrace();
                                }
                            }
                        });
                    else {
                        // Immediate path, taken when click animation is off; its cases and extras
                        // copy the animated path exactly.
                        try {
                            SectionListBean sectionListBean = sectionBeanMap
                                    .get(position / 2)
                                    .get(positions);
                            int vtype = Integer.valueOf(sectionListBean.getVtype());
                            Intent intent = new Intent();
                            switch (vtype) {
                                case 1:// 单个视频
                                    if(sectionListBean.getVid()!=null && !sectionListBean.getVid().equals("")){
                                        intent.putExtra("pid",sectionListBean.getVid());

                                        intent.putExtra("title",sectionListBean.getTitle());
                                        intent.putExtra("shareUrl",sectionListBean.getShareUrl());
                                        intent.putExtra("imgUrl",sectionListBean.getImgUrl());
                                        intent.putExtra("singleVideo",true);
                                        intent.putExtra("ScreenOrientation",true);
                                        intent.putExtra("yijiTitle", mContext.getResources().getString(R.string.vod_title));
                                        intent.putExtra("wch", "点播~推荐~列表~" + sectionListBean.getTitle());
                                        intent.setClass(mContext, VodPlayActivity.class);
                                        mContext.startActivity(intent);
                                        MobileAppTracker.trackEvent(sectionListBean.getTitle(), "推荐", "点播", 0, mContext);

                                        ((Activity)mContext).overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
                                    }
                                    break;
                                case 2:// 栏目单个视频集
                                case 3:// 频道单个视频集
                                case 6:
                                    if(sectionListBean.getVsetId()!=null && !sectionListBean.getVsetId().equals("")){

                                        intent.putExtra("vsetid",sectionListBean.getVsetId());
                                        if(vtype==2){
                                            intent.putExtra("category", 1);
                                            intent.putExtra("cid","cid=cn06");
                                        }else{
                                            intent.putExtra("category", 2);
                                            intent.putExtra("cid","cid=cn22");
                                        }
                                        intent.putExtra("wch", "点播~推荐~列表~" + sectionListBean.getTitle());
                                        intent.putExtra("vsetType",sectionListBean.getVsetType());
                                        intent.putExtra("columnSo",sectionListBean.getColumnSo());
                                        intent.putExtra("vsetPageid",sectionListBean.getVsetPageid());
                                        intent.putExtra("yijiTitle", mContext.getResources().getString(R.string.vod_title));
                                        intent.setClass(mContext, VodPlayActivity.class);
                                        mContext.startActivity(intent);
                                        ((Activity)mContext).overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
                                        MobileAppTracker.trackEvent(sectionListBean.getTitle(), "推荐", "点播", 0, mContext);
                                    }
                                    break;
                                case 4:// 栏目单个视频集
                                    if(sectionListBean.getVsetId()!=null && !sectionListBean.getVsetId().equals("")){
                                        intent.putExtra("vsetid",sectionListBean.getVsetId());
                                        intent.putExtra("category", 2);
                                        intent.putExtra("cid","lanmu=1");
                                        intent.putExtra("vsetType",sectionListBean.getVsetType());
                                        intent.putExtra("columnSo",sectionListBean.getColumnSo());
                                        intent.putExtra("wch", "点播~推荐~列表~" + sectionListBean.getTitle());
                                        intent.putExtra("vsetPageid",sectionListBean.getVsetPageid());
                                        intent.putExtra("yijiTitle", mContext.getResources().getString(R.string.vod_title));
                                        intent.setClass(mContext, VodPlayActivity.class);
                                        mContext.startActivity(intent);
                                        ((Activity)mContext).overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
                                        MobileAppTracker.trackEvent(sectionListBean.getTitle(), "推荐", "点播", 0, mContext);
                                    }
                                    break;
                                // Same external-link handling as the animated path.
                                case 7:// 外链


                                    String urls = sectionListBean.getPcUrl();
                                    if (urls != null && !"".equals(urls)) {
                                        intent.setClass(mContext, CntvRegisterActivity.class);
                                        Uri content_url = Uri.parse(urls);
                                        intent.setData(content_url);
                                        mContext.startActivity(intent);
                                    }
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }


        // The title branch returns an untagged view and the grid branch a view tagged with its
        // GridViewHolder.
        return convertView;
    }

    /**
     * Holds the nested grid of a grid row; it is filled on each bind and never read back.
     */
    private static class GridViewHolder{
        MyGridview gridView;
    }

    private static class TitleViewHolder{
        TextView textView;
    }

    /**
     * Holder shared by both inner adapters: cell title, picture and the optional latest-episode
     * label.
     */
    private static class GridTitleViewHolder{
        TextView textView;
        TextView updateTitleTextView;
        RecyclingImageView imageView;
    }

    private static class ImageViewHolder {
        TextView textView;
    }
    /**
     * 普通网格适配器
     *
     */
    class GridViewAdapter extends BaseAdapter {

        /**
         * Section number this grid shows, fixed at construction from position / 2 of the outer
         * row.
         */
        private int index;

        public GridViewAdapter(int i) {
            index = i;
        }

        /**
         * Returns the section's cell count, or 0 when the map is null or has no entry for index,
         * because the resulting NullPointerException is caught.
         */
        @Override
        public int getCount() {
            try {
                return sectionBeanMap.get(index).size();
            } catch (Exception e) {
            }
            return 0;
        }

        /**
         * Returns the position boxed as an Integer rather than a bean; cell data is always read
         * from the map directly.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Unlike the outer adapter, this reuses convertView and its tagged holder, so every field
         * set below must be set on each bind.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            GridTitleViewHolder gridItemHolder;
            // A null convertView means a new cell: inflate, look up the three views once and store
            // them in the tag.
            if(view == null){
                 view = mInflater.inflate(R.layout.recommend_grid_item, null);
                 gridItemHolder = new GridTitleViewHolder();
                 gridItemHolder.textView = (TextView) view.findViewById(R.id.label);
                 gridItemHolder.imageView = (RecyclingImageView)view.findViewById(R.id.ivPic);
                 gridItemHolder.updateTitleTextView = (TextView)view.findViewById(R.id.tvUpdateTitle1);
                 view.setTag(gridItemHolder);
            }else {
                 gridItemHolder = (GridTitleViewHolder)view.getTag();
            }



            // Fetched outside any try, so a section or cell missing at bind time throws here,
            // although getCount guards the size.
            SectionListBean sectionListBean = sectionBeanMap
                    .get(index).get(position);

            // Normal cells load the regular image URL; the episode adapter uses the big image URL
            // instead.
            fb.display(gridItemHolder.imageView, sectionListBean.getImgUrl());

            String tempString = null;
            // The update label is shown only for a non-empty lastVideo and set to GONE otherwise;
            // both branches are needed because a reused cell may still show the previous item's
            // label.
            if (sectionListBean.getLastVideo() != null
                    && !sectionListBean.getLastVideo().equals("")) {
                tempString = sectionListBean.getLastVideo();
                gridItemHolder.updateTitleTextView.setVisibility(View.VISIBLE);
                setTextViewToUnSimpleOrSimple(mContext, gridItemHolder.updateTitleTextView, tempString);
            } else {
                gridItemHolder.updateTitleTextView.setVisibility(View.GONE);

            }
            // Made visible on every bind so a reused cell never keeps an earlier visibility state.
            gridItemHolder.imageView.setVisibility(View.VISIBLE);


            // The title is read again from the map instead of from sectionListBean; both refer to
            // the same entry.
            setTextViewToUnSimpleOrSimple(mContext, gridItemHolder.textView, sectionBeanMap
                    .get(index).get(position).getTitle());

            return view;
        }

    }



    /**
     * 剧集网格适配器，显示大图
     * <p/>
     */
    class GridViewJujiAdapter extends BaseAdapter {

        /**
         * Section number for this episode grid, taken from the outer row's position / 2 like the
         * normal adapter.
         */
        private int index;

        public GridViewJujiAdapter(int i) {
            index = i;
        }

        /**
         * Same guarded count as the normal adapter: a missing map or section gives 0 cells instead
         * of an exception.
         */
        @Override
        public int getCount() {
            try {
                return sectionBeanMap.get(index).size();
            } catch (Exception e) {

            }
            return 0;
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
         * Same binding steps as the normal adapter, but with its own cell layout and image field.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            GridTitleViewHolder gridItemHolder;
            if(view == null){
                // Episode cells inflate recommend_juji_grid_item but use the same view ids, so
                // GridTitleViewHolder serves both adapters.
                view = mInflater.inflate(R.layout.recommend_juji_grid_item, null);
                gridItemHolder = new GridTitleViewHolder();
                gridItemHolder.textView = (TextView) view.findViewById(R.id.label);
                gridItemHolder.imageView = (RecyclingImageView)view.findViewById(R.id.ivPic);
                gridItemHolder.updateTitleTextView = (TextView)view.findViewById(R.id.tvUpdateTitle1);
                view.setTag(gridItemHolder);
            }else {
                gridItemHolder = (GridTitleViewHolder)view.getTag();
            }

            SectionListBean sectionListBean = sectionBeanMap
                    .get(index).get(position);

            // Loads getBigImgUrl, which gives this grid its large pictures in place of getImgUrl.
            fb.display(gridItemHolder.imageView, sectionListBean.getBigImgUrl());

            String tempString = null;
            // Shows or hides the update label on each bind, for the same reuse reason as in the
            // normal adapter.
            if (sectionListBean.getLastVideo() != null
                    && !sectionListBean.getLastVideo().equals("")) {
                tempString = sectionListBean.getLastVideo();
                gridItemHolder.updateTitleTextView.setVisibility(View.VISIBLE);
                setTextViewToUnSimpleOrSimple(mContext, gridItemHolder.updateTitleTextView, tempString);
            } else {
                gridItemHolder.updateTitleTextView.setVisibility(View.GONE);

            }
            gridItemHolder.imageView.setVisibility(View.VISIBLE);


            setTextViewToUnSimpleOrSimple(mContext, gridItemHolder.textView, sectionBeanMap
                    .get(index).get(position).getTitle());

            return view;
        }

    }
}
