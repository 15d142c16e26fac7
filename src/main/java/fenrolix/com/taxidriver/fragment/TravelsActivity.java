/*
 * Hosts the trip history screen with two tabs, finished trips and unpaid trips, each a fragment in
 * a pager linked to a tab strip. A progress dialog is shown while the pager is built, and
 * TravelListFragment dismisses it when its request completes.
 */
package fenrolix.com.taxidriver.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import fenrolix.com.taxidriver.R;
import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.widget.StateView;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;

import java.util.ArrayList;
import java.util.List;

/** 历史行程 */
@PageTrack(R.layout.activity_travels)
public class TravelsActivity extends BaseActivity {

  private TabLayout tabLayout;
  private TravelPagerAdapter pagerAdapter;
  private ViewPager viewPager;
  private LinearLayout travelsBgLayout;
  private StateView emptyStateView;


  /**
   * actionBar comes from BaseActivity; these views must be found before initPager uses them.
   */
  private void initViews() {
    actionBar.setTitle("历史行程");
    travelsBgLayout = (LinearLayout) findViewById(R.id.ll_travels_bg);
    emptyStateView = new StateView(this, travelsBgLayout);
    viewPager = (ViewPager) findViewById(R.id.viewpager_travels);
    tabLayout = (TabLayout) findViewById(R.id.tablayout_travels);
  }

  private void initPager() {
    // The dialog opened here is closed by TravelListFragment once its reply or error arrives.
    showProgressDialog();
    pagerAdapter = new TravelPagerAdapter(getSupportFragmentManager());
    // Tab order follows insertion order: finished trips first, unpaid second.
    pagerAdapter.addFragment(new TravelListFragment(), "已完成行程");
    pagerAdapter.addFragment(new UnpayTravelFragment(), "未支付行程");
    travelsBgLayout.setVisibility(View.VISIBLE);
    viewPager.setAdapter(pagerAdapter);
    // The tabs are built from the adapter's page titles.
    tabLayout.setupWithViewPager(viewPager);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // activity is set before the views and pager are built, so it is already in place when
    // the fragments are created.
    activity = this;
    initViews();
    initPager();
  }

  /**
   * Keeps fragments and titles in two parallel lists, so index i of each belongs to the same tab;
   * addFragment is the only place both grow.
   */
  private static class TravelPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TravelPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
      fragments.add(fragment);
      titles.add(title);
    }

    @Override
    public int getCount() {
      return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
      return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return titles.get(position);
    }
  }
}
