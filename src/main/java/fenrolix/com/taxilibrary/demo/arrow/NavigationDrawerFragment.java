/*
 * Shows a list in a DrawerLayout and reports each chosen position to the host through
 * NavigationDrawerCallbacks. It also drives an ArrowDrawable home indicator from the drawer's
 * slide offset. A shared-preference flag records whether the user has ever opened the drawer, and
 * the drawer opens by itself until they have. The calls must come in this order: onAttach takes
 * the callbacks, onCreate restores and reports the position, onCreateView builds the list, and the
 * host then calls setUp to wire in the layout and toggle.
 */
package fenrolix.com.taxilibrary.demo.arrow;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import fenrolix.com.taxilibrary.R;

public class NavigationDrawerFragment extends Fragment{

	public interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);
	}

	/**
	 * Set when state was restored; it stops setUp from opening the drawer again after recreation.
	 */
	private boolean fromSavedInstanceState;
	/**
	 * Read from preferences in onCreate and set to true, and saved, the first time the drawer
	 * opens.
	 */
	private boolean userLearnedDrawer;
	private int currentPosition = 0;

	private NavigationDrawerCallbacks callbacks;
	private ActionBarDrawerToggle drawerToggle;
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private View drawerView;

	private ArrowDrawable arrowDrawable;
	private DrawerState drawerState;
	/**
	 * Latched only near the ends of a slide, so the arrow's direction changes only when the drawer
	 * is fully open or fully closed.
	 */
	private boolean flipped = false;

	private ActionBar getActionBar() {
		return ((ActionBarActivity) getActivity()).getSupportActionBar();
	}

	/**
	 * Returns false until setUp has supplied the layout.
	 */
	public boolean isDrawerOpen() {
		return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
	}

	@Override
	public void onActivityCreated(Bundle savedInstaeState) {
		super.onActivityCreated(savedInstaeState);

		// Without this, onCreateOptionsMenu and onOptionsItemSelected here would never be called.
		setHasOptionsMenu(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast is rethrown with a message that names the interface the host must
			// implement.
			callbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					"Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Needs drawerToggle, which only exists after setUp.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		userLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(
				getActivity()).getBoolean("navigation_drawer_learned", false);

		// The key matches the one written in onSaveInstanceState.
		if (savedInstanceState != null) {
			currentPosition = savedInstanceState
					.getInt("selected_navigation_drawer_position");
			fromSavedInstanceState = true;
		}

		// At this point the list and layout are still null, so this only records the position and
		// tells the host which section to show.
		selectItem(currentPosition);

		drawerState=new DrawerState();
		// The host is cast to ArrowActivity, so this fragment needs that exact activity.
		final ActionBarActivity actionBarActivity=(ArrowActivity)getActivity();
		ActionBar actionBar=actionBarActivity.getSupportActionBar();
		Resources resources=getActivity().getResources();
		arrowDrawable=new ArrowDrawable(resources);
		arrowDrawable.setStrokeColor(resources.getColor(R.color.light_gray));
		actionBar.setDisplayHomeAsUpEnabled(true);
		// Set again after each ActionBarDrawerToggle sync, and onDrawerSlide keeps driving
		// arrowDrawable.
		actionBar.setHomeAsUpIndicator(arrowDrawable);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// An open drawer swaps in the global menu and the app name in place of the activity's
		// section title.
		if (drawerLayout != null && isDrawerOpen()) {
			inflater.inflate(R.xml.global, menu);
			showAppTitle();
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		drawerList = (ListView) inflater.inflate(
				R.layout.fragment_arrow_navigation_drawer, container, false);

		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				selectItem(position);
			}

		});
		
		// Five entries are listed, but the activity only has titles for the first three.
		drawerList.setAdapter(new ArrayAdapter<String>(getActionBar()
				.getThemedContext(), android.R.layout.simple_list_item_activated_1, android.R.id.text1,
				new String[] { "title_section1", "title_section2",
						"title_section3", "title_section4", "title_section5", }));

		// Restores the check mark for the position recorded in onCreate.
		drawerList.setItemChecked(currentPosition, true);

		return drawerList;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so that a click after detach does not call the old activity.
		callbacks = null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes the home button press to open or close the drawer.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt("selected_navigation_drawer_position", currentPosition);
	}


	/**
	 * drawerFragment is the id of the drawer view inside the activity layout; isDrawerOpen and
	 * closeDrawer use that view.
	 */
	public void setUp(int drawerFragment, DrawerLayout drawerLayout) {
		drawerView = getActivity().findViewById(drawerFragment);
		this.drawerLayout = drawerLayout;

		this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				Gravity.START);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		drawerToggle = new ActionBarDrawerToggle(getActivity(),
				this.drawerLayout, R.drawable.ic_drawer,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

			@Override
			public void syncState() {
				super.syncState();
				getActionBar().setHomeAsUpIndicator(arrowDrawable);
			}
			
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);

				// The fragment may already be detached when the callback arrives, and then
				// getActivity would return null.
				if (!isAdded()) {
					return;
				}

				// Rebuilding the menu makes onCreateOptionsMenu choose between the drawer menu and
				// the activity menu.
				getActivity().supportInvalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);

				if (!isAdded()) {
					return;
				}

				// The preference is written only once, on the first open.
				if (!userLearnedDrawer) {
					userLearnedDrawer = true;

					PreferenceManager
							.getDefaultSharedPreferences(getActivity())
							.edit()
							.putBoolean("navigation_drawer_learned", true).apply();
				}

				getActivity().supportInvalidateOptionsMenu();
			}
			
			@SuppressWarnings("deprecation")
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				super.onDrawerSlide(drawerView, slideOffset);
				
				// For example, offset 0.998 latches flipped as true and 0.003 as false. An offset
				// of 0.5 leaves the flip as it was and only updates the parameter.
				if(slideOffset>=0.995){
					flipped=true;
					arrowDrawable.setFlip(flipped);
					
				}else if(slideOffset<=0.005){
					flipped=false;
					arrowDrawable.setFlip(flipped);		
				}
				arrowDrawable.setParameter(slideOffset);
			}
		};

		// Only a first launch by a user who has never opened the drawer starts with it open.
		if (!userLearnedDrawer && !fromSavedInstanceState) {
			this.drawerLayout.openDrawer(drawerView);
		}
		
		// Posting delays the sync until the current UI work is done, after the open state set
		// above.
		this.drawerLayout.post(new Runnable() {
			
			@Override
			public void run() {
				drawerToggle.syncState();
			}
		});
		
		// Without this listener, none of the slide, open or close callbacks above would run.
		this.drawerLayout.setDrawerListener(drawerToggle );
	}

	/**
	 * Records the position, checks it in the list, closes the drawer, then tells the host. Each
	 * step is skipped while its target is still null.
	 */
	private void selectItem(int position) {
		currentPosition = position;

		if (drawerList != null) {
			drawerList.setItemChecked(position, true);
		}

		if (drawerLayout != null) {
			drawerLayout.closeDrawer(drawerView);
		}

		if (callbacks != null) {
			callbacks.onNavigationDrawerItemSelected(position);
		}
	}

	/**
	 * Shows the app name, used while the drawer covers the content.
	 */
	private void showAppTitle() {
		final ActionBar actionBar = getActionBar();

		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle(R.string.app_name);
	}
}
