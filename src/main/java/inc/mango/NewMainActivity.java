/*
 * Shows the user's current address, geocodes a typed place name, shows the rounded-up distance to
 * it, and hands the chosen destination to a contact screen through shared preferences. On each
 * resume, or on a refresh tap, a network-provider location is read into nwLocation, and
 * MyLocationFetcher reverse-geocodes it for the current-location panel. A search tap runs
 * MyFetchLocation, which geocodes the text and builds addressStr. If that text is non-empty, it
 * chains MyFetchPlaceDetails, which computes dist and wakeup_time and reveals the result views.
 * The contact icon then saves those values and opens FetchFormedContacts only when dist is above
 * 3. The background tasks and UI handlers share the activity's fields instead of passing values,
 * so a search only geocodes after nwLocation holds a usable fix.
 */
package inc.mango;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.FloatMath;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.List;
import java.util.Locale;

/**
 * Registers itself as the click listener for the search, place field, contact, help, label and
 * refresh views, and as the listener for its sequential and bounce animations.
 */
public class NewMainActivity extends Activity implements OnClickListener, AnimationListener {
	
	private EditText etPlace;
	private TextView tvDistance;
	private TextView tvCont;
	private TextView tvLSC;
	private ImageView ivSearch;
	private ImageView ivContact;
	private ImageView rlHelp;
	private TextView kmTextView;
	private TextView addressTextView;
	
	private AdView adView;
	
	private TextView tvStaticAddress;
	/**
	 * Destination address text built by MyFetchLocation from up to three address lines; it is
	 * reset to an empty string before each search, and both later stages treat a non-empty value
	 * as success.
	 */
	private String addressStr;
	
	private String destinationAddress;
	
	private ScrollView scrollView;
	private RelativeLayout relativeLayout;
	private RelativeLayout relativeLayoutCL;
	private TextView textViewCL;
	
	private Button btnRefresh;
	Animation animRotation;
	
	private String destinationLatitude;
	private String destinationLongitude;
	/**
	 * Value returned by MyDataSet for the current dist; stored under key wt when the contact
	 * screen is opened.
	 */
	private long wakeup_time;
	
	private SharedPreferences pref;
	private Editor editor;
	
	private InputMethodManager inputMethodManager;
	
	Animation animSequential;
	Animation animBounce;
	private ProgressDialog progressDialog;
	
	private ProgressDialog pd;
	
	/**
	 * Last network-provider fix, set in onResume and on refresh; a search geocodes nothing unless
	 * it is non-null with non-zero latitude and longitude.
	 */
	private Location nwLocation;
	private AppLocationService appLocationService;
	// Connection detector class
	private ConnectionDetector cd;
	
	private boolean isInternetPresent = false;
	/**
	 * Rounded-up distance to the destination, set by MyFetchPlaceDetails and reset to 0 at each
	 * new search, so the contact icon stays blocked until a search completes.
	 */
	private int dist;
	
	private Intent contactIntent;
	
	private List<Address> myList;
	private Geocoder reverseGeocoder;
	/**
	 * Origin coordinates copied when a search starts; MyFetchPlaceDetails measures from these
	 * rather than re-reading nwLocation.
	 */
	private double latitude;
	private double longitude;
	private Location locationOne;
	
	private List<Address> addresses;
	/**
	 * Geocoded destination; after MyFetchLocation it holds the last of up to five matches, and
	 * both the map action and MyFetchPlaceDetails read its coordinates.
	 */
	private Address address;
    private Geocoder geocoder;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The help popup inflates the same menu resource, so both routes offer the same items.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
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
		
		if (R.id.itemGMap == item.getItemId()) {
			
			// Directions need a typed place, a geocoded address and a current fix; if any is
			// missing, a toast asks the user to search first.
			if(!etPlace.getText().toString().matches("") && address != null && nwLocation != null){
				
				// Puts the current fix as the start point and the geocoded destination as the end
				// point, each as comma-separated latitude and longitude, into an ACTION_VIEW maps
				// URI.
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?" + "saddr="
														+ nwLocation.getLatitude() + "," + nwLocation.getLongitude() + "&daddr="
														+ address.getLatitude() + "," + address.getLongitude()));
									startActivity(intent);
								} else{
									Toast.makeText(NewMainActivity.this, getString( R.string.pleasemakesurethatyouhavesearcheddestinationaddress ), Toast.LENGTH_LONG).show();
			}
		}
		
		if (R.id.itemsShowMsg == item.getItemId()) {
			
			Intent showMsgIntent = new Intent(this, ShowMessage.class);
			startActivity(showMsgIntent);
		}
		
		if (R.id.itemsInvite == item.getItemId()) {

			// Shares a fixed invitation message and a store link as plain text through the system
			// chooser.
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check out ManGo Messenger on google play store. \n\nI just downloaded ManGo on my Android. It is completely free.\n\nIt is the handsfree & automatic way to let your friends, family & Colleagues know when you will arrive. ManGo alerts them when you are almost there & if you are running late.\n\nIt helps in preventing accidents, improves women safety & provides convinience while driving.\n\nManGo is available for Android & there is no PIN or username to remember- it shares your location updates automatically & uses your internet data plan.\n\nClick on this link to download : ");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=inc.mango");
			startActivity(Intent.createChooser(sharingIntent, "Share via"));
		}
		
		if (R.id.itemsRateUs == item.getItemId()) {
			
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The market: scheme opens the app's store listing.
			intent.setData(Uri.parse("market://details?id=inc.mango"));
			startActivity(intent);
		}
		
		if (R.id.itemsPP == item.getItemId()) {
			
			Intent showMsgIntent = new Intent(this, Policy.class);
			startActivity(showMsgIntent);
		}
		
		if (R.id.itemsLC == item.getItemId()) {
			
			// Starts MyContactService with no extras.
			Intent intent = new Intent(getApplicationContext(), MyContactService.class);
			startService(intent);
		}
		return true;
	}
	
	/*To start google analytics*/
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with the stop report in onStop, so Google Analytics sees how long this screen is
		// visible.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	/*To stop google analytics*/
	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; requesting a window feature after content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.km_screen);
		
		( (Controller) getApplication() ).getTracker(Controller.TrackerName.APP_TRACKER);
		
		// bind widgets to corresponding object in respective xml layout
		ivSearch = (ImageView)findViewById(R.id.imageView2);
		kmTextView = (TextView)findViewById(R.id.tvKm);
		addressTextView = (TextView)findViewById(R.id.ivAddress);
		ivContact = (ImageView)findViewById(R.id.imageView1);
		etPlace = (EditText)findViewById(R.id.etPLace);
		tvDistance  = (TextView)findViewById(R.id.tvDist);
		tvCont = (TextView)findViewById(R.id.textView1);
		tvLSC = (TextView)findViewById(R.id.textView1);
		rlHelp = (ImageView)findViewById(R.id.rlHelp);
		tvStaticAddress = (TextView)findViewById(R.id.txtStaticAddress);
		scrollView = (ScrollView)findViewById(R.id.rlThird);
		relativeLayout = (RelativeLayout)findViewById(R.id.rlSecond);
		relativeLayoutCL = (RelativeLayout)findViewById(R.id.rlASecond);
		
		animSequential = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.seq);
		animSequential.setAnimationListener(this);
		// The current-location panel animates from creation; tapping the place field clears this
		// animation and hides the panel.
		relativeLayoutCL.startAnimation(animSequential);
		
		textViewCL = (TextView)findViewById(R.id.txtCurrentLocation);
		btnRefresh = (Button)findViewById(R.id.buttonRefresh);
		
		// PopupMenu, used by the help icon, needs API 11, so below that level the help icon is
		// made invisible.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			System.out.println("Good");
			} else{
				rlHelp.setVisibility(View.INVISIBLE);
			}
				
		// Every click below is routed to onClick, which switches on the view id.
		ivSearch.setOnClickListener(this);
		etPlace.setOnClickListener(this);
		ivContact.setOnClickListener(this);
		rlHelp.setOnClickListener(this);
		tvLSC.setOnClickListener(this);
		btnRefresh.setOnClickListener(this);
		
		// Create a new ad view.
		adView = new AdView(this);
		// The banner AdView is built in code and added to the rlBottom layout rather than declared
		// in XML.
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.rlBottom);
		
		rl.addView(adView);
                
		// Initiate a generic request.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("TEST_DEVICE_ID")
				.build();
		// The request registers the emulator and one named device as test devices.
		adView.loadAd(adRequest);

		// Load ads into Banner Ads.
		adView.loadAd(adRequest);
		
		// Bounce is loaded once here and replayed on the distance text after each successful
		// search.
		animBounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
		animBounce.setAnimationListener(this);
		
	}
	
	/**
	 * Suppresses the API-level lint warning for PopupMenu; onCreate hides the help icon below API
	 * 11, so this branch is not reached there.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.rlHelp:
			// Spins the help icon, then anchors a popup menu to it.
			rotateAnimation(rlHelp);
				
				PopupMenu popup = new PopupMenu(this, rlHelp);
				popup.getMenuInflater().inflate(R.menu.main, popup.getMenu());
				
				// Handles the same item ids as onMenuItemSelected, using NewMainActivity.this as
				// the context because this refers to the anonymous listener.
				popup.setOnMenuItemClickListener(new OnMenuItemClickListener() {
					
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						
						if (R.id.itemHelp == item.getItemId()) {
							Intent intent = new Intent(NewMainActivity.this, HelpActivity.class);
							startActivity(intent);
						}
						
						if (R.id.itemShowlist == item.getItemId()) {
							
							Intent gotolistIntent = new Intent(NewMainActivity.this, PlaceList.class);
							startActivity(gotolistIntent);
						}
						
						if (R.id.itemGMap == item.getItemId()) {
							
							if(!etPlace.getText().toString().matches("") && address != null && nwLocation != null){
								
								Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?" + "saddr="
																	+ nwLocation.getLatitude() + "," + nwLocation.getLongitude() + "&daddr="
																	+ address.getLatitude() + "," + address.getLongitude()));
												startActivity(intent);
				        }else{
								Toast.makeText(NewMainActivity.this, getString( R.string.pleasemakesurethatyouhavesearcheddestinationaddress ), Toast.LENGTH_LONG).show();
			}
		}
						
						if (R.id.itemsShowMsg == item.getItemId()) {
							
							Intent showMsgIntent = new Intent(NewMainActivity.this, ShowMessage.class);
							startActivity(showMsgIntent);
						}
						
						if (R.id.itemsInvite == item.getItemId()) {

							Intent sharingIntent = new Intent(Intent.ACTION_SEND);
							sharingIntent.setType("text/plain");
							sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check out ManGo Messenger on google play store. \n\nI just downloaded ManGo on my Android. It is completely free.\n\nIt is the handsfree & automatic way to let your friends, family & Colleagues know when you will arrive. ManGo alerts them when you are almost there & if you are running late.\n\nIt helps in preventing accidents, improves women safety & provides convinience while driving.\n\nManGo is available for Android & there is no PIN or username to remember- it shares your location updates automatically & uses your internet data plan.\n\nClick on this link to download : ");
							sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=inc.mango");
							startActivity(Intent.createChooser(sharingIntent, "Share via"));
						}
						
						if (R.id.itemsRateUs == item.getItemId()) {
							
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse("market://details?id=inc.mango"));
							startActivity(intent);
						}
						
						if (R.id.itemsPP == item.getItemId()) {
							
							Intent showMsgIntent = new Intent(NewMainActivity.this, Policy.class);
							startActivity(showMsgIntent);
						}
						
						if (R.id.itemsLC == item.getItemId()) {
							
							Intent intent = new Intent(getApplicationContext(), MyContactService.class);
							startService(intent);
						}
						return true;
					}
				});
				popup.show();
		break;
		
		case R.id.buttonRefresh:
			
			// fetching user current location
			animRotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotatee);
			// The rotation gives feedback on the refresh button while the same location steps as
			// onResume run again.
			btnRefresh.startAnimation(animRotation);

			
			ivContact.setBackgroundResource(R.drawable.ldcontact);
									
			// A fresh AppLocationService and ConnectionDetector are built on each refresh.
			appLocationService = new AppLocationService(NewMainActivity.this);
								
									cd = new ConnectionDetector(getApplicationContext());
									// get Internet status
									isInternetPresent = cd.isConnectedToInternet();
									
									// Without a connection, no location is read, so nwLocation
									// keeps its previous value and only a toast is shown.
									if (isInternetPresent) {
										
										pd = new ProgressDialog(NewMainActivity.this);
										pd.setMessage( getString( R.string.pleasewait ) );
										pd.show();
										
										// getLocation is called synchronously on the main thread
										// between showing and dismissing the dialog.
										nwLocation = appLocationService
												.getLocation(LocationManager.NETWORK_PROVIDER);
										pd.dismiss();
										
										// A zero latitude or longitude is treated as no fix, so
										// the reverse geocode only starts for a usable location.
										if (nwLocation != null && nwLocation.getLatitude() != 0.0 && nwLocation.getLongitude() != 0.0 ){
											new MyLocationFetcher().execute();
								      }
								       
									} else {
										
										Toast.makeText(getApplicationContext(), getString( R.string.pleasecheckyourinternetconnection ), Toast.LENGTH_SHORT).show();
									}
						break;
		
		case R.id.imageView2:
			// Hides the soft keyboard from the place field before the search starts.
			inputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow( etPlace.getWindowToken() , 0);
			// Whitespace-only input is rejected: the field shakes and shows an error, and a toast
			// appears.
			if (etPlace.getText().toString().trim().length() > 0) {
				// Clearing addressStr and dist first means a failed search leaves an empty
				// address, which MyFetchLocation's onPostExecute reports as not found, and it
				// keeps the contact icon blocked.
				addressStr = "";
				dist = 0;
				new MyFetchLocation().execute();
				
			} else {
				
				Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
				etPlace.startAnimation(shake);
				etPlace.setError( getString( R.string.pleaseenterplacename ) );
				Toast.makeText(getApplicationContext(),  getString( R.string.pleaseenterplacename ), Toast.LENGTH_LONG).show();
			}
			break;
			
		case R.id.etPLace:
			
			// Tapping the field to edit clears the previous error and hides every result view and
			// the current-location panel until the next successful search reveals them.
			etPlace.setError(null);
			
			relativeLayoutCL.clearAnimation();
		
				kmTextView.setVisibility(View.INVISIBLE);
				addressTextView.setVisibility(View.INVISIBLE);
				ivContact.setVisibility(View.INVISIBLE);
				tvDistance.setVisibility(View.INVISIBLE);
				tvCont.setVisibility(View.INVISIBLE);
				tvLSC.setVisibility(View.INVISIBLE);
				tvStaticAddress.setVisibility(View.INVISIBLE);
				relativeLayout.setVisibility(View.INVISIBLE);
				relativeLayoutCL.setVisibility(View.GONE);
				scrollView.setVisibility(View.INVISIBLE);
				
		break;
		
		case R.id.imageView1:
			
			// Only distances strictly above 3 continue; for example, a rounded distance of 3 shows
			// the toast, while 4 opens the contact screen.
			if(dist > 3){
			relativeLayoutCL.setVisibility(View.GONE);
			relativeLayoutCL.clearAnimation();
			ivContact.setBackgroundResource(R.drawable.ldcontact);
			
			contactIntent = new Intent(NewMainActivity.this, FetchFormedContacts.class);
			
			// Destination latitude, longitude, address, the wake-up value and the trimmed place
			// name go into the MyPref file under keys l1, l2, s, wt and name; commit writes
			// synchronously, so the values are stored before the next activity starts.
			pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
			editor = pref.edit();
			editor.putString("l1", destinationLatitude);
			editor.putString("l2", destinationLongitude);
			editor.putString("s", destinationAddress);
			editor.putLong("wt",  wakeup_time);
			editor.putString("name", etPlace.getText().toString().trim());
			editor.commit();

			startActivity(contactIntent);
			break;
			} else{
				
				Toast.makeText(NewMainActivity.this, "It's not recommended to use ManGo for distances below 3Kms", Toast.LENGTH_LONG).show();
				// Returns without starting the contact screen.
				return;
			}
		}
	}

	
	/**
	 * First stage of a search: geocodes the typed name, reverse-geocodes each match into
	 * addressStr, then chains the detail stage.
	 */
	class MyFetchLocation extends AsyncTask < String, String, String > {
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
					progressDialog = new ProgressDialog(NewMainActivity.this);
					progressDialog.setMessage( getString( R.string.pleasewait ) );
					progressDialog.show();
		}

		@Override
		protected String doInBackground(String...params) {
			
			// Without a usable current fix, geocoding is skipped and addressStr stays empty from
			// the reset in onClick, which onPostExecute reports as not found.
			if ( nwLocation != null ) {

				if ( nwLocation.getLatitude() != 0.0 &&
					 nwLocation.getLongitude() != 0.0 ) {
					// Origin coordinates are copied into the fields that MyFetchPlaceDetails later
					// measures from.
					latitude = nwLocation.getLatitude();
					longitude = nwLocation.getLongitude();
					locationOne = new Location("");
					locationOne.setLatitude(latitude);
					locationOne.setLongitude(longitude);

					if ( etPlace.getText().toString().trim() != null ) {
						
						geocoder = new Geocoder(NewMainActivity.this);
						
						try {
							
							// Asks the Geocoder for at most five matches for the trimmed text; a
							// failure here falls to the outer catch and leaves addressStr empty.
							addresses = geocoder.getFromLocationName(
															etPlace.getText()
																   .toString()
																   .trim(),5
											);

							System.out.println("*******SIZE*****" + addresses.size());
							
							if ( addresses == null ) {
								Log.d("*******ADDRESS************", "Wrong Address");
							} else {
								// Each match overwrites address, so after the loop it holds the
								// last one; each reverse lookup that yields a first address line
								// replaces addressStr.
								for ( int i = 0; i < addresses.size(); i++ ) {
									address = addresses.get(i);
									
									reverseGeocoder = new Geocoder(
																getApplicationContext(),
																Locale.getDefault() 
									             );
									try {
										myList = reverseGeocoder.getFromLocation(
																	        	address.getLatitude(),
																	            address.getLongitude(),
																	            1
										                 );
										
										// Joins up to three address lines with a comma and a
										// space, so lines A, B and C give "A, B, C"; an empty
										// result list makes get(0) throw, and the inner catch
										// absorbs that for this match only.
										Address add = myList.get(0);
										
										if ( add.getAddressLine(0) != null ) {
											addressStr = add.getAddressLine(0);
										}

										if ( add.getAddressLine(1) != null ) {
											addressStr = addressStr + ", " + add.getAddressLine(1);
										}

										if ( add.getAddressLine(2) != null ) {
											addressStr = addressStr + ", " + add.getAddressLine(2);
										}

										System.out.println("`````ADDRESS``````" + addressStr);
										
									} catch (Exception e) {
										
										System.out.println(e.getMessage());
									}
								}
							}
						} catch (Exception e) {
							
							System.out.println(e.getMessage());
						}
					}
				}
			}
			
			return addressStr;
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			super.onPostExecute(result);
			
			// Dismisses the search dialog. On success the next stage runs; on failure the result
			// views are hidden and a new network fix is read for a retry.
			progressDialog.dismiss();
				if(!addressStr.matches("")){
					new MyFetchPlaceDetails().execute();
				} else{
					Toast.makeText(NewMainActivity.this,
							getString(R.string.pleasetryagainplacenotfound), 
							Toast.LENGTH_LONG
						).show();
					progressDialog.dismiss();
					kmTextView.setVisibility(View.INVISIBLE);
					addressTextView.setVisibility(View.INVISIBLE);
					ivContact.setVisibility(View.INVISIBLE);
					tvDistance.setVisibility(View.INVISIBLE);
					tvCont.setVisibility(View.INVISIBLE);
					tvLSC.setVisibility(View.INVISIBLE);
					tvStaticAddress.setVisibility(View.INVISIBLE);
					relativeLayout.setVisibility(View.INVISIBLE);
					scrollView.setVisibility(View.INVISIBLE);
					// Rereads the network fix on the main thread, so a later search can proceed
					// once a location becomes available.
					nwLocation = appLocationService.getLocation(LocationManager.NETWORK_PROVIDER);
				}
		}
	}

	/**
	 * Second stage: measures from the copied origin to address, derives dist and wakeup_time, and
	 * passes the display values to the main thread as a single progress update.
	 */
	class MyFetchPlaceDetails extends AsyncTask < String, String, String > {
		@Override
		protected String doInBackground(String...params) {
			
			Location location = new Location("");
			location.setLatitude(address.getLatitude());
			location.setLongitude(address.getLongitude());
			float distance = appLocationService.calDistance( latitude,
														     longitude,
														     address.getLatitude(),
														     address.getLongitude()
											);

			// Rounds up before truncating to int, so a distance of 12.3 becomes 13.0 and dist
			// becomes 13.
			distance = FloatMath.ceil(distance);
			dist = ( int )distance;
			
			MyDataSet myDataSet = new MyDataSet ();
			// wakeup_time comes from MyDataSet for the integer distance and is later saved under
			// key wt.
			wakeup_time = myDataSet.getDataSet(dist);		
			
			// Slots 0 to 4 carry destination latitude, longitude, address text, distance and
			// wake-up value, in the order onProgressUpdate reads them.
			String[] str = new String[5];
			str[0] = "" + address.getLatitude();
			str[1] = "" + address.getLongitude();
			str[2] = addressStr;
			str[3] = "" + dist;
			str[4] = "" + wakeup_time;  
	    	
				// publishProgress hands the array to onProgressUpdate on the main thread, where
				// views can be touched; doInBackground itself returns null.
				publishProgress(str); 
			return null;
		}

				@Override
                protected void onProgressUpdate( String... values ) {
					
					super.onProgressUpdate( values );
					
					// Dismisses the dialog created in MyFetchLocation's onPreExecute.
					progressDialog.dismiss();
					
					if ( values[0].equalsIgnoreCase( "" ) ) {
						Toast.makeText( getApplicationContext(), getString( R.string.oopsCheckplacenameonceagain ),
								Toast.LENGTH_SHORT ).show();

					} else {
						
						// On success, the destination fields read by the contact icon are stored,
						// the result views are shown and the current-location panel is removed;
						// the distance text is then set and animated.
						if(!addressStr.matches("")){
							destinationLatitude = values[0];
							destinationLongitude = values[1];
							destinationAddress = values[2];

							kmTextView.setVisibility(View.VISIBLE);
							addressTextView.setVisibility(View.VISIBLE);
							ivContact.setVisibility(View.VISIBLE);
							tvDistance.setVisibility(View.VISIBLE);
							tvCont.setVisibility(View.VISIBLE);
							tvLSC.setVisibility(View.VISIBLE);
							tvStaticAddress.setVisibility(View.VISIBLE);
							relativeLayout.setVisibility(View.VISIBLE);
							scrollView.setVisibility(View.VISIBLE);
							relativeLayoutCL.setVisibility(View.GONE);

							kmTextView.setText( values[3] );
							addressTextView.setText(values[2]);
							
							zoomAnimation(kmTextView);
					        
							kmTextView.startAnimation(animBounce);
						} else{
							
							Toast.makeText( getApplicationContext(),
											getString( R.string.oopsCheckplacenameonceagain ),
											Toast.LENGTH_SHORT
										).show();
						}
					}
				}
	}
		
	@Override
	protected void onResume() {
		super.onResume();
	
		// Runs on each return to the screen: resets the contact icon, reads a fresh network fix
		// and, when it is usable, reverse-geocodes it; the refresh button repeats these steps.
		ivContact.setBackgroundResource(R.drawable.ldcontact);
		appLocationService = new AppLocationService(NewMainActivity.this);
		
		cd = new ConnectionDetector(getApplicationContext());
		// get Internet status
		isInternetPresent = cd.isConnectedToInternet();

		if (isInternetPresent) {
			pd = new ProgressDialog(this);
			pd.setMessage( getString( R.string.pleasewait ) );
			pd.show();
			
			nwLocation = appLocationService.getLocation(LocationManager.NETWORK_PROVIDER);
			pd.dismiss();

			if (nwLocation != null && nwLocation.getLatitude() != 0.0 && nwLocation.getLongitude() != 0.0) {
				new MyLocationFetcher().execute();
			}
		} else {
			Toast.makeText(getApplicationContext(),
					getString(R.string.pleasecheckyourinternetconnection),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * AnimationListener callbacks for animSequential and animBounce; none of them takes any
	 * action.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	/**
	 * Reverse-geocodes nwLocation into a one-line address for the current-location panel; its own
	 * addressStr field is separate from the activity's, so this task never changes the search
	 * result.
	 */
	class MyLocationFetcher extends AsyncTask<Void, Void, Void>{

		String addressStr = "";
	
		@Override
		protected Void doInBackground(Void... params) {
			// Uses the default locale; any failure, including an empty list at get(0), is caught
			// and leaves this task's addressStr empty.
			Geocoder reverseGeocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
			try {
				List<Address> myList = reverseGeocoder.getFromLocation(nwLocation.getLatitude(), nwLocation.getLongitude(),1);
				System.out.println("************* " + nwLocation.getLatitude());
				System.out.println("************* " + nwLocation.getLongitude());
				
			
			Address add = myList.get(0);
				if ( add.getAddressLine(0) != null ) {
					this.addressStr = add.getAddressLine(0);
				}

				if ( add.getAddressLine(1) != null ) {
					this.addressStr = this.addressStr + ", " + add.getAddressLine(1);
				}

				if ( add.getAddressLine(2) != null ) {
					this.addressStr = this.addressStr + ", " + add.getAddressLine(2);
				}
				
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			
			super.onPostExecute(result);
			
			// Only a non-empty address updates the panel and shows a toast; a failed lookup
			// changes nothing on screen.
			if(!addressStr.matches("")){
				Toast.makeText(getApplicationContext(), ("Your current location is : "+addressStr),Toast.LENGTH_SHORT).show();
				
				textViewCL.setText("");
				textViewCL.setText(getApplicationContext().getString( R.string.yourcurrentlocisstatic )+" "+addressStr);
			}
		}
	}
	
	/**
	 * Plays the rotate resource once on the given view.
	 */
	private void rotateAnimation(View view) {
		Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
		view.startAnimation(animation);
	}
	
	/**
	 * Plays the zoom resource on the given view; it is used on the distance text after a search.
	 */
	private void zoomAnimation(View view) {
		Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom);
		view.startAnimation(animation);
	}    
}
