/*
 * Sends the account HTTP requests: a SigV4-signed GET for licences, a POST for a role token and a
 * POST with an empty body to the logout URL. All three run synchronously on one shared client
 * limited to HTTP/1.1. Each returns the response body as a string without checking the status
 * code.
 */
package com.galmefen.user_core_manager;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;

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

    /**
     * Shared, so connections are reused across calls; HTTP/1.1 is the only protocol offered.
     */
    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .protocols(Collections.singletonList(Protocol.HTTP_1_1))
            .build();

    static String fetchLicences(String deviceId,
                                final SsoConfig ssoConfig,
                                BaseUrlConfig cfg,
                                final CredentialsResponse credentialsResponse) throws IOException {
        final AwsCredentials credentials = credentialsResponse.getData().getCredentials();
        final String userId = credentialsResponse.getData().getUserId();
        // One timestamp feeds both the X-Amz-Date header and the signature; using two separate
        // instants would make them disagree.
        final Date timestamp = new Date();
        // %1$s puts userId into the path; the query string is part of what canonicalQueryString
        // signs.
        final URL licenseeUrl = new URL(cfg.getBaseUrl() +
                String.format("/api/ces/user/%1$s/licences/ELT_ECOMMERCE?returnExternalIds=false&platformId=elt_ecommerce",
                        userId));
        // Same path and query as licenseeUrl but on the RBAC invoke base. This URL, not
        // licenseeUrl, is the one passed to the signer, so its host is the one signed, because the
        // map has no Host entry.
        final URL r2sUrl = new URL(ssoConfig.getRbacInvokeUrl() +
                String.format("/api/ces/user/%1$s/licences/ELT_ECOMMERCE?returnExternalIds=false&platformId=elt_ecommerce",
                        userId));
        // These entries are both sent as request headers and listed in SignedHeaders, so every
        // header the signer covers is also on the request.
        final Map<String, String> headers = CollectionUtils.createMap(
                "X-Api-Key", deviceId,
                "x-access-key-id", credentials.getAwsAccessKeyId(),
                "x-secret-access-key", credentials.getAwsSecretAccessKey(),
                "x-amz-security-token", credentials.getAwsSessionToken(),
                "X-Amz-Date", AwsSigner.amzDate(timestamp));

        // The GET carries no body, so the payload hash is the SHA-256 of the empty string.
        String emptyBodySha256 = AwsSigner.sha256Hex("");

        Request.Builder builder = new Request.Builder();
        builder.url(licenseeUrl);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }

        // Authorization is set after the loop and is not in the map, so it is not among the signed
        // headers.
        builder.header("Authorization", AwsSigner.buildAuthorizationHeader(
                credentials.getAwsAccessKeyId(),
                credentials.getAwsSecretAccessKey(),
                timestamp,
                ssoConfig.getAwsRegion(),
                "execute-api",
                "GET",
                r2sUrl,
                headers,
                emptyBodySha256));
        Request request = builder.build();
        return httpClient.newCall(request).execute().body().string();
    }

    static String requestRoleToken(final String deviceId,
                                   final String jwtToken,
                                   final SsoConfig ssoConfig) throws IOException {
        //json string request
        JsonObject rootObj = new JsonObject();
        // The body serialises to {"roleToAssume":""}.
        rootObj.addProperty("roleToAssume", "");
        byte[] data = rootObj.toString().getBytes(StandardCharsets.UTF_8);
        //create request
        Request.Builder builder = new Request.Builder();
        RequestBody requestBody = RequestBody.create(data, MediaType.get("application/json"));
        builder.url(ssoConfig.getCredentialsUrlMobileApp());
        builder.post(requestBody);
        //set required headers
        builder.header("Content-Type", "application/json");
        builder.header("Accept", "application/x.example-com.eps.v0.2+json");
        builder.header("deviceId", deviceId);
        // The JWT is sent as it is, with no scheme prefix.
        builder.header("Authorization", jwtToken);
        //make request
        return httpClient.newCall(builder.build()).execute().body().string();
    }

    static String requestDeviceRegistration(final String deviceId,
                                            final String jwt,
                                            final SsoConfig ssoConfig) throws IOException {
        // Zero-length body, still sent as a POST with a JSON media type.
        byte[] data = new byte[0];
        //create request
        Request.Builder builder = new Request.Builder();
        RequestBody requestBody = RequestBody.create(data, MediaType.get("application/json"));
        // The target is the URL the SSO config names as the logout URL.
        builder.url(ssoConfig.getLogoutUrlMobileApp());
        builder.post(requestBody);
        //set required headers
        builder.header("Content-Type", "application/json");
        builder.header("Accept", "application/x.example-com.eps.v0.2+json");
        builder.header("deviceId", deviceId);
        builder.header("Authorization", jwt);
        //make request
        return httpClient.newCall(builder.build()).execute().body().string();
    }
}
