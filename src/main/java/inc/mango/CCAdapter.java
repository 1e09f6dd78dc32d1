package inc.mango;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Country names for a spinner, using the platform's spinner layouts for both the closed and the
 * open list.
 */
public class CCAdapter extends ArrayAdapter<String> {

	public CCAdapter(Context context, ArrayList<String> countries) {
		super(context, android.R.layout.simple_spinner_item, countries);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
