/*
 * Keeps one lazily created instance holding the application context, and builds Retrofit clients
 * from it whose base URL comes from a string resource and whose JSON bodies Gson converts.
 */
package br.caldaza.mobile.service;

import android.content.Context;

import br.caldaza.mobile.R;

import java.lang.ref.WeakReference;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {
    private static RetrofitProvider instance;
    /**
     * Weak reference, so get() may in principle return null when createRetrofit dereferences it.
     */
    private WeakReference<Context> contextRef;

    private RetrofitProvider(Context context) {
        // Stores the application context, not the caller's, so an activity passed in is not
        // retained.
        contextRef = new WeakReference<>(context.getApplicationContext());
    }

    /**
     * The context argument is used only on the first call; later calls return the existing
     * instance and ignore it.
     */
    public static RetrofitProvider getInstance(Context context) {
        if (instance == null) {
            instance = new RetrofitProvider(context);
        }
        return instance;
    }

    /**
     * Each call builds a new Retrofit object; nothing is cached here.
     */
    public Retrofit createRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(contextRef.get().getString(R.string.banner_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
