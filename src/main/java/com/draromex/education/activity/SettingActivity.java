/*
 * Builds the settings screen. onCreate inflates the view binding, wires each row to a handler, and
 * requests a banner ad sized to the screen. Most handlers simply launch another screen. onResume
 * refreshes the user-dependent parts each time the screen returns: nickname, avatar, VIP state and
 * coin count, but only when the user feature is enabled. It also recounts the files in the storage
 * directory for the video counter. The banner object arrives later through a callback into
 * bannerAd and is released in onDestroy.
 */
package com.draromex.education.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.draromex.caicilib.CaiciVideoActivity;
import com.draromex.education.activity.other.GameSettingActivity;
import com.peltatra.caici.databinding.SettingActivityBinding;
import com.draromex.userlib.activity.SignInActivity;
import com.draromex.userlib.activity.UserActivity;
import com.draromex.userlib.activity.ZuanActivity;
import com.draromex.utillib.activity.AboutActivity;
import com.draromex.utillib.activity.BaseActivity;
import com.draromex.utillib.activity.ContractActivity;
import com.draromex.utillib.activity.FeedbackListActivity;
import com.draromex.utillib.ad.AdManager;
import com.peltatra.caici.R;

import java.io.File;
import java.io.FileFilter;

import auth.TencentHolder;
import config.UserStateHelper;
import session.UserSession;
import storage.StorageHelper;
import util.AppUtils;

public class SettingActivity extends BaseActivity {
    private SettingActivityBinding binding;
    /**
     * Built in loadBanner from the class's simple name and passed to AdManager with the banner
     * request.
     */
    private String bannerTag;
    /**
     * Stays null until onBannerLoaded fires, which is why onDestroy checks it before destroying.
     */
    private GMBannerAd bannerAd;

    /**
     * Static launcher, so callers need only a Context to open this screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SettingActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        binding.toolbar.setNavigationOnClickListener(v -> goBack(v));

        binding.tvFeedback.setOnClickListener(v -> openFeedback(v));

        // 关于页点击事件
        binding.tvAbout.setOnClickListener(v -> openAbout(v));

        // 合同按钮点击事件
        binding.tvYinsi.setOnClickListener(v -> openContract(v));

        // 清理缓存按钮点击事件
        binding.tvClear.setOnClickListener(v -> clearCache(v));

        // 游戏设置按钮点击事件
        binding.tvGame.setOnClickListener(v -> openGameSettings(v));

        // 登录按钮点击事件
        binding.layoutUser.setOnClickListener(v -> openUserOrSignIn(v));

        binding.ivVipBtn.setOnClickListener(v -> openService(v));

        // 视频按钮点击事件
        binding.tvVideoCount.setOnClickListener(v -> openCaiciVideo(v));

        // 跳转赚取页面
        binding.tvZuanCount.setOnClickListener(v -> openZuan(v));

        // Runs after setContentView because the ad is placed into binding.layoutAd.
        loadBanner();
    }

    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        // Drops the reference once the ad is destroyed, so the activity no longer holds the
        // released ad object.
        bannerAd = null;
        super.onDestroy();
    }


    private void goBack(View view) {
        onBackPressed();
    }

    private void openFeedback(View view) {
        FeedbackListActivity.start(this);
    }

    private void openAbout(View view) {
        AboutActivity.start(this);
    }

    private void openContract(View view) {
        ContractActivity.start(this);
    }

    /**
     * The size is measured before anything is deleted, because afterwards the directory would be
     * empty; that measured string is what the message reports. Only the top-level entries are
     * listed, and each one, whether a file or a subdirectory, is handed to AppUtils.deleteFile.
     * listFiles returns null when the directory can't be read, which the null check covers.
     */
    private void clearCache(View view) {
        File dir = getCacheDir();
        String cacheSizeStr = AppUtils.getCacheSize(dir);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                AppUtils.deleteFile(file);
            }
        }
        showMessage("" + cacheSizeStr);
    }

    private void openGameSettings(View view) {
        GameSettingActivity.start(this);
    }

    /**
     * The login state is read at click time, so a sign-in made on another screen takes effect
     * without reopening this one.
     */
    private void openUserOrSignIn(View view) {
        if (!UserSession.isLoggedIn()) {
            SignInActivity.start(this);
        } else {
            UserActivity.start(this);
        }
    }

    private void openService(View view) {
        TencentHolder.openQqChat(this);
    }

    private void openCaiciVideo(View view) {
        CaiciVideoActivity.start(this);
    }


    private void openZuan(View view) {
        ZuanActivity.start(this);
    }

    /**
     * Keeps the 300:45 aspect ratio at the screen width less 34. For example, a 1080 px screen
     * gives adWidth 1046, scale about 3.487 and adHeight about 156.9, which the int cast truncates
     * to 156.
     */
    private void loadBanner() {
        bannerTag = SettingActivity.class.getSimpleName() + "-banner";
        int adWidth = AppUtils.getScreenWidth(this) - 34;
        float scale = adWidth / 300f;// 比例
        float adHeight = scale * 45f;// 维持比例情况下的高度
        AdManager.getInstance().showBanner(this, binding.layoutAd, adWidth, (int) adHeight, bannerTag, new AdManager.BannerCallback() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onBannerLoaded(GMBannerAd ad) {
                // Kept so that onDestroy can destroy the ad.
                bannerAd = ad;
            }
        });
    }

    @Override
    protected void onResume() {
        // The user views are refreshed here rather than in onCreate, so changes made on the
        // sign-in, user or earning screens show when the user comes back.
        super.onResume();
        if (UserStateHelper.isUserEnabled()) {
            binding.layoutUser.setVisibility(View.VISIBLE);
            binding.layoutVip.setVisibility(View.VISIBLE);
            if (UserSession.isLoggedIn()) {
                if(TextUtils.isEmpty(UserSession.nickname)){
                    binding.tvNickname.setText("");
                }else {
                    binding.tvNickname.setText(UserSession.nickname);
                }
            }else{
                binding.tvNickname.setText("");
            }

            // 加载头像
            Glide.with(this).load(UserSession.headPortrait).transform(new CircleCrop()).placeholder(R.mipmap.all_header_default).error(R.mipmap.all_header_default).into(binding.ivHeader);
            // 显示VIP信息
            if(UserSession.isVip()){
                binding.ivHeaderVip.setVisibility(View.VISIBLE);
                binding.ivVipTag.setVisibility(View.VISIBLE);
                binding.ivVipBtn.setText("");
                // vipTime is treated as seconds and turned into milliseconds. The 1000L forces
                // long arithmetic, so 2,000,000,000 becomes 2,000,000,000,000 rather than
                // overflowing int.
                binding.tvVipInfo.setText(AppUtils.formatDate(UserSession.vipTime*1000L,""));
            }else{
                binding.ivHeaderVip.setVisibility(View.GONE);
                binding.ivVipTag.setVisibility(View.GONE);
                binding.ivVipBtn.setText("");
                binding.tvVipInfo.setText("");
            }
            if (UserStateHelper.isCoinEnabled()) {
                binding.vLine.setVisibility(View.VISIBLE);
                binding.tvZuanCount.setVisibility(View.VISIBLE);
                binding.tvZuan.setVisibility(View.VISIBLE);
                binding.tvZuanCount.setText(""+UserSession.coins);
            }
        }
        // Counts only the regular files directly inside the storage directory, because the filter
        // rejects subdirectories. A null result, when the directory is missing or can't be read,
        // shows 0.
        File dirFile = StorageHelper.getStorageDir(this);
        File[] files = dirFile.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.exists() && pathname.isFile();
            }
        });
        if (files != null) {
            binding.tvVideoCount.setText("" + files.length);
        } else {
            binding.tvVideoCount.setText("0");
        }
    }
}
