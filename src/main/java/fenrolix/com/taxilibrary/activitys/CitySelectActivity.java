/*
 * Shows a searchable, letter-indexed list of names loaded from the province string array and
 * returns the tapped name to the caller. The names become CityItem rows with a one-letter sort
 * key, are sorted once by CityComparator and are shown through CityAdapter. Typing filters that
 * adapter, and touching a letter scrolls the list and briefly shows a letter bubble. A right swipe
 * over either list runs the panel-closing animation, tracked by the slideIn and slideOut flags.
 */
package fenrolix.com.taxilibrary.activitys;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import fenrolix.com.taxilibrary.AppResources;
import fenrolix.com.taxilibrary.view.cityview.CityAdapter;
import fenrolix.com.taxilibrary.view.cityview.CityComparator;
import fenrolix.com.taxilibrary.view.cityview.CityItem;
import fenrolix.com.taxilibrary.view.cityview.MyLetterAlistView;
import fenrolix.com.taxilibrary.view.cityview.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CitySelectActivity extends BaseActivity {
    private String title = "选择城市";
    private EditText searchEditText;
    private ListView cityListView;
    private ListView slidePanel;
    private HideOverlayTask hideOverlayTask;
    private Handler handler;
    private TextView overlayText;
    private CityAdapter cityAdapter;
    private PinyinHelper pinyinHelper;
    private CityComparator itemComparator;
    private List<CityItem> cityItems;
    private MyLetterAlistView letterListView;

    /**
     * Builds one row per array entry in array order. The sort key is the upper-cased first letter
     * of the pinyin spelling, or "#" when that letter is not A–Z; a spelling starting with "h"
     * gives "H".
     */
    private List<CityItem> buildCityItems(String[] stringSet) {
        List<CityItem> result = new ArrayList<>();
        for (int i = 0; i < stringSet.length; i++) {
            CityItem cityItem = new CityItem();
            cityItem.setName(stringSet[i]);
            String s = pinyinHelper.getSelling(stringSet[i]);
            String nameLetter = s.substring(0, 1).toUpperCase();
            if (nameLetter.matches("[A-Z]")) {
                cityItem.setSortLetters(nameLetter.toUpperCase());
            } else {
                cityItem.setSortLetters("#");
            }

            result.add(cityItem);
        }
        return result;
    }


    private void initViews() {
        actionBar.setTitle(title);
        handler = new Handler();
        hideOverlayTask = new HideOverlayTask();
        pinyinHelper = PinyinHelper.getInstance();
        itemComparator = new CityComparator();

        searchEditText = (EditText) findViewById(AppResources.Id.editText);
        cityListView = (ListView) findViewById(AppResources.Id.country_lvcountry);
        slidePanel = (ListView) findViewById(AppResources.Id.child_list);
        letterListView = (MyLetterAlistView) findViewById(AppResources.Id.cityLetterListView);
        letterListView.setBackgroundColor(0x666666);

        // Rows are built and sorted before the adapter is created, so the list is in letter order
        // from its first draw.
        cityItems = buildCityItems(getResources().getStringArray(AppResources.ArrayRes.province));
        Collections.sort(cityItems, itemComparator);
        cityAdapter = new CityAdapter(this, cityItems);
        cityListView.setAdapter(cityAdapter);
        initOverlay();
        // Both lists share one swipe listener, so they also share one set of down and up
        // coordinates.
        cityListView.setOnTouchListener(listTouchListener);
        slidePanel.setOnTouchListener(listTouchListener);
        letterListView.setOnTouchingLetterChangedListener(new LetterTouchHandler());

        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns the tapped name under ADDRESS_DATA_CITY with result code 5. The row is
                // read from the adapter by position, so it matches the filtered list currently
                // shown.
                CitySelectActivity.this.setResult(5, new Intent().putExtra("ADDRESS_DATA_CITY", ((CityItem) cityAdapter.getItem(position)).getName()));
                finish();
            }
        });


        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String filterString = s.toString();
                filterCities(filterString);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 筛选城市
     *
     * @param filterString 筛选的关键字
     */
    private void filterCities(String filterString) {
        // A row matches when its name contains the keyword or its spelling starts with it. An
        // empty keyword reuses cityItems itself, which is already sorted, so the sort leaves it
        // unchanged.
        List<CityItem> filterList = new ArrayList<>();
        if (TextUtils.isEmpty(filterString)) {
            filterList = cityItems;
        } else {
            filterList.clear();
            for (CityItem cityItem : cityItems) {
                String cityName = cityItem.getName();
                if (cityName.indexOf(filterString.toString()) != -1 || pinyinHelper.getSelling(cityName).startsWith(filterString.toString())) {
                    filterList.add(cityItem);
                }
            }
        }

        Collections.sort(filterList, itemComparator);
        cityAdapter.updateListView(filterList);
    }

    /**
     * The bubble gets its own window; FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE pass touches and
     * key input to the views below it.
     */
    private void initOverlay() {
        overlayText = (TextView) LayoutInflater.from(this).inflate(AppResources.Layout.overlay, null);
        overlayText.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlayText, lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.activity_citys_select);
        initTitleBar();
        // initViews builds the list synchronously from resources, so the screen is complete when
        // onCreate returns.
        initViews();


    }


    private class LetterTouchHandler implements MyLetterAlistView.LetterChangeListener {
        @Override
        public void onTouchingLetterChanged(String letter) {
            // -1 means no row carries that letter, so the list neither scrolls nor shows the
            // bubble.
            int position = cityAdapter.getPositionForSection(letter.charAt(0));
            if (position != -1) {
                cityListView.setSelection(position);
                overlayText.setText(cityItems.get(position).getSortLetters());
                overlayText.setVisibility(View.VISIBLE);
                // Re-posting resets the timer, so the bubble hides 1500 ms after the last letter
                // change.
                handler.removeCallbacks(hideOverlayTask);
                handler.postDelayed(hideOverlayTask, 1500);
            }
        }
    }

    private class HideOverlayTask implements Runnable {
        @Override
        public void run() {
            overlayText.setVisibility(View.GONE);
        }
    }


    // 判断动画的boolean
    private boolean slideIn = true;
    /**
     * Each animation clears its own flag and sets the other, so the closing swipe runs once until
     * the panel is opened again.
     */
    private boolean slideOut = true;
    /**
     * Coordinates of the last DOWN and UP, compared to detect a right swipe.
     */
    private float downX;
    private float downY;
    private float upX;
    private float upY;


    // 右滑收起侧边面板
    private View.OnTouchListener listTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    upX = event.getX();
                    upY = event.getY();
                    // Only horizontal distance is checked: a right swipe over 150 px while slideIn
                    // is set runs the closing animation whatever the vertical drift. From x 50 to
                    // x 220 gives 170, which is enough.
                    if ((upX - downX) > 150 && slideIn){
                        ValueAnimationIn();
                    }
                    break;
            }/*switch end*/
            // Returning false leaves the event to the list, so scrolling and clicks still work.
            return false;
        }
    };

    /**
     * 动画进效果
     */
    public void ValueAnimationIn() {
        slidePanel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Slides the panel from 20% of the city list's width to its full width in 500 ms; a 1000
        // px list goes from 200 to 1000.
        ObjectAnimator translation = ObjectAnimator.ofFloat(slidePanel, "X", cityListView.getWidth() * 0.2f, cityListView.getWidth());
        translation.setDuration(500);
        translation.start();
        slideIn = false;
        slideOut = true;
        // start() returns at once, so the panel is hidden as the animation begins rather than when
        // it ends.
        slidePanel.setVisibility(View.GONE);
    }

    /**
     * 动画出效果
     */
    public void ValueAnimationOut() {
        slidePanel.setVisibility(View.VISIBLE);
        cityListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Shows the panel and slides it from the list's right edge to 20% of its width in 500 ms,
        // leaving the left fifth of the list uncovered.
        ObjectAnimator translation = ObjectAnimator.ofFloat(slidePanel, "X", cityListView.getWidth(), cityListView.getWidth() * 0.2f);
        translation.setDuration(500);
        translation.start();
        slideOut = false;
        slideIn = true;
    }

}
