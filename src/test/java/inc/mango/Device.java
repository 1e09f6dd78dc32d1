package inc.mango;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

/** The phone the tests run on (its location fix, device id, contacts and permissions), and waiting for its work. */
public class Device {

	/**
	 * Also the id the phone's TelephonyManager reports after setUp.
	 */
	public static final String DEVICE_ID = "356938035643809";

	/** Grants the app's permissions, gives the network provider this fix and the phone its device id. */
	public static void setUp(double latitude, double longitude) {
		Application app = RuntimeEnvironment.getApplication();
		// Granted first, so reading location, phone state and contacts does not fail for lack of
		// permission.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
		LocationManager locationManager = app.getSystemService(LocationManager.class);
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		// Stamped with the current time, so the fix has a present-day age.
		fix.setTime(System.currentTimeMillis());
		shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(DEVICE_ID);
	}

	/** Takes the network provider's fix away. */
	public static void noFix() {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
	}

	/** Gives the network provider this fix in five seconds, from another thread, which frees a screen that waits for one. */
	public static TimerTask fixLater(double latitude, double longitude) {
		TimerTask fix = new TimerTask() {
			@Override
			public void run() {
				// Repeats all of setUp, so it also re-enables the provider and grants permissions
				// again.
				setUp(latitude, longitude);
			}
		};
		// A daemon timer does not keep the test JVM alive. A caller's cancel() returns true only
		// if the fix had not yet been given.
		new Timer(true).schedule(fix, 5000);
		return fix;
	}

	/** The phone's contacts: name, number, name, number, ... */
	public static void contacts(String... namesAndNumbers) {
		// Static, because Robolectric creates the provider itself. An odd count makes query throw
		// at rows[i + 1].
		Contacts.rows = namesAndNumbers;
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}

	public static class Contacts extends ContentProvider {
		static String[] rows;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Every query gets all rows in these two columns; the projection, selection and order
			// are ignored.
			MatrixCursor cursor = new MatrixCursor(new String[] { Phone.DISPLAY_NAME, Phone.NUMBER });
			for (int i = 0; i < rows.length; i += 2) {
				cursor.addRow(new Object[] { rows[i], rows[i + 1] });
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/** Runs the main looper, and waits for background work, until this holds. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// Gives up after 20 seconds.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Runs queued main-thread work such as onPostExecute. The sleep below gives background
			// threads time to finish.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** The activity that this one started, of this class. */
	public static Intent started(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// getNextStartedActivity consumes the intent, so each call checks the next activity
		// started.
		if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
		}
		return intent;
	}

	/** Answers the dialog on screen with this button. */
	public static void answer(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		// Idling lets the click's handlers run before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static final int YES = DialogInterface.BUTTON_POSITIVE;
	public static final int NO = DialogInterface.BUTTON_NEGATIVE;

	/** Calls the server replacement. */
	public static String server(String call) throws Exception {
		return ConnectionDetector.getContent(Config.YOUR_SERVER_URL + call);
	}

	/** Waits for the server replacement to print this line. */
	public static void serverPrinted(String line) throws Exception {
		await(() -> {
			try {
				// A missing property or log file counts as "not yet", so the wait goes on until it
				// times out.
				return Files.readAllLines(Paths.get(System.getProperty("mango.serverlog"))).contains(line);
			} catch (Exception e) {
				return false;
			}
		});
	}
}
