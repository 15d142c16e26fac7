/*
 * Stand-in for iFlytek's speech SDK (not served; its engine and cloud voices can't be had): hands
 * the text to Android's TextToSpeech in Chinese, with the "speed" (50 = normal rate) and "volume"
 * (0-100) parameters, and reports the utterance to the SynthesizerListener on the main thread:
 * onSpeakBegin when it starts, onCompleted(null) when it has been spoken. Text the engine refuses
 * because it isn't bound yet is spoken once it is ready.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

public class SpeechSynthesizer {
    private static final String UTTERANCE = "iflytek-stand-in";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextToSpeech tts;
    private boolean speaking;
    private String pendingText;
    private float speed = 50;
    private float volume = 100;
    private SynthesizerListener listener;

    private SpeechSynthesizer(Context context, final InitListener initListener) {
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                boolean ready = status == TextToSpeech.SUCCESS;
                if (ready) {
                    tts.setLanguage(Locale.CHINA);
                    if (pendingText != null) {
                        speak(pendingText);
                        pendingText = null;
                    }
                }
                if (initListener != null) {
                    initListener.onInit(ready ? 0 : status);
                }
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSpeakBegin();
                        }
                    }
                });
            }

            @Override
            public void onDone(String utteranceId) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        speaking = false;
                        if (listener != null) {
                            listener.onCompleted(null);
                        }
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {
                // A failed utterance also ends in onCompleted(null); iFlytek's SDK hands
                // onCompleted a SpeechError on failure.
                onDone(utteranceId);
            }
        });
    }

    /** Uses the context kept by SpeechUtility.createUtility when there is one. */
    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechUtility utility = SpeechUtility.getUtility();
        return new SpeechSynthesizer(utility != null ? utility.context : context.getApplicationContext(), listener);
    }

    /** Takes "speed" and "volume"; voice and engine choices have no Android counterpart here. */
    public boolean setParameter(String key, String value) {
        try {
            if (SpeechConstant.SPEED.equals(key)) {
                speed = Float.parseFloat(value);
            } else if (SpeechConstant.VOLUME.equals(key)) {
                volume = Float.parseFloat(value);
            }
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        this.listener = listener;
        speaking = true;
        if (speak(text) != TextToSpeech.SUCCESS) {
            pendingText = text;
        }
        // Always 0, even when the text only waits for the engine, unlike iFlytek's, which returns
        // a nonzero error code when speaking can't start.
        return 0;
    }

    public void stopSpeaking() {
        speaking = false;
        pendingText = null;
        tts.stop();
    }

    public boolean isSpeaking() {
        return speaking;
    }

    /** Fails (ERROR) while the engine isn't bound yet. */
    private int speak(String text) {
        tts.setSpeechRate(speed / 50f);
        Bundle params = new Bundle();
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume / 100f);
        return tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, UTTERANCE);
    }
}
