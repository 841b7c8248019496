/*
 * Stores the user's collected live channels in the livechannelinfo table, with one row per
 * channel_id. addInfo replaces any row for the same channel inside a transaction. updateInfo later
 * writes the cloud collect_id onto that row. queryInfo and getInfo rebuild LiveChannelBean objects
 * from the columns, and hasInfo only tests whether a row exists. Every method uses the one
 * database handle opened in the constructor, so calls must come before close().
 */
package cn.dalvitro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.dalvitro.beans.live.LiveChannelBean;
import cn.dalvitro.cloud.collection.CloudCollectionData;

import java.util.LinkedList;
import java.util.List;

public class LiveChannelDao {

	/**
	 * Opened once in the constructor and shared by every method; after close() closes it, this
	 * instance can no longer run queries.
	 */
	private SQLiteDatabase db;

	public LiveChannelDao(Context context) {
		DBOpenHelper openHelper = new DBOpenHelper(context);
		db = openHelper.getWritableDatabase();
	}

	/**
	 * 更新频道的云端收藏id
	 * 
	 * @param cloudCollectionData
	 */
	public void updateInfo(CloudCollectionData cloudCollectionData) {
		ContentValues values = new ContentValues();
		values.put("collect_id", cloudCollectionData.getCollect_id());
		// Finds the row whose channel_id equals the cloud record's object_id; if no row matches,
		// nothing changes and no row is created.
		db.update("livechannelinfo", values, "channel_id = ? ", new String[] { cloudCollectionData.getObject_id() });
	}

	/**
	 * 添加收藏频道，已存在的同一频道先删除
	 * 
	 * @param vo
	 */
	public void addInfo(LiveChannelBean vo) {
		long mCollectId = vo.getCollect_id();
		String channel_img = vo.getChannelImg();
		String big_img_url = vo.getBigImgUrl();
		String img_url = vo.getImgUrl();
		String title = vo.getTitle();
		String initial = vo.getInitial();
		String channel_id = vo.getChannelId();
		String p2p_url = vo.getP2pUrl();
		String share_url = vo.getShareUrl();
		String live_url = vo.getLiveUrl();
		String auto_img = vo.getAutoImg();
		String mChannelUrl = vo.getChannelListUrl();
		String mChannelCat = vo.getChannelCat();
		Cursor cursor = null;
		// The cursor is only null-checked and then closed at the end. rawQuery returns a cursor
		// even when no row matches, so the delete below runs on every call and removes zero rows
		// for a channel not yet stored.
		cursor = db.rawQuery(" select * from livechannelinfo where channel_id = ?", new String[] { channel_id });
		// The delete and insert run in one transaction, so the old row for this channel is swapped
		// for the new one as a unit and one row per channel_id remains.
		db.beginTransaction();
		ContentValues values = new ContentValues();
		// collect_id comes from the bean here; the other overload leaves this column unset, so its
		// rows only get an id when updateInfo writes one.
		values.put("collect_id", mCollectId);
		values.put("channel_img", channel_img);
		values.put("big_img_url", big_img_url);
		values.put("img_url", img_url);
		values.put("title", title);
		values.put("initial", initial);
		values.put("channel_id", channel_id);
		values.put("p2p_url", p2p_url);
		values.put("share_url", share_url);
		values.put("live_url", live_url);
		values.put("auto_img", auto_img);
		values.put("channel_list_url", mChannelUrl);
		values.put("channel_cat", mChannelCat);
		if (cursor != null) {
			deleteInfo(channel_id);
		}
		db.insert("livechannelinfo", null, values);
		db.setTransactionSuccessful();
		db.endTransaction();
		cursor.close();
	}

	/**
	 * Follows the same replace-then-insert flow as addInfo(LiveChannelBean), but takes each value
	 * separately and omits collect_id.
	 */
	public void addInfo(String channel_img, String big_img_url, String img_url, String title, String initial, String channel_id, String p2p_url, String share_url,
			String live_url, String auto_img, String mChannelUrl, String mChannelCat) {
		Cursor cursor = null;
		cursor = db.rawQuery(" select * from livechannelinfo where channel_id = ?", new String[] { channel_id });
		db.beginTransaction();
		ContentValues values = new ContentValues();
		values.put("channel_img", channel_img);
		values.put("big_img_url", big_img_url);
		values.put("img_url", img_url);
		values.put("title", title);
		values.put("initial", initial);
		values.put("channel_id", channel_id);
		values.put("p2p_url", p2p_url);
		values.put("share_url", share_url);
		values.put("live_url", live_url);
		values.put("auto_img", auto_img);
		values.put("channel_list_url", mChannelUrl);
		values.put("channel_cat", mChannelCat);
		if (cursor != null) {
			deleteInfo(channel_id);
		}
		db.insert("livechannelinfo", null, values);
		db.setTransactionSuccessful();
		db.endTransaction();
		cursor.close();
	}

	// 删除单个
	public long deleteInfo(final String id) {
		long reValue = 0;
		// Returns the number of rows removed, which is 0 when no row has this channel_id.
		reValue = db.delete("livechannelinfo", "channel_id = ? ", new String[] { id });
		return reValue;
	}

	// 查询所有频道，最新添加的在前
	public List<LiveChannelBean> queryInfo() {
		LiveChannelBean vo = null;

		List<LiveChannelBean> lists = new LinkedList<LiveChannelBean>();
		// Sorted by _id descending, so the row with the highest _id comes first; with rowids that
		// grow on each insert, the most recently added channel leads.
		Cursor cursor = db.query(false, "livechannelinfo", null, null, null, null, null, "_id DESC", null);
		// On an empty table the returned list is empty, never null.
		if (null != cursor && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				vo = new LiveChannelBean();
				vo.setCollect_id(cursor.getLong(cursor.getColumnIndex("collect_id")));
				vo.setChannelImg(cursor.getString(cursor.getColumnIndex("channel_img")));
				vo.setBigImgUrl(cursor.getString(cursor.getColumnIndex("big_img_url")));
				vo.setImgUrl(cursor.getString(cursor.getColumnIndex("img_url")));
				vo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				vo.setInitial(cursor.getString(cursor.getColumnIndex("initial")));
				vo.setChannelId(cursor.getString(cursor.getColumnIndex("channel_id")));
				vo.setP2pUrl(cursor.getString(cursor.getColumnIndex("p2p_url")));
				vo.setShareUrl(cursor.getString(cursor.getColumnIndex("share_url")));
				vo.setLiveUrl(cursor.getString(cursor.getColumnIndex("live_url")));
				vo.setAutoImg(cursor.getString(cursor.getColumnIndex("auto_img")));
				vo.setChannelListUrl(cursor.getString(cursor.getColumnIndex("channel_list_url")));
				vo.setChannelCat(cursor.getString(cursor.getColumnIndex("channel_cat")));
				lists.add(vo);
			}
			cursor.close();
			return lists;
		} else {
			cursor.close();
			return lists;
		}
	}

	// 查询单个数据
	public LiveChannelBean getInfo(String channel_id) {
		LiveChannelBean vo = null;
		// String.valueOf turns a null id into the text "null", so a null argument looks up that
		// literal instead of throwing.
		Cursor cursor = db.rawQuery(" select * from livechannelinfo where channel_id = ?", new String[] { String.valueOf(channel_id) });
		vo = new LiveChannelBean();
		// Returns null when no row matches; if several rows match, only the first is read into the
		// bean.
		if (null != cursor && cursor.getCount() > 0) {
			if (cursor.moveToNext()) {
				vo.setCollect_id(cursor.getLong(cursor.getColumnIndex("collect_id")));
				vo.setChannelImg(cursor.getString(cursor.getColumnIndex("channel_img")));
				vo.setBigImgUrl(cursor.getString(cursor.getColumnIndex("big_img_url")));
				vo.setImgUrl(cursor.getString(cursor.getColumnIndex("img_url")));
				vo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				vo.setInitial(cursor.getString(cursor.getColumnIndex("initial")));
				vo.setChannelId(cursor.getString(cursor.getColumnIndex("channel_id")));
				vo.setP2pUrl(cursor.getString(cursor.getColumnIndex("p2p_url")));
				vo.setShareUrl(cursor.getString(cursor.getColumnIndex("share_url")));
				vo.setLiveUrl(cursor.getString(cursor.getColumnIndex("live_url")));
				vo.setAutoImg(cursor.getString(cursor.getColumnIndex("auto_img")));
				vo.setChannelListUrl(cursor.getString(cursor.getColumnIndex("channel_list_url")));
				vo.setChannelCat(cursor.getString(cursor.getColumnIndex("channel_cat")));
			}
			cursor.close();
		} else {
			cursor.close();
			vo = null;
		}

		return vo;
	}

	// 查询是否有收藏
	public boolean hasInfo(String channel_id) {
		boolean hasInfo = true;
		Cursor cursor = db.rawQuery(" select * from livechannelinfo where channel_id = ?", new String[] { String.valueOf(channel_id) });
		// True as soon as at least one row has this channel_id.
		if (cursor.getCount() > 0) {
			cursor.close();
			hasInfo = true;
		} else {
			cursor.close();
			hasInfo = false;
		}
		return hasInfo;
	}

	/**
	 * 删除所有本地收藏
	 */
	public void deleteAll() {
		String sql = "delete  from livechannelinfo";
		// Removes every row and leaves the table in place for later inserts.
		db.execSQL(sql);
	}

	public void close() {
		if (db != null) {
			if (db.isOpen())
				db.close();
		}
	}
}
