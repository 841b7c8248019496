/*
 * Keeps a short viewing history of live channels in liveHisInfo. addInfo first deletes any row for
 * the same channelId. If more than two rows remain, it drops one row before inserting the new one,
 * so each channel appears once and a rewatched channel moves to the end. queryInfo reads all rows
 * and reverses them so the latest is listed first. All methods share the database opened in the
 * constructor until close() runs.
 */
package cn.dalvitro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.dalvitro.beans.db.LiveHisBean;
import cn.dalvitro.logs.Logs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LiveHisDao {
	protected Context context;
	private SQLiteDatabase db;

	public LiveHisDao(Context context) {
		this.context = context;
		DBOpenHelper openHelper = new DBOpenHelper(context);
		db = openHelper.getWritableDatabase();
	}

	/**
	 * 添加观看历史，超过两条时删除最早的一条
	 * 
	 * @param vo
	 * @return 新插入行的id
	 */
	public long addInfo(LiveHisBean vo) {
		// Removing the channel first keeps one row per channelId, and the re-inserted row counts
		// as the newest.
		deleteInfo(vo.getChannelId());
	Cursor cursor = db.rawQuery(" select * from liveHisInfo", null);
	// Trace: with 3 rows, one is deleted and the insert brings the count back to 3; with 2 rows,
	// nothing is deleted and the insert gives 3. Only one row is removed per call, so a table
	// holding 5 rows still holds 5 afterwards.
	if (null != cursor && cursor.getCount() > 2) {
		Logs.e("jsx==cursor.getCount() > 2==", cursor.getCount()+"");
		// The query has no ORDER BY, so the row deleted is whichever SQLite returns first, which
		// for a plain table scan is normally the lowest rowid.
		if (cursor.moveToNext()) {
			LiveHisBean vo1 = new LiveHisBean();
			vo1.setChannelId(cursor.getString(cursor.getColumnIndex("channelId")));
			deleteInfo(vo1.getChannelId());
			Logs.e("jsx==cursor.getCount() > 2=vo.getChannelId()=", vo1.getChannelId()+"");
		}
		cursor.close();

	}else{
		cursor.close();
	}
	
		ContentValues values = new ContentValues();
		values.put("channelId", vo.getChannelId());
		values.put("p2pUrl", vo.getP2pUrl());
		values.put("showChannel", vo.getShowChannel());
		values.put("liveUrl", vo.getLiveUrl());
		values.put("shareUrl", vo.getShareUrl());
		values.put("catTitle", vo.getCatTitle());
		values.put("channelListUrl", vo.getChannelListUrl());
		long result = db.insert("liveHisInfo", null, values);
		return result;
	}
	// 删除单个
	public long deleteInfo(final String id) {
		long reValue = 0;
		reValue = db.delete("liveHisInfo", "channelId = ? ", new String[] { id });
		return reValue;
	}

	/**
	 * 查询所有观看历史，最新的在前
	 * 
	 * @return
	 */
	public List<LiveHisBean> queryInfo() {
		LiveHisBean vo = null;
		List<LiveHisBean> lists = new ArrayList<LiveHisBean>();
		Cursor cursor = db.rawQuery(" select * from liveHisInfo", null);
		if (null != cursor && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				vo = new LiveHisBean();
				vo.setChannelId(cursor.getString(cursor.getColumnIndex("channelId")));
				vo.setP2pUrl(cursor.getString(cursor.getColumnIndex("p2pUrl")));
				vo.setShowChannel(cursor.getString(cursor.getColumnIndex("showChannel")));
				vo.setLiveUrl(cursor.getString(cursor.getColumnIndex("liveUrl")));
				vo.setShareUrl(cursor.getString(cursor.getColumnIndex("shareUrl")));
				vo.setCatTitle(cursor.getString(cursor.getColumnIndex("catTitle")));
				vo.setChannelListUrl(cursor.getString(cursor.getColumnIndex("channelListUrl")));
				lists.add(vo);
			}
			cursor.close();
			// Reverses the query's row order so the last stored row is listed first; an empty list
			// stays empty.
			Collections.reverse(lists);
			return lists;
		} else {
			cursor.close();
			Collections.reverse(lists);
			return lists;
		}

	}

	/**
	 * 删除所有观看历史
	 */
	public void deleteAll() {
		String sql = "delete  from liveHisInfo";
		db.execSQL(sql);
	}

	public void close() {
		if (db != null) {
			if (db.isOpen())
				db.close();
		}
	}
}
