package com.zzxy.httplibrary;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Stand-in for the http library's Retrofit holder (the library is not served), on real Retrofit,
 * OkHttp and Gson. The backend's base URL is the one setting: the system property qd.baseUrl,
 * by default the backend stand-in on this machine. Callbacks run on the main thread.
 */
public final class RetrofitManager {

    public static final String BASE_URL_PROPERTY = "qd.baseUrl";
    public static final String DEFAULT_BASE_URL = "http://localhost:8866/";

    private static final RetrofitManager INSTANCE = new RetrofitManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Retrofit retrofit;
    private String baseUrl;

    private RetrofitManager() {
    }

    public static RetrofitManager getInstance() {
        return INSTANCE;
    }

    public synchronized <T> T create(Class<T> service) {
        String url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        if (retrofit == null || !url.equals(baseUrl)) {
            baseUrl = url;
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit.create(service);
    }
}
