package inc.mango;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	private static void fill(RegisterActivity form, String name, String email, String mobile) {
		((EditText) form.findViewById(R.id.txtName)).setText(name);
		((EditText) form.findViewById(R.id.txtEmail)).setText(email);
		((EditText) form.findViewById(R.id.editText1)).setText(mobile);
		// Validation runs on the click, so every fill is a new submit.
		form.findViewById(R.id.btnRegister).performClick();
	}

	@Test
	public void aNewUserRegistersAndIsShownTheTutorialThenTheMainScreen() throws Exception {
		Device.setUp(19.07, 72.87);
		PlacesGeocoder.addPlace(19.07, 72.87, "Dadar", "Mumbai");
		RegisterActivity form = Robolectric.setupActivity(RegisterActivity.class);
		Spinner countries = (Spinner) form.findViewById(R.id.spinner1);
		// The selection takes effect only after the looper idles; that also fills in the country
		// code 91.
		countries.setSelection(79); // India
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("91", ((EditText) form.findViewById(R.id.editText2)).getText().toString());
		fill(form, "Asha", "asha@example.com", "9876500001");
		Intent registration = Device.started(form, MainActivity.class);
		// The number sent is the code followed by the digits: "91" + "9876500001".
		assertEquals("919876500001", registration.getStringExtra("mobile"));

		MainActivity main = Robolectric.buildActivity(MainActivity.class, registration).setup().get();
		// MainActivity finishes only after a successful registration.
		Device.await(() -> main.isFinishing());
		assertEquals("919876500001", main.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("p_imei", "no"));
		// The server now lists the number under the name entered.
		assertTrue(Device.server("userdata.php?data=919876500001").contains("\"name\":\"Asha\""));

		BackgroundActivity background = Robolectric.setupActivity(BackgroundActivity.class);
		// BackgroundActivity starts MyContactService; the wait covers any work done first.
		Device.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
		assertEquals(MyContactService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		Button next = (Button) background.findViewById(R.id.button1);
		// Next is hidden at first. Fifty seconds of looper time make it usable.
		assertEquals(View.INVISIBLE, next.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
		next.performClick();
		Device.started(background, PageViewActivity.class);

		// with no location fix yet, the first page does not wait for one
		Device.noFix();
		TimerTask late = Device.fixLater(19.07, 72.87);
		Robolectric.setupActivity(PageViewActivity.class);
		assertTrue("the page waited for a fix", late.cancel());
		assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
		Device.setUp(19.07, 72.87);
		PageViewActivity tutorial = Robolectric.setupActivity(PageViewActivity.class);
		ViewPager pager = (ViewPager) tutorial.findViewById(R.id.viewpager);
		// Eight pages, with ids 1 to 8.
		assertEquals(8, pager.getAdapter().getCount());
		for (int page = 0; page < 8; page++) {
			// Visiting each page creates its view; until then getView() is null.
			pager.setCurrentItem(page, false);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View last = ((FragmentPagerAdapter) pager.getAdapter()).getItem(7).getView();
		assertEquals(" Invite your friends and start", ((TextView) last.findViewById(R.id.textView)).getText().toString());
		// This toast has a space before the colon, unlike the main screen's text.
		Device.await(() -> ShadowToast.showedToast("Your current location is : Dadar, Mumbai"));
		last.findViewById(R.id.button1).performClick();
		Device.started(tutorial, NewMainActivity.class);
	}

	@Test
	public void aFailedRegistrationShowsTheErrorAndLeavesTheDeviceUnregistered() throws Exception {
		// Only a name is given, so registration fails and p_imei keeps its default of "no".
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("name", "Asha")).setup().get();
		Device.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Registration Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("no", main.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("p_imei", "no"));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void theFormShowsTheErrorOfEachWrongField() {
		Device.setUp(19.07, 72.87);
		RegisterActivity form = Robolectric.setupActivity(RegisterActivity.class);
		EditText name = (EditText) form.findViewById(R.id.txtName);
		EditText email = (EditText) form.findViewById(R.id.txtEmail);
		EditText code = (EditText) form.findViewById(R.id.editText2);
		EditText mobile = (EditText) form.findViewById(R.id.editText1);

		Spinner countries = (Spinner) form.findViewById(R.id.spinner1);
		// Position 16 is Belize, so the code 501 is filled in.
		countries.setSelection(16); // Belize
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("501", code.getText().toString());
		// A name of one space counts as empty.
		fill(form, " ", "asha@example.com", "9876500001");
		assertEquals("Please enter name", name.getError().toString());
		fill(form, "Asha", "asha@example", "9876500001");
		assertEquals("Invalid Email", email.getError().toString());
		fill(form, "Asha", "asha@example.com", "");
		assertEquals("Please enter mobile number", mobile.getError().toString());
		// An empty country code is refused too. After all these invalid submits, nothing has
		// started.
		code.setText("");
		fill(form, "Asha", "asha@example.com", "9876500001");
		assertTrue(code.getError() != null);
		assertNull(shadowOf(form).getNextStartedActivity());
	}
}
