/*
 * Shows the stored game settings and writes each change straight back to GameSettings, with no
 * separate save step. Each control is initialised from GameSettings before its listener is
 * attached, so the initial setChecked and setProgress calls do not store anything. The camera and
 * recording switches are kept consistent by setting each other, and their listeners run in turn.
 * The two seek bars map stored integers onto 0–100 progress in reverse, and persist only when a
 * drag ends. A banner ad sized from the screen width is loaded at creation, and the ad instance is
 * kept so onDestroy can release it.
 */
package com.draromex.education.activity.other;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.draromex.education.databinding.GameSettingActivityBinding;
import com.draromex.utillib.activity.BaseActivity;
import com.draromex.utillib.ad.AdManager;

import settings.GameSettings;

import util.ScreenUtils;

public class GameSettingActivity extends BaseActivity {

    private GameSettingActivityBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = GameSettingActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        binding.toolbar.setNavigationOnClickListener(this::onBackClick);

        //相机辅助开关
        binding.swCamera.setChecked(GameSettings.isCameraOn());
        binding.swCamera.setOnCheckedChangeListener(this::onCameraChanged);

        //录制语音开关
        binding.swRecord.setChecked(GameSettings.isRecordOn());
        binding.swRecord.setOnCheckedChangeListener(this::onRecordChanged);

        //屏幕方向
        if (GameSettings.isPortrait()) {
            binding.tvOrientationValue.setText("竖屏");
        } else {
            binding.tvOrientationValue.setText("横屏");
        }
        binding.tvOrientation.setOnClickListener(this::onOrientationClick);

        // Reverse linear mapping of the stored X value from the range 5–80 onto progress: 5 gives
        // 100 and 80 gives 0, so a larger value sits further left; the int cast truncates.
        int progressX = (int) (100f * (1f - (GameSettings.getValueX() - 5f) / 75f));
        binding.sbX.setProgress(progressX);
        binding.sbX.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Inverse of the mapping above, saved only when the drag ends: progress 0 stores
                // 80 and progress 100 stores 5, with the int cast truncating any fraction.
                GameSettings.setValueX((int) ((1f - seekBar.getProgress() / 100f) * 75f + 5));
            }
        });

        // Same reverse mapping as X but over 5–70: a stored 5 gives progress 100 and 70 gives 0.
        int progressZ = (int) (100f * (1f - (GameSettings.getValueZ() - 5f) / 65f));
        binding.sbZ.setProgress(progressZ);
        binding.sbZ.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress 0 stores 70 and progress 100 stores 5; intermediate drag positions are
                // never written.
                GameSettings.setValueZ((int) ((1f - seekBar.getProgress() / 100f) * 65f + 5));
            }
        });

        loadBannerAd();
    }

    private String bannerKey;
    private GMBannerAd bannerAd;

    /**
     * 加载广告
     */
    private void loadBannerAd() {
        // The key is the class's simple name plus a suffix and is handed to AdManager along with
        // the size.
        bannerKey = GameSettingActivity.class.getSimpleName() + "-banner";
        //广告尺寸
        int width = ScreenUtils.getScreenWidthDp(this) - 2 * 17;
        int height = (int) (width / 300f * 45f);


        AdManager.getInstance().showBanner(this, binding.layoutAd, width, height, bannerKey, new AdManager.BannerCallback() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onBannerLoaded(GMBannerAd ad) {
                // Kept only so onDestroy can release it; it stays null if the banner never loads.
                bannerAd = ad;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The ad is released before super.onDestroy, and the field is cleared even when no ad was
        // loaded.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        bannerAd = null;
        super.onDestroy();
    }

    /**
     * Opens this screen with a plain startActivity; nothing is returned to the caller.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GameSettingActivity.class);
        context.startActivity(intent);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Recording requires the camera, so switching the camera off also switches recording off. That
     * setChecked call fires onRecordChanged, which stores recording as off. The two listeners
     * do not loop because CompoundButton only notifies on an actual state change.
     */
    private void onCameraChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {//相机关闭时，语音也要关闭
            binding.swRecord.setChecked(false);
        }
        GameSettings.setCameraOn(isChecked);
    }

    /**
     * Turning recording on forces the camera switch on, which runs onCameraChanged and stores the
     * camera as on; turning recording off leaves the camera as it is.
     */
    private void onRecordChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {//需要开启相机
            binding.swCamera.setChecked(true);
        }
        GameSettings.setRecordOn(isChecked);
    }

    /**
     * The preselected item mirrors the stored orientation. The choice is applied and saved as soon
     * as an item is tapped, and the confirm button has no listener, so it only dismisses the
     * dialog.
     */
    private void onOrientationClick(View v) {
        String[] arr = new String[]{"竖屏", "横屏"};
        new AlertDialog.Builder(this)
                .setTitle("屏幕方向")
                .setSingleChoiceItems(arr, GameSettings.isPortrait() ? 0 : 1, this::onOrientationChosen)
                .setPositiveButton("确定", null)
                .create().show();
    }

    /**
     * Indices follow the array in onOrientationClick: 0 is portrait and 1 is landscape; any other
     * index changes nothing.
     */
    private void onOrientationChosen(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                binding.tvOrientationValue.setText("竖屏");
                GameSettings.setPortrait(true);
                break;
            case 1:
                binding.tvOrientationValue.setText("横屏");
                GameSettings.setPortrait(false);
                break;
        }
    }

}
