/*
 * Runs the launch sequence. First comes the agreement dialog and a network check. Then a chain of
 * asynchronous steps follows, each started from the previous step's callback: app config, remote
 * user state, user info, an optional permission request, ad site config, and finally the splash ad
 * that leads to goToMain. The initialized flag lets the chain start only once, whether it is
 * triggered by the agreement path or by the connectivity receiver. That receiver, registered in
 * onCreate and removed in onDestroy, starts the chain when the network becomes available after the
 * user has agreed. Network subscriptions are added to compositeDisposable.
 */
package com.draromex.education.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;
import com.google.gson.JsonObject;
import com.draromex.education.activity.main.MainActivity;
import com.peltatra.caici.databinding.SplashActivityBinding;
import com.draromex.utillib.activity.BaseActivity;
import com.draromex.utillib.ad.AdManager;
import com.draromex.utillib.dialog.AgreementDialog;
import com.draromex.utillib.dialog.OnDisagreeDialog;
import com.peltatra.caici.R;

import settings.TimeSettingHelper;

import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.schedulers.Schedulers;

import permission.PermissionItem;

import api.ApiService;
import api.RetrofitClient;

import session.TokenStore;
import session.UserSession;

import config.UserStateHelper;

import util.AppUtils;
import util.PermissionUtils;

import startup.StartupHelper;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplashActivity";
    private SplashActivityBinding binding;
    /**
     * Set at the start of requestAppConfig and never cleared, so both startInitIfNetworked and the
     * receiver stop once the chain has begun.
     */
    private boolean initialized;
    /**
     * Reacts to connectivity changes. It continues only when a network is present, the agreement
     * has been accepted and the chain hasn't started.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                if (!TimeSettingHelper.isAgreed()) return;
                if (initialized) return;
                showMessage("网络可用，正在初始化！");
                requestAppConfig();
            }
        }
    };

    /**
     * Only permissionMode 1 leads to ads; any other value goes straight to the main screen. The
     * pending flag is cleared before asking, so the next time this check runs it goes directly to
     * initAds. Both branches of mode 1 end in initAds, the first one through the checkPermissions
     * callback.
     */
    private void requestPermissions() {
        // 根据模式动态获取权限
        if (UserStateHelper.permissionMode == 1) {
            if (TimeSettingHelper.isPermissionPending()) {
                TimeSettingHelper.setPermissionPending(false);
                // 动态附加权限
                List<PermissionItem> permissionItems = new ArrayList<>();
                permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.mipmap.permission_storage, "", "（可选）用于广告投放及广告监测归因、反作弊"));
                permissionItems.add(new PermissionItem(Manifest.permission.ACCESS_COARSE_LOCATION, R.mipmap.permission_location, "", "（可选）用于广告投放及广告监测归因、反作弊"));
                permissionItems.add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, R.mipmap.permission_location, "", "（可选）用于广告投放及广告监测归因、反作弊"));
                checkPermissions(permissionItems, this::initAdsAfterPermission);
            } else {
                initAds();
            }
        } else {
            goToMain();
        }
    }

    /**
     * Agreeing from either the first dialog or the follow-up dialog records consent before
     * starting. Choosing exit in the follow-up dialog closes the splash screen.
     */
    private void showAgreement() {
        if (!TimeSettingHelper.isAgreed()) {
            new AgreementDialog(this, new AgreementDialog.AgreementCallback() {
                @Override
                public void onAgree() {
                    TimeSettingHelper.setAgreed(true);
                    startInitIfNetworked();
                }

                @Override
                public void onDisagree() {
                    OnDisagreeDialog onDisagreeDialog = new OnDisagreeDialog(SplashActivity.this, new OnDisagreeDialog.DisagreeCallback() {
                        @Override
                        public void onAgree() {
                            TimeSettingHelper.setAgreed(true);
                            startInitIfNetworked();
                        }

                        @Override
                        public void onExit() {
                            finish();
                        }
                    });
                    onDisagreeDialog.show();
                }
            }).show();
        } else {
            startInitIfNetworked();
        }
    }

    /**
     * A failed site-config load skips ads and goes to the main screen. On success, the three
     * permission states are read once into final locals, which the privacy config then returns.
     * After that, ads are preloaded and the splash ad is shown.
     */
    private void initAds() {
        AdManager.getInstance().loadSiteConfig(this, "draromex/site_config_5271587_你我猜", new AdManager.ConfigCallback() {
            @Override
            public void onFailed() {
                goToMain();
            }

            @Override
            public void onSuccess() {
                final boolean canUsePhoneState = PermissionUtils.hasPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE);
                final boolean canUseWriteExternal = PermissionUtils.hasPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                final boolean canUseLocation = PermissionUtils.hasPermission(SplashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                GMMediationAdSdk.updatePrivacyConfig(new GMPrivacyConfig() {
                    @Override
                    public boolean isCanUsePhoneState() {
                        return canUsePhoneState;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return canUseWriteExternal;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return canUseLocation;
                    }
                });
                AdManager.getInstance().preload();
                showSplashAd();
            }
        });
    }

    private void loadRemoteConfig() {
        UserStateHelper.loadState(new UserStateHelper.StateCallback() {
            @Override
            public void onSuccess() {
                fetchUserInfo();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                compositeDisposable.add(disposable);
            }
        });
    }

    /**
     * The flag is set first, so a connectivity broadcast that arrives during the request can't
     * start a second chain. onNext and onError both continue to loadRemoteConfig, so a failed
     * config call doesn't stop the launch. configUrl changes only when the response code is 200.
     * observeOn makes the callbacks run on the main thread.
     */
    private void requestAppConfig() {
        initialized = true;
        UserStateHelper.retryCount = 0;
        RetrofitClient.getInstance().init(SplashActivity.this, "", "34");
        RetrofitClient.getInstance().getRetrofit().create(ApiService.class).getAppConfig(TokenStore.getToken(),
                Build.BRAND, Build.MODEL, Build.VERSION.SDK_INT, "2.08")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        if (value.get("code").getAsInt() == 200) {
                            JsonObject data = value.get("data").getAsJsonObject();
                            UserStateHelper.configUrl = data.get("").getAsString();
                        }
                        loadRemoteConfig();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadRemoteConfig();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Only a successful user-info fetch moves on to requestPermissions.
     */
    private void fetchUserInfo() {
        UserSession.fetchUserInfo(this, "",new UserSession.UserInfoCallback() {
            @Override
            public void onSuccess() {
                requestPermissions();
            }

            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }
        });
    }

    private void initAdsAfterPermission() {
        initAds();
    }

    /**
     * When offline it shows a toast and stops here. networkReceiver restarts the chain once
     * connectivity returns.
     */
    private void startInitIfNetworked() {
        if (initialized) return;
        if (AppUtils.isNetworkAvailable(this)) {
            requestAppConfig();
        } else {
            Toast.makeText(this, "网络不可用，请先连接网络！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * An interstitial is requested as soon as the splash ad loads. Closing the splash ad ends the
     * sequence.
     */
    private void showSplashAd() {
        AdManager.getInstance().showSplash(this, binding.layoutAd, new AdManager.SplashAdCallback() {
            @Override
            public void onAdLoaded() {
                AdManager.getInstance().showInterstitial(SplashActivity.this);
            }

            @Override
            public void onAdClose() {
                goToMain();
            }
        });
    }

    /**
     * StartupHelper is notified before MainActivity starts. finish removes the splash screen, so
     * Back from the main screen doesn't return here.
     */
    private void goToMain() {
        StartupHelper.onSplashFinished();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // AdManager gets the back press before the default handling runs.
        AdManager.getInstance().handleBackPress();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SplashActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The receiver is registered before showAgreement, so connectivity that returns while the
        // dialog is open, or after the offline toast, is still caught.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);

        showAgreement();
    }

    @Override
    protected void onDestroy() {
        // Matches the registerReceiver call in onCreate. Clearing layoutAd detaches the splash ad
        // views before the activity is destroyed.
        unregisterReceiver(networkReceiver);
        binding.layoutAd.removeAllViews();
        super.onDestroy();
    }
}
