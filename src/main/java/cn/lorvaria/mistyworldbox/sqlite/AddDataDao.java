/*
 * Reads, inserts and deletes rows of the adverdata table, plus one lookup in the collect table,
 * through the shared CollectDBHelper. Each call borrows a database from getDataBase with the read
 * or write flag and runs its SQL inside a transaction. It then hands the database back with
 * closeDataBase under the same flag, so the helper's reader count and writer flag stay balanced.
 * SQL errors are caught inside the methods, so callers get an empty or partly filled list, or a
 * silent no-op, instead of an exception.
 */
package cn.lorvaria.mistyworldbox.sqlite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.lorvaria.mistyworldbox.data.AdverData;
import cn.lorvaria.mistyworldbox.data.CollectData;
import cn.lorvaria.mistyworldbox.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AddDataDao {

	/**
	 * Process-wide instance handed out by getInstance, built from the first Context passed in.
	 */
	private static AddDataDao addDataDao;
	private final Context context;
	/**
	 * Static, so every AddDataDao shares it; it is filled only on the first construction and
	 * points at the same CollectDBHelper singleton that CollectDao gets from getInstance.
	 */
	private static CollectDBHelper openHelper;

	public AddDataDao(Context context){
		this.context 	= context;
		if (openHelper == null) {
			CollectDBHelper.init(this.context);
			openHelper = CollectDBHelper.getInstance();
		}
	}
	
	/**
	 * Later calls return the first instance and ignore their context argument.
	 */
	public static AddDataDao getInstance(Context context) {
		if (addDataDao == null) {
			addDataDao = new AddDataDao(context);
		} 
		return addDataDao;
	}
	
	

	
	@SuppressLint("NewApi") 
	public List<AdverData> getCollectList(String litpic) {		
		List<AdverData> notesList = new ArrayList<AdverData>();
		try {
			// The read flag raises the helper's reader count and must be paired with
			// closeDataBase(ReadDB) further down.
			SQLiteDatabase db = openHelper.getDataBase(CollectDBHelper.ReadDB);
			db.beginTransaction();
			// litpic is bound as a parameter; every row with that value is returned, and no match
			// gives an empty list.
			Cursor cursor = db.rawQuery("select aid, url, litpic, name, token,status from adverdata where litpic=?", new String[]{litpic});
			while (cursor.moveToNext()){
				AdverData note = new AdverData();
				note.setAid(cursor.getInt((cursor.getColumnIndex("aid"))));
				note.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				note.setLitpic(cursor.getString(cursor.getColumnIndex("litpic")));
				note.setName(cursor.getString(cursor.getColumnIndex("name")));
				note.setToken(cursor.getString(cursor.getColumnIndex("token")));
				note.setStatus((cursor.getInt(cursor.getColumnIndex("status"))));
				notesList.add(note);
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			openHelper.closeDataBase(CollectDBHelper.ReadDB, db);		
		} catch (Exception e) {
			// The exception is discarded, so the caller receives whatever rows were read before
			// the failure.
			e.toString();
		}
		return 	notesList;	
	}
	
	@SuppressLint("NewApi") 
	public synchronized void saveAdverData(AdverData note,int status) {
		try {
			SQLiteDatabase db = openHelper.getDataBase(CollectDBHelper.WritDB);
			db.beginTransaction();
			try{
				db.execSQL("insert into adverdata(aid, url, litpic, name, token,status) values(?,?,?,?,?,?) ",
						new Object[] { note.getAid(), note.getUrl(), note.getLitpic(), note.getName(), note.getToken(),status});
				db.setTransactionSuccessful();
			}finally{
				db.endTransaction();
				// Clears the writer flag that makes readers in getDataBase wait, also when the
				// insert failed.
				openHelper.closeDataBase(CollectDBHelper.WritDB, db);
			}
		} catch (SQLException e) {
			e.toString();
		}			
	}
	
	/**
	 * Removes the row whose aid equals id; an id that is not stored changes nothing and raises no
	 * error.
	 */
	public  void delete(int id){
		try{
			SQLiteDatabase db= openHelper.getDataBase(CollectDBHelper.WritDB);
			db.beginTransaction();
			try{
				// id is an int, so the concatenated SQL holds a plain number; for example, id 7
				// gives "delete from adverdata where aid = 7".
				db.execSQL("delete from adverdata where aid = "+id);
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
	 * Looks up the collect table, not adverdata, by aid. Because aid is the primary key, the list
	 * has zero or one element, and only the seven columns read below are set on it.
	 */
	public List<CollectData> queryCollectData(int id) {		
		List<CollectData> notesList = new ArrayList<CollectData>();
		try {
			SQLiteDatabase db = openHelper.getDataBase(CollectDBHelper.ReadDB);
			db.beginTransaction();
			Cursor cursor = db.rawQuery("select aid, title, shorttitle, desc, pubdate, litpic, arcurl,collecttype from collect where aid="+id, new String[]{});
			while (cursor.moveToNext()){
				CollectData note = new CollectData();
				note.setAid(cursor.getInt((cursor.getColumnIndex("aid"))));
				note.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				note.setShortTitle(cursor.getString(cursor.getColumnIndex("shorttitle")));
				note.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
				note.setPubdate(cursor.getString(cursor.getColumnIndex("pubdate")));
				note.setLitpic(cursor.getString(cursor.getColumnIndex("litpic")));
				note.setArcurl(cursor.getString(cursor.getColumnIndex("arcurl")));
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
	
}
