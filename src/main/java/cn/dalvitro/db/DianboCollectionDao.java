/*
 * Stores, lists, checks and removes collected video sets in the table named by
 * DIANBO_COLLECTION_TBL_NAME, mapping each row to and from a VodCollectBean. The constructor opens
 * a writable database through its own DBOpenHelper. Every method uses that handle, and close()
 * releases it, so no method should be called after close().
 */
package cn.dalvitro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.dalvitro.beans.db.VodCollectBean;

import java.util.LinkedList;
import java.util.List;

public class DianboCollectionDao {

	
	private SQLiteDatabase db;
	
	public DianboCollectionDao(Context context){
		DBOpenHelper helper = new DBOpenHelper(context);
		// getWritableDatabase creates or upgrades the file here if needed, so constructing this
		// DAO after a version bump clears the collection table.
		this.db = helper.getWritableDatabase();
		
	}
	
	
	
	
	//数据库中添加一条记录
	public void addInfo(VodCollectBean beanResponse){
		// Rows are appended with no check for an existing vset_id, so adding the same set twice
		// gives two rows; deleteInfo and hasInfo treat them together.
		ContentValues values = new ContentValues();
		values.put("vset_id", beanResponse.getVsetid());
		values.put("cid", beanResponse.getCid());
		values.put("category", beanResponse.getCategory());
		values.put("hot_url", beanResponse.getHotUrl());
		values.put("list_url", beanResponse.getListUrl());
		values.put("title", beanResponse.getTitle());
		values.put("img", beanResponse.getImg());
		values.put("vset_type", beanResponse.getVsetType());
		// The bean's columnSo and vsetPageid are stored in the display and display_id columns;
		// queryInfo reads them back into the same fields.
		values.put("display", beanResponse.getColumnSo());
		values.put("display_id", beanResponse.getVsetPageid());
		db.insert(DBOpenHelper.DIANBO_COLLECTION_TBL_NAME, null, values);
	}
	
	/** 
	 * @param vSetId 
	 * @Description: 根据插入时的 vSetId 删除对应的记录
	 */
	public long deleteInfo(String vSetId) {
				
		// Removes every row with this vset id and returns how many were removed, e.g. 2 after a
		// duplicate add, 0 if none matched.
		long retRows = db.delete(DBOpenHelper.DIANBO_COLLECTION_TBL_NAME, "vset_id = ? ", new String[]{vSetId});		
		return retRows;
	}
	
	public List<VodCollectBean> queryInfo(){
		List<VodCollectBean> lists = new LinkedList<VodCollectBean>();
        // Sorting by _id descending lists the most recently added set first, since autoincrement
        // ids only grow.
        String orderBy="_id";
	    orderBy+=" DESC";
	    Cursor c = db.query(false, DBOpenHelper.DIANBO_COLLECTION_TBL_NAME, null, null, null, null, null, orderBy, null);
	    // With no rows, an empty list is returned rather than null.
	    if(c!=null && c.getCount()>0){
	    	while(c.moveToNext()){
	    		VodCollectBean vodCollectionBean = new VodCollectBean();
	    		vodCollectionBean.setVsetid(c.getString(c.getColumnIndex("vset_id")));
	    		vodCollectionBean.setCid(c.getString(c.getColumnIndex("cid")));
	    		vodCollectionBean.setCategory(c.getString(c.getColumnIndex("category")));
	    		vodCollectionBean.setHotUrl(c.getString(c.getColumnIndex("hot_url")));
	    		vodCollectionBean.setListUrl(c.getString(c.getColumnIndex("list_url")));
	    		vodCollectionBean.setTitle(c .getString(c.getColumnIndex("title")));
	    		vodCollectionBean.setImg(c.getString(c.getColumnIndex("img")));
	    		vodCollectionBean.setVsetType(c.getString(c.getColumnIndex("vset_type")));
	    		
	    		vodCollectionBean.setColumnSo(c.getString(c.getColumnIndex("display")));
	    		vodCollectionBean.setVsetPageid(c.getString(c.getColumnIndex("display_id")));
	    		
	    		lists.add(vodCollectionBean);
	    	}
	    	c.close();
	    	
	    	return lists;
	    }else{
	    	c.close();
	    	return lists;
	    }
	}
	
	/**
	 * 数据库中是否有该节目
	 * @param vset_id
	 * @return
	 */
	public boolean hasInfo(String vset_id){
		boolean ishas = false;
		 // String.valueOf turns a null id into the text "null", so a null argument is searched as
		 // that four-letter text instead of being bound as null.
		 Cursor c = db.rawQuery(" select * from "+DBOpenHelper.DIANBO_COLLECTION_TBL_NAME+" where vset_id = ?", new String[]{String.valueOf(vset_id)});
		 if(c.getCount()>0){
			 ishas = true;
			 c.close();
		}else{
			 c.close();
		}
		 
		 return ishas;
	}
	//删除数据库中所有的记录
	public void deleteAll(){
		// execSQL returns nothing, so unlike deleteInfo this gives no count of removed rows.
		String deletesql = "delete  from "+DBOpenHelper.DIANBO_COLLECTION_TBL_NAME;
		db.execSQL(deletesql);
	}
	
	
	public void close(){
		if(db!=null && db.isOpen()){
			db.close();
		}
		
	}
}
