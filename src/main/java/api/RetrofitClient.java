package api;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import session.TokenStore;

/**
 * The one Retrofit for the app's server. The base URL is the system property "caici.server" when set,
 * else the one given to init(). With "caici.server" set, requests to graph.qq.com go to that server too.
 */
public class RetrofitClient {
    public static final String SERVER_PROPERTY = "caici.server";
    /** Used when no base URL is known at all: a loopback port where nothing answers. */
    private static final String NO_SERVER = "http://127.0.0.1:9/";

    private static final RetrofitClient INSTANCE = new RetrofitClient();

    private String baseUrl;
    private Retrofit retrofit;
    private String builtFor;

    private RetrofitClient() {
    }

    public static RetrofitClient getInstance() {
        return INSTANCE;
    }

    /** Keeps the app's base URL; the context and app id are not needed here. */
    public synchronized void init(Context context, String baseUrl, String appId) {
        this.baseUrl = baseUrl;
    }

    public synchronized Retrofit getRetrofit() {
        String url = currentBaseUrl();
        if (retrofit == null || !url.equals(builtFor)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(new ServerInterceptor())
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            builtFor = url;
        }
        return retrofit;
    }

    private String currentBaseUrl() {
        String url = System.getProperty(SERVER_PROPERTY);
        if (isEmpty(url)) {
            url = baseUrl;
        }
        if (isEmpty(url) || HttpUrl.parse(url) == null) {
            return NO_SERVER;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String token() {
        try {
            return TokenStore.getToken();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Adds the token header and, with "caici.server" set, sends graph.qq.com to that server. */
    private static class ServerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            String server = System.getProperty(SERVER_PROPERTY);
            HttpUrl serverUrl = isEmpty(server) ? null : HttpUrl.parse(server);
            if (serverUrl != null && "graph.qq.com".equalsIgnoreCase(request.url().host())) {
                builder.url(request.url().newBuilder()
                        .scheme(serverUrl.scheme())
                        .host(serverUrl.host())
                        .port(serverUrl.port())
                        .build());
            }
            String token = token();
            if (!isEmpty(token)) {
                builder.header("token", token);
            }
            return chain.proceed(builder.build());
        }
    }
}
