/*
 * Fetches a user list from the server on start-up, shows it in a list, and turns a tap on a row
 * into a repeating broadcast alarm for that user. LongOperation downloads JSON off the UI thread,
 * fills the shared Controller with UserData entries and attaches a CustomGridAdapter built from
 * that same Controller. The row click handler reads the tapped user back from the Controller by
 * position, logs a Robotics entry, schedules the alarm and stores the user's details in the
 * "MyPref" preferences. The static nextFlag counter ties the database entry and the alarm's
 * request code together. The options menu, the popup opened from the help icon and the invite
 * button lead to other screens or to share and store intents.
 */
package inc.mango;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridViewExample extends Activity implements View.OnClickListener {
	private AdView adView;
	ListView gridView;
	/**
	 * Static, so it outlives recreation of this activity within one process. It serves both as the
	 * value stored with each Robotics row and as the PendingIntent request code, which keeps each
	 * tapped user's alarm distinct.
	 */
	private static int nextFlag = 0;
	private MyDatabaseHandler myDatabaseHandler;
	ProgressDialog progressDialog;
	/**
	 * The application object, which holds the user list that is filled by LongOperation and read
	 * by the adapter and the row click handler.
	 */
	Controller aController = null;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private ImageView rlHelp;
	private Button buttonInvite;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.msgmain, menu);
		return true;
	}

	/**
	 * Each branch tests the item id on its own, and true is returned even when no id matches.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		if (R.id.itemHelp == item.getItemId()) {
			Intent intent = new Intent(GridViewExample.this,
					HelpActivity.class);
			startActivity(intent);
		}

		if (R.id.itemShowlist == item.getItemId()) {

			Intent gotolistIntent = new Intent(this,
					PlaceList.class);
			startActivity(gotolistIntent);

		}

		if (R.id.itemsShowMsg == item.getItemId()) {

			Intent showMsgIntent = new Intent(this,
					ShowMessage.class);
			startActivity(showMsgIntent);

		}
		if (R.id.itemsInvite == item.getItemId()) {

			// Plain-text share through a system chooser, so the user picks the app that sends it.
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Check Pillion out on play store");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, 
					"https://play.google.com/store/apps/details?id=inc.pillion.automatic.location.messenger");
			startActivity(Intent.createChooser(sharingIntent, "Share via"));

		}
		if (R.id.itemsRateUs == item.getItemId()) {

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=inc.pillion.automatic.location.messenger"));
			startActivity(intent);

		}
		if (R.id.itemsPP == item.getItemId()) {

			Intent showMsgIntent = new Intent(this,
					Policy.class);
			startActivity(showMsgIntent);

		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features can't be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.grid_view_android_example);
		 
		progressDialog = new ProgressDialog(GridViewExample.this);
		gridView = (ListView) findViewById(R.id.gridView1);
		rlHelp = (ImageView) findViewById(R.id.rlHelp);
		rlHelp.setOnClickListener(this);
		// Works only if the application class is a Controller; otherwise the cast throws
		// ClassCastException.
		aController = (Controller) getApplicationContext();
		// Go on from the places already shared
		nextFlag = Math.max(nextFlag, new MyDatabaseHandler(this).getNextFlag());

		// The request goes to the server's userdata endpoint with a fixed comma-separated data
		// parameter.
		String serverURL = Config.YOUR_SERVER_URL + "userdata.php?data=5550000001,5550000002,5550000003,5550000004,5550000005,5550000006,5550000007,5550000008";
		LongOperation serverRequest = new LongOperation();
		serverRequest.execute(serverURL, "rrr", "", "");

		// position indexes straight into the Controller's list, which lines up with the rows
		// because the adapter is built from that list after filtering.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					final int position, long id) {

				progressDialog.setMessage("Please Wait ...");
				progressDialog.show();
				final TelephonyManager tManager = (TelephonyManager) getBaseContext()
						.getSystemService(Context.TELEPHONY_SERVICE);
				// Reading the device id needs the phone-state permission to be granted.
				final String deviceIMEI = tManager.getDeviceId();
				final String uIMEI = aController.getUserData(position)
						.getIMEI();
				final String uName = aController.getUserData(position)
						.getName();
				final String uReg = aController.getUserData(position)
						.get_regid();
				
				// Every tap builds an Intent with the same action and component, so only the
				// request code passed to getBroadcast below tells the alarms apart.
				Intent intent = new Intent(getApplicationContext(),
						MyAlarmReceiver.class);
				intent.setAction("com.example.myAlarm");
				sharedPreferences = getApplicationContext()
						.getSharedPreferences("MyPref", MODE_PRIVATE);
				editor = sharedPreferences.edit();
				// Records the stored "name" preference together with the request code about to be
				// used for this alarm.
				myDatabaseHandler = new MyDatabaseHandler(GridViewExample.this);
				myDatabaseHandler.addRobotics(new Robotics(sharedPreferences
						.getString("name", ""), nextFlag));
				myDatabaseHandler.close();
				// FLAG_UPDATE_CURRENT reuses a pending intent that has the same request code and
				// intent, replacing its extras instead of creating a new one.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						getApplicationContext(), nextFlag, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());
				AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				// Clears any alarm already registered under this request code, for example when a
				// lower counter value is reused, so only one alarm exists per code.
				alarmManager.cancel(pendingIntent);
				// The first trigger is now and the repeat interval is the "wt" preference in
				// milliseconds, or 0 when it was never saved.
				alarmManager
						.setRepeating(AlarmManager.RTC_WAKEUP, calendar
								.getTimeInMillis(), sharedPreferences.getLong(
								"wt", 0), pendingIntent);
				// Moved on only after scheduling, so taps with nextFlag at 3 and then 4 produce
				// request codes 3 and 4 and neither cancels the other.
				nextFlag++;

				editor.putString("mname", uName);
				editor.putString("imei", uIMEI);
				editor.putString("sendfrom", deviceIMEI);
				editor.putString("regid", uReg);
				// commit writes synchronously, so the chosen user's details are stored before the
				// toast appears.
				editor.commit();
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(),"Pillion just started sharing your location messages autmatically",Toast.LENGTH_LONG).show();

			}
		});
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rlBottom);
		rl.addView(adView);

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("000000000000000").build();

		// Start loading the ad.
		adView.loadAd(adRequest);

		// Load the adView.
		adView.loadAd(adRequest);

		buttonInvite = (Button) findViewById(R.id.btnInvite);
		buttonInvite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Check Pillion out on play store");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, 
						"https://play.google.com/store/apps/details?id=inc.pillion.automatic.location.messenger");
				startActivity(Intent.createChooser(sharingIntent, "Share via"));

			}
		});
	}

	/**
	 * Non-static inner class, so its callbacks can reach gridView and aController of the enclosing
	 * activity.
	 */
	public class LongOperation extends AsyncTask<String, Void, String> {

		/**
		 * Set only when doInBackground catches an exception; onPostExecute uses it to choose
		 * between parsing and showing an error.
		 */
		private String Error = null;
		/**
		 * Created when the task is constructed, which happens on the UI thread in onCreate.
		 */
		private ProgressDialog Dialog = new ProgressDialog(GridViewExample.this);
		String data = "";
		int sizeData = 0;

		protected void onPreExecute() {

			Dialog.setMessage("Getting registered users ..");
			Dialog.show();
		}

		/**
		 * Reads the whole response line by line and puts "\n" back after each line; an empty
		 * string is returned when an exception is caught.
		 */
		protected String doInBackground(String... urls) {
			BufferedReader reader = null;
			String Content = "";

			try {

				URL url = new URL(urls[0]);

				URLConnection conn = url.openConnection();
				conn.setDoOutput(true);

				// Get the server response

				reader = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				StringBuilder sb = new StringBuilder();
				String line = null;

				// Read Server Response
				while ((line = reader.readLine()) != null) {
					// Append server response in string
					sb.append(line + "\n");
				}

				Content = sb.toString();
				System.out.println("CONTENT ------>  " + sb.toString());
			} catch (Exception ex) {
				Error = ex.getMessage();
			} finally {
				try {

					reader.close();
				}

				catch (Exception ex) {
				}
			}

			return Content;
		}

		/**
		 * Runs on the UI thread. The Controller is emptied first, so running the task again
		 * replaces the list instead of appending duplicates.
		 */
		protected void onPostExecute(String Content) {
			Dialog.dismiss();

			if (Error == null) {
				aController.clearUserData();
				JSONObject jsonResponse;

				try {
					jsonResponse = new JSONObject(Content);
					JSONArray jsonMainNode = jsonResponse
							.optJSONArray("Android");
					int lengthJsonArr = jsonMainNode.length();

					for (int i = 0; i < lengthJsonArr; i++) {

						JSONObject jsonChildNode = jsonMainNode
								.getJSONObject(i);
						// optString yields an empty string for a missing key, so an entry without
						// imei, name or regid still becomes a UserData.
						String IMEI = jsonChildNode.optString("imei");
						String Name = jsonChildNode.optString("name");
						String regid = jsonChildNode.optString("regid");

						Log.i("GCM", Name + " --- ");

						UserData userdata = new UserData();

						userdata.setIMEI(IMEI);
						userdata.setName(Name);
						userdata.set_regid(regid);
						// Entries named "Send To All", in any letter case, are left out, so list
						// positions match only real users.
						if(!  Name.equalsIgnoreCase("Send To All"))
						aController.setUserData(userdata);

					}

					// Built after the loop so the adapter sees the complete list.
					gridView.setAdapter(new CustomGridAdapter(
							getBaseContext(), aController));

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(GridViewExample.this, "Error: " + Error, Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Registered only on rlHelp. It anchors a popup on that icon with the same menu and handling
	 * as the options menu.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {

		PopupMenu popup = new PopupMenu(this, rlHelp);
	    MenuInflater inflater = popup.getMenuInflater();

	    inflater.inflate(R.menu.msgmain, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (R.id.itemHelp == item.getItemId()) {
					Intent intent = new Intent(GridViewExample.this,
							HelpActivity.class);
					startActivity(intent);
				}

				if (R.id.itemShowlist == item.getItemId()) {

					Intent gotolistIntent = new Intent(GridViewExample.this,
							PlaceList.class);
					startActivity(gotolistIntent);

				}

				if (R.id.itemsShowMsg == item.getItemId()) {

					Intent showMsgIntent = new Intent(GridViewExample.this,
							ShowMessage.class);
					startActivity(showMsgIntent);

				}
				if (R.id.itemsInvite == item.getItemId()) {

					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Check Pillion out on play store");
					sharingIntent.putExtra(Intent.EXTRA_TEXT, 
							"https://play.google.com/store/apps/details?id=inc.pillion.automatic.location.messenger");
					startActivity(Intent.createChooser(sharingIntent, "Share via"));

				}
				if (R.id.itemsRateUs == item.getItemId()) {

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=inc.pillion.automatic.location.messenger"));
					startActivity(intent);

				}
				if (R.id.itemsPP == item.getItemId()) {

					Intent showMsgIntent = new Intent(GridViewExample.this,
							Policy.class);
					startActivity(showMsgIntent);

				}
				return true;
			}
		});
		
		popup.show();
	}

}
