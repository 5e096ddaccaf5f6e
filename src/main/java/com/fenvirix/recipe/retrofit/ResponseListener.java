package com.fenvirix.recipe.retrofit;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * ResponseListener is implemented to get callbacks of server calls
 */
public interface ResponseListener<T> {
    /**
     * Receives the deserialized model together with the raw Retrofit response.
     */
    void onSuccess(T model, Response response);

    void
    onFailure(RetrofitError error);
}
