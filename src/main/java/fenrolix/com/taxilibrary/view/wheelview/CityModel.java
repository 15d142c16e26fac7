package fenrolix.com.taxilibrary.view.wheelview;

import java.util.ArrayList;
import java.util.List;

/**
 * A city read from the city XML: its name, its code and the names of its areas.
 */
public class CityModel {
    private String city;
    private String cityCode;
    /**
     * Starts empty and is handed out as is, so areas are added through getList().
     */
    private List<String> list = new ArrayList<String>();

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public List<String> getList() {
        return list;
    }
}
