/*
 * Lets the user pick a province, city and, unless in bank-card mode, a district from three linked
 * scroll pickers filled from an XML region resource. Loading cascades: choosing a province reloads
 * its cities and the first city's districts, and choosing a city reloads its districts. The
 * selection listeners keep the chosen indices, and the Pickers show ids are list positions, so
 * those indices map straight into the provinces, cities, cityCodes and areas lists. getData builds
 * the result text from these indices and copies the names into the supplied CarTypeEntity as
 * either car or bank fields.
 */
package fenrolix.com.taxiui.view.picker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import fenrolix.com.taxilibrary.bean.CarTypeEntity;
import fenrolix.com.taxilibrary.view.wheelview.AddressUtils;
import fenrolix.com.taxilibrary.view.wheelview.AddressXmlParser;
import fenrolix.com.taxilibrary.view.wheelview.CityModel;
import fenrolix.com.taxilibrary.view.wheelview.PickerScrollView;
import fenrolix.com.taxilibrary.view.wheelview.Pickers;
import fenrolix.com.taxiui.AppResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 地区选择控件的popupwindow
 */
public class RegionPickerPopup extends PopupWindow {

    private Context context;
    private View contentView;
    /**
     * "BANKCARD_TYPE" hides the district picker and fills bank fields; any other value fills car
     * fields, including the city code. It must not be null, because bindViews and getData call
     * equals on it.
     */
    private String type;
    private CarTypeEntity carType;
    /**
     * Keeps its value between calls, so getData returns the last successful result, or null if
     * none has been built yet.
     */
    private String result;

    private TextView carSureButton;
    private TextView carCancelButton;
    private TextView selectNameText;
    private PickerScrollView provincePicker;
    private PickerScrollView cityPicker;
    private PickerScrollView areaPicker;

    /**
     * Indices into the current lists; choosing a province sets city and area back to 0, and
     * choosing a city sets area back to 0, so a child index never points into an old parent's
     * list.
     */
    private int selectedProvince = 0;
    private int selectedCity = 0;
    private int selectedArea = 0;
    private String provinceName;
    private String cityName;
    private String areaName;

    //是文件中读到的信息
    private Map<String, List<CityModel>> regionMap = null;
    List<String> provinces; //省列表
    List<String> cities;
    /**
     * Runs parallel to cities, so selectedCity picks both the city name and its code.
     */
    List<String> cityCodes;//城市代码
    List<String> areas;
    List<Pickers> provincePickers;
    List<Pickers> cityPickers;
    List<Pickers> areaPickers;

    /**
     * Listener fields are initialised before this body runs, so they already exist when bindViews
     * registers them.
     */
    public RegionPickerPopup(Activity context, View.OnClickListener itemListener, String type, CarTypeEntity carType) {
        super(context);
        this.context = context;
        this.type = type;
        this.carType = carType;

        LayoutInflater inflater  = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(AppResource.layout.bank_picker_layout, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //点击空白消失
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
        bindViews(itemListener,type);
        loadProvinces();
    }

    //加载省份
    private void loadProvinces(){
        provincePickers = new ArrayList<>();
        // The XML resource is parsed again each time a popup is built.
        regionMap = this.getManeger();
        provinces = AddressUtils.getProvince(regionMap);
        // Each Pickers gets its list position as show id, which the listeners later use as the
        // selected index.
        for (int i = 0; i < provinces.size(); i++) provincePickers.add(new Pickers(provinces.get(i), i));
        provincePicker.setData(provincePickers);
        provincePicker.setSelected(0);
        loadCities(0);
        loadAreas(0,0);
    }

    //加载城市
    private void loadCities(int position){
        // The city picker and area list are reset to their first entries here, but selectedCity is
        // reset only by provinceListener.
        selectedProvince = position;
        cities = AddressUtils.getCity(regionMap,selectedProvince);
        cityCodes = AddressUtils.getCityCode(regionMap,selectedProvince);
        cityPickers = new ArrayList<>();
        for(int i=0;i<cities.size();i++) cityPickers.add(new Pickers(cities.get(i), i));
        cityPicker.setData(cityPickers);
        cityPicker.setSelected(0);
        loadAreas(0,selectedProvince);
    }
    //加载区域
    private void loadAreas(int cityIndex,int provinceIndex){
        // The argument order is city index, then province index.
        areas = AddressUtils.getArea(regionMap, cityIndex, provinceIndex);
        areaPickers = new ArrayList<>();
        for (int i = 0; i < areas.size(); i++) areaPickers.add(new Pickers(areas.get(i), i));
        areaPicker.setData(areaPickers);
        areaPicker.setSelected(0);
    }

    private void bindViews(View.OnClickListener listener,String type){
        this.carSureButton = (TextView)contentView.findViewById(AppResource.id.btn_car_sure);
        this.carCancelButton = (TextView)contentView.findViewById(AppResource.id.btn_car_cancel);
        this.selectNameText = (TextView)contentView.findViewById(AppResource.id.tv_select_name);
        this.provincePicker = (PickerScrollView)contentView.findViewById(AppResource.id.pickerscrollview_pro);
        this.cityPicker = (PickerScrollView)contentView.findViewById(AppResource.id.pickerscrollview_city);
        this.areaPicker = (PickerScrollView)contentView.findViewById(AppResource.id.pickerscrollview_area);

        carSureButton.setOnClickListener(listener);
        carCancelButton.setOnClickListener(listener);
        provincePicker.setOnSelectListener(provinceListener);
        cityPicker.setOnSelectListener(cityListener);
        areaPicker.setOnSelectListener(areaListener);

        if(type.equals("BANKCARD_TYPE")){//银行卡归属地
            selectNameText.setText("请选择银行所属地");
            areaPicker.setVisibility(View.GONE);
        }
    }

    /**
     * Listeners passed to the pickers at bind time.
     */
    PickerScrollView.OnSelectListener provinceListener = new PickerScrollView.OnSelectListener() {
        @Override
        public void onSelect(Pickers pickers) {
            selectedProvince = pickers.getShowId();
            selectedCity = 0;
            selectedArea = 0;
            provinceName = pickers.getShowConetnt();
            loadCities(pickers.getShowId());
        }
    };
    PickerScrollView.OnSelectListener cityListener = new PickerScrollView.OnSelectListener() {
        @Override
        public void onSelect(Pickers pickers) {
            selectedCity = pickers.getShowId();
            selectedArea = 0;
            cityName = pickers.getShowConetnt();
            loadAreas(pickers.getShowId(),selectedProvince);
        }
    };
    PickerScrollView.OnSelectListener areaListener = new PickerScrollView.OnSelectListener() {
        @Override
        public void onSelect(Pickers pickers) {
            areaName = pickers.getShowConetnt();
            selectedArea = pickers.getShowId();
        }
    };

    /**
     *获取结果串
     * @return 选中的地区名称
     */
    public String getData(){
        // The branch runs only when every index it reads is in range; result stays null if it never
        // has.
        if(selectedProvince < provinces.size() && selectedCity < cities.size() && (type.equals("BANKCARD_TYPE") || selectedArea < areas.size()) ){
            // The non-bank result joins province, city and district names with no separator.
            if(!type.equals("BANKCARD_TYPE")){
                result = provinces.get(selectedProvince)+cities.get(selectedCity)+areas.get(selectedArea);
                carType.setCarCityCode(cityCodes.get(selectedCity));
                carType.setCarCity(cities.get(selectedCity));
                carType.setCarProvince(provinces.get(selectedProvince));
            }else {
                result = provinces.get(selectedProvince)+cities.get(selectedCity);
                carType.setBankProvince(provinces.get(selectedProvince));
                carType.setBankCity(cities.get(selectedCity));
            }
        }
        return result;
    }

    /**
     * Reads the region tree from the city XML resource and returns it keyed in the form
     * AddressUtils expects.
     */
    public Map<String, List<CityModel>> getManeger() {
        return AddressXmlParser.getManeger(context.getResources().getXml(AppResource.xml.city));
    }
}
