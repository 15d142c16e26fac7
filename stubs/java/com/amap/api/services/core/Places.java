/*
 * Part of the stand-in for AMap's search SDK (AMap's search servers can't be had): reads the places
 * that PoiSearch and Inputtips search. The file is named by the system property "amap.places",
 * else it is stubs/places.txt under the working directory (the project directory under mvn). One
 * place a line, tab-separated: name, address, district, city, latitude, longitude (GCJ-02; both
 * empty for a place without a point, such as a metro line); lines starting with # are comments.
 */
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class Places {
    public static final int NAME = 0;
    public static final int ADDRESS = 1;
    public static final int DISTRICT = 2;
    public static final int CITY = 3;

    private Places() {
    }

    /**
     * The places whose name or address holds the keyword, in the given city (matched by prefix
     * either way, so "深圳" finds "深圳市"); an empty city means every city.
     */
    public static List<String[]> find(String keyword, String city) throws IOException {
        List<String[]> found = new ArrayList<String[]>();
        if (keyword == null || keyword.trim().length() == 0) {
            return found;
        }
        keyword = keyword.trim();
        city = city == null ? "" : city.trim();
        String path = System.getProperty("amap.places", "stubs/places.txt");
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] row = line.split("\t", -1);
                if (line.startsWith("#") || row.length < 6) {
                    continue;
                }
                boolean inCity = city.length() == 0 || row[CITY].startsWith(city) || city.startsWith(row[CITY]);
                if (inCity && (row[NAME].contains(keyword) || row[ADDRESS].contains(keyword))) {
                    found.add(row);
                }
            }
        } finally {
            reader.close();
        }
        return found;
    }

    public static LatLonPoint point(String[] row) {
        return row[4].isEmpty() ? null : new LatLonPoint(Double.parseDouble(row[4]), Double.parseDouble(row[5]));
    }
}
