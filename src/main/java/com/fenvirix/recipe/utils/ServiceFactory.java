package com.fenvirix.recipe.utils;

import retrofit.RestAdapter;

public class ServiceFactory {

    /**
     * Builds the Retrofit service on baseUrl, or on the system property recipe.api.url when it is
     * set, which points the app at another server.
     */
    public static <T> T createService(Class<T> serviceClass, String baseUrl) {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("recipe.api.url", baseUrl))
                .build();
        return restAdapter.create(serviceClass);
    }
}
