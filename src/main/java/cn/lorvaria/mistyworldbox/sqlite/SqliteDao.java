/*
 * Reads question-and-answer rows from the lzg_dtq_db table of the database managed by DBHelper,
 * either all of them or only those whose question contains a keyword. The single instance runs
 * DBHelper.createDataBase once when it is built. On every query it then asks the helper for a
 * readable database, reads inside a transaction and closes that database afterwards. Results come
 * back as AnswerData lists ordered by id.
 */
package cn.lorvaria.mistyworldbox.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.lorvaria.mistyworldbox.data.AnswerData;
import cn.lorvaria.mistyworldbox.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SqliteDao {

	private static SqliteDao sqliteDao;
	private final Context mContext;
	private static DBHelper openHelper;
	private SQLiteDatabase db;

	private SqliteDao(Context context) {
		this.mContext = context;
		if (openHelper == null) {
			DBHelper.init(this.mContext);
			openHelper = DBHelper.getInstance();
		}
		try {
			// An IOException here is only printed; construction continues and opens a readable
			// database anyway.
			openHelper.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db = openHelper.getReadableDatabase();
	}

	public static SqliteDao getInstance(Context context) {
		if (sqliteDao == null) {
			sqliteDao = new SqliteDao(context);
		}
		return sqliteDao;
	}

	public List<AnswerData> getAnswerDatas() {
		db = openHelper.getReadableDatabase();
		db.beginTransaction();
		List<AnswerData> notesList = new ArrayList<AnswerData>();
		try {
			// Ordered by id so callers get a stable sequence; an empty table gives an empty list.
			Cursor cursor = db.rawQuery("select id, q, a from lzg_dtq_db order by id", new String[] {});
			while (cursor.moveToNext()) {
				AnswerData note = new AnswerData();
				note.setId(cursor.getInt((cursor.getColumnIndex("id"))));
				note.setQuestion(cursor.getString(cursor.getColumnIndex("q")));
				note.setAnswer(cursor.getString(cursor.getColumnIndex("a")));
				notesList.add(note);
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		} catch (Exception e) {
			LogUtil.error(e);
		}
		return notesList;
	}
	
	public List<AnswerData> queryAnswerDatas(String keyWord) {
		db = openHelper.getReadableDatabase();
		db.beginTransaction();
		List<AnswerData> notesList = new ArrayList<AnswerData>();
		try {
			// The keyword is bound as a parameter wrapped in %, so it matches anywhere in q; for
			// example, "wood" becomes %wood%. Any % or _ inside the keyword also acts as a LIKE
			// wildcard.
			Cursor cursor = db.rawQuery("select id, q, a from lzg_dtq_db where q like ? order by id", new String[] {"%"+keyWord+"%"});
			while (cursor.moveToNext()) {
				AnswerData note = new AnswerData();
				note.setId(cursor.getInt((cursor.getColumnIndex("id"))));
				note.setQuestion(cursor.getString(cursor.getColumnIndex("q")));
				note.setAnswer(cursor.getString(cursor.getColumnIndex("a")));
				notesList.add(note);
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		} catch (Exception e) {
			LogUtil.error(e);
		}
		return notesList;
	}
}
