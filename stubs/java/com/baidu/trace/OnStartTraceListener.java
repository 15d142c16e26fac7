/*
 * Stand-in for Baidu's LBS trace SDK (not served): told when a trace has started (code 0).
 */
package com.baidu.trace;

public interface OnStartTraceListener {
    void onTraceCallback(int code, String message);

    void onTracePushCallback(byte messageType, String message);
}
