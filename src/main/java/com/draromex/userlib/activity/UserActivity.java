/*
 * Implements the user-centre screen, which draws the cached profile fields held in UserSession and
 * redraws them on every onResume. Profile edits flow through updateUserField, which sends one
 * key/value pair to the server and, on success, reloads the profile and redraws the screen. An
 * avatar change chains several steps: a permission check, a picker with a circular 1:1 crop, a
 * multipart upload, and then updateUserField with the returned URL. Other rows open the
 * phone-binding, VIP and password screens or the nickname and mobile dialogs. Account cancellation
 * runs through an activity-result launcher that closes this screen on RESULT_OK, while logout
 * clears the session. Every request subscribes on the IO scheduler, observes on the main thread,
 * and registers in compositeDisposable.
 */
package com.draromex.userlib.activity;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import session.TokenStore;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.gson.JsonObject;
import com.draromex.pictureselectorlib.PictureStyles;
import com.draromex.userlib.R;
import com.draromex.userlib.databinding.UserActivityBinding;
import com.draromex.userlib.dialog.MobileDialog;
import com.draromex.userlib.dialog.NicknameDialog;
import com.draromex.utillib.activity.BaseActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.tencent.tauth.Tencent;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiService;
import api.RetrofitClient;

import engine.PictureImageEngine;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import permission.PermissionItem;

import auth.TencentHolder;

import session.UserSession;

import util.TimeUtils;

/**
 * 个人中心Activity
 */
public class UserActivity extends BaseActivity {

    // 注销Activity的回退处理ActivityResultLauncher
    private final ActivityResultLauncher<Void> logoutLauncher = registerForActivityResult(new ActivityResultContract<Void, Integer>() {
        // The launcher takes no input, so the intent only names LogoutActivity.
        @Override
        @NonNull
        public Intent createIntent(@NonNull Context context, Void input) {
            return new Intent(context, LogoutActivity.class);
        }

        @Override
        public Integer parseResult(int resultCode, @Nullable Intent intent) {
            return resultCode;
        }
    }, this::handleLogoutResult);

    /**
     * Assigned in onCreate before any listener is set; showUserInfo and every handler rely on it
     * being non-null.
     */
    private UserActivityBinding binding;

    /**
     * 启动器
     *
     * @param context 应用程序进程的全局信息
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, UserActivity.class));
    }

    /**
     * 更新用户昵称
     *
     * @param nickname 更新后的新昵称
     */
    private void updateNickname(String nickname) {
        // Nickname changes use the generic field update with the key "nickname".
        updateUserField("nickname", nickname);
    }

    /**
     * 上传裁剪后的头像图片
     *
     * @param path 裁剪后的图片路径
     */
    private void uploadAvatar(String path) {
        // Builds a multipart part named "file" that carries the cropped image under its own file
        // name. A successful upload leads to a second request that stores the returned URL.
        ApiService apiService = RetrofitClient.getInstance().getRetrofit().create(ApiService.class);
        File file = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // finally, execute the request
        apiService.uploadFile(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                compositeDisposable.add(d);
                showLoading();
            }

            @Override
            public void onNext(@NonNull JsonObject jsonObject) {
                hideLoading();
                int code = jsonObject.get("code").getAsInt();
                if (code == 200) {
                    // On success the uploaded image's URL is read from data.url and written to the
                    // "head_portrait" field. That write then triggers syncUserInfo, so the avatar
                    // redraws only after both requests succeed.
                    JsonObject data = jsonObject.get("data").getAsJsonObject();
                    String url = data.get("url").getAsString();
                    updateUserField("head_portrait", url);
                } else {
                    String message = jsonObject.get("message").getAsString();
                    showToast(message);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                hideLoading();
                // An upload failure shows a toast and leaves the current avatar unchanged.
                showToast("");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 申请相机和存储权限后选择头像
     */
    private void requestPermission() {
        // Requests camera, external-storage read and external-storage write, each with an icon and
        // a Chinese explanation. openGallery is passed to checkPermissions as its continuation.
        List<PermissionItem> permissions = new ArrayList<>();
        permissions.add(new PermissionItem(Manifest.permission.CAMERA, R.mipmap.permission_camera, "", "我们需要摄像头权限，以便通过拍摄获取媒体文件。"));
        permissions.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, R.mipmap.permission_storage, "", "我们需要读取外部存储权限，以便读取媒体文件。"));
        permissions.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.mipmap.permission_storage, "", "我们需要写入外部存储权限，以便保存处理后的媒体文件。"));
        checkPermissions(permissions, this::openGallery);
    }

    /**
     * 打开相册选择并裁剪头像
     */
    private void openGallery() {
        // 进入到相册，选项为图片、是否显示拍照选项、是否裁剪、是否圆形裁剪、裁剪比、picker样式
        PictureSelector.create(UserActivity.this).openGallery(PictureMimeType.ofImage()).isCamera(true).isEnableCrop(true)
                .circleDimmedLayer(true).withAspectRatio(1, 1).imageEngine(PictureImageEngine.getInstance()).setPictureUIStyle(PictureStyles.getSelectTotalStyle(this))
                .selectionMode(PictureConfig.SINGLE).forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                // Single-selection mode means at most one item is expected, and an empty list does
                // nothing. The cropped path is used, since cropping is enabled.
                if (result.size() > 0) {
                    LocalMedia media = result.get(0);
                    String path = media.getCutPath();
                    uploadAvatar(path);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Method-reference target for MobileDialog, letting the dialog open the binding screen.
     */
    private void openBindActivity() {
        BindActivity.start(this);
    }

    /**
     * 当返回码为RESULT_OK时关闭页面
     *
     * @param activityResult 注销请求Launcher返回Result
     */
    private void handleLogoutResult(Integer activityResult) {
        // The Integer unboxes for the comparison. Any code other than RESULT_OK, such as
        // RESULT_CANCELED, keeps this screen open.
        if (activityResult == Activity.RESULT_OK) {
            finish();
        }
    }

    /**
     * 返回键点击事件
     *
     * @param v view
     */
    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * 昵称编辑点击事件
     *
     * @param v view
     */
    private void onNicknameClick(View v) {
        NicknameDialog nicknameDialog = new NicknameDialog(this, this::updateNickname);
        nicknameDialog.show();
    }

    /**
     * 头像点击事件
     *
     * @param v view
     */
    private void onAvatarClick(View v) {
        requestPermission();
    }

    /**
     * 手机管理点击事件
     *
     * @param v view
     */
    private void onPhoneClick(View v) {
        // A null or empty phone goes straight to binding. Otherwise the dialog shows the current
        // number and can still open binding through openBindActivity.
        if (TextUtils.isEmpty(UserSession.phone)) {
            BindActivity.start(this);
        } else {
            new MobileDialog(this, this::openBindActivity).showMobile(UserSession.phone);
        }
    }

    /**
     * Vip管理点击事件
     *
     * @param v view
     */
    private void onVipClick(View v) {
        VipActivity.start(this);
    }

    /**
     * 修改密码点击事件
     *
     * @param v view
     */
    private void onPasswordClick(View v) {
        UpdatePwdActivity.start(this);
    }

    /**
     * 注销按钮点击事件
     *
     * @param v view
     */
    private void launchLogout(View v) {
        // Void-input contract, so null is the only argument.
        logoutLauncher.launch(null);
    }

    /**
     * 退出登录点击事件
     *
     * @param v view
     */
    private void onLogoutClick(View v) {
        logout();
    }

    /**
     * 提交退出登录请求
     */
    private void logout() {
        // The Tencent session, when one exists, is logged out locally before the server call,
        // regardless of how that call ends.
        Tencent mTencent = TencentHolder.tencent;
        if (mTencent != null) {
            mTencent.logout(this);
        }
        RetrofitClient.getInstance().getRetrofit().create(ApiService.class).logout().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(@NonNull JsonObject jsonObject) {
                // The local session is cleared and the screen closed whether the server replies
                // (onNext) or fails (onError), so local logout does not depend on the response
                // body.
                UserSession.clear();
                finish();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                UserSession.clear();
                finish();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 重新获取用户信息
     */
    private void syncUserInfo() {
        // Reloads the profile from the server. onSuccess redraws from the refreshed UserSession,
        // and the subscription is registered for disposal like the others.
        UserSession.loadUserInfo(this, "", new UserSession.UserInfoCallback() {
            @Override
            public void onSuccess() {
                showUserInfo();
            }

            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }
        });
    }

    /**
     * 显示用户信息
     */
    private void showUserInfo() {
        // 设置昵称
        binding.nicknameText.setText(UserSession.nickname);
        // The avatar is cropped to a circle, and the default header image covers both loading and
        // load failure, including an empty URL.
        Glide.with(this).load(UserSession.headPortrait).transform(new CircleCrop())
                .placeholder(R.mipmap.all_header_default).error(R.mipmap.all_header_default).into(binding.avatarImage);
        // 设置手机号
        binding.mobileText.setText(UserSession.phone);
        // 是否会员
        if (UserSession.isVip()) {
            // The mobile row, text and divider are shown only for VIP users and hidden otherwise.
            binding.mobileLayout.setVisibility(View.VISIBLE);
            binding.mobileText.setVisibility(View.VISIBLE);
            binding.mobileDivider.setVisibility(View.VISIBLE);
            // Level "100" leaves the expiry text empty. Any other VIP level formats vipTime as
            // seconds: the 1000L factor makes the product a long, so 2,000,000,000 becomes
            // 2,000,000,000,000 ms without int overflow.
            if (UserSession.level.equals("100")) {
                binding.vipExpireText.setText("");
            } else {
                binding.vipExpireText.setText(TimeUtils.format(UserSession.vipTime * 1000L, ""));
            }
        } else {
            binding.mobileLayout.setVisibility(View.GONE);
            binding.mobileText.setVisibility(View.GONE);
            binding.mobileDivider.setVisibility(View.GONE);
            binding.vipExpireText.setText("");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = UserActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The toolbar becomes the action bar, and its navigation icon acts as the back button.
        setSupportActionBar(binding.toolbar);

        binding.toolbar.setNavigationOnClickListener(this::onBackClick);
        binding.nicknameLayout.setOnClickListener(this::onNicknameClick);
        binding.avatarLayout.setOnClickListener(this::onAvatarClick);
        binding.mobileLayout.setOnClickListener(this::onPhoneClick);
        binding.vipLayout.setOnClickListener(this::onVipClick);
        binding.passwordLayout.setOnClickListener(this::onPasswordClick);
        binding.cancelAccountLayout.setOnClickListener(this::launchLogout);
        binding.logoutButton.setOnClickListener(this::onLogoutClick);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing in onResume picks up anything that changed in UserSession while another
        // screen, such as binding or VIP, was on top.
        showUserInfo();
    }

    /**
     * 更新服务器中用户信息字段值
     *
     * @param key   字段名
     * @param value 字段值
     */
    private void updateUserField(String key, String value) {
        // Sends a single-entry map with the stored token. On code 200 the profile is re-fetched
        // from the server rather than patched locally, so UserSession reflects the server's copy.
        // Unlike the upload and password requests, no loading indicator is shown.
        Map<String, String> body = new HashMap<>();
        body.put(key, value);
        RetrofitClient.getInstance().getRetrofit().create(ApiService.class).updateUserInfo(body, TokenStore.getToken())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull JsonObject jsonObject) {
                        int code = jsonObject.get("code").getAsInt();
                        if (code == 200) {
                            syncUserInfo();
                        } else {
                            String message = jsonObject.get("message").getAsString();
                            showToast(message);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed update shows a toast and skips the re-fetch, so the screen
                        // keeps the previous values.
                        showToast("");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
