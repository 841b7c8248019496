/*
 * Records search keywords for each search_type in searchhistoryInfo. addInfos deletes any row with
 * the same key and type before inserting, so each keyword is stored once and a repeated search
 * moves it to the end. queryInfos reads that type's keys and reverses them so the latest search
 * comes first. All methods share the database opened in the constructor.
 */
package cn.dalvitro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchHisDao {
	protected Context context;
	private SQLiteDatabase db;

	public SearchHisDao(Context context) {
		this.context = context;
		DBOpenHelper openHelper = new DBOpenHelper(context);
		db = openHelper.getWritableDatabase();
	}

	/**
	 * 添加搜索历史记录，已存在的相同关键词先删除
	 * 
	 * @param key
	 * @param search_type
	 */
	public void addInfos(String key,String search_type) {
		// Removing the same key and type first keeps a repeated search from leaving a duplicate
		// entry.
		deleteByKey(key,search_type);
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("search_type", search_type);
		db.insert("searchhistoryInfo", null, values);
	}
	
	/**
	 * 查询该类型的搜索历史，最新的在前
	 * 
	 * @return
	 */
	public List<String> queryInfos(String search_type) {
		String text = null;
		List<String> lists = null;
		// String.valueOf sends a null type as the text "null", which does not match rows whose
		// search_type was stored as SQL NULL.
		Cursor cursor = db.rawQuery(" select * from searchhistoryInfo  where search_type = ? ", new String[] { String.valueOf(search_type) });
		try {
			lists = new ArrayList<String>();
			if (null != cursor && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					text = new String();
					text = cursor.getString(cursor.getColumnIndex("key"));
					lists.add(text);
				}
			}
			Collections.reverse(lists);
		} catch (Exception e) {
			e.printStackTrace();
			// Returns null on any read error, so callers must handle null as well as an empty
			// list; the finally block still closes the cursor.
			return null;
		} finally {
			cursor.close();
		}
		return lists;
	}

	public void deleteByKey(String key,String search_type){
		try{
			String sql = "delete  from searchhistoryInfo where key = ?   and search_type = ? ";
			db.execSQL(sql, new Object[] { String.valueOf(key), String.valueOf(search_type) });
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * 删除该类型的所有搜索历史
	 */
	public void deleteAll(String search_type) {
		try{
			String sql = "delete  from searchhistoryInfo  where search_type = ? ";
			// Only rows of the given type are removed; other search types keep their history.
			db.execSQL(sql, new Object[] { String.valueOf(search_type) });
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void close() {
		if (db != null) {
			if (db.isOpen())
				db.close();
		}
	}
}
