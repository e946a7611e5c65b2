package countdown;

import android.os.Handler;
import android.os.Looper;

/** A 60-second countdown on the main thread for the "get code" buttons: emits 60, 59, ..., 0. */
public class CountdownHelper {
    private static final int SECONDS = 60;

    public interface Listener {
        void onTick(int secondsLeft);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            emit(secondsLeft);
            if (secondsLeft > 0) {
                secondsLeft--;
                handler.postDelayed(this, 1000);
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
