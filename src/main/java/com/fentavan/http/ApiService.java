/*
 * Retrofit interface for the update server. Each GET joins an UpdateUrl path to the base URL and
 * sends the map entries as query parameters; queryUpdate and updateSuccess share one path.
 */
package com.fentavan.http;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {
    @GET(UpdateUrl.URL_INIT)
    Call<ResponseBody> initDownloadPath(@QueryMap Map<String,Object> map);

    @GET(UpdateUrl.URL_QUERY)
    Call<ResponseBody> queryUpdate(@QueryMap Map<String,Object> map);

    @GET(UpdateUrl.URL_QUERY)
    Call<ResponseBody> updateSuccess(@QueryMap Map<String,Object> map);

    @GET(UpdateUrl.URL_CAN_UPDATE_LIST)
    Call<ResponseBody> getCanUpdateVersionList(@QueryMap Map<String,Object> map);

    @GET(UpdateUrl.URL_CAN_UPDATE_URL)
    Call<ResponseBody> getCanUpdateUrl(@QueryMap Map<String,Object> map);

    @Streaming
    @GET
    Observable<ResponseBody> executeDownload(@Header("Range") String range, @Url String url);
}
