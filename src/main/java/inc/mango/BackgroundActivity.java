/*
 * Shows a progress bar while an AsyncTask starts MyContactService, then after 50 seconds swaps the
 * bar for a button that opens PageViewActivity and closes this screen. The delayed runnable and
 * the click listener both use the views looked up in onCreate, so those lookups must run first.
 * The task is launched from onStart, so the service start is requested again each time the
 * activity returns to the foreground.
 */
package inc.mango;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;

public class BackgroundActivity extends Activity {

	Button button;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contacts_main);

		button = (Button) findViewById(R.id.button1);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// show the button once the delay has passed
				handler.removeCallbacks(this);

				button.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.INVISIBLE);

			}
		}, 50000); // delay in milliseconds (50 sec)

		button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(),
								PageViewActivity.class);
						startActivity(intent);
						finish();

					}
				});

	}

	@Override
	protected void onStart() {
		super.onStart();
		new MyThread().execute();

	}

	/**
	 * Only doInBackground does work: it calls startService off the main thread and returns null.
	 * The pre and post hooks just defer to AsyncTask.
	 */
	class MyThread extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			Intent intent = new Intent(getApplicationContext(),
					MyContactService.class);
			startService(intent);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

	}

}
