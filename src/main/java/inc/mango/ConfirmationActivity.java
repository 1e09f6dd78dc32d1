/*
 * Acts as a gate at startup: unless the network location provider is on, it asks the user to
 * enable it in system settings or to leave. Once the provider is on, it reads p_imei from the
 * MyPref preferences and opens RegisterActivity when the value is missing, or NewMainActivity
 * otherwise, finishing itself on either route. onActivityResult repeats that routing when the user
 * comes back from settings with request code 1001.
 */
package inc.mango;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

public class ConfirmationActivity extends Activity {
	/**
	 * Kept as a field so onActivityResult can recheck the provider after the settings screen
	 * returns.
	 */
	LocationManager locationManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.confirmation);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (!locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.confirmationmessage));
			builder.setMessage(getString(R.string.pleaseturnonthenetworkproviderlocationservicesanddeselectGPSservicesoption));
			builder.setPositiveButton(R.string.yes,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {
							startActivityForResult(
									new Intent(
											android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS),
									1001);
						}
					});
			builder.setNegativeButton(getString(R.string.no),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			builder.create().show();
		} else {
			SharedPreferences prefs = getApplicationContext()
					.getSharedPreferences("MyPref", MODE_PRIVATE);
			// The default "no" stands for an absent key. equalsIgnoreCase also matches a stored
			// "NO" or "No", so any such value is sent to RegisterActivity.
			String p_imei = prefs.getString("p_imei", "no");

			System.out
					.println("WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW " + p_imei);
			if (p_imei.equalsIgnoreCase("no") || p_imei == "no") {
				Intent intent = new Intent(this, RegisterActivity.class);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(this, NewMainActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1001) {
			// The provider recheck lets the user continue even when the settings screen does not
			// report RESULT_OK, as long as network location is now on.
			if (resultCode == RESULT_OK
					|| locationManager
							.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				SharedPreferences prefs = getApplicationContext()
						.getSharedPreferences("MyPref", MODE_PRIVATE);
				String p_imei = prefs.getString("p_imei", "no");

				System.out
						.println("WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW "
								+ p_imei);
				if (p_imei.equalsIgnoreCase("no") || p_imei == "no") {
					Intent intent = new Intent(this, RegisterActivity.class);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(this, NewMainActivity.class);
					startActivity(intent);
					finish();
				}
				finish();
			} else if (resultCode == RESULT_CANCELED
					|| locationManager
							.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				// This branch is reached only with the provider still off, because the first
				// branch takes every case where it is on. A canceled result then shows a toast and
				// closes; any other result code leaves this screen open.
				Toast.makeText(
						getBaseContext(),
						getString(R.string.pleaseturnonthenetworkproviderlocationservices),
						Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}

}
