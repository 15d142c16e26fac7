/*
 * Stand-in for AMap's search SDK (AMap's search servers can't be had): suggests the places of the
 * places file (see core.Places) that match what was typed, on the main thread, with code 0, or 27
 * when the places file can't be read.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private static final int SUCCESS = 0;
    private static final int SEARCH_FAILED = 27;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int code);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<Tip> tips = new ArrayList<Tip>();
                try {
                    for (String[] row : Places.find(query.keyword, query.city)) {
                        tips.add(new Tip(row[Places.NAME], row[Places.DISTRICT], Places.point(row)));
                    }
                } catch (IOException e) {
                    listener.onGetInputtips(tips, SEARCH_FAILED);
                    return;
                }
                listener.onGetInputtips(tips, SUCCESS);
            }
        });
    }
}
