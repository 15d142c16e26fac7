/*
 * Reads a province/city/area XML document through a pull parser into a map from province name to
 * its city models. A single pass carries three pieces of state across events: the current
 * province's city list and name, and the city being filled. Each city is added to the list when
 * its end tag closes. The list is stored under the province name when the province closes, and
 * each area attaches to the most recently started city.
 */
package fenrolix.com.taxilibrary.view.wheelview;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AddressXmlParser {


    public static Map<String, List<CityModel>> getManeger(XmlPullParser parser) {
        // The map is created only on the START_DOCUMENT event, so the parser must still be at the
        // document start when passed in. On a parse or I/O error the stack trace is printed, and
        // whatever was built so far, possibly null, is returned.
        Map<String, List<CityModel>> Map = null;
        try {
            int eventType = parser.getEventType();
            List<CityModel> list = null;
            CityModel city = null;
            String provinceStr = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName;
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        Map = new HashMap<>();
                        break;
                    case XmlPullParser.START_TAG:
                        nodeName = parser.getName();
                        if ("province".equalsIgnoreCase(nodeName)) {
                            list = new ArrayList<>();
                            // The province name is read by position: it is the first attribute.
                            provinceStr = parser.getAttributeValue(0);
                        }
                        if ("city".equalsIgnoreCase(nodeName)) {
                            city = new CityModel();
                            String name = parser.getAttributeName(0);
                            String cityStr = parser.getAttributeValue(0);
                            // The code is taken from the third attribute. Name and code are both
                            // set only when the first attribute is called name.
                            String code = parser.getAttributeValue(2);
                            if ("name".equals(name)) {
                                city.setCity(cityStr);
                                city.setCityCode(code);
                            }
                        }
                        if ("area".equals(nodeName)) {
                            String name = parser.getAttributeName(0);
                            String areaStr = parser.getAttributeValue(0);
                            if ("name".equals(name)) {
                                city.getList().add(areaStr);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        nodeName = parser.getName();
                        if ("province".equalsIgnoreCase(nodeName)) {
                            Map.put(provinceStr, list);
                        }
                        if ("city".equals(nodeName)) {
                            list.add(city);
                        }
                        break;

                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Map;
    }
}
