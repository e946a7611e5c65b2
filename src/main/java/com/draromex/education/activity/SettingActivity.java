package com.draromex.education.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.k_2;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.draromex.caicilib.CaiciVideoActivity;
import com.draromex.education.activity.other.GameSettingActivity;
import com.draromex.education.databinding.SettingActivityBinding;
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

import a2.StorageHelper;
import k2.TencentHolder;
import q2.UserStateHelper;
import s2.UserSession;
import t2.AppUtils;

public class SettingActivity extends BaseActivity {
    private SettingActivityBinding binding;
    private String bannerTag;
    private GMBannerAd bannerAd;

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SettingActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.l);
        binding.l.setNavigationOnClickListener(v -> goBack(v));

        binding.q.setOnClickListener(v -> openFeedback(v));

        // 关于页点击事件
        binding.o.setOnClickListener(v -> openAbout(v));

        // 合同按钮点击事件
        binding.x.setOnClickListener(v -> openContract(v));

        // 清理缓存按钮点击事件
        binding.p.setOnClickListener(v -> clearCache(v));

        // 游戏设置按钮点击事件
        binding.r.setOnClickListener(v -> openGameSettings(v));

        // 登录按钮点击事件
        binding.j.setOnClickListener(v -> openUserOrSignIn(v));

        binding.f.setOnClickListener(v -> openService(v));

        // 视频按钮点击事件
        binding.v.setOnClickListener(v -> openCaiciVideo(v));

        // 跳转赚取页面
        binding.z.setOnClickListener(v -> openZuan(v));

        loadBanner();
    }

    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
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

    private void loadBanner() {
        bannerTag = SettingActivity.class.getSimpleName() + "-banner";
        int screenWidth = AppUtils.getScreenWidth(this) - 34;
        float scale = screenWidth / 300f;// 比例
        float adHeight = scale * 45f;// 维持比例情况下的高度
        AdManager.getInstance().showBanner(this, binding.i, screenWidth, (int) adHeight, bannerTag, new AdManager.BannerCallback() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onBannerLoaded(GMBannerAd ad) {
                bannerAd = ad;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (UserStateHelper.isUserEnabled()) {
            binding.j.setVisibility(View.VISIBLE);
            binding.k.setVisibility(View.VISIBLE);
            if (UserSession.isLoggedIn()) {
                if(TextUtils.isEmpty(UserSession.nickname)){
                    binding.s.setText("");
                }else {
                    binding.s.setText(UserSession.nickname);
                }
            }else{
                binding.s.setText("");
            }

            // 加载头像
            Glide.with(this).load(UserSession.avatarUrl).transform(new k_2()).placeholder(R.mipmap.all_header_default).error(R.mipmap.all_header_default).into(binding.d);
            // 显示VIP信息
            if(UserSession.isVip()){
                binding.e.setVisibility(View.VISIBLE);
                binding.g.setVisibility(View.VISIBLE);
                binding.f.setText("");
                binding.w.setText(AppUtils.formatDate(UserSession.expireTime*1000L,""));
            }else{
                binding.e.setVisibility(View.GONE);
                binding.g.setVisibility(View.GONE);
                binding.f.setText("");
                binding.w.setText("");
            }
            if (UserStateHelper.isCoinEnabled()) {
                binding.A.setVisibility(View.VISIBLE);
                binding.z.setVisibility(View.VISIBLE);
                binding.y.setVisibility(View.VISIBLE);
                binding.z.setText(""+UserSession.coinCount);
            }
        }
        File dirFile = StorageHelper.getStorageDir(this);
        File[] files = dirFile.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.exists() && pathname.isFile();
            }
        });
        if (files != null) {
            binding.v.setText("" + files.length);
        } else {
            binding.v.setText("0");
        }
    }
}
