/*
 * Declares the server endpoints in Retrofit's callback style. Each method returns void and takes a
 * ProgressCallback last, so the call runs asynchronously and reports through that callback. The
 * three POST calls are multipart and send each @Part as a separate form part. The GET list calls
 * page through the "page" query.
 */
package com.fenvirix.recipe.retrofit;

import com.fenvirix.recipe.models.AppConfigResponse;
import com.fenvirix.recipe.models.FeedItemModel;
import com.fenvirix.recipe.models.GeneralResponseModel;
import com.fenvirix.recipe.models.TopicsResponse;
import com.fenvirix.recipe.models.User;

import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;

public interface RequestInterface {

    @POST("/api/smstxt/")
    @Multipart
    void sendSms(@Part("user_id") int user_id,
                 @Part("phone_number") String number,
                 @Part("name") String userName,
                 @Part("purpose") String purpose,
                 ProgressCallback<GeneralResponseModel> dataCallback
    );

    @POST("/api/lead-contact/")
    @Multipart
    void sendLead(
            @Part("channel") String channel,
            @Part("lead_type") String leadType,
            @Part("referrer") int referrer,
            @Part("lead_data") String leadData,
            ProgressCallback<GeneralResponseModel> dataCallback
    );

    @GET("/recipe/api/dish-topics/")
    void getTopics(@Query("page") int page, ProgressCallback<TopicsResponse> dataCallback);

    @GET("/recipe/api/config")
    void getConfig(ProgressCallback<AppConfigResponse> dataCallback);

    /**
     * The topic id fills the {topic} path segment; for example, topic 5 and page 2 request
     * /recipe/api/dish-topic/5?page=2.
     */
    @GET("/recipe/api/dish-topic/{topic}")
    void getItems(@Path("topic") int topic, @Query("page") int page, ProgressCallback<FeedItemModel> dataCallback);

    /**
     * The response is parsed into User, while the other POSTs use GeneralResponseModel; the
     * coordinates are sent as strings.
     */
    @POST("/api/subscription")
    @Multipart
    void saveSubscription(@Part("name") String name, @Part("country_code") String countryCode, @Part("phone_number") String number,
                          @Part("longitude") String longitude, @Part("latitude") String latitude,
                          @Part("source") String source, ProgressCallback<User> dataCallback);
}
