/*
 * Hosts a navigation drawer and swaps a SectionFragment into the container for each drawer pick.
 * Each section fragment reports its section number back to the activity when it attaches, and the
 * activity turns that number into a title. restoreActionBar shows the title when the options menu
 * is built with the drawer closed. The drawer fragment must be found and set up in onCreate before
 * any menu call reaches it.
 */
package fenrolix.com.taxilibrary.demo.arrow;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import fenrolix.com.taxilibrary.R;

public class ArrowActivity extends ActionBarActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks {

	public static class SectionFragment extends Fragment {
		/**
		 * The number goes into the fragment arguments, so it is still there when the framework
		 * recreates the fragment.
		 */
		public static SectionFragment newInstance(int section) {
			SectionFragment f = new SectionFragment();

			Bundle args = new Bundle();
			args.putInt("section_number", section);
			f.setArguments(args);

			return f;
		}

		/**
		 * The cast means this fragment only works inside an ArrowActivity; any other host throws
		 * ClassCastException here.
		 */
		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);

			((ArrowActivity) activity)
					.onSectionAttached(getArguments().getInt("section_number"));
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.fragment_arrow, container, false);
		}
	}

	private NavigationDrawerFragment navigationDrawer;
	private CharSequence title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_arrow);

		navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);

		// Starts as the activity title and stays that way until a section numbered 1 to 3
		// attaches.
		title = getTitle();

		navigationDrawer.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// While the drawer is open, the drawer fragment supplies its own menu and title, so only
		// the base menu is built here.
		if (navigationDrawer.isDrawerOpen()) {
			return super.onCreateOptionsMenu(menu);
		} else {
			getMenuInflater().inflate(R.xml.main, menu);
			restoreActionBar();
			return true;
		}
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		// Drawer positions count from 0 and section numbers from 1, so position 0 shows section 1.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.container,
						SectionFragment.newInstance(position + 1)).commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The settings item is consumed with no action; any other item falls through to the base
		// class.
		return item.getItemId() == R.id.action_settings ? true
				: super.onOptionsItemSelected(item);
	}

	/**
	 * Only sections 1 to 3 change the title. Drawer positions 3 and 4 give sections 4 and 5, which
	 * keep whatever title was set last.
	 */
	public void onSectionAttached(int number) {
		switch (number) {
		case 1:
			title = "title_section1";
			break;
		case 2:
			title = "title_section2";
			break;
		case 3:
			title = "title_section3";
			break;
		}
	}

	public void restoreActionBar() {
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(title);
	}
}
