/*
 * Stand-in for iFlytek's speech SDK (not served): the parameter keys and values of
 * SpeechSynthesizer.setParameter (other files use the same strings literally).
 */
package com.iflytek.cloud;

public final class SpeechConstant {
    public static final String VOICE_NAME = "voice_name";
    public static final String SPEED = "speed";
    public static final String VOLUME = "volume";
    public static final String ENGINE_TYPE = "engine_type";
    public static final String TYPE_CLOUD = "cloud";

    private SpeechConstant() {
    }
}
