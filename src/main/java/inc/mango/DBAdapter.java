package inc.mango;

import android.content.Context;

public class DBAdapter {

	// Opens the app's contacts database, creating it if needed
	public static void init(Context context) {
		MyContactDB db = new MyContactDB(context);
		// Asking for a writable database is what creates or upgrades the file. The handle itself
		// is not needed.
		db.getWritableDatabase();
		db.close();
	}
}
