/*
 * Declares the single config call, appInfo, which asks by codeId and answers the app settings
 * wrapped in AppInfoBean.
 */
package com.telririx.doclib.api;

import com.telririx.doclib.bean.AppInfoBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The config service, at SharedUtils.getRedisBaseUrl.
 */
public interface OtherApiService {

    @GET("app/info")
    Call<AppInfoBean> appInfo(@Query("codeId") String codeId);
}
