/*
 * Declares one Retrofit endpoint that fetches a list of Banner objects with a GET on a relative
 * path.
 */
package br.caldaza.mobile.service;

import br.caldaza.mobile.service.response.Banner;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface BannerAPI {
    @GET("public/banners/grupos/MOBILE/conteudos")
    Call<List<Banner>> getBannersResponse();
}
