/*
 * Stores a point as longitude, latitude, an int coordinate-system tag and optional address parts,
 * and can pass it through a Parcel. gcjLocation() and baiduLocation() run the AMap or Baidu SDK
 * converter, overwrite lat and lon, and set the tag to 1 or 2. Both return this same object, so
 * calls can be chained and every holder of the reference sees the change. equals and hashCode
 * depend on the coordinates, so converting an instance that is a key in a hash-based collection
 * leaves it in the wrong bucket. The Parcel constructor and writeToParcel share one fixed order
 * for all eleven fields.
 */
package fenrolix.com.taxilibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

public class MyLocation implements Parcelable {

    private double lon;
    private double lat;
    private String citycode;
    private String province;
    private String city;
    private String district;

    public static double PI = 3.14159265358979323846;

    /**
     * Reads lon, lat, type, then the eight strings from citycode to build, mirroring
     * writeToParcel; type comes third here even though its field is declared further down.
     */
    protected MyLocation(Parcel in) {
        lon = in.readDouble();
        lat = in.readDouble();
        type = in.readInt();
        citycode = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        street = in.readString();
        streetNumber = in.readString();
        road = in.readString();
        build = in.readString();
    }

    public static final Creator<MyLocation> CREATOR = new Creator<MyLocation>() {
        @Override
        public MyLocation createFromParcel(Parcel in) {
            return new MyLocation(in);
        }

        @Override
        public MyLocation[] newArray(int size) {
            return new MyLocation[size];
        }
    };

    public double getLon() {
        return lon;
    }

    @Deprecated
    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    @Deprecated
    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getCitycode() {
        return citycode;
    }

    @Deprecated
    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getProvince() {
        return province;
    }

    @Deprecated
    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    @Deprecated
    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    @Deprecated
    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    @Deprecated
    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    @Deprecated
    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public String getRoad() {
        return road;
    }

    @Deprecated
    public void setRoad(String road) {
        this.road = road;
    }

    public String getBuild() {

        return build;
    }

    @Deprecated
    public void setBuild(String build) {
        this.build = build;
    }

    public int getType() {
        return type;
    }

    @Deprecated
    public void setType(int type) {
        this.type = type;
    }

    private String street;
    private String streetNumber;
    private String road;
    private String build;

    /**
     * Tag read by the conversion methods: 1 is what the AMap converter produces, 2 is what the
     * Baidu converter produces, and 3 is treated as GPS input by both.
     */
    private int type;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Equal when lon, lat and type all match exactly; otherwise it falls back to Object identity.
     * Example: (116.4, 39.9, type 1) equals another (116.4, 39.9, type 1), but not the same point
     * tagged 2 unless both are one object.
     */
    public boolean equals(Object obj) {
        if (obj instanceof MyLocation) {
            return ((MyLocation) obj).getLon() == this.lon && ((MyLocation) obj).getLat() == this.lat && ((MyLocation) obj).getType() == type ? true : super.equals(obj);
        } else {
            return super.equals(obj);
        }
    }

    /**
     * Each of these constructors fills only the fields it takes; the rest stay null, or 0 for
     * numbers.
     */
    @Deprecated
    public MyLocation(double lon, double lat, int type, String road, String build) {
        this.lon = lon;
        this.lat = lat;
        this.road = road;
        this.build = build;
        this.type = type;
    }

    @Deprecated
    public MyLocation(double lon, double lat, int type, String road, String build, String district) {
        this.lon = lon;
        this.lat = lat;
        this.road = road;
        this.build = build;
        this.type = type;
        this.district = district;
    }

    @Deprecated
    public MyLocation(double lon, double lat, int type) {
        this.lon = lon;
        this.lat = lat;
        this.type = type;
    }

    @Deprecated
    public MyLocation(double lon, double lat, int type, String citycode, String province, String city, String district, String street, String streetNumber, String road, String build) {
        this.lon = lon;
        this.lat = lat;
        this.type = type;
        this.citycode = citycode;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
        this.road = road;
        this.build = build;
    }

    /**
     * Converts in place unless type is already 1: type 2 is read as Baidu input and 3 as GPS. The
     * converter output overwrites lat and lon and type becomes 1, so a second call returns at once
     * with nothing changed.
     */
    public MyLocation gcjLocation() {
        if (this.type != 1) {
            com.amap.api.maps2d.CoordinateConverter converter = new com.amap.api.maps2d.CoordinateConverter();
            if (this.type == 2) {
                converter.from(com.amap.api.maps2d.CoordinateConverter.CoordType.BAIDU);
            } else if (this.type == 3) {
                converter.from(com.amap.api.maps2d.CoordinateConverter.CoordType.GPS);
            }
            // The SDK LatLng takes latitude first, the reverse of this class's lon-then-lat order.
            converter.coord(new com.amap.api.maps2d.model.LatLng(this.lat, this.lon));
            com.amap.api.maps2d.model.LatLng gcjLatLng = converter.convert();
            this.setLat(gcjLatLng.latitude);
            this.setLon(gcjLatLng.longitude);
            this.type = 1;
        }
        return this;
    }

    /**
     * Baidu counterpart of gcjLocation: type 1 is read as COMMON input and 3 as GPS. The result is
     * written back into this object, which is left with type 2.
     */
    public MyLocation baiduLocation() {
        if (this.type != 2) {
            com.baidu.mapapi.utils.CoordinateConverter converter = new com.baidu.mapapi.utils.CoordinateConverter();
            if (this.type == 1) {
                converter.from(CoordinateConverter.CoordType.COMMON);
            } else if (this.type == 3) {
                converter.from(CoordinateConverter.CoordType.GPS);
            }
            converter.coord(new com.baidu.mapapi.model.LatLng(this.lat, this.lon));
            com.baidu.mapapi.model.LatLng baiduLatlng = converter.convert();
            this.setLat(baiduLatlng.latitude);
            this.setLon(baiduLatlng.longitude);
            this.type = 2;
        }
        return this;
    }

    /**
     * Folds each coordinate's 64 bits to 32 by XORing the high and low halves, then adds the two
     * results. Type is left out, which still agrees with equals because equal objects share lon
     * and lat. Example: (0.0, 0.0) gives 0 + 0 = 0.
     */
    @Override
    public int hashCode() {
        long l1 = Double.doubleToLongBits(this.lon);
        long l2 = Double.doubleToLongBits(this.lat);
        return (int) (l1 ^ l1 >>> 32) + (int) (l2 ^ l2 >>> 32);
    }

    @Override
    public String toString() {
        return "MyLocation{" +
                "lon=" + lon +
                ", lat=" + lat +
                ", type=" + type +
                ", citycode='" + citycode + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", street='" + street + '\'' +
                ", streetNumber='" + streetNumber + '\'' +
                ", road='" + road + '\'' +
                ", build='" + build + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lon);
        dest.writeDouble(lat);
        dest.writeInt(type);
        dest.writeString(citycode);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(street);
        dest.writeString(streetNumber);
        dest.writeString(road);
        dest.writeString(build);
    }
}
