package inc.mango;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A single table with no key or unique column, so one code can appear in several rows.
 */
public class MyContactDB extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "contactsManager";
	private static final String TABLE_CONTACTS = "contacts";
	private static final String KEY_NAME = "name";
	private static final String KEY_CODE = "code";
	private static final String KEY_REGID = "regid";

	public MyContactDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_CONTACTS + "(" + KEY_NAME + " TEXT," + KEY_CODE + " TEXT," + KEY_REGID + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops every stored contact. The next setContacts fills the table
		// again.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
		onCreate(db);
	}

	// Replaces the registered contacts with these
	public void setContacts(List<Mobile> mobiles) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Clears all rows first; an empty list leaves the table empty.
		db.delete(TABLE_CONTACTS, null, null);
		for (Mobile mobile : mobiles) {
			ContentValues values = new ContentValues();
			values.put(KEY_NAME, mobile.getName());
			values.put(KEY_CODE, mobile.getCode());
			values.put(KEY_REGID, mobile.getRegID());
			db.insert(TABLE_CONTACTS, null, values);
		}
		// Each method closes the database itself, so callers never hold a handle.
		db.close();
	}

	public List<Mobile> getAllContacts() {
		return query(null, null);
	}

	public Mobile getMobile(String code) {
		// The code is bound as an argument, so it matches as exact text and never as SQL.
		List<Mobile> mobiles = query(KEY_CODE + " = ?", new String[] { code });
		// With duplicate codes, the first row returned wins; no order is requested.
		return mobiles.isEmpty() ? null : mobiles.get(0);
	}

	private List<Mobile> query(String selection, String[] args) {
		List<Mobile> mobileList = new ArrayList<Mobile>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(TABLE_CONTACTS, new String[] { KEY_NAME, KEY_CODE, KEY_REGID }, selection, args, null, null, null);
		while (cursor.moveToNext()) {
			mobileList.add(new Mobile(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
		}
		cursor.close();
		db.close();
		return mobileList;
	}
}
