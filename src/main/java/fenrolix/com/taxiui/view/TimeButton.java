package fenrolix.com.taxiui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * "Get SMS code" button. A click starts a 60 s countdown: the button is disabled and shows the
 * seconds left, then comes back enabled with the text it had before the click. The countdown
 * starts before the click listener runs, so a listener that rejects the phone number can undo it
 * with clearTimer(). setIsInitTimer(false) makes clicks start no countdown.
 */
public class TimeButton extends Button {
    private static final int COUNTDOWN_SECONDS = 60;

    private OnClickListener clickListener;
    private boolean isInitTimer = true;
    private int secondsLeft;
    private CharSequence textBefore;
    /**
     * Built with no looper argument, so ticks run on the looper of the thread that constructs the
     * button.
     */
    private Handler handler = new Handler();

    /**
     * Each run takes one second off. Starting from 60, the first tick after 1 s shows 59, and
     * after 60 s the old text returns with the button enabled.
     */
    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft > 0) {
                setText(secondsLeft + "秒后重新获取");
                handler.postDelayed(this, 1000);
            } else {
                setText(textBefore);
                setEnabled(true);
            }
        }
    };

    public TimeButton(Context context) {
        this(context, null);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The one real listener is set here. setOnClickListener below only stores the caller's
        // listener, so the countdown start can never be replaced.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInitTimer) {
                    startTimer();
                }
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setIsInitTimer(boolean isInitTimer) {
        this.isInitTimer = isInitTimer;
    }

    /** Stops a running countdown and gives the button back its text and enabled state. */
    public void clearTimer() {
        handler.removeCallbacks(tick);
        // Text and enabled state are restored only while a countdown runs. On an idle button
        // textBefore may still be null, and the text is left alone.
        if (secondsLeft > 0) {
            secondsLeft = 0;
            setText(textBefore);
            setEnabled(true);
        }
    }

    private void startTimer() {
        // Stopping first removes any pending tick, so only one chain runs. It also puts back the
        // original text, so textBefore is never the countdown text.
        clearTimer();
        textBefore = getText();
        secondsLeft = COUNTDOWN_SECONDS;
        setEnabled(false);
        setText(secondsLeft + "秒后重新获取");
        handler.postDelayed(tick, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // No tick runs after the button leaves its window.
        clearTimer();
        super.onDetachedFromWindow();
    }
}
