/*
 * Stores the user's collected items in the collect table and reads them back as CollectData,
 * through the CollectDBHelper singleton shared with AddDataDao. Every method borrows a connection
 * with getDataBase and works inside a transaction. It then returns the connection with
 * closeDataBase under the same read or write flag, so the helper's gate between readers and the
 * writer stays balanced. SQL failures are caught within the methods: the list methods then return
 * the rows collected so far, and the write methods return with their transaction rolled back.
 */
package cn.lorvaria.mistyworldbox.sqlite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.lorvaria.mistyworldbox.data.CollectData;
import cn.lorvaria.mistyworldbox.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectDao {

	/**
	 * Single instance returned by getInstance; the Context from the first call is the one kept.
	 */
	private static CollectDao collectDao;
	private final Context context;
	/**
	 * Static and filled only on the first construction; it refers to the same helper that
	 * AddDataDao uses.
	 */
	private static CollectDBHelper openHelper;

	/**
	 * Public, so callers can build extra instances as well; each one still reuses the static
	 * helper.
	 */
	public CollectDao(Context context){
		this.context 	= context;
		if (openHelper == null) {
			CollectDBHelper.init(this.context);
			openHelper = CollectDBHelper.getInstance();
		}
	}
	
	public static CollectDao getInstance(Context context) {
		if (collectDao == null) {
			collectDao = new CollectDao(context);
		} 
		return collectDao;
	}
	
	

	
	@SuppressLint("NewApi") 
	public List<CollectData> getCollectList() {		
		List<CollectData> notesList = new ArrayList<CollectData>();
		try {
			SQLiteDatabase db = openHelper.getDataBase(CollectDBHelper.ReadDB);
			// The transaction wraps only a read; it is marked successful and ended before the
			// connection is handed back.
			db.beginTransaction();
			Cursor cursor = db.rawQuery("select aid, title, shorttitle, desc, pubdate, litpic, arcurl, collecttype from collect ", new String[]{});
			while (cursor.moveToNext()){
				CollectData note = new CollectData();
				note.setAid(cursor.getInt((cursor.getColumnIndex("aid"))));
				note.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				note.setShortTitle(cursor.getString(cursor.getColumnIndex("shorttitle")));
				note.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
				note.setPubdate(cursor.getString(cursor.getColumnIndex("pubdate")));
				note.setLitpic(cursor.getString(cursor.getColumnIndex("litpic")));
				note.setArcurl(cursor.getString(cursor.getColumnIndex("arcurl")));
				note.setCollecttype(cursor.getInt(cursor.getColumnIndex("collecttype")));
				notesList.add(note);
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			openHelper.closeDataBase(CollectDBHelper.ReadDB, db);		
		} catch (Exception e) {
			e.toString();
		}
		return 	notesList;	
	}
	
	@SuppressLint("NewApi") 
	public synchronized void saveCollectData(CollectData note) {
		try {
			SQLiteDatabase db = openHelper.getDataBase(CollectDBHelper.WritDB);
			db.beginTransaction();
			try{
				db.execSQL("insert into collect(aid, title, shorttitle, desc, pubdate, litpic, arcurl, collecttype) values(?,?,?,?,?,?,?,?) ",
						new Object[] { note.getAid(), note.getTitle(), note.getShortTitle(), note.getDesc(), note.getPubdate(),note.getLitpic(),note.getArcurl(),note.getCollecttype()});
				db.setTransactionSuccessful();
			}finally{
				db.endTransaction();
				// Clears the writer flag so waiting readers can acquire the database, also when
				// the insert failed.
				openHelper.closeDataBase(CollectDBHelper.WritDB, db);
			}
		} catch (SQLException e) {
			e.toString();
		}			
	}
	
	/**
	 * Deleting an aid that is not stored changes nothing. The write flag is cleared by
	 * closeDataBase only after the transaction has ended.
	 */
	public  void delete(int id){
		try{
			SQLiteDatabase db= openHelper.getDataBase(CollectDBHelper.WritDB);
			db.beginTransaction();
			try{
				db.execSQL("delete from collect where aid = "+id);
				db.setTransactionSuccessful();
			}finally{
				db.endTransaction();
			}
			openHelper.closeDataBase(CollectDBHelper.WritDB, db);	
		}catch(SQLException e){
			LogUtil.error(e);
		}
	}
	
	/**
	 * Because aid is the primary key, the list holds at most one item; for example, id 12 gives
	 * the SQL "...where aid=12".
	 */
	public List<CollectData> queryCollectData(int id) {		
		List<CollectData> notesList = new ArrayList<CollectData>();
		try {
			SQLiteDatabase db = openHelper.getDataBase(CollectDBHelper.ReadDB);
			db.beginTransaction();
			Cursor cursor = db.rawQuery("select aid, title, shorttitle, desc, pubdate, litpic, arcurl, collecttype from collect where aid="+id, new String[]{});
			while (cursor.moveToNext()){
				CollectData note = new CollectData();
				note.setAid(cursor.getInt((cursor.getColumnIndex("aid"))));
				note.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				note.setShortTitle(cursor.getString(cursor.getColumnIndex("shorttitle")));
				note.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
				note.setPubdate(cursor.getString(cursor.getColumnIndex("pubdate")));
				note.setLitpic(cursor.getString(cursor.getColumnIndex("litpic")));
				note.setArcurl(cursor.getString(cursor.getColumnIndex("arcurl")));
				note.setCollecttype(cursor.getInt(cursor.getColumnIndex("collecttype")));
				notesList.add(note);
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			openHelper.closeDataBase(CollectDBHelper.ReadDB, db);		
		} catch (Exception e) {
			// Discards the exception; the method still returns the list, which is empty if the
			// failure came before any row.
			e.toString();
		}
		return 	notesList;	
	}	
	
}
