/*
 * Runs the membership purchase screen. It shows a fixed grid of eight benefit tiles and a
 * horizontal list of products fetched from the server, with WeChat and Alipay pay buttons. A pay
 * click records payType and calls requestOrder. requestOrder passes the new order id to
 * requestPayConfig, which hands the returned config to payWithWechat or payWithAlipay according to
 * that same payType. A WeChat result comes back as a broadcast to payResultReceiver, and an Alipay
 * result comes back as the map from payV2. Each success shows PayResultDialog, whose callback
 * re-logs in and closes the screen. Rx subscriptions go into the inherited compositeDisposable.
 */
package com.draromex.userlib.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.draromex.userlib.R;
import com.draromex.userlib.databinding.VipActivityBinding;
import com.draromex.userlib.dialog.PayResultDialog;
import com.draromex.userlib.wxapi.WXPayEntryActivity;
import com.draromex.utillib.activity.BaseActivity;
import com.draromex.utillib.activity.ContractActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;

import api.ApiService;
import api.RetrofitClient;

import config.UserStateHelper;

import io.reactivex.functions.Function;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.schedulers.Schedulers;

import session.UserSession;

import util.AppUtils;

/**
 * 会员中心
 */
public class VipActivity extends BaseActivity {

    /**
     * View binding inflated in onCreate; every view access below goes through it, so it must be
     * set before anything else touches the layout.
     */
    private VipActivityBinding binding;
    /**
     * Product list adapter, created with no data; loadProducts later fills it through setList, and
     * onProductSelected reads items back from it.
     */
    private BaseQuickAdapter<VipProduct, BaseViewHolder> vipAdapter;
    /**
     * Adapter index drawn with the checked background; its default of 0 matches loadProducts
     * preselecting the first product, so highlight and selection agree before any tap.
     */
    private int selectedPosition;
    /**
     * Product whose id is sent to createOrder; stays null until loadProducts returns at least one
     * item or the user taps one, and the pay handlers refuse to proceed while it is null.
     */
    private VipProduct selectedProduct;
    /**
     * 1 means WeChat and 2 means Alipay; written by the pay click handlers and read again after
     * two network round trips in requestPayConfig, both for the request and to pick the payment
     * path.
     */
    private int payType; // 支付方式
    /**
     * WeChat API handle used by payWithWechat to launch payment; created without an app id and
     * registered with the configured id right after.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = VipActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Registration must happen before sendReq is called in payWithWechat, which is why it is
        // done first in onCreate.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp(UserStateHelper.WX_APP_ID);

        // Static benefit tiles, one per icon; all titles but the sixth are set from empty strings,
        // and the sixth takes the configured VIP title.
        List<InfoItem> dataList = new ArrayList<>();
        dataList.add(new InfoItem("", R.mipmap.vip_1));
        dataList.add(new InfoItem("", R.mipmap.vip_2));
        dataList.add(new InfoItem("", R.mipmap.vip_3));
        dataList.add(new InfoItem("", R.mipmap.vip_4));
        dataList.add(new InfoItem("", R.mipmap.vip_5));
        dataList.add(new InfoItem(UserStateHelper.VIP_TITLE + "", R.mipmap.vip_6));
        dataList.add(new InfoItem("", R.mipmap.vip_7));
        dataList.add(new InfoItem("", R.mipmap.vip_8));
        BaseQuickAdapter<InfoItem, BaseViewHolder> infoAdapter =
                new BaseQuickAdapter<InfoItem, BaseViewHolder>(
                        R.layout.vip_item_info, dataList) {
                    @Override
                    protected void convert(
                            @NonNull BaseViewHolder helper, InfoItem item) {
                        helper.setImageResource(R.id.iv_image, item.iconRes)
                                .setText(R.id.tv_title, item.title);
                    }
                };
        // Four columns over eight tiles gives two full rows.
        binding.recyclerInfo.setAdapter(infoAdapter);
        binding.recyclerInfo.setLayoutManager(new GridLayoutManager(this, 4));
        // Each payment button becomes visible only when its config flag equals 1; nothing here
        // hides a button, so any other value leaves the layout's own visibility in place.
        if (UserStateHelper.WECHAT_PAY_ENABLED == 1) {
            binding.btnWechatPay.setVisibility(View.VISIBLE);
        }
        if (UserStateHelper.ALIPAY_PAY_ENABLED == 1) {
            binding.btnAlipay.setVisibility(View.VISIBLE);
        }

        setSupportActionBar(binding.toolbar);
        binding.toolbar.setNavigationOnClickListener(this::onBackClicked);

        // Item width divides the screen between three cards and four 20dp gaps. For example, a
        // 1080px screen at density 3 gives dp20 = 60 and a width of (1080 - 240) / 3 = 280px. The
        // item decoration below puts a gap on both sides of the first card and on the right of
        // every other card, so exactly three cards plus four gaps fill the screen width.
        int dp20 = AppUtils.dp2px(this, 20.0F);
        int width = (AppUtils.getScreenWidth(this) - dp20 * 4) / 3;
        vipAdapter =
                new BaseQuickAdapter<VipProduct, BaseViewHolder>(R.layout.vip_item_vip,
                        null) {
                    @Override
                    protected void convert(@NotNull BaseViewHolder helper, VipProduct item) {
                        AppCompatImageView ivImage = helper.getView(R.id.iv_image);
                        // Width is forced on every bind because the computed value is only known
                        // at runtime; requestLayout makes the new size take effect on a recycled
                        // view.
                        ivImage.getLayoutParams().width = width;
                        ivImage.requestLayout();
                        // Bound position is compared against selectedPosition, so the highlight
                        // depends on onProductSelected refreshing the whole adapter after the
                        // index changes.
                        if (helper.getAdapterPosition() == selectedPosition) {
                            helper.setImageResource(R.id.iv_image, R.mipmap.vip_item_vip_checked)
                                    .setTextColor(R.id.tv_title, Color.WHITE)
                                    .setTextColor(R.id.tv_price, Color.WHITE)
                                    .setTextColor(R.id.tv_unit, Color.WHITE)
                                    .setTextColor(R.id.tv_old_price, Color.WHITE);
                        } else {
                            helper.setImageResource(R.id.iv_image, R.mipmap.vip_item_vip_normal)
                                    .setTextColor(R.id.tv_title, Color.parseColor(""))
                                    .setTextColor(R.id.tv_price, Color.parseColor(""))
                                    .setTextColor(R.id.tv_unit, Color.parseColor(""))
                                    .setTextColor(R.id.tv_old_price,
                                            Color.parseColor(""));
                        }
                        helper.setText(R.id.tv_title, item.name)
                                .setText(R.id.tv_price, item.price)
                                .setText(R.id.tv_discount, item.discount);
                        TextView tvOldPrice = helper.getView(R.id.tv_old_price);
                        tvOldPrice.setText(item.originalPrice + "");
                        // setFlags replaces the paint's flags with anti-aliasing plus
                        // strike-through, drawing the original price crossed out.
                        tvOldPrice.getPaint()
                                .setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                    }

                };
        // Taps route through onProductSelected, which updates both the index and the selected
        // product.
        vipAdapter.setOnItemClickListener(this::onProductSelected);
        binding.recyclerVip.setAdapter(vipAdapter);
        binding.recyclerVip.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerVip.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the first child gets a left margin; combined with the right margin on every
                // item, this yields the four equal gaps assumed in the width calculation above.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(dp20, 0, dp20, 0);
                } else {
                    outRect.set(0, 0, dp20, 0);
                }
            }
        });

        binding.btnWechatPay.setOnClickListener(this::onWechatPayClicked);
        binding.btnAlipay.setOnClickListener(this::onAlipayClicked);
        binding.tvContract.setOnClickListener(this::onContractClicked);

        // Span over the whole contact string; tapping it opens the configured service contact
        // through AppUtils.
        SpannableString clickableStringQq = new SpannableString(UserStateHelper.SERVICE_QQ);
        clickableStringQq.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AppUtils.openQq(VipActivity.this, "qq", UserStateHelper.SERVICE_QQ);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor(""));
            }
        }, 0, clickableStringQq.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Span over the whole agreement title; tapping it opens the same ContractActivity as the
        // tvContract click.
        SpannableString clickableStringAgreement = new SpannableString("《会员服务协议》");
        clickableStringAgreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ContractActivity.start(VipActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor(""));
            }
        }, 0, clickableStringAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Tips text is assembled in order, with plain text followed by the contact span, a line
        // break, then the agreement span.
        binding.tvTips.setText("1.若开通VIP会员后10分钟内标识仍然没有点亮，请退出账号重新登录进行尝试，或联系客服QQ：");
        binding.tvTips.append(clickableStringQq);
        binding.tvTips.append("\n2.开通请您务必查阅");
        binding.tvTips.append(clickableStringAgreement);
        // LinkMovementMethod is what delivers taps to ClickableSpan; without it the spans would be
        // drawn but not react.
        binding.tvTips.setMovementMethod(LinkMovementMethod.getInstance());

        // Listens for the success and error broadcasts sent by WXPayEntryActivity after a WeChat
        // payment.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WXPayEntryActivity.ACTION_PAY_OK);
        intentFilter.addAction(WXPayEntryActivity.ACTION_PAY_ERROR);
        // From Android 13 onward, receivers registered in code must declare whether they are
        // exported. RECEIVER_NOT_EXPORTED stops broadcasts from other apps from reaching this
        // receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(payResultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payResultReceiver, intentFilter);
        }

        // Products are requested last, after the adapter and its listeners exist, so the result
        // can be applied straight away.
        loadProducts();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * notifyDataSetChanged rebinds every item, which is needed so the previously highlighted card
     * is redrawn in its normal state as well as the new one checked.
     */
    private void onProductSelected(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        selectedPosition = position;
        vipAdapter.notifyDataSetChanged();
        selectedProduct = vipAdapter.getItem(position);
    }

    private void onWechatPayClicked(View view) {
        // A user whose level is "100" is told not to buy again, and no order is created.
        if (UserSession.level.equals("100")) {
            showToast("您是永久会员，请勿重复购买！");
            return;
        }
        if (selectedProduct == null) {
            showToast("");
            return;
        }
        // payType must be set before requestOrder, because requestPayConfig reads this field later
        // to choose the payment channel.
        payType = 1;
        requestOrder(selectedProduct.id);
    }

    /**
     * Mirrors onWechatPayClicked except for payType 2, which routes the later config to the Alipay
     * path.
     */
    private void onAlipayClicked(View view) {
        if (UserSession.level.equals("100")) {
            showToast("您是永久会员，请勿重复购买！");
            return;
        }
        if (selectedProduct == null) {
            showToast("");
            return;
        }
        payType = 2;
        requestOrder(selectedProduct.id);
    }

    private void onContractClicked(View view) {
        ContractActivity.start(this);
    }

    private static class InfoItem {
        public String title;
        public int iconRes;

        public InfoItem(String title, int iconRes) {
            this.title = title;
            this.iconRes = iconRes;
        }
    }

    /**
     * Product fields are all kept as strings straight from the JSON, and price and discount text
     * are displayed unchanged.
     */
    private static class VipProduct {
        public String id;
        public String name;
        public String icon;
        public String price;
        public String originalPrice;
        public String discount;
    }

    /**
     * Fetches products on the io scheduler and handles the reply on the main thread so the adapter
     * can be touched directly.
     */
    private void loadProducts() {
        RetrofitClient.getInstance().getRetrofit().create(ApiService.class).getProducts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(
                            @NonNull JsonObject jsonObject) {
                        List<VipProduct> list = new ArrayList<>();
                        // On any code other than 200, the server message is toasted and the list
                        // stays empty.
                        int code = jsonObject.get("code").getAsInt();
                        if (code == 200) {
                            JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JsonObject json = jsonArray.get(i).getAsJsonObject();
                                VipProduct product = new VipProduct();
                                product.id = json.get("").getAsString();
                                product.name = json.get("name").getAsString();
                                product.icon = json.get("icon").getAsString();
                                product.price = json.get("price").getAsString();
                                product.originalPrice = json.get("original_money").getAsString();
                                product.discount = json.get("discount").getAsString();
                                list.add(product);
                            }
                        } else { // 错误
                            String msg = jsonObject.get("message").getAsString();
                            showToast(msg);
                        }
                        // setList runs on both outcomes, so a failed reply clears any earlier
                        // items from the adapter.
                        vipAdapter.setList(list);
                        // Preselecting the first product matches the default selectedPosition of
                        // 0, so a pay tap works without first choosing a card.
                        if (list.size() > 0) {
                            selectedProduct = list.get(0);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        showToast("");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * First step of payment. On code 200 the loading indicator is left showing and control passes
     * to requestPayConfig, which hides it once the config reply arrives.
     */
    private void requestOrder(String productId) {
        RetrofitClient.getInstance().getRetrofit().create(ApiService.class)
                .createOrder(productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                        // Loading appears as soon as the request is subscribed; each error branch
                        // below hides it again.
                        showLoading();
                    }

                    @Override
                    public void onNext(
                            @NonNull JsonObject jsonObject) {
                        int code = jsonObject.get("code").getAsInt();
                        if (code == 200) { // 正常
                            JsonObject data = jsonObject.get("data").getAsJsonObject();
                            String orderId = data.get("").getAsString();

                            requestPayConfig(orderId);
                        } else { // 错误
                            // Only the failure branch hides loading here, because the success
                            // branch continues into another request.
                            hideLoading();
                            String msg = jsonObject.get("message").getAsString();
                            showToast(msg);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        hideLoading();
                        showToast("");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Refreshes the session after payment; on success the loading indicator is hidden and the
     * activity finishes, returning the user to the previous screen.
     */
    private void relogin() {
        UserSession.relogin(this, "", new UserSession.UserInfoCallback() {
            @Override
            public void onReloginSuccess() {
                hideLoading();
                finish();
            }

            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
                showLoading();
            }
        });
    }

    private void showPayResultDialog() {
        // relogin is passed as the dialog's callback, so the re-login happens only when the dialog
        // calls it.
        new PayResultDialog(this, this::relogin).show("");
    }

    /**
     * Order id is wrapped in a small JSON object and sent as a string, together with the current
     * payType, to fetch payment parameters.
     */
    private void requestPayConfig(String orderId) {
        JsonObject json = new JsonObject();
        json.addProperty("order_id", orderId);
        RetrofitClient.getInstance().getRetrofit().create(ApiService.class)
                .getPayConfig("vip", payType, "app", json.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                        showLoading();
                    }

                    @Override
                    public void onNext(
                            @NonNull JsonObject jsonObject) {
                        // Loading is hidden first, covering the indicator left on by requestOrder
                        // as well as the one shown in onSubscribe.
                        hideLoading();
                        int code = jsonObject.get("code").getAsInt();
                        if (code == 200) { // 正常
                            // For WeChat the config is an object of request fields, while for
                            // Alipay it is a single order string; any other payType value does
                            // nothing.
                            if (payType == 1) {
                                JsonObject data = jsonObject.get("data").getAsJsonObject();
                                JsonObject config = data.get("config").getAsJsonObject();
                                payWithWechat(config);
                            } else if (payType == 2) {
                                JsonObject data = jsonObject.get("data").getAsJsonObject();
                                String config = data.get("config").getAsString();
                                payWithAlipay(config);
                            }
                        } else { // 错误
                            String msg = jsonObject.get("message").getAsString();
                            showToast(msg);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        hideLoading();
                        showToast("");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Entry point for other screens; it needs only a Context, and no extras are passed.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, VipActivity.class));
    }

    /**
     * Receives the WeChat payment outcome. Because it is registered in onCreate and unregistered
     * in onDestroy, it only acts while this activity exists.
     */
    private final BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // Only the success broadcast opens the result dialog and so leads to re-login; the
            // error broadcast only shows a toast.
            if (WXPayEntryActivity.ACTION_PAY_OK.equals(action)) {
                showToast("");
                showPayResultDialog();
            } else if (WXPayEntryActivity.ACTION_PAY_ERROR.equals(action)) {
                showToast("");
            }
        }
    };

    /**
     * Copies the server-signed fields one by one into a PayReq and hands it to the WeChat app. A
     * missing key throws inside the try, and the request is then never sent.
     */
    private void payWithWechat(JsonObject data) {
        try {
            PayReq req = new PayReq();
            req.appId = data.get("appid").getAsString();
            req.partnerId = data.get("partnerid").getAsString();
            req.prepayId = data.get("prepayid").getAsString();
            req.packageValue = data.get("package").getAsString();
            req.nonceStr = data.get("noncestr").getAsString();
            req.timeStamp = data.get("timestamp").getAsString();
            req.sign = data.get("sign").getAsString();
            wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs inside map on the io scheduler, and the
     * result map is handled back on the main thread.
     */
    private void payWithAlipay(final String orderInfo) {
        Observable
                .just(1)
                .map(new Function<Integer, Map<String, String>>() {
                    @Override
                    public Map<String, String> apply(@NonNull Integer integer) throws Exception {
                        PayTask alipay = new PayTask(VipActivity.this);
                        // Passing true to payV2 lets the SDK show its own loading indicator while
                        // it works.
                        return alipay.payV2(orderInfo, true);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Map<String, String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Map<String, String> map) {
                        String resultStatus = map.get("resultStatus");
                        // 判断resultStatus 为9000则代表支付成功
                        if (resultStatus != null && resultStatus.equals("9000")) {
                            showToast("");
                            showPayResultDialog();
                        } else {
                            showToast("");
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

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before the superclass teardown, ending the registration
        // made in onCreate so no broadcast reaches a destroyed activity.
        unregisterReceiver(payResultReceiver);
        super.onDestroy();
    }
}
