/*
 * Retrofit interface that downloads wotd.tsv, sending the given string as its Cache-Control
 * header.
 */
package com.galmefen.word_of_day;

import io.reactivex.Single;

interface WotDService {
    @retrofit2.http.GET("wotd.tsv")
    Single<okhttp3.ResponseBody> downloadWotDListFile(@retrofit2.http.Header("Cache-Control") String cacheControl);
}
