/*
 * Shows a splash screen: the logo plays a sequential animation while a handler waits four seconds.
 * It then opens ConfirmationActivity and finishes the splash. The application's tracker is fetched
 * once at creation. onStart and onStop report the activity's visible period to Google Analytics.
 * The animation callbacks are empty, so leaving the screen depends only on the timer.
 */
package inc.mango;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.List;
import java.util.Locale;

public class NewSplashScreenActivity extends Activity implements Animation.AnimationListener{
	private ImageView imageViewSplash;
	private ProgressBar pb;
	Animation animSequential;
	/**
	 * Splash delay in milliseconds, so 4000 is four seconds.
	 */
	private static final int TIME_OUT=4000;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.splash_screen_activity);
		
		imageViewSplash=(ImageView) findViewById(R.id.ivSplash);
		
		pb=(ProgressBar) findViewById(R.id.progressBar1);
		animSequential=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sequential);
		animSequential.setAnimationListener(NewSplashScreenActivity.this);
		imageViewSplash.startAnimation(animSequential);
		((Controller)getApplication()).getTracker(Controller.TrackerName.APP_TRACKER);
		// Created on the main thread, so the delayed runnable also runs there and can start
		// activities.
		final Handler handler=new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				intent=new Intent(NewSplashScreenActivity.this,ConfirmationActivity.class);
				startActivity(intent);
				// finish() removes the splash, so Back from ConfirmationActivity does not return
				// to it.
				finish();
				handler.removeCallbacks(this);
				
			}
		}, TIME_OUT);
	}
	@Override
	protected void onStart() {
		super.onStart();
		 GoogleAnalytics.getInstance(this).reportActivityStart(this);
		
	}
	@Override
	protected void onStop() {
		super.onStop();
		 GoogleAnalytics.getInstance(this).reportActivityStop(this);
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	/**
	 * Builds an address string in doInBackground. Afterwards, on the UI thread, it shows the
	 * string in a toast when it is non-empty and makes the progress bar visible.
	 */
	class MyLocationFetcher extends AsyncTask<Void, Void, Void>
	{
		String addressStr="";
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Geocoder reverseGeocoder=new Geocoder(getApplicationContext(),Locale.getDefault());
				List<Address> myList=null;
				Address address=myList.get(0);
				
				if(address.getAddressLine(0)!=null)
				{
					addressStr=address.getAddressLine(0);
				}
				if(address.getAddressLine(1)!=null)
				{
					addressStr=addressStr+", "+address.getAddressLine(1);
				}
				if(address.getAddressLine(2)!=null)
				{
					addressStr=addressStr+", "+address.getAddressLine(2);
				}
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
			
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(!addressStr.matches(""))
			{
				Toast.makeText(getApplicationContext(), "Your current location is : "+addressStr, Toast.LENGTH_SHORT).show();
			}
			// The progress bar becomes visible whether or not an address was found.
			pb.setVisibility(View.VISIBLE);
		}
		
	}
}
