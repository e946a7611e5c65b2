/*
 * Lists the user's past feedback and sends new feedback through the ApiService endpoints. Both
 * calls go through request, which runs them on an io thread and shows the loading dialog. It also
 * registers the subscription with compositeDisposable for disposal on destroy, and hands a
 * response with code 200 to a callback on the main thread. The list is reloaded on create and
 * after each successful send. items is the adapter's backing list, so changing it and then
 * notifying the adapter updates the view.
 */
package com.draromex.utillib.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import androidx.annotation.Nullable;
import api.ApiService;
import api.RetrofitClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈：已提交的反馈列表（来自服务器），以及提交新反馈。
 */
public class FeedbackListActivity extends BaseActivity {

    /**
     * Backing list shared with adapter; change it only on the main thread, and follow each change
     * with notifyDataSetChanged.
     */
    private final List<String> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText editContent;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackListActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(createToolbar("意见反馈"));

        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        editContent = new EditText(this);
        editContent.setHint("请输入反馈内容");
        root.addView(editContent);

        Button buttonSend = new Button(this);
        buttonSend.setText("提交");
        buttonSend.setOnClickListener(v -> sendFeedback());
        root.addView(buttonSend);
        setContentView(root);

        loadFeedback();
    }

    private ApiService service() {
        // A new ApiService proxy is created for each call; nothing here caches it.
        return RetrofitClient.getInstance().getRetrofit().create(ApiService.class);
    }

    private void loadFeedback() {
        request(service().getFeedbackList(), json -> {
            // Cleared first so a reload replaces the rows rather than appending. If data is absent
            // or not an array, the list ends up empty.
            items.clear();
            JsonElement data = json.get("data");
            if (data != null && data.isJsonArray()) {
                JsonArray array = data.getAsJsonArray();
                for (JsonElement element : array) {
                    JsonObject item = element.getAsJsonObject();
                    // Each row is the content with its created_at on a second line; a missing or
                    // null field shows as empty text.
                    items.add(text(item, "content") + "\n" + text(item, "created_at"));
                }
            }
            adapter.notifyDataSetChanged();
        });
    }

    private void sendFeedback() {
        String content = editContent.getText().toString().trim();
        // Whitespace-only input is trimmed to empty and rejected before any request is made.
        if (TextUtils.isEmpty(content)) {
            showToast("请输入反馈内容！");
            return;
        }
        request(service().sendFeedback(content), json -> {
            showToast("提交成功！");
            // After a successful send the input is cleared and the list reloaded so the new entry
            // appears.
            editContent.setText("");
            loadFeedback();
        });
    }

    private interface OnOk {
        void onOk(JsonObject json);
    }

    /** Runs the request; code 200 goes to onOk, another code shows the server's message. */
    private void request(Observable<JsonObject> observable, OnOk onOk) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added so that onDestroy in BaseActivity can cancel the request.
                        compositeDisposable.add(d);
                        showLoading();
                    }

                    @Override
                    public void onNext(JsonObject json) {
                        hideLoading();
                        // A response without a code field, or with any code other than 200, shows
                        // the server's message instead of calling onOk.
                        if (json.has("code") && json.get("code").getAsInt() == 200) {
                            onOk.onOk(json);
                        } else {
                            showToast(text(json, "message"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // Any failure of the call itself ends here with a generic toast, and onOk
                        // is not called.
                        showToast("网络连接错误，请重试！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private static String text(JsonObject json, String key) {
        JsonElement element = json.get(key);
        // Returns empty text for an absent key or a JSON null; otherwise it returns the element's
        // string form.
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }
}
