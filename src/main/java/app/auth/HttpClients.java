/*
 * Holds one shared OkHttpClient limited to HTTP/1.1, which the environment lookup in AuthSources
 * uses for its blocking request.
 */
package app.auth;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import java.util.Collections;

/**
 * Holds the shared OkHttpClient instance.
 */
public final class HttpClients {

    public static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .protocols(Collections.singletonList(Protocol.HTTP_1_1))
            .build();

}
