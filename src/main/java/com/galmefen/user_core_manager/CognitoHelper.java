package com.galmefen.user_core_manager;

import android.content.Context;

import c.aa;
import c.ad;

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
        return cachedId == null ? provider.getIdentityId() : cachedId;
    }

    static String fetchUrl(URL url) throws IOException {
        final aa client = new aa.a_2().a(10L, TimeUnit.SECONDS)
                .b(15L, TimeUnit.SECONDS)
                .C();
        return client.a(new ad.a_2().a(url).a()).b().j().g();
    }
}
