/*
 * Shows a list of live-channel beans as rows, each with a channel picture, title,
 * current-programme text, progress bar and an optional delete checkbox. getView fills each row
 * from its bean. While a bean is not marked ready, getView queues a progress request; its callback
 * works out a percentage, stores it on the bean, and draws it only if the row still shows that
 * bean. Delete marks are kept on the beans themselves, and deleteSelec removes every marked bean
 * from the cloud collection (when it has a collect_id), the database and the list.
 * setNoNeedToUpdateUI makes every later request callback do nothing.
 */
package cn.dalvitro.adapter.collection;

import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.adapter.MyBaseAdapter;
import cn.dalvitro.adapter.callback.DeleteAdapterItemCallback;
import cn.dalvitro.beans.live.LiveChannelBean;
import cn.dalvitro.beans.live.LiveChannelProgressBean;
import cn.dalvitro.bitmap.FinalBitmap;
import cn.dalvitro.cloud.collection.CntvCloudCollection;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.command.ICallBack;
import cn.dalvitro.command.live.LiveChannelProgressCommand;
import cn.dalvitro.db.LiveChannelDao;
import cn.dalvitro.services.MainService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CollectionListViewAdapter extends MyBaseAdapter {
    /**
     * Duration of the row-collapse animation used by deleteViewListItem.
     */
    private final static int ANIMATION_DURATION = 200;  //ms
    /**
     * Duration in milliseconds of the progress bar's climb from 0 to its target in
     * setPropertyAnimation.
     */
    private final static long PROGRESS_BAR_ANIMATION_TIME = 1000L;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Appended to each big image URL as the rdm query value, so changing it gives a new URL and
     * fetches a fresh picture instead of a cached one.
     */
    private String mCurrentRandom;
    private DeleteAdapterItemCallback mDeleteItemCallback;
    private FinalBitmap fb;
    private MainApplication mMainApplication;
    /**
     * Read in getView to make the checkbox visible or invisible; changing it only shows on screen
     * after the list redraws.
     */
    private boolean mIsCanDeleteItem = false;        //该值用于判断是否显示勾选框
    /**
     * Once true it is never reset here, so every progress callback that arrives later returns
     * without touching views or beans.
     */
    private boolean mIsNoNeedToUpdateUI = false;
    /**
     * Only setSelectAll writes this; single checkbox clicks do not, so it can disagree with the
     * beans, while isSelectAllItem reads the beans directly.
     */
    private boolean mSelectAllFlag = false;            //该值用于判断是否是全选状态

    public CollectionListViewAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        // The cast needs the application object to be a MainApplication, or the constructor throws
        // ClassCastException.
        mMainApplication = (MainApplication) context.getApplicationContext();
        fb = FinalBitmap.create(mContext);              //初始化FinalBitmap模块
    }

    public void setDeleteItemCallback(DeleteAdapterItemCallback callback) {
        mDeleteItemCallback = callback;
    }


    /**
     * 设置没有必要再更新UI的标志位
     */
    public void setNoNeedToUpdateUI() {
        mIsNoNeedToUpdateUI = true;
    }

    /***
     * 取值
     *
     * @return
     */
    public boolean getSelectAllFlag() {
        return mSelectAllFlag;
    }

    /***
     * 设置删除属性
     */
    public void setSelectAll(boolean flag) {
        // Writes the flag into every bean so the next redraw of getView checks or unchecks every
        // box; items must not be null here.
        for (int i = 0; i < items.size(); i++) {
            LiveChannelBean bean = (LiveChannelBean) items.get(i);
            bean.setDeleteFlag(flag);
        }
        mSelectAllFlag = flag;
    }

    /***
     * 设置删除属性
     */
    public void setDeleleItemProperty(boolean canDelete) {
        mIsCanDeleteItem = canDelete;
    }

    public void setCurrentRandom(String currentRandom) {
        mCurrentRandom = currentRandom;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new view is inflated and its holder stored as the tag only when
        // convertView is null, otherwise the stored holder is reused.
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.collect_live_list_view_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mLiveVideoImageView = (ImageView) convertView.findViewById(R.id.live_video_image_view);
            viewHolder.mLiveVideoChannelImageView = (ImageView) convertView.findViewById(R.id.live_video_channel_picture_image_view);
            viewHolder.mTvTitleTextView = (TextView) convertView.findViewById(R.id.tv_title_text_view);
            viewHolder.mTvLiving = (TextView) convertView.findViewById(R.id.tv_living_text_view);
            viewHolder.mLiveRunTimeProgressBar = (ProgressBar) convertView.findViewById(R.id.live_run_time_progress_bar);
            viewHolder.mItemDeleteImageButton = (CheckBox) convertView.findViewById(R.id.item_delete_image_button);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //重置所有的内容，不然会出现闪一下上次的内容
        resetViews(viewHolder);

        if (null != items) {
            final LiveChannelBean bean = (LiveChannelBean) items.get(position);
            // Tags the progress bar with the bean this row now shows; the request callback and the
            // bar animation compare against this tag to spot a row recycled for another bean.
            viewHolder.mLiveRunTimeProgressBar.setTag(bean);
            //根据删除标志设置勾选状态
            if (bean.isDeleteFlag()) {
                viewHolder.mItemDeleteImageButton.setChecked(true);
            } else {
                viewHolder.mItemDeleteImageButton.setChecked(false);
            }
            final ViewHolder holder = viewHolder;
            // The click handler toggles the bean's flag and sets the box to match it, so the flag
            // on the bean, not the recycled view, is what survives scrolling and what deleteSelec
            // reads.
            viewHolder.mItemDeleteImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //若先前是选中状态则需要反选
                    if (bean.isDeleteFlag()) {
                        holder.mItemDeleteImageButton.setChecked(false);
                        //设置删除状态
                        bean.setDeleteFlag(false);
                    } else if (bean.isDeleteFlag() == false) {
                        holder.mItemDeleteImageButton.setChecked(true);
                        bean.setDeleteFlag(true);
                    }
                }
            });
            //设置如果为选择模式，则当前item是可选择状态，否则反之
            if (mIsCanDeleteItem) {
                // INVISIBLE rather than GONE keeps the checkbox's space in the layout, so rows do
                // not shift when delete mode changes.
                viewHolder.mItemDeleteImageButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mItemDeleteImageButton.setVisibility(View.INVISIBLE);
            }

            /** 设置标题栏的文字内容*/
            setTextViewToUnSimpleOrSimple(mContext, viewHolder.mTvTitleTextView,
                    bean.getTitle());


            /** 设置图片的内容 */
            //1.显示当前频道的大图片
            String autoImgUrlBase = mMainApplication.getPaths().get("autoimg_url");
            // For example, channel id abc gives base + "abc_01.png", then "?rdm=" plus
            // mCurrentRandom.
            String autoImgUrl = autoImgUrlBase + bean.getChannelId() + "_01" + ".png";
            //加上随机数，刷新图片缓存
            String url = autoImgUrl + "?rdm=" + mCurrentRandom;
            fb.display(viewHolder.mLiveVideoImageView, url);
            //2.显示当前频道的小图片
            fb.display(viewHolder.mLiveVideoChannelImageView, bean.getChannelImg());
            //3.刷新当前直播的文字显示及频道的进展程度
            if (bean.ismIsAllDataReady()) {
                //当获取数据完成之后重新设置文字内容
                setTextViewToUnSimpleOrSimple(mContext, viewHolder.mTvLiving,
                        bean.getmPlayTitle());
                // Values already fetched are stored on the bean and reused here, so a ready row is
                // drawn without another request.
                viewHolder.mLiveRunTimeProgressBar.setProgress(bean.getmProgressBarInt());
            } else {
                /** 获取直播栏位的直播类型的文字信息*/
                getLiveChannelInfo(bean.getChannelId(), viewHolder, position);
            }

        }

        return convertView;
    }

    /***
     * 判断是否是有item需要删除
     *
     * @return
     */
    public boolean isSelectItem() {
        // Returns true if at least one bean is marked; an empty list gives false. The loop keeps
        // going after the first match.
        boolean flag = false;
        for (int i = 0; i < items.size(); i++) {
            LiveChannelBean bean = (LiveChannelBean) items.get(i);
            if (bean.isDeleteFlag()) {
                flag = true;
            }
        }
        return flag;
    }

    /***
     * 判断是否是全选的状态
     *
     * @return
     */
    public boolean isSelectAllItem() {
        // Starts true and turns false on any unmarked bean, so an empty list counts as all
        // selected.
        boolean flag = true;
        for (int i = 0; i < items.size(); i++) {
            LiveChannelBean bean = (LiveChannelBean) items.get(i);
            if (!bean.isDeleteFlag()) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 删除所有选择为选中状态的item
     */
    public void deleteSelec() {
        // Index i moves on only when nothing is removed, since removal shifts the next bean into
        // slot i. Example with marks [yes, yes, no]: remove at 0, remove at 0 again, then i
        // becomes 1 and the loop ends with one bean left.
        int i = 0;
        while (i < items.size()) {
            if (((LiveChannelBean) items.get(i)).isDeleteFlag()) {
                LiveChannelBean lcb = (LiveChannelBean) items.get(i);
                String chanelId = lcb.getChannelId();
                //如果选中项中存在有云同步的数据需要删除同步数据
                if (lcb.getCollect_id() > 0) {
                    // A positive collect_id marks a bean that also exists in the cloud collection,
                    // so that copy is deleted too, with a null callback.
                    CntvCloudCollection collectionOP = new CntvCloudCollection(mContext);
                    collectionOP.deleteCollection(
                            CntvCloudCollection.changeLiveChannelBeanToCloudCollectionData(lcb), null);
                }

                /** 删除DB中对应的item */
                LiveChannelDao lcd = new LiveChannelDao(mContext);
                // The database row is removed by channel id before the bean leaves the list.
                lcd.deleteInfo(chanelId);
                lcd.close();
                /** 删除listview中对应的item */
                items.remove(i);
                /** 刷新显示 */
                notifyDataSetChanged();
                //通知删除完成
                if (mDeleteItemCallback != null) {
                    // Fires once for each removed bean, not once per deleteSelec call, and
                    // notifyDataSetChanged also runs once per removal.
                    mDeleteItemCallback.onDeleteItemCallback();
                }
            } else {
                /** 若当前item没有选中的话则跳下一个，若选中了则将会再次删除下一个内容，下标不变即可*/
                i++;
            }
        }
    }


    /**
     * Clears what a recycled row still shows from its last bean, so old images, text and progress
     * do not flash before the new values arrive.
     */
    private void resetViews(ViewHolder viewHolder) {
        viewHolder.mLiveVideoImageView.setImageBitmap(null);
        viewHolder.mLiveVideoChannelImageView.setImageBitmap(null);
        viewHolder.mTvLiving.setText("");
        viewHolder.mLiveRunTimeProgressBar.setProgress(0);
        viewHolder.mItemDeleteImageButton.setVisibility(View.INVISIBLE);
    }

    /***
     * 获得当前的直播栏位的进度，标题等信息
     */
    private void getLiveChannelInfo(String channelId, final ViewHolder viewHolder,
                                    final int position) {
        // The request URL is the living_url path plus "&c=" and the channel id.
        String baseUrl = mMainApplication.getPaths().get("living_url");
        String url = baseUrl + "&c=" + channelId;
        // The bean is captured now by position, so the result is stored on the bean that asked for
        // it even if the row is recycled before the reply comes.
        final LiveChannelBean requestBean = (LiveChannelBean) items.get(position);
        LiveChannelProgressCommand channelProgressCommand = new LiveChannelProgressCommand(url);
        channelProgressCommand.addCallBack("LivaChannelProgressCallBack",
                new ICallBack<List<LiveChannelProgressBean>>() {
                    @Override
                    public void callBack(AbstractCommand<List<LiveChannelProgressBean>> command,
                                         List<LiveChannelProgressBean> result, Exception ex) {
                        // A null or empty result leaves the bean not ready, so the next getView
                        // for it sends another request; only the first element of a result is
                        // used.
                        if (!mIsNoNeedToUpdateUI && (result != null)) {
                            if (result.size() == 0) {
                                //获取到的数据为空时直接返回
                                return;
                            }
                            LiveChannelProgressBean bean = result.get(0);
                            // The bar's tag is the bean the row shows now; a recycled row has another.
                            boolean isBoundRow =
                                    viewHolder.mLiveRunTimeProgressBar.getTag() == requestBean;
                            String liveIngString = bean.getT();
                            if (isBoundRow) {
                                setTextViewToUnSimpleOrSimple(mContext, viewHolder.mTvLiving,
                                        liveIngString);
                            }
                            // Progress is how far the current time lies between the getS() and
                            // getE() times of day, each parsed against today's date.
                            int progressBarInt = 0;

                            // 计算时间差，确定频道播放进展
                            SimpleDateFormat formatter = new SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss");

                            String beforeTimeString = bean.getS();
                            String nowTimeString = bean.getE();
                            Date beforeTimeDate;
                            Date nowTimeDate;
                            try {
                                Calendar calendar = Calendar.getInstance();
                                int year = calendar.get(Calendar.YEAR);
                                // Calendar.MONTH counts from 0, so 1 is added to get the month
                                // number the format expects.
                                int month = calendar.get(Calendar.MONTH) + 1;
                                int day = calendar.get(Calendar.DAY_OF_MONTH);
                                beforeTimeDate = formatter.parse(year + "-"
                                        + month + "-" + day + " "
                                        + beforeTimeString);
                                nowTimeDate = formatter.parse(year
                                        + "-" + month + "-" + day + " "
                                        + nowTimeString);

                                // Despite its name, this holds the current time in milliseconds,
                                // compared with the two parsed times.
                                long loseTimeSeconds = System.currentTimeMillis();
                                long topTime = beforeTimeDate.getTime();
                                long loseTime = nowTimeDate.getTime();
                                // Before the start time the bar is set to 0 directly, with no
                                // animation.
                                if (loseTimeSeconds <= topTime) {
                                    progressBarInt = 0;
                                    if (isBoundRow) {
                                        viewHolder.mLiveRunTimeProgressBar
                                                .setProgress(progressBarInt);
                                    }
                                } else if (loseTimeSeconds >= loseTime) {
                                    progressBarInt = 100;
                                    if (isBoundRow) {
                                        setPropertyAnimation(
                                                viewHolder.mLiveRunTimeProgressBar, progressBarInt);
                                    }
                                } else {
                                    // Float division, then truncation: start 10:00, end 11:00, now
                                    // 10:20 gives 1200000 / 3600000 * 100 = 33.3, stored as 33.
                                    progressBarInt = (int) ((float) (loseTimeSeconds - topTime)
                                            / (loseTime - topTime) * 100);
                                    if (isBoundRow) {
                                        setPropertyAnimation(
                                                viewHolder.mLiveRunTimeProgressBar,
                                                progressBarInt);
                                    }
                                }
                                //更新item data里面相关内容
                                requestBean.setmIsAllDataReady(true);
                                // Mark the bean ready and store its title and percentage, so
                                // getView draws these later without asking again. If parsing
                                // throws, none of this runs and the bean stays not ready.
                                requestBean.setmPlayTitle(bean.getT());
                                requestBean.setmProgressBarInt(progressBarInt);
                            } catch (ParseException e) {
                            }
                        }
                    }
                }
        );
        // Puts the request at the front of MainService's queue rather than at the back.
        MainService.addTaskAtFirst(channelProgressCommand);
    }

    private void setPropertyAnimation(final ProgressBar progressBar, int progressBarInt) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The bar's bean is captured when the animation starts; if the row is recycled while
            // it runs, the tag changes and later frames are dropped instead of drawn on the new
            // bean's bar.
            final Object beanTag = progressBar.getTag();
            // Animates the integer from 0 up to the target over PROGRESS_BAR_ANIMATION_TIME, so
            // the bar always climbs from empty, even if it already showed a value.
            ValueAnimator anim = ObjectAnimator.ofInt(0,
                    progressBarInt);
            anim.setDuration(PROGRESS_BAR_ANIMATION_TIME);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (beanTag != null && beanTag != progressBar.getTag()) {
                        return;
                    }
                    progressBar.setProgress((Integer) animation.getAnimatedValue());
                }

            });
            anim.setEvaluator(new IntEvaluator());
            anim.start();
        } else {
            // Before Honeycomb there is no ValueAnimator, so the value is set directly.
            progressBar.setProgress(progressBarInt);
        }
    }

    /**
     * Collapses the row's height to zero, then deletes its bean from the database and the list;
     * position must still point to the same bean when the animation ends.
     */
    private void deleteViewListItem(final int position, final View viewItem) {
        Animation.AnimationListener al = new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {

                /** 删除DB中对应的item */
                LiveChannelBean lcb = (LiveChannelBean) items.get(position);
                String chanelId = lcb.getChannelId();
                LiveChannelDao lcd = new LiveChannelDao(mContext);
                lcd.deleteInfo(chanelId);
                lcd.close();

                /** 删除listview中对应的item */
                items.remove(position);

                /** 获取ViewHolder */
                ViewHolder tag = (ViewHolder) viewItem.getTag();

                /** 刷新显示 */
                notifyDataSetChanged();

                //通知删除完成
                if (mDeleteItemCallback != null) {
                    mDeleteItemCallback.onDeleteItemCallback();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

        };

        // The measured height is read once before the animation starts, because the code below
        // shrinks the layout height on each frame.
        final int itemHeight = viewItem.getMeasuredHeight();
        Animation animation = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime,
                                               Transformation t) {
                if (interpolatedTime == 1) {
                    // At the final frame the view is hidden rather than set to height 0.
                    viewItem.setVisibility(View.GONE);
                } else {
                    // Height shrinks linearly: with a 100 px row at interpolatedTime 0.25 the
                    // height becomes 100 - 25 = 75 px.
                    viewItem.getLayoutParams().height = itemHeight
                            - (int) (itemHeight * interpolatedTime);
                    viewItem.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Returning true tells the framework this animation changes the view's layout
                // bounds.
                return true;
            }

        };

        animation.setAnimationListener(al);
        animation.setDuration(ANIMATION_DURATION);
        viewItem.startAnimation(animation);
    }

    /**
     * Builds the same holder as getView's inflate branch and stores it as the view's tag.
     */
    private void setViewHolder(View view) {
        ViewHolder vh = new ViewHolder();
        vh.mLiveVideoImageView = (ImageView) view
                .findViewById(R.id.live_video_image_view);
        vh.mLiveVideoChannelImageView = (ImageView) view
                .findViewById(R.id.live_video_channel_picture_image_view);
        vh.mTvTitleTextView = (TextView) view
                .findViewById(R.id.tv_title_text_view);
        vh.mTvLiving = (TextView) view.findViewById(R.id.tv_living_text_view);
        vh.mLiveRunTimeProgressBar = (ProgressBar) view
                .findViewById(R.id.live_run_time_progress_bar);
        vh.mItemDeleteImageButton = (CheckBox) view.findViewById(R.id.item_delete_image_button);
        view.setTag(vh);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, which matches getView's null check.
        return items == null ? 0 : items.size();
    }

    /**
     * Caches a row's child views so recycled rows skip the findViewById lookups; it is stored as
     * the row view's tag.
     */
    static class ViewHolder {
        ImageView mLiveVideoImageView;
        ImageView mLiveVideoChannelImageView;
        TextView mTvTitleTextView;
        TextView mTvLiving;
        ProgressBar mLiveRunTimeProgressBar;
        CheckBox mItemDeleteImageButton;
    }

}
