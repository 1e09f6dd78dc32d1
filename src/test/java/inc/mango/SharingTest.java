package inc.mango;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SharingTest {

	private Application app;
	private AlarmManager alarms;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		alarms = app.getSystemService(AlarmManager.class);
		Device.setUp(19.0178, 72.8478);
		// The place sits at the device's fix, so an alarm's message reads "Dadar, Mumbai".
		PlacesGeocoder.addPlace(19.0178, 72.8478, "Dadar", "Mumbai");
		Device.server("register.php?name=Ravi&email=ravi%40example.com&mobile=447700900101&regid=REG-RAVI");
		Device.server("register.php?name=Meera&email=meera%40example.com&mobile=447700900102&regid=REG-MEERA");
	}

	/** The trip that the main screen stores, then a tap on the first contact and Yes. */
	private FetchFormedContacts share() {
		// There is one stored contact, so row 0 is Ravi.
		new MyContactDB(app).setContacts(Arrays.asList(new Mobile("Ravi", "447700900101", "REG-RAVI")));
		// "name" is the trip's destination, shown last in PlaceList; "wt" of 600000 ms is a
		// 10-minute repeat.
		app.getSharedPreferences("MyPref", 0).edit().putString("name", "Thane").putLong("wt", 600000).commit();
		FetchFormedContacts contacts = Robolectric.setupActivity(FetchFormedContacts.class);
		ListView list = (ListView) contacts.findViewById(R.id.gridView1);
		list.performItemClick(null, 0, 0);
		Device.answer(Device.YES);
		return contacts;
	}

	@Test
	public void keepsThePhoneContactsThatAreRegistered() throws Exception {
		// Old is not on the phone, so the test passes only if the service replaces the stored list
		// rather than adding to it.
		new MyContactDB(app).setContacts(Arrays.asList(new Mobile("Old", "15550001", "REG-OLD")));
		// Numbers with spaces and "+" must still match, because the server compares digits only;
		// Kiran is not registered and must be left out.
		Device.contacts("Ravi", "+44 7700 900101", "Meera", "+44 7700 900102", "Kiran", "+44 7700 900199");
		MyContactService service = Robolectric.buildService(MyContactService.class).create().startCommand(0, 1).get();
		// The service stops itself when done, so the stored list is read only after that.
		Device.await(() -> shadowOf(service).isStoppedBySelf());
		List<Mobile> kept = new MyContactDB(app).getAllContacts();
		assertEquals(2, kept.size());
		assertEquals("Ravi", kept.get(0).getName());
		assertEquals("447700900101", kept.get(0).getCode());
		assertEquals("REG-RAVI", kept.get(0).getRegID());
		assertEquals("Meera", new MyContactDB(app).getMobile("447700900102").getName());
	}

	@Test
	public void choosingAContactStartsTheRepeatingAlarm() {
		share();
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(600000, alarm.interval);
		SharedPreferences trip = app.getSharedPreferences("MyPref", 0);
		assertEquals("Ravi", trip.getString("mname", ""));
		assertEquals("447700900101", trip.getString("imei", ""));
		assertEquals(Device.DEVICE_ID, trip.getString("sendfrom", ""));
		assertEquals("REG-RAVI", trip.getString("regid", ""));
	}

	@Test
	public void theAlarmSendsTheCurrentAddressToTheContact() throws Exception {
		// The field is static and is not reset between tests, so it is cleared to make the list
		// start at 0.
		Constantss.sentMessages = null;
		assertEquals(0, ((ListView) Robolectric.setupActivity(ShowMessage.class).findViewById(android.R.id.list)).getCount());
		share();
		PendingIntent alarm = shadowOf(alarms).getNextScheduledAlarm().operation;
		// Two firings must give two listed messages, each carrying the current address.
		alarm.send();
		alarm.send();
		Device.serverPrinted("push to Ravi (447700900101) from " + Device.DEVICE_ID + ": Dadar, Mumbai");
		ListView messages = (ListView) Robolectric.setupActivity(ShowMessage.class).findViewById(android.R.id.list);
		assertEquals(2, messages.getCount());
		assertTrue(((String) messages.getItemAtPosition(0)).contains("Message: Dadar, Mumbai"));

		// each alarm's location listener goes once the fix has come
		LocationManager locationManager = app.getSystemService(LocationManager.class);
		// Feeding a fix and idling the main looper lets each listener run; the check needs each
		// listener to unregister itself.
		shadowOf(locationManager).simulateLocation(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void stoppingAPlaceCancelsItsAlarm() {
		share();
		PlaceList places = Robolectric.setupActivity(PlaceList.class);
		ListView list = (ListView) places.findViewById(R.id.placeList);
		// The stored destination "Thane" is the last row.
		assertEquals("Thane", list.getItemAtPosition(list.getCount() - 1));
		list.performItemClick(null, list.getCount() - 1, 0);
		Device.answer(Device.YES);
		// Yes must both cancel the alarm and empty MyDatabaseHandler.
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
		assertTrue(new MyDatabaseHandler(app).getAllRobotics().isEmpty());
	}
}
