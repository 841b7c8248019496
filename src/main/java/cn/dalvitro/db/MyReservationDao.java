/*
 * Stores scheduled program reservations in reservationInfo, where a row is found by its channel
 * and starttime pair. Rows come from two sources. addInfo saves a local ProgramBean with
 * epg_subscribe_id set to 0. addCloudInfo converts a cloud record and replaces any row with the
 * same pair. updateInfo then writes the cloud subscription id onto a matching row. queryInfo,
 * getInfo and hasInfo read rows back, and all methods share the database opened in the
 * constructor.
 */
package cn.dalvitro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.dalvitro.beans.live.ReservationBean;
import cn.dalvitro.beans.live.player.ProgramBean;
import cn.dalvitro.cloud.reservation.CloudReservationData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyReservationDao {
	protected Context context;
	private SQLiteDatabase db;

	public MyReservationDao(Context context) {
		this.context = context;
		DBOpenHelper openHelper = new DBOpenHelper(context);
		db = openHelper.getWritableDatabase();
	}

	/**
	 * 添加预约节目
	 * 
	 * @return 新插入行的id
	 */
	public long addInfo(ProgramBean vo, String channel, String liveUrl, String p2pUrl, String showChannel, String mDaysDate, String mShareUrl, String mChannelListUrl) {
		// No existing row is checked here, so adding the same program twice stores two rows with
		// the same channel and starttime; deleteInfo with that pair removes both.
		ContentValues values = new ContentValues();
		values.put("channel", channel);
		// Starts at 0; updateInfo later stores the cloud subscription id on the row matched by
		// channel and starttime.
		values.put("epg_subscribe_id", 0);
		values.put("showtime", vo.getShowTime());
		values.put("showdate", mDaysDate);
		values.put("title", vo.getT());
		values.put("p2p_url", p2pUrl);
		values.put("showChannel", showChannel);
		values.put("url", liveUrl);
		values.put("endtime", vo.getEt());
		values.put("starttime", vo.getSt());
		values.put("shareUrl", mShareUrl);
		values.put("channelListUrl", mChannelListUrl);
		long reValue = db.insert("reservationInfo", null, values);
		return reValue;
	}

	public void addCloudInfo(CloudReservationData reservationDataItem) {
		ContentValues values = new ContentValues();
		values.put("epg_subscribe_id", reservationDataItem.getEpg_subscribe_id());
		values.put("epg_subscribe_date", reservationDataItem.getEpg_subscribe_date());
		// 去掉云端频道id的前12个字符
		String channel = reservationDataItem.getEpg_channe_id().substring(12);
		values.put("channel", channel);
		values.put("showChannel", reservationDataItem.getEpg_channe_name());
		values.put("starttime", reservationDataItem.getItem_begin());
		values.put("endtime", reservationDataItem.getItem_end());
		values.put("title", reservationDataItem.getItem_title());
		values.put("p2p_url", reservationDataItem.getObject_url());
		values.put("url", reservationDataItem.getLive_url());
		// 秒转毫秒
		long mill = reservationDataItem.getEpg_subscribe_date() * 1000L;
		// Both showdate and showtime come from epg_subscribe_date, not item_begin, and
		// SimpleDateFormat renders them in the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date date = new Date(mill);
		String dateString = formatter.format(date);
		values.put("showdate", dateString);
		formatter = new SimpleDateFormat("HH:mm");
		date = new Date(mill);
		dateString = formatter.format(date);
		values.put("showtime", dateString);
		String startTime = String.valueOf(reservationDataItem.getItem_begin());
		// Replaces any reservation with the same channel and start time, so syncing the same cloud
		// record again leaves one row for that pair.
		if (hasInfo(channel, startTime)) {
			db.delete("reservationInfo", "channel = ? and starttime = ?", new String[] { channel, startTime });
		}
		db.insert("reservationInfo", null, values);
	}

	/**
	 * 更新预约的云端订阅id
	 * 
	 * @param cloudReservationData
	 */
	public void updateInfo(CloudReservationData cloudReservationData) {
		ContentValues values = new ContentValues();
		values.put("epg_subscribe_id", cloudReservationData.getEpg_subscribe_id());
		// The channel id is matched exactly as the cloud record gives it, without the 12-character
		// cut made in addCloudInfo; when nothing matches, no row changes.
		db.update("reservationInfo", values, "channel = ? and starttime = ?",
				new String[] { cloudReservationData.getEpg_channe_id(), String.valueOf(cloudReservationData.getItem_begin()) });
	}

	// 删除单个
	public long deleteInfo(ReservationBean vo) {
		long reValue = 0;
		// Returns the count of deleted rows; startTime is compared in its decimal string form.
		reValue = db.delete("reservationInfo", "channel = ? and starttime = ?",
				new String[] { vo.getChannel(), String.valueOf(vo.getStartTime()) });
		return reValue;
	}

	/**
	 * 查询所有预约直播
	 * 
	 * @return
	 */
	public List<ReservationBean> queryInfo() {
		ReservationBean vo = null;
		List<ReservationBean> lists = new ArrayList<ReservationBean>();
		// Ordered by starttime ascending so the earliest program comes first; an empty table
		// yields an empty list, not null.
		Cursor cursor = db.rawQuery(" select * from reservationInfo order by starttime asc", null);
		if (null != cursor && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				vo = new ReservationBean();
				vo.setChannel(cursor.getString(cursor.getColumnIndex("channel")));
				vo.setEpg_subscribe_id(cursor.getLong(cursor.getColumnIndex("epg_subscribe_id")));
				vo.setShowChannel(cursor.getString(cursor.getColumnIndex("showChannel")));
				vo.setShowTime(cursor.getString(cursor.getColumnIndex("showtime")));
				vo.setShowDate(cursor.getString(cursor.getColumnIndex("showdate")));
				vo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				vo.setP2pUrl(cursor.getString(cursor.getColumnIndex("p2p_url")));
				vo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				// Both url and liveUrl are filled from the same url column.
				vo.setLiveUrl(cursor.getString(cursor.getColumnIndex("url")));
				// Long.valueOf throws NumberFormatException when starttime or endtime is null or
				// not a whole number, so such a row stops the whole query.
				vo.setStartTime(Long.valueOf(cursor.getString(cursor.getColumnIndex("starttime"))));
				vo.setEndTime(Long.valueOf(cursor.getString(cursor.getColumnIndex("endtime"))));
				vo.setShareUrl(cursor.getString(cursor.getColumnIndex("shareUrl")));
				vo.setChannelListUrl(cursor.getString(cursor.getColumnIndex("channelListUrl")));
				lists.add(vo);
			}
			cursor.close();
			return lists;
		} else {
			cursor.close();
			return lists;
		}

	}

	/**
	 * 判断是否有预约
	 * 
	 * @param channel
	 * @param startTime
	 * @return
	 */
	public boolean hasInfo(String channel, String startTime) {
		boolean hasInfo = true;
		Cursor cur = db.rawQuery(" select * from reservationInfo where channel = ? and starttime = ?",
				new String[] { String.valueOf(channel), String.valueOf(startTime) });
		// True as soon as at least one row has this channel and start time.
		if (cur.getCount() > 0) {
			cur.close();
			hasInfo = true;
		} else {
			cur.close();
			hasInfo = false;
		}
		return hasInfo;
	}

	/**
	 * 查询单个预约，没有则返回null
	 * 
	 * @param channel
	 * @param startTime
	 * @return
	 */
	public ReservationBean getInfo(String channel, String startTime) {
		ReservationBean vo = null;
		Cursor cursor = db.rawQuery(" select * from reservationInfo where channel = ? and starttime = ?",
				new String[] { String.valueOf(channel), String.valueOf(startTime) });
		vo = new ReservationBean();
		// Returns null when nothing matches; if several rows share the pair, only the first is
		// read.
		if (null != cursor && cursor.getCount() > 0) {
			if (cursor.moveToNext()) {
				vo.setChannel(cursor.getString(cursor.getColumnIndex("channel")));
				vo.setEpg_subscribe_id(cursor.getLong(cursor.getColumnIndex("epg_subscribe_id")));
				vo.setShowChannel(cursor.getString(cursor.getColumnIndex("showChannel")));
				vo.setShowTime(cursor.getString(cursor.getColumnIndex("showtime")));
				vo.setShowDate(cursor.getString(cursor.getColumnIndex("showdate")));
				vo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				vo.setP2pUrl(cursor.getString(cursor.getColumnIndex("p2p_url")));
				vo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				vo.setLiveUrl(cursor.getString(cursor.getColumnIndex("url")));
				vo.setStartTime(Long.valueOf(cursor.getString(cursor.getColumnIndex("starttime"))));
				vo.setEndTime(Long.valueOf(cursor.getString(cursor.getColumnIndex("endtime"))));
				vo.setShareUrl(cursor.getString(cursor.getColumnIndex("shareUrl")));
				vo.setChannelListUrl(cursor.getString(cursor.getColumnIndex("channelListUrl")));
			}
			cursor.close();
		} else {
			cursor.close();
			vo = null;
		}
		return vo;
	}

	/**
	 * 删除所有预约
	 */
	public void deleteAll() {
		String sql = "delete  from reservationInfo";
		// Deletes every reservation row and leaves the table in place.
		db.execSQL(sql);
	}

	public void close() {
		if (db != null) {
			if (db.isOpen())
				db.close();
		}
	}
}
