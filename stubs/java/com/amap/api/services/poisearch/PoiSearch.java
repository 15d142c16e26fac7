/*
 * Stand-in for AMap's search SDK (AMap's search servers can't be had): searches the places file
 * (see core.Places) by keyword and city and hands one page of them to the listener on the main
 * thread, with code 1000, or 27 when the places file can't be read.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final int SUCCESS = 1000;
    private static final int SEARCH_FAILED = 27;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        final String keyword;
        final String city;
        int pageSize = 20;
        int pageNum;

        /** type is a POI category; the places file has none, so it is not used. */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Pages count from 0. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<String[]> rows;
                try {
                    rows = Places.find(query.keyword, query.city);
                } catch (IOException e) {
                    listener.onPoiSearched(null, SEARCH_FAILED);
                    return;
                }
                ArrayList<PoiItem> page = new ArrayList<PoiItem>();
                int from = query.pageNum * query.pageSize;
                for (int i = from; i < rows.size() && i < from + query.pageSize; i++) {
                    String[] row = rows.get(i);
                    page.add(new PoiItem(row[Places.NAME], row[Places.ADDRESS], Places.point(row)));
                }
                listener.onPoiSearched(new PoiResult(query, page), SUCCESS);
            }
        });
    }
}
