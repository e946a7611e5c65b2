/*
 * Declares the app server's endpoints as Retrofit methods, each returning an RxJava Observable of
 * the raw JSON reply. Callers subscribe and unpack the reply themselves, checking "code" against
 * 200 as the activities here do. Relative paths resolve against the base URL that RetrofitClient
 * builds. Form-encoded methods send their @Field arguments as the POST body, and @Query arguments
 * go into the URL.
 */
package api;

import com.google.gson.JsonObject;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The app's server API. Every reply is {code, message, data, timestamp}; the signed-in user's token
 * travels in the "token" header (added by RetrofitClient).
 */
public interface ApiService {

    /**
     * Sends the token as a form field, on top of the header the interceptor adds, along with the
     * device's brand, model, SDK level and version.
     */
    @FormUrlEncoded
    @POST("api/app/config")
    Observable<JsonObject> getAppConfig(@Field("token") String token, @Field("brand") String brand,
                                        @Field("model") String model, @Field("sdk_int") int sdkInt,
                                        @Field("version") String version);

    /**
     * Takes no arguments, so the server can tell whose state this is only from the token header.
     */
    @GET("api/app/state")
    Observable<JsonObject> getUserState();

    @GET("api/member/info")
    Observable<JsonObject> getUserInfo();

    /**
     * The same group string is passed to register, resetPassword and updatePassword as well.
     */
    @FormUrlEncoded
    @POST("api/login/password")
    Observable<JsonObject> passwordLogin(@Field("username") String username, @Field("password") String password,
                                         @Field("group") String group);

    /**
     * Sends the password twice; nothing in this interface compares the two copies.
     */
    @FormUrlEncoded
    @POST("api/register")
    Observable<JsonObject> register(@Field("username") String username, @Field("password") String password,
                                    @Field("password_repetition") String passwordRepetition,
                                    @Field("group") String group);

    /**
     * Passes the profile fields the caller already holds; this method fetches nothing itself.
     */
    @FormUrlEncoded
    @POST("api/login/qq")
    Observable<JsonObject> qqLogin(@Field("openid") String openId, @Field("group") String group,
                                   @Field("unionid") String unionId, @Field("picture") String picture,
                                   @Field("gender") String gender, @Field("nickname") String nickname);

    /**
     * Only the code and group are sent; any further lookup happens on the server.
     */
    @FormUrlEncoded
    @POST("api/login/wechat")
    Observable<JsonObject> wechatLogin(@Field("code") String code, @Field("group") String group);

    /** graph.qq.com's /oauth2.0/me (full url from the caller). */
    @GET
    Observable<JsonObject> getQqOpenId(@Url String url, @Query("access_token") String accessToken,
                                       @Query("unionid") int unionid, @Query("fmt") String fmt);

    /**
     * The usage string is passed through unchanged.
     */
    @FormUrlEncoded
    @POST("api/sms/send")
    Observable<JsonObject> sendCode(@Field("mobile") String mobile, @Field("usage") String usage);

    /**
     * Sends the code alone, with no mobile number.
     */
    @FormUrlEncoded
    @POST("api/sms/check")
    Observable<JsonObject> checkCode(@Field("code") String code);

    @FormUrlEncoded
    @POST("api/member/bind-mobile")
    Observable<JsonObject> bindPhone(@Field("mobile") String mobile, @Field("code") String code);

    /**
     * Needs a code obtained through sendCode for the same mobile number.
     */
    @FormUrlEncoded
    @POST("api/member/reset-password")
    Observable<JsonObject> resetPassword(@Field("mobile") String mobile, @Field("code") String code,
                                         @Field("password") String password,
                                         @Field("password_repetition") String passwordRepetition,
                                         @Field("group") String group);

    @FormUrlEncoded
    @POST("api/member/update-password")
    Observable<JsonObject> updatePassword(@Field("password_repetition") String passwordRepetition,
                                          @Field("old_password") String oldPassword,
                                          @Field("password") String password, @Field("group") String group);

    /**
     * Each map entry becomes one form field, and the token also goes in the URL query.
     */
    @FormUrlEncoded
    @POST("api/member/update")
    Observable<JsonObject> updateUserInfo(@FieldMap Map<String, String> body, @Query("token") String token);

    /**
     * The caller builds the multipart part, including its form name and file name.
     */
    @Multipart
    @POST("api/upload")
    Observable<JsonObject> uploadFile(@Part MultipartBody.Part file);

    /**
     * A POST with no body; the token header is the only input.
     */
    @POST("api/member/logout")
    Observable<JsonObject> logout();

    @POST("api/member/delete")
    Observable<JsonObject> deleteAccount();

    @GET("api/vip/products")
    Observable<JsonObject> getProducts();

    @FormUrlEncoded
    @POST("api/order/create")
    Observable<JsonObject> createOrder(@Field("product_id") String productId);

    /**
     * The int pay_type sits beside the string type and trade_type; data is passed through
     * unchanged.
     */
    @FormUrlEncoded
    @POST("api/pay/config")
    Observable<JsonObject> getPayConfig(@Field("type") String type, @Field("pay_type") int payType,
                                        @Field("trade_type") String tradeType, @Field("data") String data);

    /**
     * Lists the stored entries for one key; insert, update and delete work on the same records, by
     * key and id.
     */
    @GET("api/data/list")
    Observable<JsonObject> getList(@Query("key") String key);

    @FormUrlEncoded
    @POST("api/data/insert")
    Observable<JsonObject> insertData(@Field("key") String key, @Field("content") String content);

    @FormUrlEncoded
    @POST("api/data/update")
    Observable<JsonObject> updateData(@Field("id") String id, @Field("key") String key,
                                      @Field("content") String content);

    @FormUrlEncoded
    @POST("api/data/delete")
    Observable<JsonObject> deleteZdy(@Field("id") String id);

    /**
     * ZuanActivity calls this as (1, 0, "", "Int") and reads "data" as the integer amount earned.
     */
    @FormUrlEncoded
    @POST("api/coin/task")
    Observable<JsonObject> unlock(@Field("task_type") int taskType, @Field("coin") int coin,
                                  @Field("note") String note, @Field("spend_type") String spendType);

    @GET("api/feedback/list")
    Observable<JsonObject> getFeedbackList();

    /**
     * Sends only the content; the sender is known from the token header.
     */
    @FormUrlEncoded
    @POST("api/feedback/send")
    Observable<JsonObject> sendFeedback(@Field("content") String content);
}
