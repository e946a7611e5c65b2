/*
 * A form that creates a new word card or edits an existing one. The card is taken from saved
 * state, then from the launch intent, and whether one is present decides the header and whether
 * saving calls insertData or updateData. The cover comes from CoverActivity through a result
 * launcher registered in the constructor, and the returned asset path is stored in coverPath and
 * displayed. Saving checks the cover, title and words in that order, builds a JSON body with the
 * words split on spaces, and sends it through Retrofit on an IO thread. The screen finishes with
 * RESULT_OK only when the reply's code is 200, and both the card and the chosen cover are kept
 * across recreation by onSaveInstanceState.
 */
package com.draromex.education.activity.other;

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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.draromex.education.data.ZdyData;
import com.peltatra.caici.databinding.ZdyActivityBinding;
import com.draromex.utillib.activity.BaseActivity;

import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.schedulers.Schedulers;

import api.ApiService;

import api.RetrofitClient;

/**
 * 功能：添加和编辑题卡
 */
public class ZdyActivity extends BaseActivity {

    private ZdyActivityBinding binding;

    /**
     * Null means a new card is being created; when it is set, its title identifies the record that
     * updateData changes.
     */
    private ZdyData zdyData;

    /**
     * title and words hold the form values as read at save time, and createCard and updateCard
     * read them from these fields.
     */
    private String title;
    private String words;
    private String coverPath; // 用来保存封面图片的路径

    /**
     * Final, so it must be assigned in the constructor, which also satisfies the rule that
     * registerForActivityResult is called before the activity is started.
     */
    private final ActivityResultLauncher<Void> coverLauncher;

    //构造函数里初始化
    public ZdyActivity() {
        coverLauncher = registerForActivityResult(new ActivityResultContract<Void, String>() {
            @Override
            public String parseResult(int resultCode, @Nullable Intent intent) {
                // A cancel or back press in CoverActivity yields null, which onCoverPicked
                // ignores, so the current cover is kept.
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    //选择的照片的路径
                    return intent.getStringExtra("cover");
                }
                return null;
            }

            @NonNull
            @Override
            public Intent createIntent(@NonNull Context context, Void input) {
                return new Intent(context, CoverActivity.class);
            }
        }, this::onCoverPicked);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ZdyActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        binding.toolbar.setNavigationOnClickListener(this::onBackClick);

        // Saved state is checked first; if it has no card the launch intent is tried, and if
        // neither has one the screen stays in create mode.
        if (savedInstanceState != null) {
            zdyData = savedInstanceState.getParcelable("data");
        }

        // 从意图中获取数据类，如果意图中未包含，则赋值为空
        if (zdyData == null) {
            zdyData = getIntent().getParcelableExtra("data");
        }

        if (zdyData == null) {
            binding.tvTop.setText("添加题卡");
        } else {
            binding.tvTop.setText("编辑题卡");
            //初始化
            coverPath = zdyData.remark;
            title = zdyData.content;
            words = "";
            // Items are joined with single spaces for editing. Saving splits on runs of spaces
            // again, so an item list with no spaces inside items round-trips unchanged.
            for (int i = 0; i < zdyData.items.size(); i++) {
                words += zdyData.items.get(i) + " ";
            }
            words = words.trim();

            // Hides the placeholder text over the cover image, as onCoverPicked also does.
            binding.tvCover.setVisibility(View.GONE);
            Glide.with(this)
                    .load("file:///android_asset/" + coverPath)
                    .skipMemoryCache(true)
                    .into(binding.ivCover);
            binding.etTitle.setText(title);
            binding.etWord.setText(words);
        }
        // A cover picked before recreation wins over the card's own.
        if (savedInstanceState != null) {
            // getString returns null when no cover was saved, and onCoverPicked then changes
            // nothing.
            onCoverPicked(savedInstanceState.getString("cover"));
        }

        binding.ivCover.setOnClickListener(this::onPickCoverClick);
        binding.tvSave.setOnClickListener(this::onSaveClick);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onPickCoverClick(View v) {
        // The input type is Void, so null is passed; the picked path arrives later through
        // onCoverPicked.
        coverLauncher.launch(null);
    }

    /**
     * Shared by the launcher result and state restore; a null path leaves the current cover and
     * image as they are.
     */
    private void onCoverPicked(String path) {
        if (path != null) {
            coverPath = path;
            binding.tvCover.setVisibility(View.GONE);
            Glide.with(this)
                    .load("file:///android_asset/" + coverPath)
                    .skipMemoryCache(true)
                    .into(binding.ivCover);
        }
    }

    private void onSaveClick(View v) {
        // Checks run in order (cover, title, words), and the first that fails shows a toast and
        // stops the save.
        if (TextUtils.isEmpty(coverPath)) {
            showToast("请选择封面！");
            return;
        }

        title = binding.etTitle.getText().toString();
        if (TextUtils.isEmpty(title)) {
            showToast("请输入题卡名称！");
            return;
        }

        words = binding.etWord.getText().toString();
        // Trimming keeps leading and trailing spaces from producing empty entries when the words
        // are split on runs of spaces.
        words = words.trim();
        if (TextUtils.isEmpty(words)) {
            showToast("请输入词汇！");
            return;
        }

        // The presence of a card, not the form content, decides between inserting and updating.
        if (zdyData == null) {
            createCard();
        } else {
            updateCard();
        }
    }

    /**
     * The body is {title, coverAssetsPath, words[]}, sent as a string under the name "caiciCizu";
     * for example, "cat  dog" splits on " +" into ["cat","dog"].
     */
    private void createCard() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("title", title);
        jsonObject.addProperty("coverAssetsPath", coverPath);
        JsonArray jsonArray = new JsonArray();
        String[] wordArray = words.split(" +");
        for (String s : wordArray) {
            jsonArray.add(s);
        }
        jsonObject.add("words", jsonArray);

        String caiciCizu = jsonObject.toString();

        // The request runs on the IO scheduler and results come back on the main thread, so the
        // callbacks can touch the UI; the subscription is added to compositeDisposable as soon as
        // it starts.
        RetrofitClient.getInstance().getRetrofit().create(ApiService.class)
                .insertData("caiciCizu", caiciCizu)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                        showLoading();
                    }

                    @Override
                    public void onNext(JsonObject jsonResult) {
                        hideLoading();
                        // Only code 200 counts as success; any other code shows the server's
                        // message and keeps the form open so the user can retry.
                        if (jsonResult.get("code").getAsInt() == 200) {
                            showToast("保存成功！");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            String message = jsonResult.get("message").getAsString();
                            showToast(message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        showToast("网络连接错误，请重试！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Builds the same body as createCard, but addresses the record by the title the card had when
     * the screen opened, while the body carries the possibly edited title.
     */
    private void updateCard() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("title", title);
        jsonObject.addProperty("coverAssetsPath", coverPath);
        JsonArray jsonArray = new JsonArray();
        String[] wordArray = words.split(" +");
        for (String s : wordArray) {
            jsonArray.add(s);
        }
        jsonObject.add("words", jsonArray);

        String caiciCizu = jsonObject.toString();
        RetrofitClient.getInstance().getRetrofit().create(ApiService.class)
                .updateData(zdyData.title, "caiciCizu", caiciCizu)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                        showLoading();
                    }

                    @Override
                    public void onNext(JsonObject jsonResult) {
                        hideLoading();
                        if (jsonResult.get("code").getAsInt() == 200) {
                            showToast("保存成功！");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            String message = jsonResult.get("message").getAsString();
                            showToast(message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        showToast("网络连接错误，请重试！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 启动编辑界面
     */
    public static void startEdit(Context context, ZdyData zdyData) {
        Intent intent = new Intent(context, ZdyActivity.class);
        intent.putExtra("data", zdyData);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // The cover may be null if none has been picked yet; onCreate handles that when restoring.
        outState.putParcelable("data", zdyData);
        outState.putString("cover", coverPath);
    }
}
