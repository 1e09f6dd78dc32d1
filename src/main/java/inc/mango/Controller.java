package inc.mango;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The application object lives as long as the process. Screens reach it by casting
 * getApplicationContext(), so the manifest must name this class.
 */
public class Controller extends Application {

	// Google Analytics property id
	private static final String PROPERTY_ID = "UA-XXXXXXXX-X";

	public enum TrackerName {
		APP_TRACKER
	}

	private HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	private ArrayList<UserData> UserDataArr = new ArrayList<UserData>();

	/**
	 * Synchronized, so two threads asking at once still create only one tracker per name.
	 */
	synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
		}
		return mTrackers.get(trackerId);
	}

	public boolean isConnectingToInternet() {
		return new ConnectionDetector(getApplicationContext()).isConnectedToInternet();
	}

	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		// The builder needs an activity's context; an application context cannot show a dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", null);
		builder.show();
	}

	public UserData getUserData(int pPosition) {
		// Throws IndexOutOfBoundsException unless 0 <= pPosition < getUserDataSize().
		return UserDataArr.get(pPosition);
	}

	public void setUserData(UserData Products) {
		// Appends in call order; duplicates are kept.
		UserDataArr.add(Products);
	}

	public int getUserDataSize() {
		return UserDataArr.size();
	}

	public void clearUserData() {
		UserDataArr.clear();
	}
}
