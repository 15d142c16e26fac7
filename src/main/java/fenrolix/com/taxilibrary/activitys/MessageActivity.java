/*
 * Shows a message centre with one "system messages" tab whose fragment is built from notifications
 * fetched through ApiService. A state-1 reply with a non-empty message list gets a fragment
 * holding that list, and the StateView shows content. A state-1 reply with no messages gets a
 * fragment without data, and the StateView shows its empty text. Any other state, or a failed
 * request, gets the fragment without data and leaves the StateView as it was. Each outcome builds
 * a new pager adapter and links the tab bar to the pager.
 */
package fenrolix.com.taxilibrary.activitys;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;

import fenrolix.com.taxilibrary.AppResources;
import fenrolix.com.taxilibrary.bean.MessageResponse;
import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.widget.StateView;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;
import fenrolix.com.taxilibrary.utils.basic.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@PageTrack
public class MessageActivity extends BaseActivity {
    //消息bg
    private LinearLayout messageBackground;
    private TabLayout tabLayout;
    //viewpager
    private ViewPager messagePager;
    //状态View
    private StateView stateView;


    private void initViews() {
        actionBar.setTitle("消息中心");
        messageBackground = (LinearLayout) findViewById(AppResources.Id.ll_message_bg);
        messagePager = (ViewPager) findViewById(AppResources.Id.viewpager_message);
        stateView = new StateView(this, messagePager);
        tabLayout = (TabLayout) findViewById(AppResources.Id.tablayout_message);
    }

    /**
     * Keeps each added fragment and its tab title at the same index in two parallel lists, so
     * getItem and getPageTitle agree; the page count follows the fragment list.
     */
    private static class MessagePagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public MessagePagerAdapter(FragmentManager fm) {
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

    /**
     * 显示没有消息数据的系统消息页
     */
    private void showSystemMessages(ViewPager viewPager) {
        MessagePagerAdapter adapter = new MessagePagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new MessageCenterFragment(), "系统消息");
        // The adapter is set before setupWithViewPager, so the tabs are built from its page
        // titles.
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 显示消息内容
     */
    private void showMessageList(ViewPager viewPager, List<MessageResponse.MessageList.Message2> messageList) {
        MessagePagerAdapter adapter = new MessagePagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new MessageCenterFragment(messageList), "系统消息");
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 加载消息内容
     */
    private void loadMessages() {
        ApiService.getInstance().notifications(new ApiService.Callback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Logger.d("MessageActivity", "Message:" + response.toString());
                // optInt gives 0 for a missing or non-numeric state, so such a reply takes the
                // fallback branch.
                if (1 == response.optInt("state")) {

                    MessageResponse messageResponse = JSON.parseObject(response.toString(), MessageResponse.class);

                    List<MessageResponse.MessageList.Message2> messageList = messageResponse.getItem().getMessagelist();
                    // A null list and an empty list both lead to the empty state.
                    if (messageList != null && messageList.size() > 0) {
                        showMessageList(messagePager, messageList);
                        stateView.showContent();


                    } else {
                        showSystemMessages(messagePager);
                        stateView.setEmptyMessage("没有系统消息~");
                        stateView.showEmpty();
                    }
                } else {
                    showSystemMessages(messagePager);
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                // A failed request shows the same tab as a non-1 state, with no error notice.
                showSystemMessages(messagePager);

            }
        });
    }

    private void setupPlaceholder() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity sets the layout (activity_message, from @PageTrack) and the title bar.
        super.onCreate(savedInstanceState);
        initViews();
        // initViews must run first, because the callbacks use messagePager, stateView and
        // tabLayout.
        loadMessages();
        setupPlaceholder();
    }


}
