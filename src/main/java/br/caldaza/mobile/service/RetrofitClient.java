/*
 * Builds the Retrofit instances used to call the backend and routes every request through an
 * interceptor. The interceptor adds the app token and, while the session is logged in, a
 * per-request signature. It also parses 400 responses as BaseResponse error objects. On error code
 * 4 it clears the session and opens Login, and on code 6 it opens the educational contract screen.
 * The key, base URL, app token and session come from the first Context passed to getInstance and
 * stay fixed afterwards, while httpClient is replaced every time buildRetrofit runs.
 */
package br.caldaza.mobile.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import br.caldaza.mobile.R;
import br.caldaza.mobile.application.CaldazaApp;
import br.caldaza.mobile.application.SessionPreferences;
import br.caldaza.mobile.application.UserSession;
import br.caldaza.mobile.util.AppUtils;
import br.caldaza.mobile.service.response.BaseResponse;
import br.caldaza.mobile.ui.activity.EducationalContractActivity;
import br.caldaza.mobile.ui.activity.LoginActivity;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static RetrofitClient instance;

    private final String apiKey;
    private final String baseUrl;
    private final String appToken;
    private final UserSession session;

    /**
     * Toggled by code-6 responses: the first one sets it and opens the contract screen, the next
     * one only clears it, and the one after that opens the screen again.
     */
    private boolean contractRedirectShown;

    OkHttpClient httpClient;

    private RetrofitClient(Context context) {
        this.contractRedirectShown = false;
        this.apiKey = context.getApplicationContext().getString(R.string.key);
        this.baseUrl = context.getApplicationContext().getString(R.string.url_base);
        this.appToken = context.getApplicationContext().getString(R.string.app_token);
        this.session = SessionPreferences.getInstance(context.getApplicationContext());
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static RetrofitClient getInstance(Context context) {
        if (instance == null) {
            instance = new RetrofitClient(context);
        }
        return instance;
    }

    /**
     * Converts an error body with the same Gson converter setup the calls use, and returns null if
     * conversion throws an IOException. It builds a fresh Retrofit each time, which also replaces
     * httpClient.
     */
    public BaseResponse parseErrorResponse(ResponseBody errorBody) {

        BaseResponse errorBodyResponse = null;

        try {

            Converter<ResponseBody, BaseResponse> converter =
                    buildRetrofit().responseBodyConverter(BaseResponse.class, new Annotation[0]);

            errorBodyResponse = converter.convert(errorBody);

        } catch (IOException e) {

            e.printStackTrace();

        }

        return errorBodyResponse;
    }

    public Retrofit buildRetrofit() {
        // A read timeout of 0 means OkHttp never times out while waiting for response data. Each
        // call creates a new OkHttpClient and stores it in httpClient, so the field always holds
        // the most recently built client.
        httpClient = new OkHttpClient.Builder()
                .readTimeout(0L, TimeUnit.MILLISECONDS)
                .addInterceptor(new HeaderInterceptor())
                .build();

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();
    }

    private class HeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {

            Request request = chain.request();

            Request.Builder requestBuilder = request.newBuilder()
                    .header("Content-Type", "application/json")
                    .header("APPTOKEN", appToken);

            // signs the request with the session token while logged in
            if (session.isLoggedIn()) {
                String token = session.getToken();
                String date = AppUtils.formatHttpDate();
                // The signature is the MD5 of token, date and key concatenated in that order; with
                // token "t", date "d" and key "k" it is md5("tdk"). The same date string is sent
                // as Data-Token, so both headers must come from this one formatHttpDate call.
                String tempToken = AppUtils.md5(token + date + apiKey);

                Log.d("APP", "Data-Token: " + date);

                requestBuilder = requestBuilder
                        .header("Token", token)
                        .header("Data-Token", date)
                        .header("Token-Temporario", tempToken);
            }

            request = requestBuilder
                    .method(request.method(), request.body())
                    .build();

            Response response = chain.proceed(request);

            if (response.code() == 400) {

                // The new body wraps the original source, so parsing reads the error JSON straight
                // from the network stream. That stream is then spent, which is why every 400
                // branch below returns a rebuilt body instead of the original.
                ResponseBody body = ResponseBody.create(response.body().contentType(), response.body().contentLength(), response.body().source());

                BaseResponse baseResponse = parseErrorResponse(body);
                // A 400 whose body is not the error object goes on with an empty body, and the
                // caller falls back to the status message.
                if (baseResponse == null) {
                    return response.newBuilder().body(ResponseBody.create(response.body().contentType(), "")).build();
                }

                int code = baseResponse.getCode();

                httpClient.dispatcher().cancelAll();
                switch (code) {
                    // Holding the session lock makes the logged-in check, the clear and the
                    // navigation one step, so concurrent code-4 responses cannot each open Login.
                    case 4: synchronized (session) {
                        // A later refusal of a call sent with the same session: Login is already open.
                        if (!session.isLoggedIn()) break;
                        Intent intent = new Intent(CaldazaApp.getInstance(), LoginActivity.class);
                        intent.putExtra("isLoggedOut", true);
                        // The registration is read before session.clear() runs below, and
                        // LoginActivity receives it under "input_registration".
                        intent.putExtra("input_registration", session.getRegistration());
                        // NEW_TASK is required to start an activity from the application context.
                        // CLEAR_TASK drops the existing activity stack, so screens from the closed
                        // session are gone.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        session.clear();
                        CaldazaApp.getInstance().startActivity(intent);
                        break;
                    }

                    case 6:

                        if (!contractRedirectShown) {

                            contractRedirectShown = true;

                            Intent contractIntent = new Intent(CaldazaApp.getInstance(), EducationalContractActivity.class);
                            contractIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            CaldazaApp.getInstance().startActivity(contractIntent);

                            // Returns early with the re-serialized error object; this is the same
                            // response the shared return below builds.
                            return new Response.Builder()
                                    .request(request)
                                    .protocol(response.protocol())
                                    .code(response.code())
                                    .body(ResponseBody.create(response.body().contentType(), baseResponse.toJson()))
                                    .build();

                        } else {

                            contractRedirectShown = false;

                        }

                        break;

                    case 44:
                        Long timestamp = AppUtils.now();
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH'h'mm", Locale.ENGLISH);
                        sdf.setTimeZone(TimeZone.getTimeZone("GMT-3:00"));
                        sdf.format(new Date(timestamp));
                        break;
                }

                // For unhandled codes, after code 4 and after the second code 6, the caller gets a
                // 400 whose body is the BaseResponse turned back into JSON. The response keeps the
                // original protocol and code but not the original headers.
                return new Response.Builder()
                        .request(request)
                        .protocol(response.protocol())
                        .code(response.code())
                        .body(ResponseBody.create(response.body().contentType(), baseResponse.toJson()))
                        .build();
            } else if (response.code() == 400) {

                String dateHeader = response.header("Date");
                response.body().close();

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                try {
                    Date httpDate = simpleDateFormat.parse(dateHeader);
                    AppUtils.timestamp = new Date(System.currentTimeMillis()).getTime() - httpDate.getTime();

                    String token = SessionPreferences.getInstance(CaldazaApp.getInstance()).getToken();
                    String date = AppUtils.formatHttpDate();
                    String tempToken = AppUtils.md5(token + date + CaldazaApp.getInstance().getApplicationContext().getResources().getString(R.string.key));
                    Headers headersWithToken = request.headers().newBuilder().removeAll("Token-Temporario").set("Token-Temporario", tempToken).set("Data-Token", date).build();

                    request = request
                            .newBuilder()
                            .method(request.method(), request.body())
                            .headers(headersWithToken)
                            .build();

                    response = chain.proceed(request);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            return response;
        }
    }

}
