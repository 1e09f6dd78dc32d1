package inc.mango;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

// The messages sent
public class ShowMessage extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Until something has been sent there is no list yet, so an empty screen is shown.
		ArrayList<String> messages = Constantss.sentMessages == null ? new ArrayList<String>() : Constantss.sentMessages;
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, messages));
	}
}
