// Stand-in for the platform's geocoding service under Robolectric (named in robolectric.properties):
// a shadow of android.location.Geocoder that answers from the places a test or the start adds.
package inc.mango;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class PlacesGeocoder {

	private static final List<Address> places = new ArrayList<>();

	/** Adds a place whose address is these lines. */
	public static void addPlace(double latitude, double longitude, String... lines) {
		Address address = new Address(Locale.getDefault());
		for (int i = 0; i < lines.length; i++) {
			address.setAddressLine(i, lines[i]);
		}
		address.setLatitude(latitude);
		address.setLongitude(longitude);
		places.add(address);
	}

	@Resetter
	public static void reset() {
		places.clear();
	}

	@Implementation
	protected static boolean isPresent() {
		// Always true here; the platform answers whether a geocoding backend exists.
		return true;
	}

	/** The places nearest to this point, nearest first. */
	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		List<Address> found = new ArrayList<>(places);
		found.sort((a, b) -> Double.compare(squared(a, latitude, longitude), squared(b, latitude, longitude)));
		return found.subList(0, Math.min(maxResults, found.size()));
	}

	/** The places one of whose address lines holds this name. */
	@Implementation
	protected List<Address> getFromLocationName(String locationName, int maxResults) {
		List<Address> found = new ArrayList<>();
		for (Address place : places) {
			for (int i = 0; i <= place.getMaxAddressLineIndex(); i++) {
				if (found.size() < maxResults && !found.contains(place)
						&& place.getAddressLine(i).toLowerCase(Locale.ROOT).contains(locationName.toLowerCase(Locale.ROOT))) {
					found.add(place);
				}
			}
		}
		return found;
	}

	private static double squared(Address a, double latitude, double longitude) {
		double dLat = a.getLatitude() - latitude;
		double dLon = a.getLongitude() - longitude;
		return dLat * dLat + dLon * dLon;
	}
}
