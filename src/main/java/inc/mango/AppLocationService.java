package inc.mango;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

public class AppLocationService implements LocationListener {

	private static final long MIN_DISTANCE_FOR_UPDATE = 10;
	/**
	 * 2 minutes is 1000 * 60 * 2 = 120000 ms between updates; the distance above is 10 metres.
	 */
	private static final long MIN_TIME_FOR_UPDATE = 1000 * 60 * 2;
	private static final double EARTH_RADIUS_KM = 6371.0;

	protected LocationManager locationManager;

	public AppLocationService(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public Location getLocation(String provider) {
		if (locationManager.isProviderEnabled(provider)) {
			// Registering the listener is what asks the provider for a fresh fix. The value
			// returned is only the cached fix, which is null until the provider has one.
			locationManager.requestLocationUpdates(provider, MIN_TIME_FOR_UPDATE, MIN_DISTANCE_FOR_UPDATE, this);
			return locationManager.getLastKnownLocation(provider);
		}
		return null;
	}

	// Road distance in km: the great-circle distance times the road factor
	public float calDistance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		// Haversine formula. Example: lat 10 to 11 at equal longitude gives 6371 * pi / 180 =
		// about 111.19 km.
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		float km = (float) (EARTH_RADIUS_KM * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
		return km * MyDistDataSet.getDataSet(km);
	}

	@Override
	public void onLocationChanged(Location location) {
		// The fix has come: stop listening, so that each call's listener is released
		locationManager.removeUpdates(this);
	}
}
