/*
 * Lists stored contacts by their codes and, once the user confirms one, schedules a repeating
 * wake-up broadcast to MyAlarmReceiver. onCreate loads every Mobile from MyContactDB and keeps
 * their codes in arrayList behind the ListView; a tapped position is resolved back to a Mobile by
 * that code. Confirming writes the contact's name, code and registration id, plus this device's
 * id, into the MyPref preferences. It also hands a Robotics record to MyDatabaseHandler and uses
 * the static nextFlag counter as the PendingIntent request code before incrementing it, so a later
 * confirmation does not replace the earlier alarm. The options menu and the help-icon popup
 * inflate one menu and handle its items alike.
 */
package inc.mango;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FetchFormedContacts extends Activity {

	/**
	 * Filled once in onCreate from MyContactDB; arrayList is built from it in the same order.
	 */
	private List<Mobile> mobileList;
	private MyContactDB db;
	/**
	 * Holds each contact's code, not its name. The list shows these codes, and a tapped position
	 * is turned back into a Mobile by looking the code up again in db.
	 */
	private ArrayList<String> arrayList = new ArrayList<String>();
	private ArrayAdapter<String> arrayAdapter;
	private ListView listView;
	private ProgressBar pb;
	/**
	 * These three fields are assigned inside the confirm handler rather than in onCreate, so they
	 * stay null until the user first confirms a contact.
	 */
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private MyDatabaseHandler myDatabaseHandler;
	private AdView adView;
	private Button buttonInvite;
	/**
	 * Static, so the counter survives this activity being recreated within the same process. It
	 * serves as the alarm request code and goes up by one after each confirmation.
	 */
	private static int nextFlag = 0;
	private ImageView rlHelp;
	
	/**
	 * Inflates the same msgmain menu that the help-icon popup uses, so both entry points offer
	 * identical items.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.msgmain, menu);
		return true;
	}

	/**
	 * Each check is a separate if, but resource ids are distinct, so at most one branch runs. True
	 * is returned even for an unmatched item, marking the selection as handled.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (R.id.itemHelp == item.getItemId()) {
            Intent intent = new Intent(this, HelpActivity.class);
            startActivity(intent);
        }

        if (R.id.itemShowlist == item.getItemId()) {
            Intent gotolistIntent = new Intent(this, PlaceList.class);
            startActivity(gotolistIntent);
        }

        if (R.id.itemsShowMsg == item.getItemId()) {
            Intent showMsgIntent = new Intent(this, ShowMessage.class);
            startActivity(showMsgIntent);
        }
        if (R.id.itemsInvite == item.getItemId()) {
            // The subject carries the pitch text and the body carries only the store link.
            // createChooser makes the user pick a sharing app each time.
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out ManGo Messenger on google play store. \n\nI just downloaded ManGo on my Android.\n\nIt is the easiest way to let your friends, family & Colleagues know when you will arrive. ManGo alerts them when you are almost there & if you are running late.\n\nManGo is available for Android & there is no PIN or username to remember- it shares your location updates automatically & uses your internet data plan.\n\nClick on this link to download : ");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=inc.mango");
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        }
        if (R.id.itemsRateUs == item.getItemId()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=inc.mango"));
            startActivity(intent);
        }
        if (R.id.itemsPP == item.getItemId()) {
            Intent showMsgIntent = new Intent(this, Policy.class);
            startActivity(showMsgIntent);
        }
        if (R.id.itemsLC == item.getItemId()) {
            // Shows the progress bar and asks MyContactService to run; nothing in this method
            // hides the bar again.
            pb.setVisibility(View.VISIBLE);
            Intent intent = new Intent(getApplicationContext(), MyContactService.class);
            startService(intent);
        }
        return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.formedlist);

		// The database is opened before the counter update and the contact load below. Math.max on
		// the next line keeps nextFlag from moving below its in-memory value: 5 in memory and 3
		// stored stays 5, while 2 in memory and 3 stored becomes 3.
		db = new MyContactDB(getApplicationContext());
		// Go on from the places already shared
		nextFlag = Math.max(nextFlag, new MyDatabaseHandler(this).getNextFlag());

		mobileList = db.getAllContacts();

		// Prints every contact's name, code and registration id to standard output; only the code
		// is kept for the list.
		for (Mobile mobile : mobileList) {
			System.out.println("NAME : " + mobile.getName());
			System.out.println("IMEI : " + mobile.getCode());
			System.out.println("REGID : " + mobile.getRegID());
			arrayList.add(mobile.getCode());
		}

		listView = (ListView) findViewById(R.id.gridView1);
		pb = (ProgressBar) findViewById(R.id.progressBar1);

		// Each row inflates updatedcontactlist and writes the string into its tvContNum view. The
		// adapter uses arrayList itself, so later changes to that list appear after
		// notifyDataSetChanged.
		arrayAdapter = new ArrayAdapter<String>(getApplicationContext(),
				R.layout.updatedcontactlist, R.id.tvContNum, arrayList);
		listView.setAdapter(arrayAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {

				// A tap only opens a confirmation dialog. Scheduling happens in the
				// positive-button handler, which uses position, captured as final.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						FetchFormedContacts.this);
				builder.setTitle(R.string.confirmationmessage);
				builder.setMessage(R.string.doyouwanttostartsharingyourlocationmsgforthisnumber);
				builder.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							@SuppressLint("DefaultLocale")
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								final String deviceIMEI;
								String uIMEI;
								String uName;
								String uReg;

								TelephonyManager tManager = (TelephonyManager) getBaseContext()
										.getSystemService(
												Context.TELEPHONY_SERVICE);
								// Reading the device id needs the phone-state permission; the
								// value is stored as the sender under sendfrom.
								deviceIMEI = tManager.getDeviceId();

								// Maps the tapped row back to its full record through the code
								// shown in that row.
								Mobile mobile =db.getMobile(arrayList.get(position));
								uName = mobile.getName();
								uIMEI = mobile.getCode();
								uReg = mobile.getRegID();
								// The explicit receiver class plus this action string identify the
								// broadcast. The same intent with a different request code still
								// yields a separate PendingIntent.
								Intent intent = new Intent(
										getApplicationContext(),
										MyAlarmReceiver.class);
								intent.setAction("com.example.myAlarm");



								sharedPreferences = getApplicationContext().getSharedPreferences(
										"MyPref", MODE_PRIVATE);
								editor = sharedPreferences.edit();

								// The Robotics record pairs the saved name preference with
								// nextFlag before it is incremented, so the stored number equals
								// this alarm's request code.
								myDatabaseHandler =new MyDatabaseHandler(FetchFormedContacts.this);
								myDatabaseHandler.addRobotics(new Robotics(sharedPreferences.getString("name",""), nextFlag));

								myDatabaseHandler.close();
								// These four keys hold only the most recently confirmed contact,
								// because each confirmation overwrites them. commit writes them
								// synchronously before the alarm is set.
								editor.putString("mname", uName);
								editor.putString("imei", uIMEI);
								editor.putString("sendfrom", deviceIMEI);
								editor.putString("regid", uReg);
								editor.commit();

								// FLAG_UPDATE_CURRENT refreshes the extras of an existing
								// PendingIntent with the same request code instead of creating a
								// second one.
								PendingIntent pendingIntent = PendingIntent
										.getBroadcast(
												getApplicationContext(),
												nextFlag, intent,
												PendingIntent.FLAG_UPDATE_CURRENT);
								// The first trigger is the current time, so the alarm fires right
								// away and then repeats.
								Calendar calendar = Calendar.getInstance();
								calendar.setTimeInMillis(System
										.currentTimeMillis());
								AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

								// Cancelling first clears any alarm already tied to this exact
								// PendingIntent before it is scheduled again.
								alarmManager.cancel(pendingIntent);

                                // RTC_WAKEUP wakes the device, and the repeat interval is the wt
                                // preference in milliseconds.
                                alarmManager
                                        .setRepeating(AlarmManager.RTC_WAKEUP,
                                                calendar.getTimeInMillis(),
                                                sharedPreferences
                                                        .getLong("wt", 0), pendingIntent);
								// Incremented only after scheduling, so the next confirmation gets
								// a new request code and leaves this alarm in place.
								nextFlag++;
								int sTime;
								try {
									// Converts wt from milliseconds to whole minutes, truncating.
									// For example, 5,400,000 ms gives 90 minutes, so hTime is 1
									// and mTime is 30 and the toast reads 1 Hours, 30 Minutes.
									// 900,000 ms gives only "15 Minutes". With no wt stored, the
									// 1000 ms default yields 0 Minutes.
									sTime = (int) (sharedPreferences.getLong(
											"wt", 1000) / 1000 / 60);

									int hTime = sTime / 60;
									int mTime = sTime % 60;
									if (hTime > 0) {
										Toast.makeText(
												getApplicationContext(),
												"Next message will be delivered after "
														+ hTime + " Hours, "
														+ mTime + " Minutes", Toast.LENGTH_LONG).show();
									} else {
										Toast.makeText(
												getApplicationContext(),
												"Next message will be delivered after "
														+ mTime + " Minutes", Toast.LENGTH_LONG).show();
									}

								} catch (Exception e) {
								}

								// This second toast follows the interval toast; both are long
								// toasts and show one after the other.
								Toast.makeText(getApplicationContext(), "Pillion just started sharing your location messages autmatically", Toast.LENGTH_LONG).show();
							}
						});
				// Declining only closes the dialog; no preferences, records or alarms are touched.
				builder.setNegativeButton(R.string.no,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
							}
						});
				builder.show();

			}
		});
		arrayAdapter.notifyDataSetChanged();

		// special code for Google AdView provided by admob below

		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"); // put your own admob code here.

		// The banner view is created in code, so it must be added to a container in the inflated
		// layout before it can show.
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rlBottom);
		rl.addView(adView);
		// Requests from the listed test device id and from emulators are served test ads rather
		// than live ones.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("TEST_DEVICE_ID")
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR) // emulator id
				.build();

		adView.loadAd(adRequest);
		adView.loadAd(adRequest);
		// The help icon opens a popup anchored to itself with the same msgmain items, and rotates
		// as the popup opens.
		rlHelp =(ImageView) findViewById(R.id.rlHelp);
		rlHelp.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v) {
				rotateAnimation(rlHelp);

				PopupMenu popup = new PopupMenu(FetchFormedContacts.this, rlHelp);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.msgmain, popup.getMenu());
				// Mirrors onMenuItemSelected's handling of the same ids, naming the activity
				// explicitly as context because this code runs inside an inner listener.
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						if (R.id.itemHelp == item.getItemId()) {
							Intent intent = new Intent(FetchFormedContacts.this, HelpActivity.class);
							startActivity(intent);
						}

						if (R.id.itemShowlist == item.getItemId()) {
							Intent gotolistIntent = new Intent(FetchFormedContacts.this, PlaceList.class);
							startActivity(gotolistIntent);
						}

						if (R.id.itemsShowMsg == item.getItemId()) {
							Intent showMsgIntent = new Intent(FetchFormedContacts.this, ShowMessage.class);
							startActivity(showMsgIntent);
						}
						if (R.id.itemsInvite == item.getItemId()) {
							Intent sharingIntent = new Intent(Intent.ACTION_SEND);
							sharingIntent.setType("text/plain");
							sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out ManGo Messenger on google play store. \n\nI just downloaded ManGo on my Android.\n\nIt is the easiest way to let your friends, family & Colleagues know when you will arrive. ManGo alerts them when you are almost there & if you are running late.\n\nManGo is available for Android & there is no PIN or username to remember- it shares your location updates automatically & uses your internet data plan.\n\nClick on this link to download : ");
							sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=inc.mango");
							startActivity(Intent.createChooser(sharingIntent, "Share via"));
						}

						if (R.id.itemsRateUs == item.getItemId()) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse("market://details?id=inc.mango"));
							startActivity(intent);
						}
						if (R.id.itemsPP == item.getItemId()) {
							Intent showMsgIntent = new Intent(FetchFormedContacts.this, Policy.class);
							startActivity(showMsgIntent);
							arrayAdapter.notifyDataSetChanged();
						}
						if (R.id.itemsLC == item.getItemId()) {
							pb.setVisibility(View.VISIBLE);
							Intent intent = new Intent(getApplicationContext(), MyContactService.class);
							startService(intent);
						}

						return true;
					}
				});

				popup.show();

			}
		});


		// Starts the same share chooser as the Invite menu item, with the same subject and link.
		buttonInvite =(Button)findViewById(R.id.btnInvite);
		buttonInvite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out ManGo Messenger on google play store. \n\nI just downloaded ManGo on my Android.\n\nIt is the easiest way to let your friends, family & Colleagues know when you will arrive. ManGo alerts them when you are almost there & if you are running late.\n\nManGo is available for Android & there is no PIN or username to remember- it shares your location updates automatically & uses your internet data plan.\n\nClick on this link to download : ");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=inc.mango");
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
			}
		});

		// slide the invite button in from the right
		TranslateAnimation animation = new TranslateAnimation(500,0,0,0);
		animation.setDuration(2000);

		// The button moves from an X offset of 500 pixels to 0 over 2000 ms. A view animation
		// moves only the drawing, so the button responds at its final position throughout.
		buttonInvite.startAnimation(animation);
	}
	/**
	 * Plays the rotate animation resource on the given view. The popup is shown right after the
	 * call, so the two run together.
	 */
	private void rotateAnimation(View view) {
		Animation rotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
		view.startAnimation(rotation);

	}
	
}
