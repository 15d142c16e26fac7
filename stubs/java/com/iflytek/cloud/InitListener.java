/*
 * Stand-in for iFlytek's speech SDK (not served): told when the synthesizer's engine is ready
 * (code 0) or failed.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
