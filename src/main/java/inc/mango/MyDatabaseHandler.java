/*
 * Stores places in one SQLite table whose rows hold an auto-assigned id, a name and an integer
 * flag. Callers can insert a place, read every place, delete by flag and ask for the next free
 * flag. Each method opens the database and closes it before returning, so callers hold no
 * connection between calls. getNextFlag reads the whole table through getAllRobotics.
 */
package inc.mango;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class MyDatabaseHandler extends SQLiteOpenHelper{
	
	/**
	 * Changing this number makes onUpgrade run on existing installs, and that drops every stored
	 * row.
	 */
	private static final int DATABASE_VERSION=2;
	private static final String DATABASE_NAME="roboticsManager";
	private static final String TABLE_ROBOTICS="robotics";
	private static final String KEY_ID="id";
	private static final String KEY_NAME="name";
	private static final String KEY_FLAG="flag";
	
	public MyDatabaseHandler(Context context)
	{
		super(context,DATABASE_NAME,null,DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// INTEGER PRIMARY KEY makes id the rowid alias, so SQLite fills it in when an insert
		// leaves it out.
		String CREATE_TABLE_ROBOTICS_TABLE="CREATE TABLE "+TABLE_ROBOTICS+"("+KEY_ID+" INTEGER PRIMARY KEY,"+KEY_NAME+" TEXT,"+KEY_FLAG+" INTEGER)";
		db.execSQL(CREATE_TABLE_ROBOTICS_TABLE);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No migration is done: old rows are discarded and an empty table is created in their
		// place.
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_ROBOTICS);
		onCreate(db);
		
	}
	void addRobotics(Robotics robotics)
	{
		SQLiteDatabase db=this.getWritableDatabase();
		// The id is left out of the values so SQLite assigns it, and the returned row id is not
		// kept.
		ContentValues values=new ContentValues();
		values.put(KEY_NAME, robotics.getName());
		values.put(KEY_FLAG, robotics.getFlag());
		db.insert(TABLE_ROBOTICS, null, values);
		db.close();
	}
	 
	public List<Robotics> getAllRobotics()
	{
		List<Robotics> roboticsList=new ArrayList<Robotics>();
		String selectQuery="SELECT * FROM "+TABLE_ROBOTICS;
		SQLiteDatabase db=this.getWritableDatabase();
		Cursor cursor=db.rawQuery(selectQuery,null);
		// moveToFirst is false on an empty table, so the method then returns an empty list.
		if(cursor.moveToFirst())
		{
			do{
				Robotics robotics=new Robotics();
				// Indexes 0, 1 and 2 follow the column order set in onCreate, because SELECT *
				// returns columns in table order.
				robotics.setId(cursor.getInt(0));
				robotics.setName(cursor.getString(1));
				robotics.setFlag(Integer.parseInt(cursor.getString(2)));
				roboticsList.add(robotics);
			}while(cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return roboticsList;
		
	}
	// The flag after the largest one of the places already shared, whose alarms outlive the app
	public int getNextFlag()
	{
		// Starting at 0 makes an empty table give 0. Stored flags 0 and 3 give max(0,1)=1 and then
		// max(1,4)=4.
		int nextFlag=0;
		for(Robotics robotics:getAllRobotics())
		{
			nextFlag=Math.max(nextFlag, robotics.getFlag()+1);
		}
		return nextFlag;
	}
	public void deleteRobotics(int flag)
	{
		SQLiteDatabase db=this.getWritableDatabase();
		// Removes every row that has this flag, not only the first one.
		db.delete(TABLE_ROBOTICS, KEY_FLAG+" = ?", new String[]{String.valueOf(flag)});
		db.close();
	}

}
