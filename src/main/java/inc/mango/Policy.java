package inc.mango;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

// The privacy policy
public class Policy extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built in code with no layout: the whole policy is one text string.
		TextView textView = new TextView(this);
		textView.setText(R.string.privacypolicy);
		setContentView(textView);
	}
}
