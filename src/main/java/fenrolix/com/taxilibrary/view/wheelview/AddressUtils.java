/*
 * Helpers that turn a province-to-cities map into plain string lists for cascading pickers:
 * province names, the city names or codes of one province, and the area names of one city.
 * Provinces and cities are picked by position, counted in the map's iteration order and the list's
 * order. Indexes taken from getProvince therefore only line up with getCity, getCityCode and
 * getArea while the same map is used unchanged.
 */
package fenrolix.com.taxilibrary.view.wheelview;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddressUtils {

    /**
     * 获取城市集合
     * @param map  HashMap<String, List<CityModel>>
     * @param i     i 值为省的位置
     * */
    public static  List<String>  getCity(Map<String, List<CityModel>>  map,int i){
        List<String> addlist = null;
        int k = 0;
        for (Map.Entry<String, List<CityModel>> entry : map.entrySet()) {
            if(i == k)
            {
                addlist = AddressUtils.getCity(entry.getValue());
                break;
            }

            k++;
        }
        return addlist;
    }

    /**
     * 获取某个城市的编码集合
     * @param map  HashMap<String, List<CityModel>>
     * @param i     i 值为省的位置
     * */
    public static  List<String>  getCityCode(Map<String, List<CityModel>>  map,int i){
        List<String> addlist = null;
        int k = 0;
        for (Map.Entry<String, List<CityModel>> entry : map.entrySet()) {
            if(i == k)
            {
                addlist = AddressUtils.getCityCode(entry.getValue());
                break;
            }

            k++;
        }
        return addlist;
    }


    /**
     * 获取城市集合
     * @param list  List<CityModel> 一个省所包含的城市集合
     * */
    public static  List<String> getCity(List<CityModel> list){
        List<String> addlist = new ArrayList<String>();
        for(CityModel e : list){
            addlist.add(e.getCity());
        }
        return addlist;
    }


    /**
     * 获取城市编码集合
     * @param list  List<CityModel> 一个省所包含的城市集合
     * */
    public static  List<String> getCityCode(List<CityModel> list){
        List<String> addlist = new ArrayList<String>();
        for(CityModel e : list){
            addlist.add(e.getCityCode());
        }
        return addlist;
    }


    /**
     * 获取地区集合
     * @param map  HashMap<String, List<CityModel>>
     * @param cityPosition      表示为这个城市的位置
     * @param provincePosition   i 值为省的位置
     * */
    public static  List<String>  getArea(Map<String, List<CityModel>>  map,int cityPosition, int provincePosition){
        List<String> addlist = null;
        int k = 0;
        for (Map.Entry<String, List<CityModel>> entry : map.entrySet()) {
            if(k == provincePosition)
            {
                addlist = AddressUtils.getArea(entry.getValue(),cityPosition);
                break;
            }

            k++;
        }
        return addlist;
    }


    /**
     * 获取地区集合
     * @param list  List<CityModel> 一个省所包含的所有的城市集合
     * @param cityPosition  表示为这个城市的位置
     *
     * */
    public  static List<String>  getArea(List<CityModel> list,int cityPosition){
        List<String> addlist = null;
        int k = 0;
        for(CityModel e : list){
            if(k == cityPosition)
            {
                addlist = e.getList();
                break;
            }

            k++;
        }
        return addlist;
    }



    /**
     * 获取省的名字集合
     * @param map  HashMap<String, List<CityModel>>
     *
     * */
    public  static List<String> getProvince(Map<String, List<CityModel>>  map){
        List<String> addlist = new ArrayList<String>();
        for (Map.Entry<String, List<CityModel>> entry : map.entrySet()) {
            String province = entry.getKey();
            addlist.add(province);
        }
        return addlist;
    }

}
