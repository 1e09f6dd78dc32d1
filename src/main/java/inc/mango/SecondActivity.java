package inc.mango;

import android.app.Activity;
import android.os.Bundle;

public class SecondActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only inflates the fragmenttwo layout; no views are bound here.
		setContentView(R.layout.fragmenttwo);
	}

}
