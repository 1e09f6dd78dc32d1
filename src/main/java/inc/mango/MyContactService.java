package inc.mango;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.IBinder;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyContactService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new LoadContacts().execute();
		// Not sticky: if the process is killed, the service waits for the next start rather than
		// restarting.
		return START_NOT_STICKY;
	}

	// Keeps those of the phone's contacts that are registered with the server
	class LoadContacts extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			HashMap<String, String> names = new HashMap<String, String>();
			Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
					new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
			while (cursor.moveToNext()) {
				// Numbers are cut to their digits, so "+91 98765-00001" keys as "919876500001".
				// Contacts with the same digits keep the last name read.
				names.put(cursor.getString(1).replaceAll("\\D", ""), cursor.getString(0));
			}
			cursor.close();
			try {
				// The digit strings are sent comma-joined, in no fixed order.
				String Content = ConnectionDetector.getContent(Config.YOUR_SERVER_URL + "userdata.php?data="
						+ TextUtils.join(",", names.keySet()));
				JSONArray users = new JSONObject(Content).getJSONArray("Android");
				List<Mobile> mobiles = new ArrayList<Mobile>();
				for (int i = 0; i < users.length(); i++) {
					JSONObject user = users.getJSONObject(i);
					String code = user.optString("imei");
					// The reply's code is cut to digits the same way to find the contact's name;
					// with no match the name is null.
					mobiles.add(new Mobile(names.get(code.replaceAll("\\D", "")), code, user.optString("regid")));
				}
				// The stored list is replaced only after the whole reply has parsed. On any error
				// the old list stays.
				new MyContactDB(getApplicationContext()).setContacts(mobiles);
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread after the work, whether it succeeded or failed.
			stopSelf();
		}
	}
}
