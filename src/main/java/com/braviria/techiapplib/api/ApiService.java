/*
 * Declares the Retrofit endpoints the app calls: most are form-encoded POSTs to PHP scripts keyed
 * by a user code, app id or package name, plus GET calls for category posts, YouTube video search
 * and coupon documents. Retrofit generates the implementation from these annotations, and each
 * method only returns a Call that the caller must execute or enqueue. The client from ServerClient
 * supplies the base URL and the Gson converter that turns every JSON reply into the declared model
 * type.
 */
package com.braviria.techiapplib.api;

import com.braviria.techiapplib.models.CategoryModel;
import com.braviria.techiapplib.models.PostModel;
import com.braviria.techiapplib.models.ReciveBanner;
import com.braviria.techiapplib.models.ResponseSendNotification;
import com.braviria.techiapplib.models.SendReportErrorModel;
import com.braviria.techiapplib.models.UserLoginAndReg;
import com.braviria.techiapplib.models.WordpressRestAPI.PostData;
import com.braviria.techiapplib.models.currentAffairs.ReciveNewsModel;
import com.braviria.techiapplib.models.homeModel.ResponseHomeModel;
import com.braviria.techiapplib.models.sessionAndCoupon.ReciveSessionData;
import com.braviria.techiapplib.models.sessionAndCoupon.sendSessionCreateData;
import com.braviria.techiapplib.models.testModel.ResponseCourse;
import com.braviria.techiapplib.models.testModel.ResponseSection;
import com.braviria.techiapplib.models.testModel.TestCatModel;
import com.braviria.techiapplib.models.testModel.TestQuestionModel;
import com.braviria.techiapplib.models.testModel.TestSetsModel;
import com.braviria.techiapplib.models.videos.ResponceVideo;
import com.braviria.techiapplib.noticeboard.NoticeListResponse;
import com.braviria.techiapplib.quizBraviRia.activity.QuizResponse;
import com.braviria.techiapplib.testBraviRia.payment.model.ResponseCouponVerficationDTO;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {

    @FormUrlEncoded
    @POST("user/api/getSetDetailsById.php")
    Call<TestSetsModel> getSetDetailsById(@Field("set_id") int setId);

    /**
     * The report model is serialized to a JSON body by the Gson converter, which is why no
     * FormUrlEncoded is present; the reply is parsed into the same model used for login responses.
     */
    @POST("user/api/user_ssc_app/insert_report_data.php")
    Call<UserLoginAndReg> insertReportData(@Body SendReportErrorModel sendReportErrorModel
    );

    /**
     * A path that starts with a slash resolves from the host root, dropping any path segment of
     * the base URL, while paths without one, such as getCourse below, are appended to that path.
     */
    @POST("/user/api/user_ssc_app/create_session.php")
    Call<ReciveSessionData> createSession(@Body sendSessionCreateData sendSessionCreateData
    );

    @FormUrlEncoded
    @POST("user/api/getCourse.php")
    Call<ResponseCourse> getCourse(@Field("code") String code);

    /**
     * Marks a coupon document as used
     */
    @PATCH("v1/projects/YOUR_PROJECT_ID/databases/(default)/documents/coupon_code_test/{COUPON_CODE}?updateMask.fieldPaths=used&updateMask.fieldPaths=used_date&updateMask.fieldPaths=used_by_mobile&updateMask.fieldPaths=used_app_id")
    Call<ResponseCouponVerficationDTO> updateCouponCode(@Path("COUPON_CODE") String couponCode,
                                                        @Body ResponseCouponVerficationDTO body);

    /**
     * Both fields are required by this call; unlike getTestByCatId, this narrows the questions to
     * one section.
     */
    @FormUrlEncoded
    @POST("user/api/getTestBySectionId.php")
    Call<TestQuestionModel> getTestBySectionId(@Field("code") String code,
                                               @Field("section_id") String sectionId);

    /**
     * total_records and page_num page the list, e.g. 10 and 2 ask for the second page of ten;
     * getGK and getNews take the same five fields, and is_hindi is passed as an int flag.
     */
    @FormUrlEncoded
    @POST("/user/api/user_ssc_app/getJobs.php")
    Call<ReciveNewsModel> getJobs(@Field("code") String code,
                                  @Field("cat_type") String catType,
                                  @Field("total_records") int totalRecords,
                                  @Field("page_num") int pageNum,
                                  @Field("is_hindi") int isHindi);

    /**
     * The paging values are passed as strings and written into the query string as given.
     */
    @GET("api/get_category_posts")
    Call<PostModel> getCategoryPosts(@Query("id") String id,
                                     @Query("count") String count,
                                     @Query("page") String page);

    /**
     * The package field carries the calling app's package name, so one backend can tell the apps
     * apart.
     */
    @FormUrlEncoded
    @POST("/user/api/user_ssc_app/socialLogin.php")
    Call<UserLoginAndReg> socialLogin(@Field("name") String name,
                                      @Field("email") String email,
                                      @Field("type") String type,
                                      @Field("package") String packageName);

    /**
     * This relative path is resolved against the base URL's own path.
     */
    @FormUrlEncoded
    @POST("notification.php")
    Call<ResponseSendNotification> sendNotification(@Field("app_id") String appId,
                                                    @Field("topic") String topic,
                                                    @Field("title") String title,
                                                    @Field("body") String body,
                                                    @Field("video_id") String videoId,
                                                    @Field("is_live") String isLive);

    /**
     * The trailing slash is kept in the resolved URL.
     */
    @GET("/api/get_category_index/")
    Call<CategoryModel> getCategoryIndex(@Query("parent") String parent);

    @FormUrlEncoded
    @POST("/user/api/user_ssc_app/getNotice.php")
    Call<NoticeListResponse> getNotice(@Field("code") String code,
                                       @Field("app_id") String appId);

    @FormUrlEncoded
    @POST("/user/api/user_ssc_app/getGK.php")
    Call<ReciveNewsModel> getGK(@Field("code") String code,
                                @Field("cat_type") String catType,
                                @Field("total_records") int totalRecords,
                                @Field("page_num") int pageNum,
                                @Field("is_hindi") int isHindi);

    @GET("/youtube/v3/search")
    Call<ResponceVideo> searchVideos(@Query("order") String order,
                                     @Query("part") String part,
                                     @Query("maxResults") String maxResults,
                                     @Query("key") String key,
                                     @Query("channelId") String channelId,
                                     @Query("pageToken") String pageToken);

    @FormUrlEncoded
    @POST("user/api/getAllSets.php")
    Call<TestSetsModel> getAllSets(@Field("appId") String appId);

    @FormUrlEncoded
    @POST("user/api/getSection.php")
    Call<ResponseSection> getSection(@Field("code") String code,
                                     @Field("cat_id") String catId);

    @FormUrlEncoded
    @POST("/user/api/user_ssc_app/getNews.php")
    Call<ReciveNewsModel> getNews(@Field("code") String code,
                                  @Field("cat_type") String catType,
                                  @Field("total_records") int totalRecords,
                                  @Field("page_num") int pageNum,
                                  @Field("is_hindi") int isHindi);

    /**
     * Same script name as getTestByCatId but under the quiz path, and it sends no user code.
     */
    @FormUrlEncoded
    @POST("quiz/api/getTestByCatId.php")
    Call<QuizResponse> getQuizTestByCatId(@Field("catId") String catId);

    /**
     * The user code travels with the category id, unlike the quiz variant above.
     */
    @FormUrlEncoded
    @POST("user/api/getTestByCatId.php")
    Call<TestQuestionModel> getTestByCatId(@Field("code")String userCode,
                                           @Field("catId") String catId);

    @FormUrlEncoded
    @POST("user/api/getCatBySetId.php")
    Call<TestCatModel> getCatBySetId(@Field("setId") String setId);

    @FormUrlEncoded
    @POST("/user/api/home/home_english.php")
    Call<ResponseHomeModel> getHomeEnglish(@Field("code") String code,
                                           @Field("app_package") String appPackage);

    @GET
    Call<ArrayList<PostData>> getPosts(@Url String url);

    @FormUrlEncoded
    @POST("/user/api/home/home_hindi.php")
    Call<ResponseHomeModel> getHomeHindi(@Field("code") String code,
                                         @Field("app_package") String appPackage);

    /**
     * The coupon code is URL-encoded into the document path; updateCouponCode writes back to the
     * same path with PATCH, its updateMask limiting the write to the used, used_date,
     * used_by_mobile and used_app_id fields.
     */
    @GET("v1/projects/YOUR_PROJECT_ID/databases/(default)/documents/coupon_code_test/{COUPON_CODE}")
    Call<ResponseCouponVerficationDTO> getCouponCode(@Path("COUPON_CODE") String couponCode);

    /**
     * Narrows getAllSets to one course through course_id.
     */
    @FormUrlEncoded
    @POST("user/api/getSets.php")
    Call<TestSetsModel> getSets(@Field("appId") String appId,
                                @Field("course_id") String courseId);

    @FormUrlEncoded
    @POST("user/api/getBanner.php")
    Call<ReciveBanner> getBanner(@Field("appId") String appId);

    /**
     * Quiz sets come back in the same model as test sets, as do the quiz categories below.
     */
    @FormUrlEncoded
    @POST("quiz/api/getSets.php")
    Call<TestSetsModel> getQuizSets(@Field("appId") String appId);

    @FormUrlEncoded
    @POST("quiz/api/getCatBySetId.php")
    Call<TestCatModel> getQuizCatBySetId(@Field("setId") String setId);

}
