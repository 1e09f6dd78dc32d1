package inc.mango;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.json.JSONObject;

import java.net.URLEncoder;

public class MainActivity extends Activity {

	Controller aController;
	private String name;
	private String email;
	private String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Throws ClassCastException unless Controller is the application class.
		aController = (Controller) getApplicationContext();

		// Registration details from RegisterActivity
		Intent i = getIntent();
		name = i.getStringExtra("name");
		email = i.getStringExtra("email");
		mobile = i.getStringExtra("mobile");

		new RegisterTask().execute();
	}

	class RegisterTask extends AsyncTask<Void, Void, String> {

		private String Error = null;
		/**
		 * Created together with the task on the main thread, and bound to this activity.
		 */
		private ProgressDialog Dialog = new ProgressDialog(MainActivity.this);

		@Override
		protected void onPreExecute() {
			Dialog.setMessage(getString(R.string.pleasewait));
			Dialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String Content = "";
			try {
				// register blocks, so it has to run here, off the main thread.
				String regid = GoogleCloudMessaging.getInstance(getApplicationContext()).register(Config.GOOGLE_SENDER_ID);
				// A missing extra makes URLEncoder.encode throw. The catch below turns that into
				// the error, which the failed-registration test relies on.
				Content = ConnectionDetector.getContent(Config.YOUR_SERVER_URL + "register.php?name=" + URLEncoder.encode(name)
						+ "&email=" + URLEncoder.encode(email) + "&mobile=" + URLEncoder.encode(mobile)
						+ "&regid=" + URLEncoder.encode(regid));
				// A reply that is not JSON throws into the catch. A JSON reply without "success"
				// reads as 0 and counts as a failure.
				if (new JSONObject(Content).optInt("success") != 1) {
					Error = "Registration failed: " + Content;
				}
			} catch (Exception ex) {
				Error = ex.toString();
			}
			return Content;
		}

		@Override
		protected void onPostExecute(String Content) {
			Dialog.dismiss();
			if (Error == null) {
				// Only a success stores the number under p_imei, which marks the device as
				// registered on the next launch.
				SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit();
				editor.putString("p_imei", mobile);
				// commit writes at once, so the next screen reads the stored number.
				editor.commit();
				startActivity(new Intent(MainActivity.this, BackgroundActivity.class));
				finish();
			} else {
				aController.showAlertDialog(MainActivity.this, "Registration Error", Error, false);
			}
		}
	}
}
