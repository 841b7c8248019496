/*
 * Creates and upgrades the app's SQLite database and declares, as constants, the table names the
 * DAO classes share. The Android framework calls onCreate when the file doesn't exist. It calls
 * onUpgrade when the stored version is below VERSION. onUpgrade drops a fixed set of tables and
 * then calls onCreate, so every create statement must keep "if not exists" for the tables that
 * survive. Each DAO builds its own helper and holds the writable database it returns.
 */
package cn.dalvitro.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.dalvitro.logs.Logs;

public class DBOpenHelper extends SQLiteOpenHelper{

	/**
	 * Raising this number makes the framework call onUpgrade the next time an older file is
	 * opened. onUpgrade ignores its version arguments, so a bump from any older version loses the
	 * same tables' data.
	 */
	public static final int VERSION = 7;
	public static final String DBNAME ="cntv.db";
	/**
	 * This table and the live history table are created by onCreate but never dropped in
	 * onUpgrade. Their rows survive an upgrade, and they keep whatever columns they already had.
	 */
	public static final String SEARCH_HIST_TBL_NAME = "searchhistoryInfo";
	/**
	 * The home, news, live, collection, channel, path-url and drama-count tables named from here
	 * on are dropped in onUpgrade but not created in onCreate. They are only ever removed from an
	 * existing file.
	 */
	public static final String HOME_SEARCHITEMS_TBL_NAME = "searchitemsInfo";
	public static final String HOME_COLUMNCHANNEL_TBL_NAME ="columnchannnelInfo";
	public static final String HOME_LISTITEMS_TBL_NAME="listitemsInfo";
	public static final String HOME_HOTITEMS_TBL_NAME="hotitemsInfo";
	public static final String HOME_BIGITEMS_TBL_NAME = "bigitemsInfo";

	public static final String NEWS_ITEMS_TBL_NAME = "newsitemInfo";
	public static final String NEWS_LOOPPIC_TBL_NAME = "looppicInfo";
	
	public static final String LIVE_TBL_NAME = "liveInfo";
	public static final String LIVE_CHANNEL_TBL_NAME = "livechannelinfo";
	public static final String RES_TBL_NAME = "reservationInfo";
	public static final String RES_TBL_NAME_OLD = "reservationInfo";
	public static final String LIVE_HIS_NAME = "liveHisInfo";
	public static final String COL_TBL_NAME = "collectionInfo";
	public static final String COL_VIDEO_TBL_NAME = "collectionVideoInfo";
	public static final String CHANNEL_TBL_NAME = "channelDynamicInfo";
	public static final String CHANNEL_PAGES_TBL_NAME = "channelPagesInfo";
	public static final String CHANNEL_STATIC_TBL_NAME = "channelStaticInfo";
	public static final String ADD_COL_TBL_NAME = "addColumnInfo";
	/**
	 * HisRecordDao reads and writes this table; HIS_TBL_NAME_OLD names a different table that
	 * onUpgrade only drops.
	 */
	public static final String HIS_TBL_NAME = "hisRecordInfoNew";
	public static final String HIS_TBL_NAME_OLD = "hisRecordInfo";
	public static final String PATH_URL_TBL_NAME = "pathUrlListInfo";
	public static final String HIS_PATH_URL_TBL_NAME = "hisPathUrlListInfo";
	public static final String HIS_DRAMA_COUNT_TBL_NAME = "hisDramaCountInfo";
	
	public static final String APPLICATION_DB_TBL_NAME = "applicationDBInfo";
	
	public static final String DIANBO_COLLECTION_TBL_NAME = "dianbocollectioninfo";
	
	/**
	 * Opening is lazy: the framework creates or upgrades the file only when a DAO first calls
	 * getWritableDatabase, not here.
	 */
	public DBOpenHelper(Context context){
		super(context,DBNAME,null,VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		Logs.e("jsx=onCreate", "onCreate");
		String creatTableSQL1 = "create table if not exists "+SEARCH_HIST_TBL_NAME+" ( _id integer primary key autoincrement,  search_type text,key text )";
		db.execSQL(creatTableSQL1);
		String creatTableSQL2 ="create table if not exists "+LIVE_CHANNEL_TBL_NAME+"( _id integer primary key autoincrement, collect_id integer ,channel_img text,big_img_url text,img_url text,title text,initial text,channel_id text,p2p_url text,share_url text,live_url text,channel_list_url text,channel_cat text,auto_img text)";
		db.execSQL(creatTableSQL2);
		
		// vset_id is NOT NULL, so an insert from DianboCollectionDao with a null vset id fails,
		// and SQLiteDatabase.insert reports that by returning -1 rather than throwing.
		String creatTableSQL3 ="create table if not exists "+DIANBO_COLLECTION_TBL_NAME+"( _id integer primary key autoincrement, vset_id text not null,cid text,category text,hot_url text,list_url text,title text,img text,display text,display_id text,vset_type text)";
		db.execSQL(creatTableSQL3);
		
		// Both pid and vset_id are NOT NULL here. HisRecordDao deletes by pid before each insert,
		// which keeps pid unique in practice although the schema doesn't enforce it.
		String creatTableSQL4 ="create table if not exists "+HIS_TBL_NAME+"( _id integer primary key autoincrement, pid text not null,time text,video_title text,vset_id text not null,cid text,category text,hot_url text,list_url text,title text,img text,display text,display_id text,vset_type text)";
		db.execSQL(creatTableSQL4);
		
		String creatTableSQL5 ="create table if not exists "+RES_TBL_NAME+" ( _id integer primary key autoincrement,  channel text not null , "
										+ "epg_subscribe_id integer ,epg_subscribe_date integer ,showtime text , showdate text , title text not null, p2p_url text , showChannel text , url text , shareUrl text , channelListUrl text , endtime text , starttime text )";
		db.execSQL(creatTableSQL5);
		
		String creatTableSQL6 ="create table if not exists "+LIVE_HIS_NAME+" ( _id integer primary key autoincrement,  channelId text not null , p2pUrl text , showChannel text , liveUrl text , shareUrl text , catTitle text , channelListUrl text  )";
		db.execSQL(creatTableSQL6);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		String dropTableSQL1 = "DROP TABLE IF EXISTS "+HOME_BIGITEMS_TBL_NAME;
		String dropTableSQL2 = "DROP TABLE IF EXISTS "+HOME_HOTITEMS_TBL_NAME;
		String dropTableSQL3 = "DROP TABLE IF EXISTS "+HOME_LISTITEMS_TBL_NAME;
		String dropTableSQL4 = "DROP TABLE IF EXISTS "+HOME_SEARCHITEMS_TBL_NAME;
		String dropTableSQL5 = "DROP TABLE IF EXISTS "+HOME_COLUMNCHANNEL_TBL_NAME;
		String dropTableSQL6 = "DROP TABLE IF EXISTS "+NEWS_LOOPPIC_TBL_NAME;
		String dropTableSQL7 = "DROP TABLE IF EXISTS "+NEWS_ITEMS_TBL_NAME;
		String dropTableSQL8 = "DROP TABLE IF EXISTS "+LIVE_TBL_NAME;
		String dropTableSQL9 = "DROP TABLE IF EXISTS "+RES_TBL_NAME;
		String dropTableSQL10 = "DROP TABLE IF EXISTS "+COL_TBL_NAME;
		String dropTableSQL11 = "DROP TABLE IF EXISTS "+CHANNEL_TBL_NAME;
		String dropTableSQL12 = "DROP TABLE IF EXISTS "+CHANNEL_PAGES_TBL_NAME;
		String dropTableSQL13 = "DROP TABLE IF EXISTS "+CHANNEL_STATIC_TBL_NAME;
		String dropTableSQL14 = "DROP TABLE IF EXISTS "+COL_VIDEO_TBL_NAME;
		String dropTableSQL15 = "DROP TABLE IF EXISTS "+ADD_COL_TBL_NAME;
		String dropTableSQL16 = "DROP TABLE IF EXISTS "+HIS_TBL_NAME_OLD;
		String dropTableSQL17 = "DROP TABLE IF EXISTS "+PATH_URL_TBL_NAME;
		String dropTableSQL18 = "DROP TABLE IF EXISTS "+HIS_PATH_URL_TBL_NAME;
		String dropTableSQL19 = "DROP TABLE IF EXISTS "+HIS_DRAMA_COUNT_TBL_NAME;
		
		// IF EXISTS lets each drop succeed whether or not the table is present in the file being
		// upgraded, so one list serves files of any earlier version.
		String dropTableSQL31 = "DROP TABLE IF EXISTS "+DIANBO_COLLECTION_TBL_NAME;
		String dropTableSQL32 = "DROP TABLE IF EXISTS "+HIS_TBL_NAME;
		String dropTableSQL33 = "DROP TABLE IF EXISTS "+LIVE_CHANNEL_TBL_NAME;
		db.execSQL(dropTableSQL31);
		db.execSQL(dropTableSQL32);
		db.execSQL(dropTableSQL33);
		
		
		
		db.execSQL(dropTableSQL1);
		db.execSQL(dropTableSQL2);
		db.execSQL(dropTableSQL3);
		db.execSQL(dropTableSQL4);
		db.execSQL(dropTableSQL5);
		db.execSQL(dropTableSQL6);
		db.execSQL(dropTableSQL7);
		db.execSQL(dropTableSQL8);
		db.execSQL(dropTableSQL9);
		db.execSQL(dropTableSQL10);
		db.execSQL(dropTableSQL11);
		db.execSQL(dropTableSQL12);
		db.execSQL(dropTableSQL13);
		db.execSQL(dropTableSQL14);
		db.execSQL(dropTableSQL15);
		db.execSQL(dropTableSQL16);
		db.execSQL(dropTableSQL17);
		db.execSQL(dropTableSQL18);
		db.execSQL(dropTableSQL19);
		db.execSQL(dropTableSQL10);
		
		Logs.e("jsx=onUpgrade", "onUpgrade");
		// Because rebuilding goes through onCreate, a schema change to the created tables belongs
		// in onCreate. The two tables kept across upgrades are not altered by it.
		onCreate(db);
	}
	
}
