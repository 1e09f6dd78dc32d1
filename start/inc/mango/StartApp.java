// The start: runs ManGo from its launcher activity under Robolectric, on a new phone, with the stand-ins and the
// server replacement, doing what a user would, and prints each screen it reaches and what that screen shows.
// Run: mvn -B -q test -Dtest=StartApp (README).
package inc.mango;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The phone: a network location fix in Dadar, two contacts of whom one uses ManGo
		Device.setUp(19.0178, 72.8478);
		// Dadar sits at the device's fix, so it names the current place; "Thane" typed later
		// matches Thane West as a substring.
		PlacesGeocoder.addPlace(19.0178, 72.8478, "Dadar", "Mumbai");
		PlacesGeocoder.addPlace(19.2183, 72.9781, "Thane West", "Thane");
		// Only Ravi is registered, so Kiran should not appear among the ManGo contacts.
		Device.contacts("Ravi", "+44 7700 900101", "Kiran", "+44 7700 900199");
		Device.server("register.php?name=Ravi&email=ravi%40example.com&mobile=447700900101&regid=REG-RAVI");

		Activity screen = show(Robolectric.setupActivity(NewSplashScreenActivity.class));
		// Advances the main looper clock by 4 seconds, so work posted with a delay in that span
		// runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		screen = show(next(screen));
		screen = show(next(screen));

		((Spinner) screen.findViewById(R.id.spinner1)).setSelection(79);
		// Lets work posted by the selection run before typing starts.
		shadowOf(Looper.getMainLooper()).idle();
		type(screen, R.id.txtName, "Asha");
		type(screen, R.id.txtEmail, "asha@example");
		type(screen, R.id.editText1, "9876500001");
		screen.findViewById(R.id.btnRegister).performClick();
		// Prints the error the first tap leaves on the email field; the next address has a full
		// domain.
		System.out.println("  taps btnRegister: " + ((EditText) screen.findViewById(R.id.txtEmail)).getError());
		type(screen, R.id.txtEmail, "asha@example.com");
		screen = click(screen, R.id.btnRegister);

		// A lambda needs an effectively final variable, hence the copy.
		Activity registering = screen;
		Device.await(() -> registering.isFinishing());
		screen = show(next(screen));
		// Robolectric does not run started services, so the start is taken off the queue and
		// MyContactService is built and run by hand.
		Device.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		MyContactService service = Robolectric.buildService(MyContactService.class).create().startCommand(0, 1).get();
		Device.await(() -> shadowOf(service).isStoppedBySelf());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
		screen = click(show(screen), R.id.button1);

		ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
		FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
		for (int page = 0; page < pages.getCount(); page++) {
			// There is no smooth scroll, and idling builds the page's fragment view before its
			// texts are read.
			pager.setCurrentItem(page, false);
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("  page " + (page + 1) + ":" + texts(pages.getItem(page).getView(), ""));
		}
		System.out.println("  taps button1");
		// The last page holds the button that moves on.
		pages.getItem(pages.getCount() - 1).getView().findViewById(R.id.button1).performClick();
		screen = show(next(screen));

		TextView here = (TextView) screen.findViewById(R.id.txtCurrentLocation);
		// The address and the distance fill in asynchronously, so each one is waited for.
		Device.await(() -> here.getText().length() > 0);
		type(screen, R.id.etPLace, "Thane");
		TextView km = (TextView) screen.findViewById(R.id.tvKm);
		screen.findViewById(R.id.imageView2).performClick();
		Device.await(() -> km.getText().length() > 0);
		screen = click(show(screen), R.id.imageView1);

		((ListView) screen.findViewById(R.id.gridView1)).performItemClick(null, 0, 0);
		dialog();
		Device.answer(Device.YES);
		System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.AlarmManager.class))
				.getNextScheduledAlarm().operation.send();
		// Waits until the fired alarm has stored its sent message.
		Device.await(() -> Constantss.sentMessages != null);
		shadowOf(screen).clickMenuItem(R.id.itemsShowMsg);
		show(next(screen));
		shadowOf(screen).clickMenuItem(R.id.itemShowlist);
		show(next(screen));

		// Gives the server's output time to reach the log; "mango.serverlog" must be set, since a
		// null path throws NullPointerException.
		Thread.sleep(500);
		System.out.println("== the server replacement printed ==");
		Files.readAllLines(Paths.get(System.getProperty("mango.serverlog"))).forEach(line -> System.out.println("  " + line));
	}

	/**
	 * Opens the activity the given one started; no started activity, or an intent without a
	 * component, throws NullPointerException.
	 */
	private static Activity next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(screen, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
		System.out.println("  types " + text);
	}

	private static Activity click(Activity activity, int id) {
		System.out.println("  taps " + activity.getResources().getResourceEntryName(id));
		activity.findViewById(id).performClick();
		return show(next(activity));
	}

	/**
	 * Prints the screen's class and its visible texts, and returns the screen for chaining.
	 */
	private static Activity show(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + " ==" + texts(activity.getWindow().getDecorView(), ""));
		return activity;
	}

	private static void dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("  dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
	}

	/** The texts of the visible views under this one. */
	private static String texts(View view, String shown) {
		// GONE or INVISIBLE hides the whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return shown;
		}
		// Lists print their rows; a Spinner is an AdapterView too, but it falls to the ViewGroup
		// branch so only its shown choice prints.
		if (view instanceof AdapterView && !(view instanceof Spinner)) {
			AdapterView<?> list = (AdapterView<?>) view;
			// A list with no adapter prints no rows.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				shown += "\n  - " + list.getItemAtPosition(i).toString().replace("\n", " ");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				shown = texts(((ViewGroup) view).getChildAt(i), shown);
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			shown += "\n  " + ((TextView) view).getText().toString().replace("\n", " ");
		}
		return shown;
	}
}
