package com.telririx.doclib.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.longtu.base.util.StringUtils;
import com.google.gson.Gson;
import com.telririx.doclib.bean.UserBean;
import com.telririx.doclib.utils.SharedUtils;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. Every call carries the stored user's id in the "userId" header,
 * so the backend knows whose call it is; answers are handed on on the main thread.
 */
public class ApiClient {

    public static <T> T create(Context context, String baseUrl, Class<T> service) {
        final Context appContext = context.getApplicationContext();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            String userInfo = SharedUtils.getUserInfo(appContext);
            long userId = StringUtils.isEmpty(userInfo) ? 0 : new Gson().fromJson(userInfo, UserBean.class).getId();
            return chain.proceed(chain.request().newBuilder().header("userId", String.valueOf(userId)).build());
        }).build();
        Handler handler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(handler::post)
                .build()
                .create(service);
    }
}
