/*
 * Stores AppResource records in the app_resource table of setting.db and reads them back. A lazily
 * created shared instance wraps a DBConnection open helper, which creates the table on first open.
 * add maps each AppResource field to a UserSchema column, and query maps rows back the same way.
 * update, delete and the table drops act on the same table. add, update, delete and delDB close
 * the database after each call, while query and DropTable leave it open.
 */
package com.example.livewallpaper.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.zzb.livewallpaper.model.AppResource;

import java.util.ArrayList;
import java.util.List;

public class DataHelper
{

	public static DataHelper mDataHelper;

	/**
	 * Builds the shared instance on the first call; later calls return it and ignore their
	 * context.
	 */
	public static DataHelper getInstance(Context context)
	{
		if (mDataHelper == null)
		{
			mDataHelper = new DataHelper(context);
		}
		return mDataHelper;
	}

	DBConnection helper;

	public DataHelper(Context context)
	{
		helper = new DBConnection(context);
	}
	/**
	 * Leaves helper unset, and every method here except DropDatabase goes through helper.
	 */
	public DataHelper()
	{
	}

	/**
	 * Deletes the whole database file by name; any failure is swallowed.
	 */
	public void DropDatabase(Context context,String dbName)
	{
		try
		{
			context.deleteDatabase(dbName);
		}
		catch (Exception e)
		{

		}
	}
	
	/**
	 * Unlike delDB, errors such as a missing table are swallowed, and the database is left open.
	 */
	public void DropTable(String tableName)
	{
		try
		{
			SQLiteDatabase db = helper.getWritableDatabase();
			String sql = "DROP TABLE " + tableName;
			db.execSQL(sql);
		}
		catch (Exception e)
		{

		}
	}

	/**
	 * insert returns -1 instead of throwing when a row is rejected, for example an m_id already
	 * present, since m_id is the primary key.
	 */
	public void add(ContentValues cv)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		db.insert(UserSchema.TABLE_NAME, null, cv);
		db.close();
	}

	public void add(AppResource data)
	{
		ContentValues cv = new ContentValues();
		cv.put(UserSchema.ID, data.id);
		cv.put(UserSchema.NAME, data.name);
		cv.put(UserSchema.PACKAGE_NAME, data.package_name);
		cv.put(UserSchema.VERSION, data.version);
		cv.put(UserSchema.VERSION_CODE, data.version_code);
		cv.put(UserSchema.ICON_URL, data.iconurl);
		cv.put(UserSchema.AD_PIC, data.adpic);
		cv.put(UserSchema.FILE_SIZE, data.filesize);
		cv.put(UserSchema.TYPE, data.type);
		cv.put(UserSchema.RE_TYPE, data.retype);
		add(cv);
	}

	/**
	 * Errors such as a missing table propagate to the caller.
	 */
	public void delDB(String TableName)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "DROP TABLE "+TableName;
		db.execSQL(sql);
		db.close();
	}

	public void delete(String where, String[] values)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(UserSchema.TABLE_NAME, where, values);
		db.close();
	}

	/**
	 * Values fill the ? placeholders in where, for example m_package_name=? with one package name.
	 * Returns an empty list when nothing matches and null when the query or any column read
	 * throws.
	 */
	public List<AppResource> query(String where, String[] values, String orderBy, String limit)
	{
		Cursor cursor;
		List<AppResource> list = null;
		try
		{
			SQLiteDatabase db = helper.getReadableDatabase();
			cursor = db.query(UserSchema.TABLE_NAME, null, where, values, null, null, orderBy, limit);
			list = new ArrayList<AppResource>();
			while (cursor != null && cursor.moveToNext())
			{
				AppResource resource = new AppResource();
				resource.id = cursor.getInt(cursor.getColumnIndex(UserSchema.ID));
				resource.name = cursor.getString(cursor.getColumnIndex(UserSchema.NAME));
				resource.package_name = cursor.getString(cursor.getColumnIndex(UserSchema.PACKAGE_NAME));
				resource.version = cursor.getString(cursor.getColumnIndex(UserSchema.VERSION));
				resource.version_code = cursor.getInt(cursor.getColumnIndex(UserSchema.VERSION_CODE));
				resource.iconurl = cursor.getString(cursor.getColumnIndex(UserSchema.ICON_URL));
				resource.adpic = cursor.getString(cursor.getColumnIndex(UserSchema.AD_PIC));
				resource.filesize = cursor.getInt(cursor.getColumnIndex(UserSchema.FILE_SIZE));
				resource.type = cursor.getInt(cursor.getColumnIndex(UserSchema.TYPE));
				resource.retype = cursor.getInt(cursor.getColumnIndex(UserSchema.RE_TYPE));
				list.add(resource);
			}
			if (cursor != null)
			{
				cursor.close();
			}
		}
		catch (Exception e)
		{
			list = null;
		}
		return list;

	}

	public void update(ContentValues cv, String where, String[] values)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		db.update(UserSchema.TABLE_NAME, cv, where, values);
		db.close();
	}

	public static class DBConnection extends SQLiteOpenHelper
	{

		private static final String DATABASE_NAME = "setting.db";
		private static final int DATABASE_VERSION = 1;

		DBConnection(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// Column types here must agree with the put calls in add and the getInt/getString
			// calls in query.
			String sql = "CREATE TABLE " + UserSchema.TABLE_NAME 
					+ "(" + UserSchema.ID + " INTEGER PRIMARY KEY ,"
					+ UserSchema.NAME + " TEXT ," 
					+UserSchema.PACKAGE_NAME+" TEXT ,"
					+ UserSchema.VERSION + " TEXT ," 
					+ UserSchema.VERSION_CODE + " INTEGER ,"
					+ UserSchema.ICON_URL + " TEXT ,"
					+ UserSchema.AD_PIC + " TEXT ,"
					+ UserSchema.FILE_SIZE + " INTEGER ,"
					+ UserSchema.TYPE + " INTEGER ,"
					+ UserSchema.RE_TYPE + " INTEGER)";
			db.execSQL(sql);
		}

		/**
		 * Empty, so raising DATABASE_VERSION alone leaves an existing table unchanged.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{

		}
	}

	public interface UserSchema
	{
		String TABLE_NAME = "app_resource";
		String ID = "m_id";
		String NAME = "m_name";
		String PACKAGE_NAME="m_package_name";//应用包名
		String VERSION="version";//版本名
		String VERSION_CODE="version_code";//版本号
		String ICON_URL="iconurl";
		String AD_PIC="adpic";
		String FILE_SIZE="filesize";
		String TYPE="type";

	   String RE_TYPE="retype";
	}
}
