/*
 * Keeps one Retrofit-built ApiService and rebuilds it whenever the stored base URL changes, so
 * every caller of getInstance reaches the server currently set in the session. Gson converts the
 * JSON bodies in both directions.
 */
package com.garmetec.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garmetec.utils.SessionPrefs;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** One Retrofit client for the school server at the session's base URL. */
public class ApiClient {

    private static ApiClient instance;

    private final String baseUrl;
    private final ApiService apiService;

    private ApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
        apiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                // answers reach the screens on the main thread
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ApiService.class);
    }

    /** The client for the current base URL; a new one when the setting has changed. */
    public static synchronized ApiClient getInstance(Context context) {
        String url = SessionPrefs.getBaseUrl(context);
        // The URL is compared on every call, so editing the setting takes effect at the next
        // getInstance; services fetched earlier keep the old URL. synchronized stops two threads
        // from building clients at the same time.
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new ApiClient(url);
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
