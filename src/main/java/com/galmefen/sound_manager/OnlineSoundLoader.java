/*
 * Online sound backend: builds the Retrofit service once at construction and supplies the request
 * token. createToken decrypts the public key resource with CryptoUtils, joins it with the endpoint
 * path and request fields, and hashes the result.
 */
package com.galmefen.sound_manager;

import dictionary_host.DictionaryHost;

import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

import engine.DictionaryEngine;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class OnlineSoundLoader implements SoundBackend {
    public final ParagonOnlineSoundService service;
    public final DictionaryHost repository;
    public final Context context;

    public OnlineSoundLoader(DictionaryEngine repository, Context context) {
        // The service exists before any request, and requestSound reads it directly.
        this.service = retrofit().create(ParagonOnlineSoundService.class);
        this.repository = repository;
        this.context = context;
    }

    /**
     * Gson parses Response bodies, and the call adapter is bound to the Schedulers.io() scheduler.
     */
    private Retrofit retrofit() {
        String baseUrl = "https://sound-api.example/";
        Gson gson = new Gson();

        // Endpoint paths starting with a slash resolve against this host's root, and relative ones
        // append to the base path.
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl);
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        builder.addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.createWithScheduler(callAdapterScheduler()));

        return builder.build();
    }

    public static String createToken(Context context, String str, String str2) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The hashed input is the endpoint path, str, the text null, str2 and the decrypted key;
        // the resource must hold hex ciphertext, the AES key comes from two decoded Base64
        // literals and the IV from buildKeyPart.
        return CryptoUtils.sha256Hex("/api/dictionary/file" + str + null + str2 + CryptoUtils.decryptAes(context.getResources().getString(R.string.sound_service_public_key),
                new String(Base64.decode("ZmI4eW4xdDdhbnU1", 0), StandardCharsets.UTF_8) + new String(Base64.decode("eGdtbA==", 0), StandardCharsets.UTF_8),
                CryptoUtils.buildKeyPart()));
    }

    private Scheduler callAdapterScheduler() {
        Scheduler scheduler = Schedulers.io();
        // A null scheduler ends construction with a NullPointerException.
        if (scheduler != null) {
            return scheduler;
        } else {
            throw new NullPointerException("scheduler == null");
        }
    }

    public static final class ServiceHolder {
    }
}
