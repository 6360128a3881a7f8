/*
 * Declares the Retrofit endpoints of the app's backend; ApiClient.create turns this interface into
 * a client whose calls carry the stored user's id in a header and answer on the main thread. Every
 * typed answer is a CommonBean or a subclass, so callers check stateCode before reading data. Form
 * posts send their fields URL-encoded in the body, while GET calls send query parameters.
 */
package com.telririx.doclib.api;

import com.telririx.doclib.bean.BannerListsBean;
import com.telririx.doclib.bean.CommonBean;
import com.telririx.doclib.bean.CustomerListsBean;
import com.telririx.doclib.bean.TemplateDetailsBean;
import com.telririx.doclib.bean.TemplateHomeListsBean;
import com.telririx.doclib.bean.TemplateListsBean;
import com.telririx.doclib.bean.UserLoginBean;
import com.telririx.doclib.bean.VipListsBean;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The app's backend, at SharedUtils.getBaseUrl.
 */
public interface ApiAskService {

    /**
     * The project value becomes the first path segment, so one method serves any project; every
     * other field comes from the map as a form field.
     */
    @FormUrlEncoded
    @POST("{project}/user/start")
    Call<UserLoginBean> userStart(@Path("project") String project, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/login")
    Call<UserLoginBean> userLogin(@Field("code") String code, @Field("userType") String userType);

    @FormUrlEncoded
    @POST("user/binding")
    Call<CommonBean> userBinding(@FieldMap Map<String, String> params);

    /**
     * Sends no body, so the backend can tell whose session ends only by the userId header
     * ApiClient adds.
     */
    @POST("user/quit")
    Call<CommonBean> userQuit();

    @GET("customer/lists")
    Call<CustomerListsBean> customerLists();

    @FormUrlEncoded
    @POST("feedback")
    Call<CommonBean> feedback(@FieldMap Map<String, String> params);

    @GET("template/home")
    Call<TemplateHomeListsBean> templateHomeLists();

    /**
     * A page (from 1) of the templates of a category, category item (0 = all) and keyword.
     */
    @GET("template/lists")
    Call<TemplateListsBean> templateLists(@Query("categoryId") int categoryId, @Query("categoryItemId") int categoryItemId,
                                          @Query("keyWord") String keyWord, @Query("orderWay") String orderWay,
                                          @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * The id is a TemplateBean id, and the answer adds description and fileUrl to the fields a
     * list gives.
     */
    @GET("template/details")
    Call<TemplateDetailsBean> templateDetails(@Query("id") long id);

    /**
     * A file as it is served, e.g. a template's fileUrl.
     */
    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);

    /**
     * The bannerId query picks which banner list the backend answers.
     */
    @GET("banner/lists")
    Call<BannerListsBean> bannerLists(@Query("bannerId") int bannerId);

    @GET("vip/lists")
    Call<VipListsBean> vipLists();

    @FormUrlEncoded
    @POST("handle/add")
    Call<CommonBean> addHandle(@Field("type") String type);
}
