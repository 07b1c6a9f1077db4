package br.caldaza.mobile.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import b.ab;
import b.ac;
import b.r;
import b.t;
import b.w;
import b.z;

import br.caldaza.mobile.R;
import br.caldaza.mobile.application.CaldazaApp;
import br.caldaza.mobile.application.SessionPreferences;
import br.caldaza.mobile.application.UserSession;
import br.caldaza.mobile.util.AppUtils;
import br.caldaza.mobile.service.response.payment.BaseResponse;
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

    private boolean contractRedirectShown;

    w httpClient;

    private RetrofitClient(Context context) {
        this.contractRedirectShown = false;
        this.apiKey = context.getApplicationContext().getString(R.string.key);
        this.baseUrl = context.getApplicationContext().getString(R.string.url_base);
        this.appToken = context.getApplicationContext().getString(R.string.app_token);
        this.session = SessionPreferences.getInstance(context.getApplicationContext());
    }

    public static RetrofitClient getInstance(Context context) {
        if (instance == null) {
            instance = new RetrofitClient(context);
        }
        return instance;
    }

    public BaseResponse parseErrorResponse(ac errorBody) {

        BaseResponse errorBodyResponse = null;

        try {

            Converter<ac, BaseResponse> converter =
                    buildRetrofit().responseBodyConverter(BaseResponse.class, new Annotation[0]);

            errorBodyResponse = converter.convert(errorBody);

        } catch (IOException e) {

            e.printStackTrace();

        }

        return errorBodyResponse;
    }

    public Retrofit buildRetrofit() {
        httpClient = new w.a_2()
                .a(0L, TimeUnit.MILLISECONDS)
                .a(new HeaderInterceptor())
                .a();

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();
    }

    private class HeaderInterceptor implements t {

        @Override
        public ab a(t.a_2 chain) throws IOException {

            z request = chain.a();

            z.a_2 requestBuilder = request.e()
                    .b("Content-Type", "application/json")
                    .b("APPTOKEN", appToken);

            // signs the request with the session token while logged in
            if (session.isLoggedIn()) {
                String token = session.getToken();
                String date = AppUtils.formatHttpDate();
                String tempToken = AppUtils.md5(token + date + apiKey);

                Log.d("APP", "Data-Token: " + date);

                requestBuilder = requestBuilder
                        .b("Token", token)
                        .b("Data-Token", date)
                        .b("Token-Temporario", tempToken);
            }

            request = requestBuilder
                    .a(request.b(), request.d())
                    .a();

            ab response = chain.a(request);

            if (response.c() == 400) {

                ac body = ac.create(response.h().contentType(), response.h().contentLength(), response.h().source());

                BaseResponse baseResponse = parseErrorResponse(body);

                int code = baseResponse.getCode();

                httpClient.s().b();
                switch (code) {
                    case 4: {
                        Intent intent = new Intent(CaldazaApp.getInstance(), LoginActivity.class);
                        intent.putExtra("isLoggedOut", true);
                        intent.putExtra("input_registration", session.getRegistration());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        session.clearSession();
                        CaldazaApp.getInstance().startActivity(intent);
                        break;
                    }

                    case 6:

                        if (!contractRedirectShown) {

                            contractRedirectShown = true;

                            Intent contractIntent = new Intent(CaldazaApp.getInstance(), EducationalContractActivity.class);
                            contractIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            CaldazaApp.getInstance().startActivity(contractIntent);

                            return new ab.a_2()
                                    .a(request)
                                    .a(response.b())
                                    .a(response.c())
                                    .a(ac.create(response.h().contentType(), baseResponse.toJson()))
                                    .a();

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

                return new ab.a_2()
                        .a(request)
                        .a(response.b())
                        .a(response.c())
                        .a(ac.create(response.h().contentType(), baseResponse.toJson()))
                        .a();
            } else if (response.c() == 400) {

                String dateHeader = response.a("Date");
                response.h().close();

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                try {
                    Date httpDate = simpleDateFormat.parse(dateHeader);
                    AppUtils.timestamp = new Date(System.currentTimeMillis()).getTime() - httpDate.getTime();

                    String token = SessionPreferences.getInstance(CaldazaApp.getInstance()).getToken();
                    String date = AppUtils.formatHttpDate();
                    String tempToken = AppUtils.md5(token + date + CaldazaApp.getInstance().getApplicationContext().getResources().getString(R.string.key));
                    r headersWithToken = request.c().b().b("Token-Temporario").c("Token-Temporario", tempToken).c("Data-Token", date).a();

                    request = request
                            .e()
                            .a(request.b(), request.d())
                            .a(headersWithToken)
                            .a();

                    response = chain.a(request);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            return response;
        }
    }

}
