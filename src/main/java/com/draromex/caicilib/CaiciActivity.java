/*
 * Runs one timed word-guessing round. The words come either from a list passed in the intent or
 * from a card fetched through TypeService. A main-thread tick counts the seconds down, while taps
 * or accelerometer tilts step through the words and sort each into the guessed list or the passed
 * list. The round ends when time or words run out. Ending it stops the tick, the sensor and any
 * recording, then swaps the game layout for the result lists. Filming starts only when the camera
 * switch is on, the preview surface exists and camera permission is held. Both the surface
 * callback and the permission result try to start it.
 */
package com.draromex.caicilib;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.draromex.utillib.activity.BaseActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peltatra.caici.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import api.RetrofitClient;
import category.TypeService;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import settings.GameSettings;
import storage.StorageHelper;

/**
 * The game: a timed round over a card's words. Each word is marked guessed (tilt down/forward, or
 * 答对) or passed (tilt up/back, or 跳过). With the camera switch on, the front camera films the
 * round into StorageHelper's folder (with sound when the record switch is on too).
 */
public class CaiciActivity extends BaseActivity implements SensorEventListener, SurfaceHolder.Callback {
    /**
     * Intent keys shared by the two start methods and onCreate; the id and word-list keys choose
     * where the words come from.
     */
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_WORDS = "words";
    private static final String EXTRA_TIME = "time";
    private static final String EXTRA_MODE = "mode";
    /**
     * Matched in onRequestPermissionsResult to know that the filming permissions have been
     * answered.
     */
    private static final int REQUEST_PERMISSIONS = 1;

    private TextView tvTime;
    private TextView tvWord;
    private View layoutGame;
    private View layoutResult;
    private TextView tvRightWords;
    private TextView tvPassWords;
    private SurfaceView svPreview;

    /**
     * Bound to the main looper so the tick can update views directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the round's non-empty words in order, with index pointing at the one on screen. Each
     * marked word goes to exactly one of rightWords or passWords, so their sizes always add up to
     * index.
     */
    private final List<String> words = new ArrayList<>();
    private final List<String> rightWords = new ArrayList<>();
    private final List<String> passWords = new ArrayList<>();
    private int index;
    /**
     * Counts down from the intent's time; the tick shows it and ends the round at zero.
     */
    private int secondsLeft;
    /** Uptime of the next tick: ticks keep to whole seconds from the round's start, without drift. */
    private long nextTick;
    /**
     * True only from a startRound that has words until finishRound; mark and tick ignore input
     * while it is false.
     */
    private boolean running;
    /**
     * Latches once the round ends, so finishRound runs its body only once and onResume stops
     * registering the sensor.
     */
    private boolean finished;
    /** A tilt counts only after the phone has been back within the thresholds. */
    private boolean armed;

    private SensorManager sensorManager;
    private Sensor sensor;

    /**
     * Read once in onCreate. surfaceReady follows the preview surface's life, and filmStarted
     * latches after the first filming attempt.
     */
    private boolean cameraOn;
    private boolean surfaceReady;
    private boolean filmStarted;
    private Camera camera;
    private MediaRecorder recorder;
    private File videoFile;

    /**
     * The words are fetched from the server by card id once the activity opens.
     */
    public static void startWithId(Context context, String cardId, int timeSeconds, int mode) {
        Intent intent = new Intent(context, CaiciActivity.class);
        intent.putExtra(EXTRA_ID, cardId);
        intent.putExtra(EXTRA_TIME, timeSeconds);
        intent.putExtra(EXTRA_MODE, mode);
        start(context, intent);
    }

    /**
     * The list is used after dropping empty entries, with no network call.
     */
    public static void startWithWords(Context context, ArrayList<String> words, int timeSeconds, int mode) {
        Intent intent = new Intent(context, CaiciActivity.class);
        intent.putStringArrayListExtra(EXTRA_WORDS, words);
        intent.putExtra(EXTRA_TIME, timeSeconds);
        intent.putExtra(EXTRA_MODE, mode);
        start(context, intent);
    }

    /**
     * Starting an activity from a non-Activity context, such as the Application context, requires
     * FLAG_ACTIVITY_NEW_TASK on Android.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is fixed from the settings for the whole round.
        setRequestedOrientation(GameSettings.isPortrait()
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Keeps the screen on, because play may go on through tilts alone with no touches.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.game_caici_activity);

        tvTime = findViewById(R.id.tv_time);
        tvWord = findViewById(R.id.tv_word);
        layoutGame = findViewById(R.id.layout_game);
        layoutResult = findViewById(R.id.layout_result);
        tvRightWords = findViewById(R.id.tv_right_words);
        tvPassWords = findViewById(R.id.tv_pass_words);
        svPreview = findViewById(R.id.sv_preview);
        // The buttons take the same path as tilts, so both follow the same running check.
        findViewById(R.id.btn_right).setOnClickListener(v -> mark(true));
        findViewById(R.id.btn_pass).setOnClickListener(v -> mark(false));
        findViewById(R.id.btn_close).setOnClickListener(v -> finish());

        // Falls back to 60 seconds when the extra is missing, and shows the full time before the
        // first tick.
        secondsLeft = getIntent().getIntExtra(EXTRA_TIME, 60);
        tvTime.setText(String.valueOf(secondsLeft));

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The sensor stays null without an accelerometer; onResume then skips registering, and
        // only the buttons work.
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        cameraOn = GameSettings.isCameraOn();
        // Asks only for the permissions not yet granted; filming waits for the result or for the
        // surface callback.
        if (cameraOn) {
            svPreview.setVisibility(View.VISIBLE);
            svPreview.getHolder().addCallback(this);
            List<String> missing = new ArrayList<>();
            for (String p : filmPermissions()) {
                if (!granted(p)) {
                    missing.add(p);
                }
            }
            if (!missing.isEmpty()) {
                ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
            }
        }

        // A word-list extra takes priority over a card id.
        ArrayList<String> given = getIntent().getStringArrayListExtra(EXTRA_WORDS);
        if (given != null) {
            startRound(given);
        } else {
            loadWords(getIntent().getStringExtra(EXTRA_ID));
        }
    }

    /**
     * Audio permission is requested only when the record switch is on.
     */
    private String[] filmPermissions() {
        if (GameSettings.isRecordOn()) {
            return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        }
        return new String[]{Manifest.permission.CAMERA};
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Tries to film whatever the user answered; startFilming rechecks the camera grant itself
        // and films without sound if the mic was refused.
        if (requestCode == REQUEST_PERMISSIONS) {
            startFilming();
        }
    }

    private void loadWords(String cardId) {
        // The request runs on the io scheduler, and the reply is handled on the main thread, where
        // views are touched.
        RetrofitClient.getInstance().getRetrofit()
                .create(TypeService.class)
                .getCards(cardId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription goes into the base activity's compositeDisposable, and
                        // the loading indicator stays up until a reply or an error.
                        compositeDisposable.add(d);
                        showLoading();
                    }

                    @Override
                    public void onNext(JsonObject json) {
                        hideLoading();
                        // A non-200 code shows the server's message and closes the game.
                        if (json.get("code").getAsInt() != 200) {
                            showToast(json.get("message").getAsString());
                            finish();
                            return;
                        }
                        List<String> list = new ArrayList<>();
                        // A missing "words" array leaves the list empty, so startRound ends the
                        // round at once with empty results.
                        JsonArray arr = json.getAsJsonObject("data").getAsJsonArray("words");
                        if (arr != null) {
                            for (JsonElement e : arr) {
                                list.add(e.getAsString());
                            }
                        }
                        startRound(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // Any network or parsing failure closes the game after the toast.
                        showToast("网络连接错误，请重试！");
                        finish();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void startRound(List<String> list) {
        // Drops null and empty entries; for example ["a", "", "b"] gives a two-word round.
        words.clear();
        for (String w : list) {
            if (!TextUtils.isEmpty(w)) {
                words.add(w);
            }
        }
        index = 0;
        // With no words, the result screen appears with zero counts and no tick is scheduled.
        // Because finished is then set, onResume never registers the sensor.
        if (words.isEmpty()) {
            finishRound();
            return;
        }
        running = true;
        tvWord.setText(words.get(0));
        // The first tick falls one second after the start, on absolute uptime.
        nextTick = SystemClock.uptimeMillis() + 1000;
        handler.postAtTime(tick, nextTick);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Ignores a tick that was already queued when the round ended.
            if (!running) {
                return;
            }
            secondsLeft--;
            // Clamps the display at 0. In a 60-second round, tick n at start + n·1000 ms shows 60
            // − n, and the 60th tick shows 0 and ends the round. With a time of 0, the first tick
            // sets -1, shows 0 and ends it.
            tvTime.setText(String.valueOf(Math.max(secondsLeft, 0)));
            if (secondsLeft <= 0) {
                finishRound();
            } else {
                // Each tick is scheduled from the previous target rather than from now, so one
                // late tick does not delay the ones after it.
                nextTick += 1000;
                handler.postAtTime(this, nextTick);
            }
        }
    };

    /** Marks the current word guessed (true) or passed (false) and moves to the next one. */
    private void mark(boolean right) {
        // Ignores taps and tilts before the words arrive and after the round ends.
        if (!running) {
            return;
        }
        String word = words.get(index);
        if (right) {
            rightWords.add(word);
        } else {
            passWords.add(word);
        }
        index++;
        // Marking the last word ends the round even if time is left.
        if (index >= words.size()) {
            finishRound();
        } else {
            tvWord.setText(words.get(index));
        }
    }

    private void finishRound() {
        // Reached from the tick, from mark or from an empty startRound; the latch turns any later
        // call into a no-op.
        if (finished) {
            return;
        }
        finished = true;
        running = false;
        // The tick, sensor and recorder are stopped before the results are shown, so nothing
        // changes the lists afterwards.
        handler.removeCallbacks(tick);
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        stopFilming();
        svPreview.setVisibility(View.GONE);

        // Shows each list's count followed by its words joined with "、", in the order they were
        // marked.
        tvRightWords.setText("答对 " + rightWords.size() + " 个：" + TextUtils.join("、", rightWords));
        tvPassWords.setText("跳过 " + passWords.size() + " 个：" + TextUtils.join("、", passWords));
        layoutGame.setVisibility(View.GONE);
        layoutResult.setVisibility(View.VISIBLE);
    }

    // ---- tilt ----

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Skips events with fewer than the three axis values the angle needs.
        if (event.values == null || event.values.length < 3) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // 0 when the phone stands upright; negative when the screen turns to the floor
        // (tilted down/forward), positive when it turns to the ceiling (tilted up/back).
        double angle = Math.toDegrees(Math.atan2(z, Math.sqrt(x * x + y * y)));
        // Worked example with getValueX() = 30: z = -6 and √(x²+y²) = 8 give atan2(-6, 8) ≈
        // -36.9°, which is below -30, so the word counts as guessed.
        if (angle < -GameSettings.getValueX()) {
            if (armed && running) {
                armed = false;
                mark(true);
            }
        } else if (angle > GameSettings.getValueZ()) {
            if (armed && running) {
                armed = false;
                mark(false);
            }
        } else {
            // Re-arms only between the two thresholds, so holding a tilt marks a single word
            // rather than one per sensor event.
            armed = true;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers again after each resume, but not once the round is over.
        if (sensorManager != null && sensor != null && !finished) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    protected void onPause() {
        // Filming stops here, and since filmStarted stays set it does not restart when the
        // activity resumes.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        stopFilming();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clears running first, so a tick already being dispatched returns; then removes every
        // pending post, the tick included.
        running = false;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // ---- camera ----

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        // Filming can start now if permission was granted earlier; otherwise the permission result
        // starts it.
        surfaceReady = true;
        startFilming();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // The preview display is no longer valid, so the recorder and camera are released.
        surfaceReady = false;
        stopFilming();
    }

    /** Films the round once, from the surface's creation to the round's end; without a camera the round goes on unfilmed. */
    private void startFilming() {
        // Each condition must hold, and the finished check keeps filming from starting after the
        // round has ended.
        if (!cameraOn || !surfaceReady || filmStarted || finished || !granted(Manifest.permission.CAMERA)) {
            return;
        }
        // Set before anything can fail or return, so a failed or camera-less attempt is never
        // retried.
        filmStarted = true;
        try {
            int cameraId = -1;
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Takes the first front-facing camera; if there is none, the method returns and the
            // round goes on unfilmed.
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    break;
                }
            }
            if (cameraId < 0) {
                return;
            }
            // Display rotation index 0 to 3, turned into degrees.
            int degrees = getWindowManager().getDefaultDisplay().getRotation() * 90;

            camera = Camera.open(cameraId);
            // Mirrors the front camera's preview for the display. For example, sensor orientation
            // 270 gives 90 at rotation 0 and 0 at rotation 1 (90°).
            camera.setDisplayOrientation((360 - (info.orientation + degrees) % 360) % 360);
            camera.setPreviewDisplay(svPreview.getHolder());
            camera.startPreview();
            // The camera must be unlocked after the preview starts so that MediaRecorder.setCamera
            // can use it.
            camera.unlock();

            // Sound needs both the record switch and a granted microphone permission.
            boolean sound = GameSettings.isRecordOn() && granted(Manifest.permission.RECORD_AUDIO);
            // Each recording gets a new file in the storage folder, named with the current time in
            // milliseconds.
            videoFile = new File(StorageHelper.getStorageDir(this), "caici_" + System.currentTimeMillis() + ".mp4");
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            // MediaRecorder requires its sources to be set before setOutputFormat and its encoders
            // after it, so the audio source and audio encoder are set only when sound is on.
            if (sound) {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (sound) {
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            // A fixed 640×480 at 30 fps and 2,000,000 bit/s.
            recorder.setVideoSize(640, 480);
            recorder.setVideoFrameRate(30);
            recorder.setVideoEncodingBitRate(2000000);
            // Tags the file's rotation for playback. For example, orientation 270 at rotation 1
            // gives (270 − 90 + 360) % 360 = 180.
            recorder.setOrientationHint((info.orientation - degrees + 360) % 360);
            recorder.setOutputFile(videoFile.getAbsolutePath());
            recorder.setPreviewDisplay(svPreview.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // 相机不可用时不录像，继续游戏
            stopFilming();
            // Removes a zero-length file that a failed setup may have left behind.
            if (videoFile != null && videoFile.exists() && videoFile.length() == 0) {
                videoFile.delete();
            }
        }
    }

    private void stopFilming() {
        // The recorder is released before the camera, because it was given the camera through
        // setCamera.
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                // stop right after start has no data: the file is unusable
                if (videoFile != null) {
                    videoFile.delete();
                }
            }
            try {
                recorder.release();
            } catch (Exception ignored) {
            }
            recorder = null;
        }
        if (camera != null) {
            try {
                // lock takes the camera back from the recorder before the preview stops; errors
                // are ignored so that release still runs.
                camera.lock();
                camera.stopPreview();
            } catch (Exception ignored) {
            }
            try {
                camera.release();
            } catch (Exception ignored) {
            }
            // Clearing both fields makes a second stopFilming call, for example from onPause after
            // finishRound, a no-op.
            camera = null;
        }
    }
}
