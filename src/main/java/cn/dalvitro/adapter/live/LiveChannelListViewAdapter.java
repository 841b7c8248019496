/*
 * Shows one channel's programme schedule, with each row's icon chosen by comparing the programme's
 * start and end to the application's current time and date: live, replayable, or reservable. The
 * caller sets the playing position, the click type and whether back-play is supported, and these
 * decide which icons show their pressed variant and which row is highlighted. Reservations for
 * future programmes are looked up per row through MyReservationDao, keyed by the channel string
 * and the programme's start value.
 */
package cn.dalvitro.adapter.live;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.adapter.MyBaseAdapter;
import cn.dalvitro.beans.live.player.ProgramBean;
import cn.dalvitro.db.MyReservationDao;
import cn.dalvitro.utils.StringTools;

import java.util.List;

public class LiveChannelListViewAdapter extends MyBaseAdapter {

	/**
	 * Both positions start at -1, so no row matches until the caller sets one.
	 */
	private int mCurrentPlayItemPosition = -1;
	private int mCurrentYuYueItemPosition = -1;

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private String channel;
	/**
	 * -1 means no click yet, and a live programme's icon then shows pressed whatever the position;
	 * 0, 1 and 2 decide which row's live or replay icon is pressed, with 1 pressing either kind at
	 * the current play position.
	 */
	private int clickType = -1;
	private MainApplication application ;
	
	private int mTextSelectColor;
	private Drawable mHuifangNDrawable;
	private Drawable mHuifangPDrawable;
	private Drawable mYuyueNDrawable;
	private Drawable mYuyuePDrawable;
	private Drawable mLiveNDrawable;
	private Drawable mLivePDrawable;
	/**
	 * Held as a Boolean and unboxed in getView, so it must not be null when a past programme is
	 * drawn.
	 */
	private Boolean mIsSupportShift;

	public LiveChannelListViewAdapter(Context context,String ch,Boolean isSupportShift ) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		application = (MainApplication) context.getApplicationContext();
		channel = ch;
		mIsSupportShift = isSupportShift;
		
		// The getDrawable and getColor indexes below follow the order of this attribute array, so
		// adding or reordering attributes means updating every index.
		TypedArray typedArray = mContext.getTheme().obtainStyledAttributes(
				new int[] { R.attr.live_huifang_n, R.attr.live_huifang_p,
						R.attr.live_yuyue_n, R.attr.live_yuyue_p,
						R.attr.live_live_n, R.attr.live_live_p,
						R.attr.live_play_list_bg_p});
		
		mHuifangNDrawable = typedArray.getDrawable(0);
		mHuifangPDrawable = typedArray.getDrawable(1);
		mYuyueNDrawable = typedArray.getDrawable(2);
		mYuyuePDrawable = typedArray.getDrawable(3);
		mLiveNDrawable = typedArray.getDrawable(4);
		mLivePDrawable = typedArray.getDrawable(5);
		// Index 6 is the colour given to the title and time text of programmes that already have a
		// reservation.
		mTextSelectColor = typedArray.getColor(6, R.color.black);
		
		typedArray.recycle();
	}

	public void setIsSupportBackPlay(boolean isSupportBackPlay) {
		mIsSupportShift = isSupportBackPlay;
	}
	
	@Override
	public void setItems(List items) {
		this.items = items;
	}

	public void setCurrentPlayItemPosition(int currentPlayItemPosition) {
		mCurrentPlayItemPosition = currentPlayItemPosition;
	}

	public int getCurrentPlayItemPosition() {
		return mCurrentPlayItemPosition;
	}

	public void setCurrentYuYueItemPosition(int currentYuYueItemPosition) {
		mCurrentYuYueItemPosition = currentYuYueItemPosition;
	}
	
	public void setClickItemType(int type){
		clickType = type ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.live_play_channel_list_view_item, null);
			viewHolder.mChannelInfoLinearLayout = (RelativeLayout) convertView.findViewById(R.id.channel_info_linear_layout);
			viewHolder.mChannelInfoTimeTextView = (TextView) convertView.findViewById(R.id.channel_info_time_text_view);
			viewHolder.mChannelInfoTitleTextView = (TextView) convertView.findViewById(R.id.channel_info_title_text_view);
			viewHolder.mChannelInfoVideoImageView = (ImageView) convertView.findViewById(R.id.channel_info_video_image_view);
			viewHolder.ivBlue = (ImageView) convertView.findViewById(R.id.ivBlueLine);
			viewHolder.selectBgImageView = (ImageView) convertView.findViewById(R.id.ivSelectBg);
			viewHolder.mChannelLinearLayout = (LinearLayout) convertView.findViewById(R.id.llChannelLiner);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Colours and icon visibility are reset first because recycled rows may still carry a
		// reserved colour or a hidden icon.
		ProgramBean bean = (ProgramBean) items.get(position);
		setTextViewToUnSimpleOrSimple(mContext, viewHolder.mChannelInfoTitleTextView,bean.getT());
		viewHolder.mChannelInfoTimeTextView.setText(bean.getShowTime());
		viewHolder.mChannelInfoTitleTextView.setTextColor(mContext.getResources().getColor(R.color.live_play_item_color));
		viewHolder.mChannelInfoTimeTextView.setTextColor(mContext.getResources().getColor(R.color.live_play_item_color));
		viewHolder.mChannelInfoVideoImageView.setVisibility(View.VISIBLE);
		String day = application.getDate();
		// Same day means the programme's start formats to the date the application holds; only
		// then can a programme be live.
		if(day.equals(StringTools.getDateString(bean.getSt()))){//同一天
			// A programme counts as live from 10 units before its start (in the units getCurTime
			// uses) until its end.
			if(application.getCurTime() + 10 > bean.getSt() && application.getCurTime() < bean.getEt()){//正在播出的
				// Groups as ((clickType 0 or 1) and this is the playing row) or clickType is -1.
				if((clickType == 1 || clickType == 0) && mCurrentPlayItemPosition == position || clickType==-1){
					viewHolder.mChannelInfoVideoImageView.setBackgroundDrawable(mLivePDrawable);
				}else{
					viewHolder.mChannelInfoVideoImageView.setBackgroundDrawable(mLiveNDrawable);
				}
			}else if(application.getCurTime() > bean.getSt()){//已经播出的
				// Past programmes get a replay icon only when back-play is supported; otherwise
				// the icon is hidden.
				if( mIsSupportShift){
					viewHolder.mChannelInfoVideoImageView.setVisibility(View.VISIBLE);
					if((clickType == 2 || clickType == 1) && mCurrentPlayItemPosition == position){
						viewHolder.mChannelInfoVideoImageView.setBackgroundDrawable(mHuifangPDrawable);
			    	}else{
				    	viewHolder.mChannelInfoVideoImageView.setBackgroundDrawable(mHuifangNDrawable);
			    	}
				}else{
					viewHolder.mChannelInfoVideoImageView.setVisibility(View.GONE);
				}
			}else if(application.getCurTime() < bean.getSt()){//未播出的
				// A DAO is opened and closed for each future row; a stored reservation keyed by
				// channel and start value switches the row to the reserved colour and icon.
				MyReservationDao reservationDao = new MyReservationDao(mContext);
				if(reservationDao.hasInfo(channel, bean.getSt()+"")){
					viewHolder.mChannelInfoTitleTextView.setTextColor(mTextSelectColor);
					viewHolder.mChannelInfoTimeTextView.setTextColor(mTextSelectColor);
					viewHolder.mChannelInfoVideoImageView.setBackgroundDrawable(mYuyuePDrawable);
				}else{
					viewHolder.mChannelInfoVideoImageView.setBackgroundDrawable(mYuyueNDrawable);
				}
				reservationDao.close();
			}
		}else{//不同天
			if(application.getCurTime() > bean.getSt()){
				if( mIsSupportShift){
					viewHolder.mChannelInfoVideoImageView.setVisibility(View.VISIBLE);
					if((clickType == 2 || clickType == 1) && mCurrentPlayItemPosition == position){
						viewHolder.mChannelInfoVideoImageView.setBackgroundDrawable(mHuifangPDrawable);
			    	}else{
				    	viewHolder.mChannelInfoVideoImageView.setBackgroundDrawable(mHuifangNDrawable);
			    	}
				}else{
					viewHolder.mChannelInfoVideoImageView.setVisibility(View.GONE);
				}
			}else if(application.getCurTime() < bean.getSt()){
				MyReservationDao reservationDao = new MyReservationDao(mContext);
				if(reservationDao.hasInfo(channel, bean.getSt()+"")){
					viewHolder.mChannelInfoTitleTextView.setTextColor(mTextSelectColor);
					viewHolder.mChannelInfoTimeTextView.setTextColor(mTextSelectColor);
					viewHolder.mChannelInfoVideoImageView.setBackgroundDrawable(mYuyuePDrawable);
				}else{
					viewHolder.mChannelInfoVideoImageView.setBackgroundDrawable(mYuyueNDrawable);
				}
				reservationDao.close();
			}
		}
				
		// Both branches set every highlight view, since recycled rows would otherwise keep another
		// row's highlight.
		if (mCurrentPlayItemPosition == position) {
			viewHolder.mChannelLinearLayout.setBackgroundResource(R.color.white);
			viewHolder.ivBlue.setVisibility(View.VISIBLE);
			viewHolder.selectBgImageView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mChannelLinearLayout.setBackgroundResource(R.drawable.transport);
			viewHolder.ivBlue.setVisibility(View.INVISIBLE);
			viewHolder.selectBgImageView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	
	@Override
	public int getCount() {
		// Throws NullPointerException if setItems has not been called before the list asks for its
		// size.
		return items.size();
	}

	private static class ViewHolder {
		RelativeLayout mChannelInfoLinearLayout;
		TextView mChannelInfoTimeTextView;
		TextView mChannelInfoTitleTextView;
		ImageView mChannelInfoVideoImageView;
		LinearLayout mChannelLinearLayout;
		private ImageView selectBgImageView;
		ImageView ivBlue;
	}
}
