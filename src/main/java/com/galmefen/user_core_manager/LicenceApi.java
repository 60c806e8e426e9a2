package com.galmefen.user_core_manager;

import c.aa;
import c.ab;
import c.ad;
import c.ae;
import c.y;

import com.google.gson.JsonObject;
import com.galmefen.user_core_manager.config.BaseUrlConfig;
import com.galmefen.user_core_manager.config.SsoConfig;
import com.galmefen.user_core_manager.credentials.AwsCredentials;
import com.galmefen.user_core_manager.credentials.CredentialsResponse;
import com.galmefen.utils_slovoed.collections.CollectionUtils;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

class LicenceApi {

    private static final aa httpClient = new aa.a_2()
            .a(Collections.singletonList(ab.HTTP_1_1))
            .C();

    static String fetchLicences(String deviceId,
                                final SsoConfig ssoConfig,
                                BaseUrlConfig cfg,
                                final CredentialsResponse credentialsResponse) throws IOException {
        final AwsCredentials credentials = credentialsResponse.getData().getCredentials();
        final String userId = credentialsResponse.getData().getUserId();
        final Date timestamp = new Date();
        final URL licenseeUrl = new URL(cfg.getBaseUrl() +
                String.format("/api/ces/user/%1$s/licences/ELT_ECOMMERCE?returnExternalIds=false&platformId=elt_ecommerce",
                        userId));
        final URL r2sUrl = new URL(ssoConfig.getRbacInvokeUrl() +
                String.format("/api/ces/user/%1$s/licences/ELT_ECOMMERCE?returnExternalIds=false&platformId=elt_ecommerce",
                        userId));
        final Map<String, String> headers = CollectionUtils.createMap(
                "X-Api-Key", deviceId,
                "x-access-key-id", credentials.getAwsAccessKeyId(),
                "x-secret-access-key", credentials.getAwsSecretAccessKey(),
                "x-amz-security-token", credentials.getAwsSessionToken(),
                "X-Amz-Date", AwsSigner.amzDate(timestamp));

        String emptyBodySha256 = AwsSigner.sha256Hex("");

        ad.a_2 builder = new ad.a_2();
        builder.a(licenseeUrl);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.a(entry.getKey(), entry.getValue());
        }

        builder.a("Authorization", AwsSigner.buildAuthorizationHeader(
                credentials.getAwsAccessKeyId(),
                credentials.getAwsSecretAccessKey(),
                timestamp,
                ssoConfig.getAwsRegion(),
                "execute-api",
                "GET",
                r2sUrl,
                headers,
                emptyBodySha256));
        ad request = builder.a();
        return httpClient.a(request).b().j().g();
    }

    static String requestRoleToken(final String deviceId,
                                   final String jwtToken,
                                   final SsoConfig ssoConfig) throws IOException {
        //json string request
        JsonObject rootObj = new JsonObject();
        rootObj.addProperty("roleToAssume", "");
        byte[] data = rootObj.toString().getBytes(StandardCharsets.UTF_8);
        //create request
        ad.a_2 builder = new ad.a_2();
        ae requestBody = ae.a(data, y.b("application/json"));
        builder.a(ssoConfig.getCredentialsUrlMobileApp());
        builder.a(requestBody);
        //set required headers
        builder.a("Content-Type", "application/json");
        builder.a("Accept", "application/x.example-com.eps.v0.2+json");
        builder.a("deviceId", deviceId);
        builder.a("Authorization", jwtToken);
        //make request
        return httpClient.a(builder.a()).b().j().g();
    }

    static String requestDeviceRegistration(final String deviceId,
                                            final String jwt,
                                            final SsoConfig ssoConfig) throws IOException {
        byte[] data = new byte[0];
        //create request
        ad.a_2 builder = new ad.a_2();
        ae requestBody = ae.a(data, y.b("application/json"));
        builder.a(ssoConfig.getLogoutUrlMobileApp());
        builder.a(requestBody);
        //set required headers
        builder.a("Content-Type", "application/json");
        builder.a("Accept", "application/x.example-com.eps.v0.2+json");
        builder.a("deviceId", deviceId);
        builder.a("Authorization", jwt);
        //make request
        return httpClient.a(builder.a()).b().j().g();
    }
}
