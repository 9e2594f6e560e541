/*
 * Opens and creates the app's SQLite database that holds the adverdata and collect tables, kept as
 * one shared instance set up by init and read back by getInstance. getDataBase and closeDataBase
 * wrap the platform's readable and writable connections with a simple gate. A write raises a flag
 * that makes later read requests sleep in 100 ms steps until closeDataBase clears it, and reads
 * are counted. Callers must close with the same flag they opened with.
 */
package cn.lorvaria.mistyworldbox.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CollectDBHelper extends SQLiteOpenHelper {
	private static final int VERSION = 1;
	private static final String DBNAME = "terrariacomposbox.db";
	private static CollectDBHelper helper;
	/**
	 * Volatile, so a reader polling in getDataBase sees the clear made by closeDataBase on another
	 * thread.
	 */
	private volatile boolean isLockByExec = false;
	/**
	 * Number of reads obtained and not yet closed; raised in getDataBase and lowered in
	 * closeDataBase.
	 */
	private int isLockByQuery = 0;
	public byte[] getConnKey = new byte[0];
	public byte[] closeConnKey = new byte[0];
	public static final int ReadDB = 0x0001;
	public static final int WritDB = 0x0002;

	private CollectDBHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	public static void init(Context context) {
		if (helper == null) {
			helper = new CollectDBHelper(context);
		}
	}

	public static CollectDBHelper getInstance() {
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS adverdata (aid integer primary key , url varchar(200), litpic varchar(200), name varchar(100), token varchar(100),status integer)");
		db.execSQL("CREATE TABLE IF NOT EXISTS collect (aid integer primary key , title varchar(100), shorttitle varchar(100), desc varchar(100), pubdate varchar(100), litpic varchar(100), arcurl varchar(100), collecttype integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int current, int target) {
	}

	public SQLiteDatabase getDataBase(int flag) {
		synchronized (this.getConnKey) {
			SQLiteDatabase sqliteDatabase = null;
			switch (flag) {
			case ReadDB:
				// readers wait until the writer has released the database
				while (this.isLockByExec) {
					try {
						Thread.sleep(100L);
					} catch (InterruptedException e) {
					}
				}
				this.isLockByQuery += 1;
				sqliteDatabase = super.getReadableDatabase();
				break;
			case WritDB:
				this.isLockByExec = true;
				sqliteDatabase = super.getWritableDatabase();
				break;
			}
			this.getConnKey.notifyAll();
			return sqliteDatabase;
		}
	}

	public void closeDataBase(int flag, SQLiteDatabase sqliteDatabase) {
		synchronized (this.closeConnKey) {
			switch (flag) {
			case ReadDB:
				this.isLockByQuery -= 1;
				break;
			case WritDB:
				this.isLockByExec = false;
				break;
			}
			this.closeConnKey.notifyAll();
		}
	}

	public synchronized void close() {
		super.close();
	}

	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

}
