package inc.mango;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashLeadsToTheConfirmationAfterFourSeconds() {
		NewSplashScreenActivity splash = Robolectric.setupActivity(NewSplashScreenActivity.class);
		// Nothing may start before the delay.
		assertEquals(null, shadowOf(splash).peekNextStartedActivity());
		// Moves the looper clock forward four seconds instead of really waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Device.started(splash, ConfirmationActivity.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void networkLocationOffAsksForTheSettings() {
		// With network location off, the confirmation screen asks to open the settings.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
				.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		ConfirmationActivity confirmation = Robolectric.setupActivity(ConfirmationActivity.class);
		Device.answer(Device.YES);
		IntentForResult settings = shadowOf(confirmation).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
		// The settings screen is opened for a result with request code 1001.
		assertEquals(1001, settings.requestCode);

		// A second screen checks the other answer: declining closes it.
		confirmation = Robolectric.setupActivity(ConfirmationActivity.class);
		Device.answer(Device.NO);
		assertTrue(confirmation.isFinishing());
	}

	@Test
	public void routesAnUnregisteredDeviceToTheFormAndARegisteredOneToTheMainScreen() {
		Device.setUp(19.07, 72.87);
		Device.started(Robolectric.setupActivity(ConfirmationActivity.class), RegisterActivity.class);

		// A stored p_imei marks the device as registered.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
				.putString("p_imei", "919876543210").commit();
		Device.started(Robolectric.setupActivity(ConfirmationActivity.class), NewMainActivity.class);
	}
}
