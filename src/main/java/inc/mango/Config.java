/*
 * Shared constants: the server base address, read from the mango.server system property with a
 * built-in fallback, plus a sender id, a log tag, and broadcast action and extra names.
 */
package inc.mango;

public interface Config {

	// CONSTANTS
	static final boolean SECOND_SIMULATOR = false;
	static final String YOUR_SERVER_URL = System.getProperty("mango.server", "http://203.0.113.10/~example/");
	// Google project id
	static final String GOOGLE_SENDER_ID = "YOUR_SENDER_ID";

	static final String TAG = "GCM Android Example";

	static final String DISPLAY_MESSAGE_ACTION ="com.androidexample.gcm.DISPLAY_MESSAGE";
	static final String DISPLAY_REGISTRATION_MESSAGE_ACTION = "com.androidexample.gcm.DISPLAY_REGISTRATION_MESSAGE";

	static final String EXTRA_MESSAGE = "message";
}
