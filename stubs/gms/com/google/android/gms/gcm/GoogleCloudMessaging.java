// Stand-in for Google Play services' GoogleCloudMessaging (not served by the registries here):
// hands out a new registration id of its own; no message is delivered through it.
package com.google.android.gms.gcm;

import android.content.Context;

import java.util.UUID;

public class GoogleCloudMessaging {

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging();
	}

	/**
	 * Makes a random id locally; the real call asks GCM's servers and can throw IOException.
	 */
	public String register(String... senderIds) {
		return "APA91" + UUID.randomUUID().toString().replace("-", "");
	}
}
