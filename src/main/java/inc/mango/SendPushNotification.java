package inc.mango;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Sends a message through the push server, either from this screen using values from the launching
 * intent, or through sendSms using values from the "MyPref" preferences.
 */
public class SendPushNotification extends Activity {
	EditText txtMessage;
	TextView sendTo;
	Button btnSend;
	Controller aController = null;
	private static SharedPreferences sharedPreferences;
	private Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// DB Instance
		DBAdapter.init(this);
		setContentView(R.layout.send_push_notification);
		context = this;
		aController = (Controller) getApplicationContext();

		// Check if Internet present
		if (!aController.isConnectingToInternet()) {

			// Internet Connection is not present
			aController.showAlertDialog(SendPushNotification.this,
					"Internet Connection Error",
					"Please connect to working Internet connection", false);
			// stop executing code by return
			return;
		}

		// imei, sendfrom and regid are final because the click listener captures them. They go out
		// as data1, data3 and data4, with the typed text as data2.
		final Intent i = getIntent();
		String name = i.getStringExtra("name");
		final String imei = i.getStringExtra("imei");
		final String sendfrom = i.getStringExtra("sendfrom");
		final String regid = i.getStringExtra("regid");

		txtMessage = (EditText) findViewById(R.id.txtMessage);
		sendTo = (TextView) findViewById(R.id.sendTo);
		btnSend = (Button) findViewById(R.id.btnSend);
		sendTo.setText("Send To : " + name);

		btnSend.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				String message = txtMessage.getText().toString();
				// Push server
				String serverURL = Config.YOUR_SERVER_URL + "sendpush.php";

				// Async Task to send the push
				new LongOperation().execute(serverURL, imei, message, sendfrom,
						regid);
				// The field is cleared as soon as the task starts, before the server answers; the
				// outcome arrives only as a toast.
				txtMessage.setText("");
			}
		});
	}

	/**
	 * Must be called on the main thread, since it starts an AsyncTask and shows a toast. Missing
	 * preference keys read as "", so the request still goes out with empty values. The passed
	 * context replaces this.context, which the result toast uses.
	 */
	public void sendSms(Context context, String addressStr) {
		this.context = context;
		sharedPreferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		String name = sharedPreferences.getString("mname", "");
		final String imei = sharedPreferences.getString("imei", "");
		final String sendfrom = sharedPreferences.getString("sendfrom", "");
		final String regid = sharedPreferences.getString("regid", "");
		// Push server
		String serverURL = Config.YOUR_SERVER_URL + "sendpush.php";

		LongOperation lo = new LongOperation();
		// Async Task to send the push
		lo.execute(serverURL, imei, addressStr, sendfrom, regid);

		if (Constantss.sentMessages == null) {
			Constantss.sentMessages = new ArrayList<String>();
		}
		final String sentMessage = "To: " + "\n" + "Message: " + addressStr + "\n"
				+ DateFormat.getDateTimeInstance().format(new Date());
		// Keep the sent message in the shared list
		try {
			Constantss.sentMessages.add(sentMessage);
			System.out.println("xxxxxxxxxxxxxxxxxxxxxxxxxxx "
					+ Constantss.sentMessages.toString());
			System.out.println("*****To*******" + imei);
			System.out.println("*****FROM*******" + sendfrom);

			System.out.println("message sent");
			Log.d("*******", "Sent");
			// This toast only reports that the request was started; success or failure is shown
			// later by onPostExecute.
			Toast.makeText(context,
					"Sending message to " + name + "\n" + addressStr,
					Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Toast.makeText(context,
					"Not Sent" + e.getMessage(),
					Toast.LENGTH_LONG).show();
			Log.d("*******", "Sending failed");
			System.out.println("sending failed!");
			e.printStackTrace();
		}
	}

	/**
	 * Expects exactly five params in order: base URL, data1, data2, data3, data4. Too few params
	 * or a null value fails inside the try and ends as an error toast.
	 */
	public class LongOperation extends AsyncTask<String, Void, String> {

		private String Error = null;
		String data = "";
		int sizeData = 0;

		protected void onPreExecute() {

			// NOTE: You can call UI Element here.
		}

		// Call after onPreExecute method
		protected String doInBackground(String... params) {

			/************ Make Call To Web Server ***********/
			BufferedReader reader = null;
			String Content = "";

			// Send data
			try {

				// Defined URL where to send data
				URL url = new URL(params[0] + "?data1=" + URLEncoder.encode(params[1])
						+ "&data2=" + URLEncoder.encode(params[2])
						+ "&data3=" + URLEncoder.encode(params[3]) + "&data4="
						+ URLEncoder.encode(params[4]));
				System.out.println("+++++++CISCO++++++++++ " + params[0]
						+ "?data1=" + params[1] + "&data2="
						+ URLEncoder.encode(params[2]) + "&data3="
						+ params[3] + "&data4=" + params[4]);

				// Open the connection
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

				// Append Server Response To Content String
				Content = sb.toString();
			} catch (Exception ex) {
				Error = ex.getMessage();
			} finally {
				try {

					// reader is still null when the request failed before a response was read; the
					// exception from closing it is swallowed here.
					reader.close();
				}

				catch (Exception ex) {
				}
			}

			/*****************************************************/
			return Content;
		}

		protected void onPostExecute(String Content) {
			// NOTE: You can call UI Element here.

			if (Error != null) {

				Toast.makeText(SendPushNotification.this.context, "Error: "+Error, Toast.LENGTH_LONG).show();
			} else {

				// Server response
				Toast.makeText(SendPushNotification.this.context, "Message sent."+Content, Toast.LENGTH_LONG).show();
			}
		}

	}
}
