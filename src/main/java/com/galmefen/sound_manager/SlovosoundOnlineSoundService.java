/*
 * Retrofit endpoint passing every argument as a query parameter; the path "." targets the base URL
 * itself, null arguments are left out of the query, and the raw body is returned.
 */
package com.galmefen.sound_manager;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.Single;

public interface SlovosoundOnlineSoundService {
    @GET(".")
    Single<ResponseBody> getSoundData(@Query("protocol") String protocol,
                                   @Query("base_id") String base_id,
                                   @Query("base_version") String base_version,
                                   @Query("sound_text") String text,
                                   @Query("imei") String imei,
                                   @Query("checksum") String checksum);
}
