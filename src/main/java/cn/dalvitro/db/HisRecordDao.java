/*
 * Keeps the local play history in the table named by HIS_TBL_NAME and can mirror single-video
 * entries to the cloud play history. Writes go through justAddToDb or addInfo. Both remove any row
 * with the same pid and then insert the new one inside a transaction, keeping one row per pid when
 * written through this class. queryInfo returns the rows in reverse of the order SQLite reads
 * them, and hasInfo returns a stored playback time or -100. The database handle opened in the
 * constructor is shared by every method until close().
 */
package cn.dalvitro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.dalvitro.beans.db.HisRecordDbBean;
import cn.dalvitro.cloud.playhistory.CloudPlayHistoryData;
import cn.dalvitro.cloud.playhistory.CntvCloudPlayHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HisRecordDao {

	
	private SQLiteDatabase db;
	 
	/**
	 * Kept for addInfo, which passes it to the cloud history client and to the cloud record it
	 * builds.
	 */
	protected Context context;	

	public HisRecordDao(Context context){
		this.context = context;
		DBOpenHelper helper = new DBOpenHelper(context);
		this.db = helper.getWritableDatabase();
		
	}
	
	/**
	 * Does the same local replace-by-pid write as addInfo, but with no cloud sync and no null
	 * check on the bean.
	 */
	public void justAddToDb(HisRecordDbBean bean){
		Cursor c = db.rawQuery(" select * from "+DBOpenHelper.HIS_TBL_NAME+" where pid = ?", new String[]{bean.getPid()});
		// rawQuery returns a cursor whether or not a row matched, so deleteInfo runs every time;
		// deleting zero rows leaves the table unchanged. As a result, a repeated pid moves to a
		// new, higher _id.
		if(c!=null){
			deleteInfo(bean.getPid());
		}
		
		// Only the insert is inside the transaction; the delete above has already been applied and
		// isn't rolled back if the insert fails.
		db.beginTransaction();	
		ContentValues values = new ContentValues();
		values.put("vset_id", bean.getVsetid());
		values.put("cid", bean.getCid());
		values.put("category", bean.getCategory());
		values.put("hot_url", bean.getHotUrl());
		values.put("list_url", bean.getListUrl());
		values.put("title", bean.getTitle());
		values.put("img", bean.getImg());
		values.put("vset_type", bean.getVsetType());
		values.put("time", bean.getTime());
		values.put("video_title", bean.getVideoTitle());
		values.put("pid", bean.getPid());
		
		
		values.put("display", bean.getColumnSo());
		values.put("display_id", bean.getVsetPageid());
		
		db.insert(DBOpenHelper.HIS_TBL_NAME, null, values);
		db.setTransactionSuccessful();
		db.endTransaction();		
		c.close();
	}
	
	//数据库中添加一条记录
	public void addInfo(HisRecordDbBean beanResponse){
		if(beanResponse!=null){
			// Only entries whose vset id equals the literal danshipingid are also sent to the
			// cloud history. The local write below happens for every non-null bean, whatever the
			// cloud result.
			if("danshipingid".equals(beanResponse.getVsetid())){
				//同步单视频云播放端
				CntvCloudPlayHistory cntvCloudPlayHistory = new CntvCloudPlayHistory(context);
				CloudPlayHistoryData data = CntvCloudPlayHistory.convertDbToCloud(beanResponse);
				data.aquireIp(context);
				// The playback time becomes the cloud record's position as a decimal string, e.g.
				// time 95 gives "95".
				data.setPosition(String.valueOf(beanResponse.getTime()));
				
				cntvCloudPlayHistory.addPlayHistory(data, new CntvCloudPlayHistory.CntvCloudPlayHistoryCallback() {
					
					@Override
					public void setPlayHistoryPositionCallback(int returnCode) {
												
					}
					
					@Override
					public void getPlayHistoryCallback(List<CloudPlayHistoryData> itemList) {
											
					}
					
					@Override
					public void deletePlayHistoryCallback() {
				
						
					}
					
					@Override
					public void deleteAllPlayHistoryCallback() {
					
						
					}
					
					@Override
					public void addPlayHistorySyncCallback(int returnCode, CloudPlayHistoryData item) {
						
					}
					
					// Only a successful add is followed up: a fresh client sends the position of
					// the returned item. The other callbacks do nothing.
					@Override
					public void addPlayHistorySuccessCallback(CloudPlayHistoryData item) {
						
						CntvCloudPlayHistory cntvCloudPlayHistory = new CntvCloudPlayHistory(context);
						cntvCloudPlayHistory.setPlayHistoryPosition(item);
						
					}
				});
			}
			// As in justAddToDb, any earlier row for this pid is deleted first, so replaying an
			// item updates its time and gives it a new, higher _id.
			Cursor c = db.rawQuery(" select * from "+DBOpenHelper.HIS_TBL_NAME+" where pid = ?", new String[]{beanResponse.getPid()});
			if(c!=null){
				deleteInfo(beanResponse.getPid());
			}
			
			db.beginTransaction();	
			ContentValues values = new ContentValues();
			values.put("vset_id", beanResponse.getVsetid());
			values.put("cid", beanResponse.getCid());
			values.put("category", beanResponse.getCategory());
			values.put("hot_url", beanResponse.getHotUrl());
			values.put("list_url", beanResponse.getListUrl());
			values.put("title", beanResponse.getTitle());
			values.put("img", beanResponse.getImg());
			values.put("vset_type", beanResponse.getVsetType());
			values.put("time", beanResponse.getTime());
			values.put("video_title", beanResponse.getVideoTitle());
			values.put("pid", beanResponse.getPid());
			
			
			values.put("display", beanResponse.getColumnSo());
			values.put("display_id", beanResponse.getVsetPageid());
			
			db.insert(DBOpenHelper.HIS_TBL_NAME, null, values);
			db.setTransactionSuccessful();
			db.endTransaction();
			c.close();
		}
	}
	
	/** 
	 * @param pid 
	 * @Description: 根据插入时的 pid 删除对应的记录
	 */
	public long deleteInfo(String pid){
		
		// Returns the number of rows removed, or 0 when the pid had no record.
		long retRows = db.delete(DBOpenHelper.HIS_TBL_NAME, "pid = ? ", new String[]{pid});		
		return retRows;
	}
	
	public List<HisRecordDbBean> queryInfo(){
		List<HisRecordDbBean> lists = new ArrayList<HisRecordDbBean>();
    	// No ORDER BY is given. SQLite's usual scan of this table follows _id, and the reverse
    	// below turns that into newest first. Example: add A, add B, add A again leaves B with the
    	// lower id, so the list is A, B.
    	Cursor c = db.rawQuery(" select * from "+DBOpenHelper.HIS_TBL_NAME, null);
    
    if(c!=null && c.getCount()>0){
    	while(c.moveToNext()){
    		HisRecordDbBean vo = new HisRecordDbBean();
    		vo.setVsetid(c.getString(c.getColumnIndex("vset_id")));
    		vo.setCid(c.getString(c.getColumnIndex("cid")));
    		// category and time are declared text but read with getInt to fill the bean's int
    		// fields; stored text that isn't a number reads as 0.
    		vo.setCategory(c.getInt(c.getColumnIndex("category")));
    		vo.setHotUrl(c.getString(c.getColumnIndex("hot_url")));
    		vo.setListUrl(c.getString(c.getColumnIndex("list_url")));
    		vo.setTitle(c.getString(c.getColumnIndex("title")));
    		vo.setImg(c.getString(c.getColumnIndex("img")));
    		vo.setVsetType(c.getString(c.getColumnIndex("vset_type")));
    		vo.setPid(c.getString(c.getColumnIndex("pid")));
    		vo.setVideoTitle(c.getString(c .getColumnIndex("video_title")));
    		vo.setTime((int)c.getInt(c.getColumnIndex("time")));
    		
    		vo.setColumnSo(c.getString(c.getColumnIndex("display")));
    		vo.setVsetPageid(c.getString(c.getColumnIndex("display_id")));
    		
    		lists.add(vo);
    	}
    	c.close();
    	Collections.reverse(lists); 
    	return lists;
    }else{
    	c.close();
    	Collections.reverse(lists); 
    	return lists;
    }
	}
	/**
	 * 数据库中是否有该节目
	 * @param pid
	 * @return 该节目记录的播放时间，没有记录时返回 -100
	 */
	public int hasInfo(String pid){
		// -100 is the not-found marker; a stored time is returned as is, e.g. a pid saved with
		// time 120 gives 120.
		int exsitTime = -100;	//记录中没有该条记录时的返回值
		Cursor c = db.rawQuery(" select * from "+DBOpenHelper.HIS_TBL_NAME+" where pid = ?", new String[]{String.valueOf(pid)});
		if(c.getCount()>0){
			// Because the add methods delete before inserting, there is normally one row per pid;
			// the first row is used.
			c.moveToFirst();
			exsitTime = c.getInt(c.getColumnIndex("time"));
			c.close();
		}else{
			c.close();
		}
		 
		return exsitTime;
	}
	//删除数据库中所有的记录
	public void deleteAll(){
		// Clears all local history. The cloud copy of single-video entries is not touched here.
		String deletesql = "delete  from "+DBOpenHelper.HIS_TBL_NAME;
		db.execSQL(deletesql);
	}
	
	
	public void close(){
		if(db!=null && db.isOpen()){
			db.close();
		}
		
	}
}
