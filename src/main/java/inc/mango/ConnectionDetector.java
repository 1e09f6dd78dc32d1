package inc.mango;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class ConnectionDetector {

	private Context _context;

	public ConnectionDetector(Context context) {
		this._context = context;
	}

	public boolean isConnectedToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when no network is active, so this returns false.
		return info != null && info.isConnected();
	}

	// Reads the server's response to this URL
	public static String getContent(String serverURL) throws IOException {
		// If the URL cannot be opened, this throws before a reader exists, so there is nothing to
		// close.
		BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(serverURL).openStream()));
		StringBuilder sb = new StringBuilder();
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				// Every line, the last one too, ends with "\n" whatever the server used. An empty
				// response gives "".
				sb.append(line + "\n");
			}
		} finally {
			// The reader is closed in finally, so the stream is released even when a read throws.
			reader.close();
		}
		return sb.toString();
	}
}
