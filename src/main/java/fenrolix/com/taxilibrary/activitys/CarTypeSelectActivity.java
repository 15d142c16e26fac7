/*
 * Lets the user pick a vehicle. It shows a searchable, letter-indexed list of brands (parent
 * groups). Tapping a brand slides in a panel of that brand's car types, and tapping a type returns
 * its label and id to the caller. Brand data comes from the car-type response cached in
 * preferences, or from ApiService when nothing is cached, and is turned into sorted CityItem rows
 * for CityAdapter. carTypeResponse keeps the server order and is searched by name, while cityItems
 * holds the display order, so clicks connect the two through the brand name. onCreate must run
 * initViews before loadCarTypes, which uses the helper, comparator and list view that initViews
 * sets up.
 */
package fenrolix.com.taxilibrary.activitys;

import android.animation.ObjectAnimator;
import android.content.Context;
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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import fenrolix.com.taxilibrary.AppResources;
import fenrolix.com.taxilibrary.bean.CarGroupResponse;
import fenrolix.com.taxilibrary.bean.CarGroupResponse.CarGroup;
import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;
import fenrolix.com.taxilibrary.view.cityview.CityAdapter;
import fenrolix.com.taxilibrary.view.cityview.CityComparator;
import fenrolix.com.taxilibrary.view.cityview.CityItem;
import fenrolix.com.taxilibrary.view.cityview.MyLetterAlistView;
import fenrolix.com.taxilibrary.view.cityview.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class CarTypeSelectActivity extends BaseActivity {
    private String title = "招募司机";
    private String logTag = "CarTypeSelectActivity";
    private Context context;
    private EditText searchEditText;
    private ListView parentListView;
    private LinearLayout childLayout;
    private ListView childListView;
    private MyLetterAlistView letterListView;
    private HideOverlayTask hideOverlayTask;
    private Handler handler;
    private TextView overlayText;
    private CityAdapter parentAdapter;
    private CarTypeAdapter childAdapter;
    private PinyinHelper pinyinHelper;
    private CityComparator itemComparator;
    private List<CityItem> cityItems;
    /**
     * Types of the brand last tapped. It starts empty, so CarTypeAdapter reports zero rows until a
     * brand is chosen, and each brand click replaces the whole list reference.
     */
    private List<CarGroup.CarType> carTypes = new ArrayList<>();
    private CarGroupResponse carTypeResponse;
    private String selectedParentName;
    /**
     * Set from the tapped brand together with selectedParentName; in the shown code it is only
     * written to the log when a type is picked.
     */
    private int selectedParentId;//父类id
    // 判断动画的boolean
    private boolean slideIn = true;
    /**
     * slideIn allows the closing animation and slideOut allows the opening one. Each animation
     * clears its own flag and sets the other, so the panel opens once per close and closes once
     * per open.
     */
    private boolean slideOut = true;
    /**
     * Touch coordinates from the last ACTION_DOWN and ACTION_UP on the child list, compared to
     * detect a right swipe.
     */
    private float downX;
    private float downY;
    private float upX;
    private float upY;


    /**
     * Builds one row per group in input order, with the display name and a one-character sort key.
     * The key is the upper-cased first letter of the name's spelling, or "#" when that letter is
     * not A–Z; a spelling starting with "b" gives "B", and one starting with a digit gives "#".
     */
    private List<CityItem> buildCityItems(List<CarGroup> carGroups) {
        List<CityItem> result = new ArrayList<>();
        CityItem cityItem;
        String nameLetter;
        String s;
        for (int i = 0; i < carGroups.size(); i++) {
            cityItem = new CityItem();
            cityItem.setName(carGroups.get(i).getParentName());
            // Two parent names get a fixed spelling instead of the PinyinHelper result, so they
            // are filed under D and O.
            s = carGroups.get(i).getParentName().equals("谛艾仕（DS)") ? "diaishi（DS)" : (carGroups.get(i).getParentName().equals("讴歌") ? "ouge" : pinyinHelper.getSelling(carGroups.get(i).getParentName()));
            nameLetter = s.substring(0, 1).toUpperCase();
            if (nameLetter.matches("[A-Z]")) {
                cityItem.setSortLetters(nameLetter.toUpperCase());
            } else {
                cityItem.setSortLetters("#");
            }

            result.add(cityItem);
        }
        return result;
    }

    /**
     * 加载车型列表，无缓存时从网络请求
     */
    private void loadCarTypes() {
        // The preference default equals the key itself, so getting that text back means nothing
        // was cached and the list is requested from the network; any other value is parsed as the
        // stored JSON.
        if (PreferencesUtils.getString("carType", "carType").equals("carType")) {
            showProgressDialog();
            ApiService.getInstance().getCarType(new ApiService.Callback<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logger.sd(logTag, "getCarType    " + response.toString());
                    // Only a response with state == 1 is stored and reused on later launches.
                    carTypeResponse = JSON.parseObject(response.toString(), CarGroupResponse.class);
                    dismissProgressDialog();
                    // When state is not 1, the dialog is dismissed but no adapter is set, so the
                    // brand list stays empty and both search and letter touches return early.
                    if (carTypeResponse.getState() == 1) {
                        PreferencesUtils.putString("carType", response.toString());
                        List<CarGroup> carGroups = carTypeResponse.getItem();
                        cityItems = buildCityItems(carGroups);
                        // Sorting reorders cityItems, while carTypeResponse.getItem() keeps the
                        // server order. Clicks look the brand up by name.
                        Collections.sort(cityItems, itemComparator);
                        // A new adapter is built over the sorted rows; filterCarTypes later
                        // changes what it shows through updateListView.
                        parentAdapter = new CityAdapter(CarTypeSelectActivity.this, cityItems);
                        parentListView.setAdapter(parentAdapter);

                    }
                }

                @Override
                public void onErrorResponse(String exception) {
                    // Nothing is cached on failure, so the next launch tries the network again.
                    dismissProgressDialog();
                    ToastUtils.show("网络异常，请稍后重试");
                }
            });
        } else {
            // The cached path runs synchronously inside onCreate with no progress dialog, and
            // repeats the state check on the stored copy before building rows.
            carTypeResponse = JSON.parseObject(PreferencesUtils.getString("carType"), CarGroupResponse.class);
            if (carTypeResponse.getState() == 1) {
                List<CarGroup> carGroups = carTypeResponse.getItem();
                cityItems = buildCityItems(carGroups);
                Collections.sort(cityItems, itemComparator);
                parentAdapter = new CityAdapter(CarTypeSelectActivity.this, cityItems);
                parentListView.setAdapter(parentAdapter);
            }
        }

    }

    /**
     * 筛选车型
     *
     * @param filterString 筛选的关键字
     */
    private void filterCarTypes(String filterString) {
        // Returns early until the brand list has loaded. A row matches when its name contains the
        // keyword or its spelling starts with it; keyword "ben" keeps a brand whose spelling
        // begins with "ben".
        if (cityItems == null || parentAdapter == null)
            return;
        List<CityItem> filterList = new ArrayList<>();
        if (TextUtils.isEmpty(filterString)) {
            // An empty keyword reuses cityItems itself rather than a copy, so the sort below acts
            // on the master list, which is already in comparator order.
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
        parentAdapter.updateListView(filterList);
    }

    /**
     * Linear search of the server-ordered groups by exact parent name; it returns the first match,
     * or null when no group has that name.
     */
    private CarGroup findCarGroup(String parentName) {
        for (CarGroup carGroup : carTypeResponse.getItem()) {
            if (carGroup.getParentName().equals(parentName)) {
                return carGroup;
            }
        }
        return null;
    }


    /**
     * Creates the helpers and finds the views used by loadCarTypes and the listeners. It then
     * binds the child list to an adapter that reads the carTypes field, so notifyDataSetChanged is
     * enough to show a newly chosen brand's types.
     */
    private void initViews() {
        actionBar.setTitle(title);
        handler = new Handler();
        hideOverlayTask = new HideOverlayTask();
        pinyinHelper = PinyinHelper.getInstance();
        itemComparator = new CityComparator();
        childLayout = (LinearLayout) findViewById(AppResources.Id.ll_child_type);
        searchEditText = (EditText) findViewById(AppResources.Id.editText);
        parentListView = (ListView) findViewById(AppResources.Id.country_lvcountry);
        childListView = (ListView) findViewById(AppResources.Id.child_list);
        letterListView = (MyLetterAlistView) findViewById(AppResources.Id.cityLetterListView);
        letterListView.setBackgroundColor(0x666666);
        // The overlay is created before the letter listener is attached, because that listener
        // writes to overlayText.
        initOverlay();

        childListView.setOnTouchListener(listTouchListener);
        letterListView.setOnTouchingLetterChangedListener(new LetterTouchHandler());
        childAdapter = new CarTypeAdapter();
        childListView.setAdapter(childAdapter);

    }

    private void bindListeners() {
        parentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The panel slides in only when it is not already open; tapping another brand
                // while it is open just swaps the types shown.
                if (slideOut) {
                    ValueAnimationOut();
                }

                // Position i comes from the sorted and possibly filtered parent list; the brand is
                // looked up by the name shown at that position.
                CarGroup carGroup = findCarGroup(((CityItem) parentAdapter.getItem(i)).getName());
                carTypes = carGroup.getCarTypes();
                selectedParentName = carGroup.getParentName();
                selectedParentId = carGroup.getId();
                // The tapped position goes to the brand adapter, then both lists are redrawn: the
                // brand list for that position and the child list for the new carTypes.
                parentAdapter.setData(i);
                parentAdapter.notifyDataSetChanged();
                childAdapter.notifyDataSetChanged();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String filterString = s.toString();
                filterCarTypes(filterString);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result is written onto the intent that started this activity. carType is
                // "brand-type", so brand A with type B gives "A-B"; carId is the chosen type's id.
                getIntent().putExtra("carType", selectedParentName + "-" + carTypes.get(position).getCarType());
                getIntent().putExtra("carId", carTypes.get(position).getCarid());
                CarTypeSelectActivity.this.setResult(RESULT_OK, getIntent());
                finish();
                Logger.e("select cardids", selectedParentId + "，clider：" + carTypes.get(position).getCarid());
            }
        });


    }


    /**
     * The letter bubble is a separate window over the activity. FLAG_NOT_TOUCHABLE and
     * FLAG_NOT_FOCUSABLE let touches and key input reach the lists beneath it, and it stays
     * invisible until a letter is touched.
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
        WindowManager windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlayText, lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.activity_citys_select);
        context = this;
        initTitleBar();
        initViews();
        // loadCarTypes needs the helper, comparator and list view from initViews; listeners are
        // bound afterward, which also covers the cached path where the adapter is set before this
        // returns.
        loadCarTypes();
        bindListeners();

    }


    private class LetterTouchHandler implements MyLetterAlistView.LetterChangeListener {
        @Override
        public void onTouchingLetterChanged(String letter) {
            if (parentAdapter == null)
                return;

            // getPositionForSection gives -1 when no row has that letter; the list then does not
            // move and the bubble is left as it is.
            int position = parentAdapter.getPositionForSection(letter.charAt(0));
            if (position != -1) {
                parentListView.setSelection(position);
                overlayText.setText(cityItems.get(position).getSortLetters());
                overlayText.setVisibility(View.VISIBLE);
                // Removing the pending hide before posting again keeps the bubble on screen until
                // 1500 ms after the last letter change, not the first.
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

    /**
     * Reads the outer carTypes field on every call instead of keeping its own list, and reuses
     * rows through CarTypeViewHolder so a recycled view skips the findViewById lookup.
     */
    class CarTypeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return carTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return carTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CarTypeViewHolder carTypeViewHolder;
            if (convertView == null) {
                carTypeViewHolder = new CarTypeViewHolder();
                convertView = LayoutInflater.from(context).inflate(AppResources.Layout.car_type_item, null);
                carTypeViewHolder.carTypeText = (TextView) convertView.findViewById(AppResources.Id.tv_car_type);
                convertView.setTag(carTypeViewHolder);
            } else {
                carTypeViewHolder = (CarTypeViewHolder) convertView.getTag();
            }
            carTypeViewHolder.carTypeText.setText(carTypes.get(position).getCarType());
            return convertView;
        }

        class CarTypeViewHolder {
            TextView carTypeText;
        }
    }


    // 右滑收起子列表
    private View.OnTouchListener listTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only DOWN and UP are used; other actions fall through untouched.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    upX = event.getX();
                    upY = event.getY();
                    // Closes the panel only on a mostly horizontal right swipe: more than 200 px
                    // to the right and under 70 px of vertical drift. Down at (100, 400) and up at
                    // (350, 430) gives dx 250 and dy 30, so the panel slides away.
                    if ((upX - downX) > 200 && slideIn && Math.abs(downY-upY)<70) {
                        ValueAnimationIn();
                    }
                    break;
            }/*switch end*/
            // Returning false leaves the event unconsumed, so the list still scrolls and handles
            // item clicks.
            return false;
        }
    };

    /**
     * 动画进效果
     */
    public void ValueAnimationIn() {

        childLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Moves childLayout's X from 30% of the brand list's width to its full width in 300 ms,
        // pushing the panel off the right edge; a 1000 px list goes from 300 to 1000.
        ObjectAnimator translation = ObjectAnimator.ofFloat(childLayout, "X", parentListView.getWidth() * 0.3f, parentListView.getWidth());
        translation.setDuration(300);
        translation.start();
        // The open animation is re-enabled only here, so the next brand tap slides the panel back.
        slideIn = false;
        slideOut = true;
    }

    /**
     * 动画出效果
     */
    public void ValueAnimationOut() {
        // The panel is made visible before it moves, so it is seen while sliding in.
        childLayout.setVisibility(View.VISIBLE);
        parentListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Slides the panel from the brand list's right edge to 30% of its width in 500 ms, so it
        // covers the right 70%; a 1000 px list goes from 1000 to 300.
        ObjectAnimator translation = ObjectAnimator.ofFloat(childLayout, "X", parentListView.getWidth(), parentListView.getWidth() * 0.3f);
        translation.setDuration(500);
        translation.start();
        slideOut = false;
        slideIn = true;
    }


}
