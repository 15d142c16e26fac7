/*
 * Lets the user pick a place by typing a keyword within a chosen city, and returns the picked name
 * to the caller. Each edit of the search box starts both a POI keyword search and an input-tips
 * request. Their callbacks hand results to getData, which swaps the data in AddressAdapter; an
 * empty box falls back to the stored history of earlier picks. onCreate runs initViews, then
 * unregisterConnectionReceiver to load the history and create the adapter, then bindListeners,
 * because each step uses fields set by the one before. The three history lists are parallel, with
 * index i in each describing the same place, and they are saved to preferences as encoded strings
 * after each accepted pick.
 */
package fenrolix.com.taxidriver.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import fenrolix.com.taxidriver.R;
import fenrolix.com.taxidriver.utils.basic.ListBase64Codec;
import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.activitys.CitySelectActivity;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择预约地址页
 */
@PageTrack(R.layout.activity_subscribe)
public class SubscribeActivity extends BaseActivity implements TextWatcher, Inputtips.InputtipsListener, PoiSearch.OnPoiSearchListener {

    private AutoCompleteTextView searchInput;
    private TextView cityView;
    private TextView offWorkTimeView;
    private LinearLayout timeLayout;
    private ListView resultList;
    private ImageView clearButton;
    private AddressAdapter addressAdapter;
    private PoiSearch poiSearch;
    /**
     * Holds the last trimmed, non-blank input set by searchButton; registerConnectionReceiver
     * reads it as the query keyword.
     */
    private String keyword = "";
    private PoiResult poiResult;
    /**
     * Reset to 0 before each search and never advanced, so only the first page of up to 10 results
     * is ever requested.
     */
    private int pageIndex = 0;
    /**
     * Kept so that onPoiSearched can drop results belonging to an older query.
     */
    private PoiSearch.Query poiQuery;
    /**
     * Parallel to titleHistory and addressHistory: index i of all three lists describes the same
     * earlier pick, newest first.
     */
    private List<String> latLngHistory = new ArrayList<>();
    private List<String> titleHistory = new ArrayList<>();
    private List<String> addressHistory = new ArrayList<>();


    private void unregisterConnectionReceiver() {

        try {
            // Each list is decoded from its own preference key; if one decode throws, the lists
            // not yet reached keep their current contents.
            titleHistory = (List<String>) ListBase64Codec.String2SceneList(PreferencesUtils.getString("titlePoint", "")) ;
            latLngHistory = (List<String>) ListBase64Codec.String2SceneList(PreferencesUtils.getString("llPoint", ""));
            addressHistory = (List<String>) ListBase64Codec.String2SceneList(PreferencesUtils.getString("addressPoint", ""));
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e("SubscribeActivity",""+e);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Logger.e("SubscribeActivity",""+e);
        }
        // Passing two empty but non-null lists makes the adapter show the history rows at first.
        addressAdapter = new AddressAdapter(new ArrayList<Tip>(), new ArrayList<PoiItem>());
        resultList.setAdapter(addressAdapter);
    }


    private void bindListeners() {
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView nameV = (TextView) view.findViewById(R.id.tv_address_name);
                TextView latlngV = (TextView) view.findViewById(R.id.tv_address_latlog);

                // Setting the text also fires onTextChanged, which starts a new search for the
                // picked name.
                searchInput.setText(nameV.getText().toString());
                // The selected name goes back to the caller with result code 162 under
                // "poiresult", unless the row is rejected below.
                setResult(162, new Intent().putExtra("poiresult", searchInput.getText().toString()));
                TextView addressV = (TextView) view.findViewById(R.id.tv_address_address);
                ToastUtils.show("name:" + nameV.getText().toString() + ",ll:" + latlngV.getText().toString() + ",title:" + addressV.getText().toString());
                Logger.e("poi", "name:" + nameV.getText().toString() + ",ll:" + latlngV.getText().toString() + ",title:" + addressV.getText().toString());
                // The coordinate column is filled with ""+point, so a row whose point was null
                // shows the text null and is rejected here.
                if(!"null".equals(latlngV.getText().toString())){
                    List<String> la = new ArrayList<>();
                    List<String> ti = new ArrayList<>();
                    try {
                        // Titles are re-read from preferences, and the first matching index is
                        // removed from all three in-memory lists. These line up because the
                        // in-memory lists were loaded from, and are saved back to, the same keys.
                        la = (List<String>) ListBase64Codec.String2SceneList(PreferencesUtils.getString("titlePoint", ""));
                        for (int i = 0; i < la.size(); i++) {
                            if (nameV.getText().toString().equals(la.get(i))) {
                                latLngHistory.remove(i);
                                titleHistory.remove(i);
                                addressHistory.remove(i);
                                break;
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Moves the pick to the front: with titles [A, B, C], picking B removes index
                    // 1 and gives [B, A, C], while a new name D gives [D, A, B, C].
                    latLngHistory.add(0, latlngV.getText().toString());
                    titleHistory.add(0, nameV.getText().toString());
                    addressHistory.add(0, addressV.getText().toString());
                    try {
                        PreferencesUtils.putString("titlePoint", ListBase64Codec.SceneList2String(titleHistory));
                        PreferencesUtils.putString("llPoint", ListBase64Codec.SceneList2String(latLngHistory));
                        PreferencesUtils.putString("addressPoint", ListBase64Codec.SceneList2String(addressHistory));
                    } catch (IOException e) {
                        e.printStackTrace();
                        Logger.e("SubscribeActivity",""+e);
                    }
                    Logger.e("SubscribeActivity",latLngHistory.size()+"--"+addressHistory.size()+"--"+titleHistory.size());
                    // The page closes only on an accepted pick; a rejected row keeps it open with
                    // RESULT_CANCELED.
                    finish();
                }else {
                    setResult(RESULT_CANCELED);
                    ToastUtils.show("地址不详细，请重新选择");
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
                // Empty non-null lists send the adapter back to its history rows.
                addressAdapter.setData(new ArrayList<Tip>(),new ArrayList<PoiItem>());
                addressAdapter.notifyDataSetChanged();
            }
        });
        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CitySelectActivity.class);

                // Request code 5 is matched in onActivityResult to take the chosen city.
                startActivityForResult(intent, 5);
            }
        });
        offWorkTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initViews() {
        actionBar.setTitle(getIntent().getStringExtra("title"));
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        searchInput = (AutoCompleteTextView) findViewById(R.id.et_search_bar);
        // This activity is its own watcher, so every edit runs onTextChanged.
        searchInput.addTextChangedListener(this);
        cityView = (TextView) findViewById(R.id.tv_search_city);
        offWorkTimeView = (TextView) findViewById(R.id.off_work_time);

        timeLayout = (LinearLayout) findViewById(R.id.ll_time);
        resultList = (ListView) findViewById(R.id.seach_lv);
        clearButton = (ImageView)findViewById(R.id.et_deleteall);

    }
    protected void registerConnectionReceiver(){
         //第一个参数表示查询关键字，第二个参数表示poi查询类型	如果此值为空，他将默认匹配上多种类型的POI数据，第三个参数表示poi搜索区域（空字符串代表全国）
             pageIndex = 0;
             // The search area is whatever text the city label currently holds.
             poiQuery = new PoiSearch.Query( keyword, "",cityView.getText().toString());
             poiQuery.setPageSize(10);// 设置每页最多返回多少条poiitem
             poiQuery.setPageNum( pageIndex);//设置查询页码
             // A new PoiSearch is built for each call; its results arrive in onPoiSearched through
             // this listener.
             poiSearch = new PoiSearch(this, poiQuery);
             poiSearch.setOnPoiSearchListener(this);
             poiSearch.searchPOIAsyn();//开始搜索


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: the next two calls use the list view, search box and buttons found
        // by initViews.
        initViews();
        unregisterConnectionReceiver();
        bindListeners();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // An empty box hides the clear button and resets the adapter to its history rows; any
        // other text shows the button and starts a POI search.
        if ("".equals(searchInput.getText().toString()) ){
            clearButton.setVisibility(View.GONE);
            addressAdapter.setData(new ArrayList<Tip>(),new ArrayList<PoiItem>());
            addressAdapter.notifyDataSetChanged();
        }else {
            clearButton.setVisibility(View.VISIBLE);
            searchButton();
        }
        // The tips request runs on every edit, including one that empties the box; onGetInputtips
        // then ignores the result because the box is empty.
        String newText = s.toString().trim();
        // 第一个参数表示提示关键字，第二个参数默认代表全国，也可以为城市区号
        InputtipsQuery inputquery = new InputtipsQuery(newText, cityView.getText().toString());
        Inputtips inputTips = new Inputtips(this, inputquery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();


    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 输入提示结果的回调
     */
    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // A result is applied only when its code is 0 and the input is non-empty, so late tips
        // cannot replace the history shown after clearing.
        if (rCode == 0 &&!"".equals(searchInput.getText().toString())) {// 正确返回
            getData(tipList,null);

        }
    }

    public void getData(List<Tip>resule,List<PoiItem>resule2){

        // If both lists are null, the no-result toast is shown. Otherwise the null list selects
        // the mode: (tips, null) shows tips and (null, pois) shows POI rows.
        if (resule==null&&resule2==null) {
            ToastUtils.show(R.string.no_result);
        } else {
            addressAdapter.setData(resule,resule2);
            addressAdapter.notifyDataSetChanged();

        }
    }

    /**
     * 关键字搜索
     */
     public void searchButton(){

         // Whitespace-only input trims to "" and reaches the toast branch, since onTextChanged
         // calls this only for non-empty text.
         keyword=checkEditText(searchInput);
         if("".equals(keyword)){
             ToastUtils.show("请输入搜索关键字");
             return;
         }else{
             registerConnectionReceiver();
         }

     }
    /**
     * 检查每个输入框
     */
    public String checkEditText(EditText editText){

        // Example: "  park " returns "park", while null, a null Editable or all blanks return "".
        if(editText!=null&&editText.getText()!=null&&!editText.getText().toString().trim().equals("")){
            return editText.getText().toString().trim();
        }else{
            return "";
        }
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {

    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // 1000 is treated as success. Codes 27 and 32 map to the network and key error strings,
        // and any other code is appended to the generic error text.
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Results from an earlier query are dropped once a newer search has replaced
                // poiQuery.
                if (result.getQuery().equals(poiQuery)) {// 是否是同一条
                    poiResult = result;

                    List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有搜索关键字相关的城市信息
                    // POI rows are applied only while the box has text, so a result arriving after
                    // clearing leaves the history in place.
                    if(!"".equals(searchInput.getText().toString())){
                        getData(null,poiItems);
                    }
                    // Warns when neither POIs nor suggested cities came back, even though the
                    // empty POI list has already been applied.
                    if ((poiItems == null || poiItems.size() <= 0)
                            && (suggestionCities == null || suggestionCities.size() <= 0)) {
                        ToastUtils.show(R.string.no_result);
                    }
                }
            } else {
                ToastUtils.show(R.string.no_result);
            }
        }else if (rCode == 27) {
            ToastUtils.show(R.string.error_network);
        } else if (rCode == 32) {
            ToastUtils.show(R.string.error_key);
        } else {
            ToastUtils.show(getString(R.string.error_other) + rCode);
        }

    }
    /**
     * Caches the three row TextViews and is stored as the row's tag, so a recycled row skips
     * findViewById.
     */
    class AddressViewHolder {
        private TextView nameView;
        private TextView addressView;
        private TextView latLngView;

        private AddressViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_address_name);
            addressView = (TextView) view.findViewById(R.id.tv_address_address);
            latLngView = (TextView) view.findViewById(R.id.tv_address_latlog);
        }
    }

    class AddressAdapter extends BaseAdapter {
        List<Tip> tips = new ArrayList<>();
        List<PoiItem> poiItems = new ArrayList<>();

        private AddressAdapter(List<Tip> tips, List<PoiItem> poiItems) {
            this.tips = tips;
            this.poiItems = poiItems;
        }

        @Override
        public int getCount() {
            // Mode rule: null tips counts the POIs, null POIs counts the tips, and when both are
            // non-null (as at start or after clearing) it counts the history.
            return tips == null ? poiItems.size() : poiItems == null ? tips.size() : titleHistory.size();
        }

        @Override
        public Object getItem(int i) {
            // Makes the same three-way choice as getCount, so it returns a Tip, a PoiItem or a
            // history title.
            return tips == null ? poiItems.get(i) : poiItems == null ? tips.get(i) : titleHistory.get(i);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AddressViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(SubscribeActivity.this).inflate(R.layout.item_addresss_result, null);
                holder = new AddressViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (AddressViewHolder) convertView.getTag();
            }
            // Row content depends on which list is non-empty: tips first, then POIs, then history.
            // With both lists empty and non-null, the count is the history size, so the history
            // branch receives positions within range.
            if (tips != null && tips.size() > 0) {
                Logger.e("SubscribeActivity",(tips!=null)+"----"+(poiItems!=null)+tips.size());
                holder.nameView.setText(tips.get(position).getName());
                holder.addressView.setText(tips.get(position).getDistrict());
                holder.addressView.setTextColor(Color.GRAY);
                // The point is written as text so the click handler can read it back and reject
                // rows whose point printed as null.
                holder.latLngView.setText(""+tips.get(position).getPoint());
            } else if (poiItems != null && poiItems.size() > 0) {
                holder.nameView.setText(poiItems.get(position).getTitle());
                holder.addressView.setText(poiItems.get(position).getSnippet());
                holder.addressView.setTextColor(Color.GRAY);
                holder.latLngView.setText(""+poiItems.get(position).getLatLonPoint());
            } else {
                holder.nameView.setText(titleHistory.get(position));
                holder.addressView.setText(addressHistory.get(position));
                holder.addressView.setTextColor(Color.GRAY);
                holder.latLngView.setText(latLngHistory.get(position));
            }
            return convertView;
        }

        public void setData(List<Tip> tips, List<PoiItem> poiItems) {
            // Only swaps the references; callers then call notifyDataSetChanged, as getData and
            // the clear handlers do.
            this.tips = tips;
            this.poiItems = poiItems;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled city pick delivers no data and leaves the current city unchanged.
        if(data != null){
            if(requestCode == 5){
                // The new city becomes the area for both the next POI search and the next tips
                // request.
                String cityIco = data.getStringExtra("ADDRESS_DATA_CITY");
                cityView.setText(cityIco);
            }
        }
    }

}
