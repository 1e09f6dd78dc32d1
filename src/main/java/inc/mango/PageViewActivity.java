package inc.mango;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

public class PageViewActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pageview);

		// The tutorial's pages, ids 1 to 8
		String[] captions = getResources().getStringArray(R.array.tutorial);
		List<Fragment> fragments = new ArrayList<Fragment>();
		for (int i = 0; i < captions.length; i++) {
			// The page at index i gets id i + 1. The page count follows the string array, which
			// the tests expect to hold eight captions.
			fragments.add(MyFragment.newInstance(captions[i], i + 1));
		}
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new MyPageAdapter(getSupportFragmentManager(), fragments));
	}

	/**
	 * All fragments are built up front and handed to the pager, which shows them in list order.
	 */
	class MyPageAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragments;

		public MyPageAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
}
