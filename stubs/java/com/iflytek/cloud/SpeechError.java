/*
 * Stand-in for iFlytek's speech SDK (not served): the error given to onCompleted; the stand-in
 * completes with null (no error), so none is ever made.
 */
package com.iflytek.cloud;

public class SpeechError {
    private SpeechError() {
    }
}
