/*
 * Stand-in for Baidu's LBS trace SDK (not served): told whether a trace stopped.
 */
package com.baidu.trace;

public interface OnStopTraceListener {
    void onStopTraceFailed(int code, String message);

    void onStopTraceSuccess();
}
