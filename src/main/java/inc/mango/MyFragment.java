/*
 * Shows one tutorial page picked by the integer passed to newInstance. Page 8 has its own layout
 * with a button that slides in and moves on to NewMainActivity. Pages 1 to 7 share a layout and
 * each sets its own picture. Page 1 also checks for an internet connection and takes one network
 * location. When both coordinates are nonzero it starts MyLocationFetcher, which turns nwLocation
 * into an address off the UI thread and shows it in a toast.
 */
package inc.mango;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;

public class MyFragment extends Fragment{
	
	public static final String EXTRA_MESSAGE="EXTRA_MESSAGE";
	private Location nwLocation;
	private SharedPreferences sharedPreferences;
	private AppLocationService appLocationService;
	private ConnectionDetector connectionDetector;
	private boolean isInternetPresent;
	private ProgressDialog pd;
	/**
	 * onCreateView reads both arguments, so the fragment must be built through this method. The
	 * argument bundle is restored along with the fragment.
	 */
	public static final MyFragment newInstance(String message, int id)
	{
		MyFragment f=new MyFragment();
		Bundle bdl=new Bundle(1);
		bdl.putString(EXTRA_MESSAGE, message);
		bdl.putInt("ID", id);
		f.setArguments(bdl);
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		String message=getArguments().getString(EXTRA_MESSAGE);
		int id=getArguments().getInt("ID");
		
		if(id==8){
			View v=inflater.inflate(R.layout.my_frag, container,false);
			TextView messageTextView=(TextView) v.findViewById(R.id.textView);
			// Unlike on the other pages, this text is not prefixed with the page number.
			messageTextView.setText(" "+message);
			ImageView ivAnyoneContact=(ImageView) v.findViewById(R.id.ivTutorial);
			ivAnyoneContact.setImageResource(R.drawable.invitecopy);
			Button button=(Button) v.findViewById(R.id.button1);
			button.setVisibility(View.VISIBLE);
			// Slides the button in from 500 pixels right of its place over 2000 ms.
			Animation animation = new TranslateAnimation(500, 0, 0, 0);
			animation.setDuration(2000);
			button.startAnimation(animation);
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getActivity(),NewMainActivity.class);
					startActivity(intent);
					// Finishing the host activity keeps Back from returning to the tutorial.
					getActivity().finish();
					
				}
			});
			
			return v;
		}
		else
		{
			View v=inflater.inflate(R.layout.myfragment_layout, container,false);
			TextView messageTextView=(TextView) v.findViewById(R.id.textView);
			// For example, id 3 with the message "Start" shows "3 Start".
			messageTextView.setText(id+" "+message);
			
			if(id==1)
			{
				
				ImageView introImageView=(ImageView) v.findViewById(R.id.ivTutorial);
				introImageView.setImageResource(R.drawable.introductioncopy);
				
				// Only page 1 creates these services, so the fields stay null on every other page.
				appLocationService=new AppLocationService(getActivity());
				connectionDetector=new ConnectionDetector(getActivity());
				isInternetPresent=connectionDetector.isConnectedToInternet();
				if(isInternetPresent)
				{
					pd=new ProgressDialog(getActivity());
					pd.setMessage(getString(R.string.pleasewait));
					pd.show();
					// Ask the network provider once: a usable fix shows the current location
					nwLocation=appLocationService.getLocation(LocationManager.NETWORK_PROVIDER);
					pd.dismiss();
					if(nwLocation!=null){
						// A fix whose latitude or longitude is exactly 0.0 is treated like no fix,
						// and no address is looked up.
						if(nwLocation.getLatitude()!=0.0&&nwLocation.getLongitude()!=0.0)
						{
							new MyLocationFetcher().execute();
						}
					}
				}
				else
				{
					Toast.makeText(getActivity(),getString(R.string.pleasecheckyourinternetconnection), Toast.LENGTH_SHORT).show();
				}
			}
			else if(id==2)
			{
				
				ImageView introImageView=(ImageView) v.findViewById(R.id.ivTutorial);
				introImageView.setImageResource(R.drawable.howitworkscopy);
			}
			else if(id==3)
			{
				ImageView introImageView=(ImageView) v.findViewById(R.id.ivTutorial);
				introImageView.setImageResource(R.drawable.locationstart);
				
			}
			else if(id==4)
			{
				ImageView introImageView=(ImageView) v.findViewById(R.id.ivTutorial);
				introImageView.setImageResource(R.drawable.destination);
				
			}
			else if(id==5)
			{
				ImageView introImageView=(ImageView) v.findViewById(R.id.ivTutorial);
				introImageView.setImageResource(R.drawable.addresskm);
			}
			else if(id==6)
			{
				ImageView introImageView=(ImageView) v.findViewById(R.id.ivTutorial);
				introImageView.setImageResource(R.drawable.serveraddlist);
			}
			else if(id==7)
			{
				ImageView introImageView=(ImageView) v.findViewById(R.id.ivTutorial);
				introImageView.setImageResource(R.drawable.anyonecontact);
			}
			
			return v;
		}
	}
	/**
	 * An inner class, so it reads nwLocation and getActivity() from the fragment that started it.
	 */
	class MyLocationFetcher extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Stays empty unless the lookup succeeds; onPostExecute checks this to decide whether to
		 * show a toast.
		 */
		String addressStr="";
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Geocoder reverseGeocoder=new Geocoder(getActivity(),Locale.getDefault());
				// Asks for at most one result. An empty list makes get(0) throw, the catch below
				// absorbs it, and addressStr stays empty.
				List<Address> myList=reverseGeocoder.getFromLocation(nwLocation.getLatitude(),nwLocation.getLongitude(), 1);
				System.out.println("************* "+nwLocation.getLatitude());
				System.out.println("************* "+nwLocation.getLongitude());
				Address address=myList.get(0);
				
				if(address.getAddressLine(0)!=null)
				{
					addressStr=address.getAddressLine(0);
				}
				if(address.getAddressLine(1)!=null)
				{
					addressStr=addressStr+", "+address.getAddressLine(1);
				}
				if(address.getAddressLine(2)!=null)
				{
					addressStr=addressStr+", "+address.getAddressLine(2);
				}
			} catch (Exception e) {
				// Any failure, including a geocoder IOException, is only printed, and whatever
				// part of the address was already built is kept.
				System.out.println(e.getMessage());
			}
			
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// matches("") is true only for the empty string, so any address that was found gets
			// shown.
			if(!addressStr.matches(""))
			{
				Toast.makeText(getActivity(), "Your current location is : "+addressStr, Toast.LENGTH_SHORT).show();
			}
		}
		
	}

}
