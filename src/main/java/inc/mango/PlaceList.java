/*
 * Lists the places stored by MyDatabaseHandler and lets the user stop sharing one. A tap asks for
 * confirmation, then deletes the stored rows with that place's flag. It also cancels the alarm
 * whose PendingIntent request code is that flag and removes the row from the screen. Three
 * parallel lists hold each row's name, flag and id at the same index, and the adapter shows the
 * name list. The screen also has a banner ad, an invite button that opens a share chooser, and a
 * help icon whose popup offers the same five actions as the options menu.
 */
package inc.mango;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class PlaceList extends Activity implements View.OnClickListener {
	private ListView listView;
	private List<Robotics> roboticsList;
	/**
	 * Backs the adapter directly, so arrayAdapter.remove removes from this list too.
	 */
	private ArrayList<String> arrayList=new ArrayList<String>();
	/**
	 * Flag of each row, at the same index as its name. It is used both as the delete key and as
	 * the alarm request code.
	 */
	private ArrayList<Integer> arrayListId=new ArrayList<Integer>();
	/**
	 * Database id of each row, kept at the same index as the other two lists.
	 */
	private ArrayList<Integer> arrayListOID=new ArrayList<Integer>();
	private MyDatabaseHandler myDatabaseHandler;
	private ArrayAdapter<String> arrayAdapter;
	private AdView adView;
	private Button buttonInvite;
	private ImageView rlHelp;
	/**
	 * Plays R.anim.rotate on the given view; it is used when the help icon is tapped.
	 */
	private void rotateAnimation(View view) {
        Animation rotate= AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.rotate);
        view.startAnimation(rotate);
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which the framework enforces by throwing.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.placelist);
		listView=(ListView) findViewById(R.id.placeList);
		rlHelp=(ImageView) findViewById(R.id.rlHelp);
		rlHelp.setOnClickListener(this);
		// Create the adView.
				adView = new AdView(this);
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId("YOUR_AD_UNIT_ID");
				
				// The ad view is added in code to the bottom layout.
				RelativeLayout rl=(RelativeLayout) findViewById(R.id.rlBottom);
				rl.addView(adView);
				// Initiate the ad.
				AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
						.addTestDevice("YOUR_TEST_DEVICE_ID")
						.build();
				adView.loadAd(adRequest);
				adView.loadAd(adRequest);

		myDatabaseHandler=new MyDatabaseHandler(this);
		// The database is read once here, so changes made elsewhere appear only when the activity
		// is created again.
		roboticsList=myDatabaseHandler.getAllRobotics();
		arrayListOID.clear();
		arrayList.clear();
		arrayListId.clear();
		// Fills all three lists in the query's row order, one entry per row in each list.
		for(Robotics robotics:roboticsList)
		{
			arrayListOID.add(robotics.getId());
			arrayList.add( robotics.getName());
			arrayListId.add(robotics.getFlag());
		}
		// Each row inflates R.layout.placename and shows the name in its R.id.tvpn text view.
		arrayAdapter=new ArrayAdapter<String>(getApplicationContext(), R.layout.placename,R.id.tvpn, arrayList);
		listView.setAdapter(arrayAdapter);
		buttonInvite=(Button) findViewById(R.id.btnInvite);
		buttonInvite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A plain-text share: the subject holds the invitation text, the body holds the
				// store link, and the chooser lets the user pick the app.
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT,"Check out ManGo Messenger on google play store. "+ "\n\nI just downloaded ManGo on my Android. It is completely free."+"\n\nIt is the handsfree & automatic way to let your friends, family & Colleagues know when you will arrive. ManGo alerts them when you are almost there & if you are running late."+"\n\nIt helps in preventing accidents, improves women safety & provides convinience while driving."+"\n\nManGo is available for Android & there is no PIN or username to remember- it shares your location updates automatically & uses your internet data plan."+"\n\nClick on this link to download : ");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=inc.mango");
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
				
			}
		});
		// Slides the invite button in from 500 pixels to the right over 2000 ms.
		Animation animation = new TranslateAnimation(500, 0, 0, 0);
		animation.setDuration(2000);
		buttonInvite.startAnimation(animation);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// position is final so the dialog's button callback can still use it after this
				// method returns.
				AlertDialog.Builder builder=new AlertDialog.Builder(PlaceList.this);
				builder.setTitle(R.string.confirmationmessage);
				builder.setMessage(R.string.doyouwanttostopsharingyourlocationmsgforthisnumber);
				builder.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// Removes every stored row that has the tapped place's flag.
						myDatabaseHandler.deleteRobotics(arrayListId.get(position));
						// To be cancelled, an alarm must have been set with an intent equal to
						// this one: the same MyAlarmReceiver target and action, with the flag as
						// request code. AlarmManager.cancel matches on these and ignores extras.
						Intent intent=new Intent(getApplicationContext(),MyAlarmReceiver.class);
						intent.setAction("com.example.myAlarm");
						// FLAG_CANCEL_CURRENT cancels any matching PendingIntent before it creates
						// this one.
						PendingIntent pendingIntent=PendingIntent.getBroadcast(getApplicationContext(), arrayListId.get(position), intent, PendingIntent.FLAG_CANCEL_CURRENT);
						AlarmManager alarmManager=(AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
						alarmManager.cancel(pendingIntent);
						
						Intent intent1=new Intent(getApplicationContext(),MyAlarmReceiver.class);
						intent1.setAction("com.example.myAlarm");
						// FLAG_UPDATE_CURRENT reuses a matching PendingIntent if one exists, and
						// the cancel is made again with it.
						PendingIntent pendingIntent1=PendingIntent.getBroadcast(getApplicationContext(), arrayListId.get(position), intent1,PendingIntent.FLAG_UPDATE_CURRENT);
						AlarmManager alarmManager1=(AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
						alarmManager1.cancel(pendingIntent1);
						// Removes the first name equal to the tapped one from the adapter and from
						// arrayList, which backs it.
						arrayAdapter.remove(arrayList.get(position));
						// Keep the id lists aligned with the adapter's rows
						arrayListId.remove(position);
						arrayListOID.remove(position);
						arrayAdapter.notifyDataSetChanged();
						
					}
				});
				builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Choosing No changes nothing: no row, alarm or list entry is removed.
						dialog.dismiss();
						
					}
				});
				builder.show();
			}

			
		});
	}
	/**
	 * PopupMenu is available from API 11, so these annotations silence the lint check for lower
	 * minimum versions.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View v) {
		// The help icon spins on each tap before the menu opens.
		rotateAnimation(rlHelp);
		PopupMenu popup = new PopupMenu(PlaceList.this, rlHelp);

	    // Uses the same menu resource as onCreateOptionsMenu, so both menus offer the same items.
	    popup.getMenuInflater().inflate(R.menu.notshowplace, popup.getMenu());

	  popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
	        @Override
	        public boolean onMenuItemClick(MenuItem item) {
	            // Separate ifs on distinct item ids, so at most one branch runs per click, and
	            // true is returned for every item.
	            if (R.id.itemHelp == item.getItemId()) {
					
					Intent intent=new Intent(PlaceList.this,HelpActivity.class);
					startActivity(intent);
	           
	            }
	            if(R.id.itemsShowMsg==item.getItemId())
				{
					
					Intent showMsgIntent=new Intent(PlaceList.this,ShowMessage.class);
					startActivity(showMsgIntent);
					
					
				}
	            if(R.id.itemsInvite==item.getItemId())
	            {
	            	
	            	Intent sharingIntent = new Intent(Intent.ACTION_SEND); 
					sharingIntent.setType("text/plain"); 
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT,"Check out ManGo Messenger on google play store. "+ "\n\nI just downloaded ManGo on my Android. It is completely free."+"\n\nIt is the handsfree & automatic way to let your friends, family & Colleagues know when you will arrive. ManGo alerts them when you are almost there & if you are running late."+"\n\nIt helps in preventing accidents, improves women safety & provides convinience while driving."+"\n\nManGo is available for Android & there is no PIN or username to remember- it shares your location updates automatically & uses your internet data plan."+"\n\nClick on this link to download : ");
					sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=inc.mango");
					startActivity(Intent.createChooser(sharingIntent, "Share via"));
	            	
	            }
	            if(R.id.itemsRateUs==item.getItemId())
				{
					
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// market: links open the store app. If no app can handle them, startActivity
					// throws ActivityNotFoundException.
					intent.setData(Uri.parse("market://details?id=inc.mango"));
					startActivity(intent);
					
				}
	            if(R.id.itemsPP==item.getItemId())
				{
					
					Intent showMsgIntent=new Intent(PlaceList.this,Policy.class);
					startActivity(showMsgIntent);
					
					
				}
	            return true;
	           
	        }
	    });
	    popup.show();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater=getMenuInflater();
		inflater.inflate(R.menu.notshowplace, menu);
		return true;
	}
	/**
	 * Handles the same five ids as the popup listener and returns true without calling super, so
	 * every item counts as handled.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (R.id.itemHelp == item.getItemId()) {
			
			Intent intent=new Intent(PlaceList.this,HelpActivity.class);
			startActivity(intent);
           
        }
        if(R.id.itemsShowMsg==item.getItemId())
		{
			
			Intent showMsgIntent=new Intent(PlaceList.this,ShowMessage.class);
			startActivity(showMsgIntent);
			
			
		}
        if(R.id.itemsInvite==item.getItemId())
        {
        	
        	Intent sharingIntent = new Intent(Intent.ACTION_SEND); 
			sharingIntent.setType("text/plain"); 
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT,"Check out ManGo Messenger on google play store. "+ "\n\nI just downloaded ManGo on my Android. It is completely free."+"\n\nIt is the handsfree & automatic way to let your friends, family & Colleagues know when you will arrive. ManGo alerts them when you are almost there & if you are running late."+"\n\nIt helps in preventing accidents, improves women safety & provides convinience while driving."+"\n\nManGo is available for Android & there is no PIN or username to remember- it shares your location updates automatically & uses your internet data plan."+"\n\nClick on this link to download : ");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=inc.mango");
			startActivity(Intent.createChooser(sharingIntent, "Share via"));
        	
        }
        if(R.id.itemsRateUs==item.getItemId())
		{
			
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=inc.mango"));
			startActivity(intent);
			
		}
        if(R.id.itemsPP==item.getItemId())
		{
			
			Intent showMsgIntent=new Intent(PlaceList.this,Policy.class);
			startActivity(showMsgIntent);
			
		}
		
		return true;
	}

}
