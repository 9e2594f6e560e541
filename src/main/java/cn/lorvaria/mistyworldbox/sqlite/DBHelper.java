/*
 * Gives the process one SQLiteOpenHelper for answer.db, which ships in assets instead of being
 * built in code. init must run before getInstance, which returns null otherwise. createDataBase
 * must copy the file into place before the database is opened, since onCreate makes no tables.
 */
package cn.lorvaria.mistyworldbox.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the question-and-answer database that ships in assets; one helper per process, created
 * by init.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DBNAME = "answer.db";
	private static DBHelper helper;
	private final Context context;

	private DBHelper(Context context) {
		super(context, DBNAME, null, 1);
		this.context = context;
	}

	public static void init(Context context) {
		if (helper == null) {
			helper = new DBHelper(context);
		}
	}

	public static DBHelper getInstance() {
		return helper;
	}

	/**
	 * Copies the shipped database into the databases folder when it is not there yet.
	 */
	public void createDataBase() throws IOException {
		File file = context.getDatabasePath(DBNAME);
		// An existing file is kept, so a copy made once is never overwritten.
		if (file.exists()) {
			return;
		}
		file.getParentFile().mkdirs();
		InputStream in = context.getAssets().open(DBNAME);
		OutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[4096];
		int length;
		// Copies in 4096-byte chunks until read returns -1 at the end of the asset.
		while ((length = in.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
		out.close();
		in.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
