/*
 * Retrofit GET to search_items.php; each map entry becomes a query parameter and the reply is
 * converted into JSONResponse.
 */
package com.rn.countryliqurenew;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface RequestInterface {

    @GET("search_items.php")
    Call<JSONResponse> getJSON(@QueryMap Map<String, String> params);

}
