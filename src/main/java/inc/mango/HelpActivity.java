/*
 * Shows the help screen with a banner ad and an invite button that slides in from the right.
 * Tapping the help icon rotates it and opens a popup built from the nohelp menu. The options menu
 * uses the same menu and sends each item to the same destination as the popup: the place list, the
 * message list, a share chooser, the store page or the policy screen. Neither menu offers a help
 * entry, because this screen is already the help screen.
 */
package inc.mango;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class HelpActivity extends Activity implements View.OnClickListener {
	private AdView adView;
	private ImageView rlHelp;
	private Button buttonInvite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, which fixes the window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help);
		rlHelp = (ImageView) findViewById(R.id.rlHelp);
		rlHelp.setOnClickListener(this);
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// The banner is created in code and appended to the rlAds container from the layout.
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rlAds);
		rl.addView(adView);

		// Requests from the emulator and from the listed device id are served test ads.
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
				// The long promotional text goes in the subject extra and only the store link goes
				// in the text extra, so receivers that ignore the subject send just the link.
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, 
						"Check out ManGo Messenger on google play store. \n\n"
						+ "I just downloaded ManGo on my Android. It is completely free.\n\n"
						+ "It is the handsfree & automatic way to let your friends, family & Colleagues know when you will arrive. ManGo alerts them when you are almost there & if you are running late.\n\n"
						+ "It helps in preventing accidents, improves women safety & provides convinience while driving.\n\n"
						+ "ManGo is available for Android & there is no PIN or username to remember- it shares your location updates automatically & uses your internet data plan.\n\n"

			            + "Click on this link to download : " );
				sharingIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=inc.mango");
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
				
			}
		});
		
		// Starts the button 500 pixels right of its laid-out x position and slides it to its place
		// over 2000 ms; it ends there with or without fill-after.
		Animation animation = new TranslateAnimation(500, 0, 0, 0);
		animation.setDuration(2000);
		buttonInvite.startAnimation(animation);

	}
	/**
	 * Plays the rotate animation resource on the given view; the view's layout position does not
	 * change.
	 */
	private void rotateAnimation(View view) {
		Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate);
		view.startAnimation(animation);
		
}
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View v) {
		// The rotation and the popup start together; the popup does not wait for the animation to
		// end.
		rotateAnimation(rlHelp);
		
		PopupMenu popup = new PopupMenu(this, rlHelp);
	    MenuInflater inflater = popup.getMenuInflater();

	    // Uses the nohelp menu, so the handler below needs no help branch.
	    inflater.inflate(R.menu.nohelp, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (R.id.itemShowlist == item.getItemId()) {

					Intent gotolistIntent = new Intent(HelpActivity.this,
							PlaceList.class);
					startActivity(gotolistIntent);

				}

				if (R.id.itemsShowMsg == item.getItemId()) {

					Intent showMsgIntent = new Intent(HelpActivity.this,
							ShowMessage.class);
					startActivity(showMsgIntent);

				}
				if (R.id.itemsInvite == item.getItemId()) {

					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, 
							"Check out ManGo Messenger on google play store. \n\n"
							+ "I just downloaded ManGo on my Android. It is completely free.\n\n"
							+ "It is the handsfree & automatic way to let your friends, family & Colleagues know when you will arrive. ManGo alerts them when you are almost there & if you are running late.\n\n"
							+ "It helps in preventing accidents, improves women safety & provides convinience while driving.\n\n"
							+ "ManGo is available for Android & there is no PIN or username to remember- it shares your location updates automatically & uses your internet data plan.\n\n"

				            + "Click on this link to download : " );
					sharingIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=inc.mango");
					startActivity(Intent.createChooser(sharingIntent, "Share via"));

				}
				if (R.id.itemsRateUs == item.getItemId()) {

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=inc.mango"));
					startActivity(intent);

				}
				if (R.id.itemsPP == item.getItemId()) {

					Intent showMsgIntent = new Intent(HelpActivity.this,
							Policy.class);
					startActivity(showMsgIntent);

				}
				// Returns true for any item, matched or not, so the click is always consumed.
				return true;
			}
		});
		
		popup.show();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		
		getMenuInflater().inflate(R.menu.nohelp, menu);
		return true;
	}
	
	/**
	 * Same dispatch as the popup handler, but for action bar and options menu selections; true is
	 * returned even when no id matches.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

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

			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, 
					"Check out ManGo Messenger on google play store. \n\n"
					+ "I just downloaded ManGo on my Android. It is completely free.\n\n"
					+ "It is the handsfree & automatic way to let your friends, family & Colleagues know when you will arrive. ManGo alerts them when you are almost there & if you are running late.\n\n"
					+ "It helps in preventing accidents, improves women safety & provides convinience while driving.\n\n"
					+ "ManGo is available for Android & there is no PIN or username to remember- it shares your location updates automatically & uses your internet data plan.\n\n"

	            + "Click on this link to download : " );
		sharingIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=inc.mango");
			startActivity(Intent.createChooser(sharingIntent, "Share via"));

		}
		if (R.id.itemsRateUs == item.getItemId()) {

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=inc.mango"));
			startActivity(intent);

		}
		if (R.id.itemsPP == item.getItemId()) {

			Intent showMsgIntent = new Intent(this,
					Policy.class);
			startActivity(showMsgIntent);

		}
		return true;
	}
}
