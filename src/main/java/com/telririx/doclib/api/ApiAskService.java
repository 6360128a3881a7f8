package com.telririx.doclib.api;

import com.telririx.doclib.bean.BannerListsBean;
import com.telririx.doclib.bean.CommonBean;
import com.telririx.doclib.bean.CustomerListsBean;
import com.telririx.doclib.bean.TemplateHomeListsBean;
import com.telririx.doclib.bean.UserLoginBean;
import com.telririx.doclib.bean.VipListsBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The app's backend, at SharedUtils.getBaseUrl.
 */
public interface ApiAskService {

    @FormUrlEncoded
    @POST("{project}/user/start")
    Call<UserLoginBean> userStart(@Path("project") String project, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/login")
    Call<UserLoginBean> userLogin(@Field("code") String code, @Field("userType") String userType);

    @FormUrlEncoded
    @POST("user/binding")
    Call<CommonBean> userBinding(@FieldMap Map<String, String> params);

    @POST("user/quit")
    Call<CommonBean> userQuit();

    @GET("customer/lists")
    Call<CustomerListsBean> customerLists();

    @FormUrlEncoded
    @POST("feedback")
    Call<CommonBean> feedback(@FieldMap Map<String, String> params);

    @GET("template/home")
    Call<TemplateHomeListsBean> templateHomeLists();

    @GET("banner/lists")
    Call<BannerListsBean> bannerLists(@Query("bannerId") int bannerId);

    @GET("vip/lists")
    Call<VipListsBean> vipLists();

    @FormUrlEncoded
    @POST("handle/add")
    Call<CommonBean> addHandle(@Field("type") String type);
}
