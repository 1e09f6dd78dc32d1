package inc.mango;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void gridListsTheRegisteredUsersAndATapStartsSharing() throws Exception {
		Device.setUp(19.0178, 72.8478);
		Device.server("register.php?name=Neha&email=neha%40example.com&mobile=5550000003&regid=REG-NEHA");
		Device.server("register.php?name=Zed&email=zed%40example.com&mobile=5559999999&regid=REG-ZED");
		// "wt" is the repeat interval in milliseconds: 900000 ms is 15 minutes, and the alarm
		// checked below must carry exactly that.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putLong("wt", 900000).commit();
		GridViewExample grid = Robolectric.setupActivity(GridViewExample.class);
		ListView users = (ListView) grid.findViewById(R.id.gridView1);
		// The adapter may not be set right after setup, so the count waits for it.
		Device.await(() -> users.getAdapter() != null);
		// Two users are registered but only one row is expected, Neha at position 0.
		assertEquals(1, users.getAdapter().getCount());
		// Taps row 0 without a view; the checks below need the tapped user's name and regid
		// stored.
		users.performItemClick(null, 0, 0);
		assertEquals(900000, shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class))
				.getNextScheduledAlarm().interval);
		assertEquals("Neha", grid.getSharedPreferences("MyPref", 0).getString("mname", ""));
		assertEquals("REG-NEHA", grid.getSharedPreferences("MyPref", 0).getString("regid", ""));
	}

	@Test
	public void theSendScreenSendsTheTypedMessage() throws Exception {
		Device.server("register.php?name=Tara&email=tara%40example.com&mobile=447700900301&regid=REG-TARA");
		// The label is "Send To : " plus the "name" extra, and "sendfrom" must match the sender
		// the server is expected to print.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendPushNotification.class)
				.putExtra("name", "Tara").putExtra("imei", "447700900301").putExtra("sendfrom", Device.DEVICE_ID)
				.putExtra("regid", "REG-TARA");
		SendPushNotification screen = Robolectric.buildActivity(SendPushNotification.class, intent).setup().get();
		assertEquals("Send To : Tara", ((TextView) screen.findViewById(R.id.sendTo)).getText().toString());
		EditText message = (EditText) screen.findViewById(R.id.txtMessage);
		message.setText("Leaving now");
		screen.findViewById(R.id.btnSend).performClick();
		// A send clears the message box.
		assertEquals("", message.getText().toString());
		// This is the line MangoServer prints for a delivered push.
		Device.serverPrinted("push to Tara (447700900301) from " + Device.DEVICE_ID + ": Leaving now");

		// a server that can't be reached
		screen.new LongOperation().execute("http://127.0.0.1:1/sendpush.php", "447700900301", "Leaving now", Device.DEVICE_ID, "REG-TARA");
		// The failure shows up later, as a toast starting "Error: ", so the test waits for it.
		Device.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error: "));
	}

	@Test
	public void theInformationScreensOpenWithTheirContent() {
		HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
		assertTrue(((TextView) help.findViewById(R.id.helpText)).getText().toString().startsWith("Search your destination"));
		help.findViewById(R.id.btnInvite).performClick();
		// The invite goes through a chooser, which keeps the wrapped share intent in EXTRA_INTENT.
		Intent invite = shadowOf(help).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://play.google.com/store/apps/details?id=inc.mango", invite.getStringExtra(Intent.EXTRA_TEXT));
		shadowOf(help).clickMenuItem(R.id.itemsRateUs);
		assertEquals("market://details?id=inc.mango", shadowOf(help).getNextStartedActivity().getDataString());
		help.findViewById(R.id.rlHelp).performClick();
		// Tapping rlHelp opens a popup menu, and its privacy item must start Policy.
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.itemsPP));
		Device.started(help, Policy.class);

		ViewGroup policy = (ViewGroup) Robolectric.setupActivity(Policy.class).findViewById(android.R.id.content);
		// Policy's first content view must be a TextView holding the policy text.
		assertTrue(((TextView) policy.getChildAt(0)).getText().toString().contains("only with the contacts you choose"));
		ViewGroup second = (ViewGroup) Robolectric.setupActivity(SecondActivity.class).findViewById(android.R.id.content);
		assertEquals(1, second.getChildCount());
	}
}
