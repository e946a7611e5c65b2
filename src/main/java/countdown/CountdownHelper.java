package countdown;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/** A 60-second countdown on the main thread for the "get code" buttons: emits 60, 59, ..., 0. */
public class CountdownHelper {
    private static final int SECONDS = 60;

    public interface Listener {
        void onTick(int secondsLeft);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private int secondsLeft;
    private long startTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            emit(secondsLeft);
            if (secondsLeft > 0) {
                secondsLeft--;
                // timed from the start, so the ticks don't drift past 60 s
                handler.postAtTime(this, startTime + (SECONDS - secondsLeft) * 1000L);
            }
        }
    };

    public static CountdownHelper create() {
        return new CountdownHelper();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.removeCallbacks(tick);
        secondsLeft = SECONDS;
        startTime = SystemClock.uptimeMillis();
        tick.run();
    }

    /** Stops the countdown and emits 0. */
    public void cancel() {
        handler.removeCallbacks(tick);
        secondsLeft = 0;
        emit(0);
    }

    private void emit(int seconds) {
        if (listener != null) {
            listener.onTick(seconds);
        }
    }
}
