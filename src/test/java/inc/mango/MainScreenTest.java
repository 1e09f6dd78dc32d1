package inc.mango;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private static final long MINUTE = 60 * 1000;

	/**
	 * tvKm is cleared first, so the wait ends only once this search has written its distance.
	 */
	private static void search(NewMainActivity main, String place) throws Exception {
		((EditText) main.findViewById(R.id.etPLace)).setText(place);
		TextView km = (TextView) main.findViewById(R.id.tvKm);
		km.setText("");
		main.findViewById(R.id.imageView2).performClick();
		Device.await(() -> km.getText().length() > 0);
	}

	@Test
	public void showsWhereIAmWhereIGoAndHowFarThenOpensTheContacts() throws Exception {
		Device.setUp(19.0178, 72.8478);
		PlacesGeocoder.addPlace(19.0178, 72.8478, "Dadar", "Mumbai");
		PlacesGeocoder.addPlace(19.2183, 72.9781, "Thane West", "Thane");
		PlacesGeocoder.addPlace(19.0213, 72.8424, "Shivaji Park", "Mumbai");
		// No fix when the screen opens, and one arrives after 5 s. cancel() returning true shows
		// the screen did not wait for it.
		Device.noFix();
		TimerTask late = Device.fixLater(19.0178, 72.8478);
		NewMainActivity main = Robolectric.setupActivity(NewMainActivity.class);
		assertTrue("the screen waited for a fix", late.cancel());
		assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
		((EditText) main.findViewById(R.id.etPLace)).setText("thane");
		// With no searched destination, the map item only shows a toast.
		shadowOf(main).clickMenuItem(R.id.itemGMap);
		assertEquals(main.getString(R.string.pleasemakesurethatyouhavesearcheddestinationaddress), ShadowToast.getTextOfLatestToast());
		// The fix is restored before Refresh, so the current address can be resolved.
		Device.setUp(19.0178, 72.8478);
		main.findViewById(R.id.buttonRefresh).performClick();
		TextView here = (TextView) main.findViewById(R.id.txtCurrentLocation);
		Device.await(() -> here.getText().length() > 0);
		assertEquals("Your current location is: Dadar, Mumbai", here.getText().toString());

		search(main, "thane");
		assertEquals("Thane West, Thane", ((TextView) main.findViewById(R.id.ivAddress)).getText().toString());
		// Dadar to Thane West is about 26 km on the great circle; the screen is expected to show
		// 31.
		assertEquals("31", ((TextView) main.findViewById(R.id.tvKm)).getText().toString());

		shadowOf(main).clickMenuItem(R.id.itemGMap);
		assertEquals("http://maps.google.com/maps?saddr=19.0178,72.8478&daddr=19.2183,72.9781",
				shadowOf(main).getNextStartedActivity().getDataString());

		main.findViewById(R.id.imageView1).performClick();
		Device.started(main, FetchFormedContacts.class);
		SharedPreferences trip = main.getSharedPreferences("MyPref", 0);
		assertEquals("19.2183", trip.getString("l1", ""));
		assertEquals("72.9781", trip.getString("l2", ""));
		assertEquals("Thane West, Thane", trip.getString("s", ""));
		// 31 km is below 50, so messages are 10 minutes apart.
		assertEquals(10 * MINUTE, trip.getLong("wt", 0));
		assertEquals("thane", trip.getString("name", ""));

		search(main, "Shivaji Park");
		// Shivaji Park is about 0.7 km away and is shown as 1. Below 3 km the trip is refused and
		// nothing starts.
		assertEquals("1", ((TextView) main.findViewById(R.id.tvKm)).getText().toString());
		main.findViewById(R.id.imageView1).performClick();
		assertEquals("It's not recommended to use ManGo for distances below 3Kms", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		EditText place = (EditText) main.findViewById(R.id.etPLace);
		// Blank text counts as empty.
		place.setText("  ");
		main.findViewById(R.id.imageView2).performClick();
		assertEquals("Please enter a place name", place.getError().toString());

		Device.noFix();
		// Refresh with no fix must not leave the progress dialog open.
		main.findViewById(R.id.buttonRefresh).performClick();
		assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
		// south of the equator and west of Greenwich
		Device.setUp(-22.9068, -43.1729);
		// Negative coordinates must survive the search and the address lookup.
		PlacesGeocoder.addPlace(-22.8832, -43.1034, "Niteroi", "Rio de Janeiro");
		main.findViewById(R.id.buttonRefresh).performClick();
		search(main, "Niteroi");
		assertEquals("Niteroi, Rio de Janeiro", ((TextView) main.findViewById(R.id.ivAddress)).getText().toString());
	}

	@Test
	public void messageIntervalsFollowTheDistanceAndRoadDistanceAddsItsFactor() {
		MyDataSet bands = new MyDataSet();
		// Each pair checks a band edge: 49/50, 199/200 and 799/800.
		assertEquals(10 * MINUTE, bands.getDataSet(49));
		assertEquals(15 * MINUTE, bands.getDataSet(50));
		assertEquals(30 * MINUTE, bands.getDataSet(199));
		assertEquals(60 * MINUTE, bands.getDataSet(200));
		assertEquals(120 * MINUTE, bands.getDataSet(799));
		assertEquals(180 * MINUTE, bands.getDataSet(800));

		AppLocationService service = new AppLocationService(org.robolectric.RuntimeEnvironment.getApplication());
		// one degree of latitude is 111.19 km on the great circle; 100 to 200 km take the factor 1.36
		assertEquals(111.19 * 1.36, service.calDistance(10, 20, 11, 20), 0.05);
		// The same point gives 0 km, whatever the factor.
		assertEquals(0, service.calDistance(10, 20, 10, 20), 0.0001);
	}
}
