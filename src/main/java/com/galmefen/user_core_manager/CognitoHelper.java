/*
 * Helpers for the sign-in flow: buildSessionRequest combines the SSO config, the environment's JWT
 * and the app properties into a SessionRequest; getIdentityId resolves the Cognito identity for
 * the configured pool and region; fetchUrl performs a blocking GET.
 */
package com.galmefen.user_core_manager;

import android.content.Context;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.galmefen.user_core_manager.config.EnvironmentResponse;
import com.galmefen.user_core_manager.config.SsoConfig;

import java.io.IOException;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

class CognitoHelper {

    static String buildSessionRequest(final EnvironmentResponse env, String identityId,
                                      UserCoreProperties props) {
        final SsoConfig ssoConfig = env.getData().getSsoConfig();
        final String jwt = env.getData().getAppConfig().getAuthConfig().getJwt();
        // A fresh random id is generated for every session request.
        final String reqId = UUID.randomUUID().toString();

        return new SessionRequest(
                ssoConfig.getIdpUrl(), props.getClientId(),
                identityId, reqId, jwt, props.getDeviceId(), props.getAppVersion()).build();
    }

    static String getIdentityId(final SsoConfig ssoConfig,
                                final Context ctx) {
        final Regions region = Regions.fromName(ssoConfig.getAwsRegion());
        final CognitoCachingCredentialsProvider provider = new CognitoCachingCredentialsProvider(
                ctx,
                ssoConfig.getCognitoPoolId(),
                region);

        String cachedId = provider.getCachedIdentityId();
        // A cached id avoids asking the provider again; otherwise the provider's getIdentityId can
        // make a network call.
        return cachedId == null ? provider.getIdentityId() : cachedId;
    }

    static String fetchUrl(URL url) throws IOException {
        final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .build();
        // Synchronous call that reads the whole body and returns it without checking the status
        // code, so error pages also come back as strings. A new client with its own timeouts is
        // built on every call.
        return client.newCall(new Request.Builder().url(url).build()).execute().body().string();
    }
}
