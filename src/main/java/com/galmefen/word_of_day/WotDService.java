package com.galmefen.word_of_day;

import io.reactivex.Single;

/**
 * Tied to wotd.tsv; the cacheControl argument is bound to Cache-Control.
 */
interface WotDService {
    @e.c.f(a = "wotd.tsv")
    Single<c.ag> downloadWotDListFile(@e.c.i(a = "Cache-Control") String cacheControl);
}
