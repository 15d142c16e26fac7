/*
 * Stand-in for Baidu's LBS trace SDK (not served): receives the answer to a track query (JSON).
 */
package com.baidu.trace;

public abstract class OnTrackListener {
    public abstract void onQueryHistoryTrackCallback(String response);

    /** For a query that reaches no server; the local stand-in always answers. */
    public abstract void onRequestFailedCallback(String response);
}
