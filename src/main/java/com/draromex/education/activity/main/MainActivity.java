/*
 * Builds the home screen from three lists: the user's own Zdy word sets, a grid of popular Caici
 * cards, and category rows that each hold a nested grid of Caici cards. onCreate wires the
 * adapters and click handlers. Every onResume loads an ad and calls refreshState, which reloads
 * the Zdy list for logged-in users and, on the first pass only, fetches categories and checks for
 * an update. Each request runs with RxJava on the io scheduler, is handled on the main thread, and
 * is added to compositeDisposable. Taps open a time dialog; its choices save the time and start
 * CaiciActivity, sometimes after an ad or a coin unlock. The update path either opens the store
 * page or downloads an APK, checks its signer and hands it to the installer.
 */
package com.draromex.education.activity.main;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.draromex.caicilib.CaiciActivity;
import com.draromex.education.activity.SettingActivity;
import com.draromex.education.activity.other.ZdyActivity;
import com.draromex.education.data.ZdyData;
import com.draromex.education.databinding.MainActivityBinding;
import com.draromex.education.dialog.CaiciTimeDialog;
import com.draromex.education.dialog.ZdyTimeDialog;
import com.draromex.userlib.activity.ZuanActivity;
import com.draromex.utillib.activity.BaseActivity;
import com.draromex.utillib.ad.AdManager;
import com.draromex.utillib.dialog.VersionDialog;
import com.draromex.utillib.widget.StrokeTextView;
import com.peltatra.caici.R;

import settings.TimeSettingHelper;
import io.reactivex.Observable;
import io.reactivex.Observer;
import category.TypeService;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import auth.TencentHolder;
import io.reactivex.schedulers.Schedulers;
import config.UserStateHelper;
import api.ApiService;
import api.RetrofitClient;
import network.VersionService;
import session.UserSession;
import download.DownloadListener;
import download.DownloadTask;
import download.Downloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * compositeDisposable, showLoading, hideLoading, setLoadingText and showToast are not declared
 * here, so they come from BaseActivity; every request below relies on them.
 */
public class MainActivity extends BaseActivity {
    /**
     * Assigned in onCreate before any other method reads it, so all handlers can use it without
     * null checks.
     */
    private MainActivityBinding mBinding;
    /**
     * Shows the user's Zdy sets; its item count decides whether the add button is shown, and
     * positions from its clicks index back into it.
     */
    private BaseQuickAdapter<ZdyData, BaseViewHolder> zdyAdapter;

    /**
     * Set on the first successful ad load, so later onResume loads in the same activity instance
     * never show the full ad again.
     */
    private boolean mAdShown;
    /**
     * Makes refreshState fetch categories and check for updates once per activity instance,
     * although refreshState runs on every onResume.
     */
    private boolean mInited;
    /**
     * Top grid of popular cards; created empty in onCreate and filled by parseCaiciList during
     * loadTypes.
     */
    private CaiciAdapter caiciAdapter;
    /**
     * Category rows; each row binds its own nested CaiciAdapter over that row's children.
     */
    private BaseQuickAdapter<TypeItem, BaseViewHolder> typeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be inflated and set as content before any view below is configured.
        mBinding = MainActivityBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // 初始化 Downloader
        Downloader.init(this);

        // 设置
        if (UserStateHelper.isLoggedIn()) {
            // Gives logged-in users the vip icon at once; refreshState later picks the checked or
            // normal variant from UserSession.isVip().
            mBinding.ivSetting.setImageResource(R.mipmap.main_setting_vip_normal);
        }
        // Both handlers show an interstitial before navigating, so the ad comes up ahead of the
        // next screen.
        mBinding.ivSetting.setOnClickListener(this::onSettingClick);
        mBinding.ivZuanAdd.setOnClickListener(this::onZuanClick);

        // 自定义
        if (UserStateHelper.isLoggedIn()) {
            // The Zdy section appears only for logged-in users, and the coin counter and coin
            // button also need isVip; otherwise they keep the visibility given by the layout.
            mBinding.ivZdyTag.setVisibility(View.VISIBLE);
            mBinding.rvZdy.setVisibility(View.VISIBLE);
            mBinding.ivZdyAdd.setVisibility(View.VISIBLE);

            if (UserStateHelper.isVip()) {
                mBinding.tvZuanCount.setVisibility(View.VISIBLE);
                mBinding.ivZuanTag.setVisibility(View.VISIBLE);
                mBinding.ivZuanAdd.setVisibility(View.VISIBLE);
            }
        }
        mBinding.ivZdyAdd.setOnClickListener(this::onZdyAddClick);
        zdyAdapter = new BaseQuickAdapter<ZdyData, BaseViewHolder>(R.layout.main_item_ka) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, ZdyData item) {
                AppCompatImageView ivCover = holder.getView(R.id.iv_cover);
                Glide.with(getContext()).load("file:///android_asset/" + item.remark).into(ivCover);

                holder.<StrokeTextView>getView(R.id.tv_title).setText(item.content);
            }
        };
        // Clicks open the time dialog for the tapped set via onZdyItemClick.
        zdyAdapter.setOnItemClickListener(this::onZdyItemClick);
        mBinding.rvZdy.setAdapter(zdyAdapter);
        // Two-column grid, the same shape as the popular and category grids.
        mBinding.rvZdy.setLayoutManager(new GridLayoutManager(this, 2));

        // 热门
        caiciAdapter = new CaiciAdapter();
        // Uses the no-argument constructor, so the grid has no data until parseCaiciList calls
        // setList.
        mBinding.rvRe.setAdapter(caiciAdapter);
        mBinding.rvRe.setLayoutManager(new GridLayoutManager(this, 2));

        // 列表
        typeAdapter = new BaseQuickAdapter<TypeItem, BaseViewHolder>(R.layout.main_item_type) {
            // Each bound row gets a fresh CaiciAdapter over that row's own children list, so taps
            // inside a category go through the same showCaiciTimeDialog as the popular grid.
            @Override
            protected void convert(@NonNull BaseViewHolder holder, TypeItem item) {
                ImageView ivTag = holder.getView(R.id.iv_tag);
                // The tag image is loaded at its source dimensions rather than scaled to the view.
                Glide.with(getContext()).load(item.cover).override(Target.SIZE_ORIGINAL).into(ivTag);

                RecyclerView rvKa = holder.getView(R.id.rv_ka);
                CaiciAdapter childAdapter = new CaiciAdapter(item.children);
                rvKa.setAdapter(childAdapter);
                // A new layout manager is set on every bind along with the new adapter, so a
                // recycled row never keeps the previous row's grid.
                rvKa.setLayoutManager(new GridLayoutManager(getContext(), 2));
            }
        };
        // A vertical list whose rows each contain a nested two-column grid.
        mBinding.rvType.setAdapter(typeAdapter);
        mBinding.rvType.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Releases the AdManager and Downloader singletons before super, pairing with Downloader.init
     * in onCreate.
     */
    @Override
    protected void onDestroy() {
        // 销毁广告管理器
        AdManager.getInstance().destroy();

        // 释放 Downloader
        Downloader.getInstance().release();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, so coins, the vip icon and the Zdy list refresh
        // after coming back from the settings, coin or Zdy screens.
        super.onResume();

        // 加载广告
        loadAd();

        // 刷新界面状态
        refreshState();
    }

    /**
     * Called once from refreshState. Results arrive on the main thread because a dialog may be
     * shown. A non-200 code, null data or a network error all end silently with no dialog.
     */
    private void checkUpdate() {
        RetrofitClient.getInstance().getRetrofit()
                .create(VersionService.class)
                .checkVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The subscription is added to compositeDisposable along with the activity's other
                        // requests.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull JsonObject jsonObject) {
                        // Only a 200 code with non-null data leads to the dialog; any other
                        // response is ignored.
                        if (jsonObject.get("code").getAsInt() == 200) {
                            if (!jsonObject.get("data").isJsonNull()) {
                                JsonObject jdata = jsonObject.get("data").getAsJsonObject();
                                // is_enforce of 1 marks a forced update. With a forced update,
                                // cancelling, a failed download or a rejected APK all finish the
                                // activity.
                                int is_enforce = jdata.get("is_enforce").getAsInt();
                                String version = jdata.get("version").getAsString();
                                String content = jdata.get("content").getAsString();
                                String download_url = jdata.get("download_url").getAsString();

                                String newVersion = "新版本：" + version;
                                // The dialog text lists the new version, whether the update is
                                // forced, and the server's change notes, one per line.
                                String message = newVersion + "\n类型：" + (is_enforce == 1 ? "强制" : "非强制") + "\n更新内容：" + content;
                                VersionDialog versionDialog = new VersionDialog(MainActivity.this, new VersionDialog.Callback() {
                                    @Override
                                    public void onUpdate() {
                                        String brand = Build.BRAND.toLowerCase();
                                        String marketName = getString(R.string.market_name);
                                        if (brand.equals(marketName) || (brand.equals("honor") && marketName.equals("huawei"))) {
                                            //跳转到应用市场
                                            Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(intent);
                                            // The activity finishes after handing off to the
                                            // store, so the old version is not left running on
                                            // this screen.
                                            finish();
                                        } else {
                                            //应用内下载安装
                                            downloadApk(download_url, is_enforce);
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                        if (is_enforce == 1) {
                                            // 关闭应用
                                            finish();
                                        }
                                    }
                                });
                                // is_enforce and download_url are captured by the callback, so
                                // onUpdate and onCancel act on this response's values.
                                versionDialog.show(message);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows the loading overlay for the whole download; progress rewrites its text and completed
     * or failed hides it.
     */
    private void downloadApk(String url, final int is_enforce) {
        // 显示加载动画
        showLoading();

        // Everything after the last slash becomes the file name, so "a/b/app.apk" is saved as
        // app.apk in the cache directory; a query string such as "app.apk?v=2" stays part of the
        // name.
        String filename = url.substring(url.lastIndexOf("/") + 1);
        File file = new File(getCacheDir(), filename);
        String path = file.getAbsolutePath();

        Downloader.getInstance()
                .download(url)
                .setPath(path)
                .enqueue(new DownloadListener() {
                    @Override
                    protected void started(DownloadTask task, int offset, int total) {

                    }

                    @Override
                    protected void connected(DownloadTask task, int offset, int total) {

                    }

                    @Override
                    protected void progress(DownloadTask task, int offset, int total) {
                        // 更新加载文字
                        int progress = (int) (offset * 100f / total);
                        String title = "下载新版本：" + progress + "%";
                        setLoadingText(title);
                    }

                    @Override
                    protected void paused(DownloadTask task) {

                    }

                    // The downloaded file is installed only if hasSameSigner accepts it. Otherwise
                    // it is deleted, the generic network error is shown, and the activity closes
                    // for a forced update.
                    @Override
                    protected void completed(DownloadTask task) {
                        // 隐藏加载动画
                        hideLoading();

                        // 安装应用
                        File apk = new File(path);
                        if (!hasSameSigner(apk)) {
                            apk.delete();

                            // 显示错误消息
                            showToast("网络连接错误，请重试！");

                            if (is_enforce == 1) {
                                // 关闭应用
                                finish();
                            }
                            return;
                        }
                        // NEW_TASK and the read grant let the system installer open the file
                        // through the content URI.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // getUriForFile needs a provider declared with the authority packageName +
                        // ".fileprovider" whose paths cover the cache directory; otherwise it
                        // throws.
                        Uri uri = FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".fileprovider", apk);
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        startActivity(intent);
                        // 关闭应用
                        finish();
                    }

                    // Same user-facing result as a rejected APK: generic error toast, and the
                    // activity closes only when is_enforce is 1.
                    @Override
                    protected void failed(DownloadTask task, Throwable e) {
                        // 隐藏加载动画
                        hideLoading();

                        // 显示错误消息
                        showToast("网络连接错误，请重试！");

                        if (is_enforce == 1) {
                            // 关闭应用
                            finish();
                        }
                    }
                })
                .start();
    }

    /**
     * Returns true only when the archive parses, carries at least one signature, has this app's
     * package name, and its signature set equals the installed app's set. Comparing HashSets
     * ignores order and duplicates. Any missing piece, or a NameNotFoundException, gives false.
     */
    private boolean hasSameSigner(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Chains two requests. The first response fills the popular grid on the main thread in
     * doOnNext. The stream then switches back to io and flatMap starts the category detail
     * request, whose result is handled on the main thread. If parsing the first response throws,
     * the stream errors, the toast is shown, and the second request is never made.
     */
    private void loadTypes() {
        TypeService typeService = RetrofitClient.getInstance().getRetrofit().create(TypeService.class);

        typeService.getCategories("507", 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(jsonObject -> parseCaiciList(jsonObject))
                .observeOn(Schedulers.io())
                .flatMap(jsonObject -> requestTypeList(typeService, jsonObject))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Any code other than 200 yields an empty list, so setList clears the
                        // category rows.
                        List<TypeItem> typeList = new ArrayList<>();
                        if (jsonObject.get("code").getAsInt() == 200) {
                            JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JsonObject jobj = jsonArray.get(i).getAsJsonObject();
                                TypeItem type = new TypeItem();
                                type.cover = jobj.get("cover").getAsString();
                                JsonArray children = jobj.get("child").getAsJsonArray();
                                for (int j = 0; j < children.size(); j++) {
                                    JsonObject child = children.get(j).getAsJsonObject();
                                    CaiciItem caici = new CaiciItem();
                                    caici.id = child.get("id").getAsString();
                                    caici.title = child.get("title").getAsString();
                                    caici.cover = child.get("cover").getAsString();
                                    // The server field "position" is stored as skuType, matching
                                    // parseCaiciList.
                                    caici.skuType = child.get("position").getAsInt();
                                    caici.price = child.get("price").getAsInt();
                                    type.children.add(caici);
                                }
                                typeList.add(type);
                            }
                        }
                        // Replaces the whole category list; each row's nested adapter is rebuilt
                        // when the row binds.
                        typeAdapter.setList(typeList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 显示错误消息
                        showToast("网络连接错误，请重试！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The first response is not read here; it serves only to start this request after the first
     * one has been handled.
     */
    private static Observable<JsonObject> requestTypeList(TypeService typeService, JsonObject jsonObject) {
        return typeService.getCategoryDetail("507");
    }

    /**
     * Rebuilds the whole Zdy list on each call. It runs on every onResume for logged-in users and
     * again after a successful delete.
     */
    private void loadZdyList() {
        RetrofitClient.getInstance().getRetrofit()
                .create(ApiService.class)
                .getList("caiciCizu")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull JsonObject jsonObject) {
                        List<ZdyData> zdyList = new ArrayList<>();
                        if (jsonObject.get("code").getAsInt() == 200) {
                            JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JsonObject jobj = jsonArray.get(i).getAsJsonObject();
                                ZdyData zdyData = new ZdyData();
                                // title holds the server id, which deleteZdy later sends back. The
                                // visible label goes in content and the asset cover path in
                                // remark.
                                zdyData.title = jobj.get("id").getAsString();

                                JsonObject content = jobj.get("content").getAsJsonObject();
                                zdyData.content = content.get("title").getAsString();
                                zdyData.remark = content.get("coverAssetsPath").getAsString();

                                // The word strings are collected in server order into items, which
                                // startZdy passes to CaiciActivity.startWithWords.
                                JsonArray words = content.get("words").getAsJsonArray();
                                for (int j = 0; j < words.size(); j++) {
                                    String word = words.get(j).getAsString();
                                    zdyData.items.add(word);
                                }
                                zdyList.add(zdyData);
                            }
                        }
                        // A non-200 code gives an empty list, which clears the grid and brings the
                        // add button back.
                        zdyAdapter.setList(zdyList);

                        // 更新控件
                        if (zdyAdapter.getItemCount() >= 4) {
                            mBinding.ivZdyAdd.setVisibility(View.GONE);
                        } else {
                            mBinding.ivZdyAdd.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // 显示错误消息
                        showToast("网络连接错误，请重试！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Runs inside doOnNext after observeOn(mainThread), so touching the adapter here is on the UI
     * thread. A non-200 code empties the popular grid. A missing field throws and fails the whole
     * loadTypes stream.
     */
    private void parseCaiciList(JsonObject jsonObject) {
        List<CaiciItem> caiciList = new ArrayList<>();
        if (jsonObject.get("code").getAsInt() == 200) {
            JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject jobj = jsonArray.get(i).getAsJsonObject();
                CaiciItem caici = new CaiciItem();
                caici.id = jobj.get("id").getAsString();
                caici.title = jobj.get("title").getAsString();
                caici.cover = jobj.get("cover").getAsString();
                // The server field "position" becomes skuType, which the time dialog receives
                // together with price.
                caici.skuType = jobj.get("position").getAsInt();
                caici.price = jobj.get("price").getAsInt();
                caiciList.add(caici);
            }
        }
        caiciAdapter.setList(caiciList);
    }

    private void onSettingClick(View v) {
        // 显示广告
        AdManager.getInstance().showInterstitial();

        // The interstitial is requested first and SettingActivity starts right after; the ad is
        // not awaited.
        SettingActivity.start(this);
    }

    private void onZuanClick(View view) {
        // 显示广告
        AdManager.getInstance().showInterstitial();

        ZuanActivity.start(this);
    }

    private void openZdy() {
        // Passing null opens the editor for a new set rather than an existing one.
        ZdyActivity.startEdit(this, null);
    }

    private void onZdyAddClick(View v) {
        // 显示广告
        AdManager.getInstance().showInterstitial();

        // Unlike the settings button, opening the editor waits for TencentHolder.runAfterAd to run
        // the callback.
        TencentHolder.runAfterAd(this, this::openZdy);
    }

    /**
     * The item is read from zdyAdapter by position, and the listener closes over it, so edit,
     * delete and start all act on the tapped set.
     */
    private void onZdyItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 自定义词组，选择时长后开始
        ZdyData item = zdyAdapter.getItem(position);
        ZdyTimeDialog timeDialog = new ZdyTimeDialog(this, new ZdyTimeDialog.OnTimerActionListener() {
            @Override
            public void onEdit() {
                // 显示广告
                AdManager.getInstance().showInterstitial();

                ZdyActivity.startEdit(MainActivity.this, item);
            }

            @Override
            public void onDelete() {
                deleteZdy(item);
            }

            // Saves the chosen time so it is remembered, then starts play with the set's word list
            // rather than an id.
            void startZdy(int time, ZdyData item) {
                TimeSettingHelper.save(time);

                CaiciActivity.startWithWords(MainActivity.this, item.items, time, 1);
            }

            @Override
            public void onStart(int time) {
                // 显示广告
                AdManager.getInstance().showInterstitial();

                // Play waits for runAfterAd; an edit opens right after the interstitial without
                // waiting.
                TencentHolder.runAfterAd(MainActivity.this, () -> startZdy(time, item));
            }
        });
        // The dialog is titled with the set's visible label, content, not with the id kept in
        // title.
        timeDialog.showTimeDialog(item.content);
    }

    /**
     * Sends the set's server id, which loadZdyList stored in title. The overlay is shown on
     * subscribe and hidden on both success and error.
     */
    private void deleteZdy(ZdyData item) {
        RetrofitClient.getInstance().getRetrofit()
                .create(ApiService.class)
                .deleteZdy(item.title)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);

                        // 显示等待加载框
                        showLoading();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // 关闭等待加载框
                        hideLoading();

                        // A 200 response reloads the whole list, so the grid and the add button
                        // refresh together; any other code shows the server's message.
                        if (jsonObject.get("code").getAsInt() == 200) {
                            // 重载数据
                            loadZdyList();
                        } else {
                            String message = jsonObject.get("message").getAsString();
                            showToast(message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 关闭等待加载框
                        hideLoading();

                        // 显示错误消息
                        showToast("网络连接错误，请重试！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Loads an ad on every onResume, but the full ad is shown only on the first load because of
     * mAdShown.
     */
    private void loadAd() {
        // 加载广告
        AdManager.getInstance().loadAd(this, new AdManager.AdLoadListener() {
            @Override
            public void onAdLoaded() {
                if (!mAdShown) {
                    mAdShown = true;

                    // 显示广告
                    AdManager.getInstance().showAd(MainActivity.this, 1);
                }
            }

            @Override
            public void onAdClose() {

            }
        });
    }

    private void refreshState() {
        // Coin text follows UserStateHelper.isVip(), while the settings icon follows
        // UserSession.isVip(); the two checks are read separately.
        if (UserStateHelper.isLoggedIn()) {
            if (UserStateHelper.isVip()) {
                // Concatenating with "" turns the int into text, because setText(int) would treat
                // the number as a string resource id.
                mBinding.tvZuanCount.setText("" + UserSession.coins);
            }

            if (UserSession.isVip()) {
                mBinding.ivSetting.setImageResource(R.mipmap.main_setting_vip_checked);
            } else {
                mBinding.ivSetting.setImageResource(R.mipmap.main_setting_vip_normal);
            }

            // 获取自定义列表
            loadZdyList();
        }

        // Categories and the update check run once, on the first onResume after onCreate.
        if (!mInited) {
            mInited = true;

            // 获取种类列表
            loadTypes();

            // 检测版本更新
            checkUpdate();
        }
    }

    /**
     * One category row: its tag image URL and the cards shown in its nested grid.
     */
    private static class TypeItem {
        public String cover;
        /**
         * Starts as an empty list so the parsing loop in loadTypes can add children directly.
         */
        public List<CaiciItem> children = new ArrayList<>();
    }

    /**
     * skuType and price are passed to the time dialog, and price is also the coin amount sent
     * when unlocking.
     */
    private static class CaiciItem {
        public String id;
        public String title;
        public String cover;
        public int skuType;
        public int price;
    }

    /**
     * Used both for the popular grid and for every nested category grid; each instance registers
     * the same click handler, which reads the item from its own data.
     */
    private class CaiciAdapter extends BaseQuickAdapter<CaiciItem, BaseViewHolder> {
        public CaiciAdapter() {
            // Passes null so the adapter starts with no data until setList is called.
            this(null);
        }

        public CaiciAdapter(List<CaiciItem> data) {
            super(R.layout.main_item_ka, data);

            setOnItemClickListener(this::showCaiciTimeDialog);
        }

        /**
         * Opens the time dialog for the tapped card. Its four choices differ only in what runs
         * before play: a rewarded ad, a regular ad, nothing, or a rewarded ad followed by a coin
         * unlock.
         */
        private void showCaiciTimeDialog(BaseQuickAdapter adapter, View view, int position) {
            CaiciItem item = getItem(position);

            CaiciTimeDialog timeDialog = new CaiciTimeDialog(MainActivity.this, new CaiciTimeDialog.OnTimeSelectedListener() {
                @Override
                public void onUnlockSelected(int time) {
                    // 显示广告
                    AdManager.getInstance().showInterstitial();

                    // Play starts only after the rewarded ad completes through runAfterRewardAd.
                    TencentHolder.runAfterRewardAd(MainActivity.this, () -> startAfterUnlock(time, item));
                }

                private void startAfterUnlock(int time, CaiciItem item) {
                    TimeSettingHelper.save(time);

                    CaiciActivity.startWithId(MainActivity.this, item.id, time, 1);
                }

                @Override
                public void onRenewSelected(int time) {
                    // 显示广告
                    AdManager.getInstance().showInterstitial();

                    // Renewing waits for a regular ad through runAfterAd, then starts the same way
                    // as an unlock.
                    TencentHolder.runAfterAd(MainActivity.this, () -> startAfterRenew(time, item));
                }

                private void startAfterRenew(int time, CaiciItem item) {
                    TimeSettingHelper.save(time);

                    CaiciActivity.startWithId(MainActivity.this, item.id, time, 1);
                }

                @Override
                public void onStartSelected(int time) {
                    // 显示广告
                    AdManager.getInstance().showInterstitial();

                    // Starting needs no ad callback; the time is saved and play begins right after
                    // the interstitial request.
                    TimeSettingHelper.save(time);

                    CaiciActivity.startWithId(MainActivity.this, item.id, time, 1);
                }

                @Override
                public void onZuanSelected(int time) {
                    // 显示广告
                    AdManager.getInstance().showInterstitial();

                    // The diamond button waits for the rewarded ad and then spends coins through
                    // unlockCaici. Playback starts only if that request succeeds.
                    TencentHolder.runAfterRewardAd(MainActivity.this, () -> unlockAfterAd(item, time));
                }

                private void unlockAfterAd(CaiciItem item, int time) {
                    unlockCaici(item, time);
                }
            });
            // The dialog receives skuType and price so it can decide which choices to offer.
            timeDialog.showTimeDialog(item.title, item.skuType, item.price);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, CaiciItem item) {
            // The all_ka image is used both while loading and when the cover fails, so a card
            // never shows an empty image.
            ImageView ivCover = holder.getView(R.id.iv_cover);
            Glide.with(getContext()).load(item.cover).override(Target.SIZE_ORIGINAL)
                    .placeholder(R.mipmap.all_ka)
                    .error(R.mipmap.all_ka)
                    .into(ivCover);

            holder.<StrokeTextView>getView(R.id.tv_title).setText(item.title);
        }
    }

    /**
     * Sends task type 2, parsed from the string, with the card's price as the coin amount, an
     * empty note and the spend type "Int". The overlay is shown on subscribe and hidden on both
     * response and error.
     */
    private void unlockCaici(CaiciItem item, int time) {
        String taskType = "2";
        int coin = item.price;
        String note = "";
        String spendType = "Int";
        RetrofitClient.getInstance().getRetrofit()
                .create(ApiService.class)
                .unlock(Integer.parseInt(taskType), coin, note, spendType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);

                        // 显示等待加载框
                        showLoading();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // 关闭等待加载框
                        hideLoading();

                        // message is read before branching, so every response, including 200, must
                        // carry a message field or this line throws.
                        int code = jsonObject.get("code").getAsInt();
                        String message = jsonObject.get("message").getAsString();

                        if (code == 200) {
                            // The data value is added to UserSession.coins and the new total is
                            // shown. The time is then saved and play opens, the same as the
                            // ad-only paths.
                            int curCoins = jsonObject.get("data").getAsInt();
                            UserSession.coins += curCoins;
                            mBinding.tvZuanCount.setText("" + UserSession.coins);

                            // 设置记忆播放时间
                            TimeSettingHelper.save(time);

                            // 打开播放界面
                            CaiciActivity.startWithId(MainActivity.this, item.id, time, 1);
                        } else if (code == 422) {
                            // A 422 whose message equals the fixed text compared here opens
                            // ZuanActivity; any other 422 or any other code shows the server
                            // message as a toast.
                            if (message.equals("钻石不足")) {
                                // 不够钻石
                                ZuanActivity.start(MainActivity.this);
                            } else {
                                // 显示错误消息
                                showToast(message);
                            }
                        } else {
                            // 显示错误消息
                            showToast(message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 关闭等待加载框
                        hideLoading();

                        // 显示错误消息
                        showToast("网络连接错误，请重试！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
