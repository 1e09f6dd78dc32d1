package inc.mango;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

// Sends the current address to the trip's contact each time the alarm goes off
public class MyAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Null when the network provider is off or has no fix. The next line then throws into the
		// catch, and nothing is sent.
		Location nwLocation = new AppLocationService(context).getLocation(LocationManager.NETWORK_PROVIDER);
		try {
			Geocoder reverseGeocoder = new Geocoder(context, Locale.getDefault());
			List<Address> myList = reverseGeocoder.getFromLocation(nwLocation.getLatitude(), nwLocation.getLongitude(), 1);
			// An empty geocoder result makes get(0) throw; nothing is sent then.
			Address add = myList.get(0);
			String addressStr = "";
			// Up to three address lines, joined with ", ".
			if (add.getAddressLine(0) != null) {
				addressStr = add.getAddressLine(0);
			}
			if (add.getAddressLine(1) != null) {
				addressStr = addressStr + ", " + add.getAddressLine(1);
			}
			if (add.getAddressLine(2) != null) {
				addressStr = addressStr + ", " + add.getAddressLine(2);
			}
			new SendPushNotification().sendSms(context, addressStr);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}
}
