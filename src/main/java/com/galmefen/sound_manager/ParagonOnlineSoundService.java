/*
 * Retrofit endpoints of the online sound API: getSoundFile posts the JSON built in requestSound
 * and is parsed into Response, while the other two return raw bodies.
 */
package com.galmefen.sound_manager;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import io.reactivex.Single;

public interface ParagonOnlineSoundService {
    @POST("/api/dictionary/description")
    Single<ResponseBody> initSoundData(@Body RequestBody requestBody);

    @POST("/api/dictionary/file")
    Single<Response> getSoundFile(@Body RequestBody requestBody);

    @GET("api/binary/file/{id}/{token}")
    Single<ResponseBody> getSoundData(@Path("id") String id, @Path("token") String token);
}
