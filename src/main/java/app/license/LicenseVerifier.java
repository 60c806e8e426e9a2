package app.license;

import android.content.Context;
import android.content.res.Resources;

import com.auth0.android.Auth0Exception;
import com.auth0.android.callback.Callback;
import com.auth0.android.provider.PublicKeyNotFoundException;

import com.galmefen.license_manager_api.LicenseFeature;
import com.galmefen.settings_manager.PreferencesStorage;

import di.ComponentDependency;
import di.ContextComponent;

import app.license3.FeatureKey;

import javax.inject.Provider;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import verification.SignatureVerifier;

/**
 * Each method reads the two fields with casts, so it works only on an instance built the way that
 * method expects: settings, string lookups, feature grouping, key callback or component provider.
 */
public final class LicenseVerifier implements Provider, Callback {
    // What these hold depends on the constructor that was used.
    public Object first;
    public Object second;

    /**
     * Mode 3 keeps a settings storage and its loaded values. Every other mode keeps the resources
     * and a package name, and needs a non-null context.
     */
    public LicenseVerifier(Context context, int mode) {
        switch (mode) {
            case 3:
                // settings storage and the values read from it
                second = new HashMap<>();
                PreferencesStorage storage = new PreferencesStorage(context, "LocalSettings");
                first = storage;
                second = storage.getAll();
                return;
            default:
                // resources and their package name, for string lookups by name
                Objects.requireNonNull(context);
                Resources resources = context.getResources();
                first = resources;
                second = resources.getResourcePackageName(2131820620);
                return;
        }
    }

    /**
     * Groups features by the group of each key whose name matches. Every matching feature and key
     * pair adds a new copy, so two keys with the same name add the feature twice.
     */
    public LicenseVerifier(HashSet keys, Collection features) {
        this.first = new HashMap<>();
        second = new HashMap<>();
        for (LicenseFeature feature : (Collection<LicenseFeature>) features) {
            for (FeatureKey key : (HashSet<FeatureKey>) keys) {
                if (feature.getName().equals(key.feature)) {
                    String group = key.skuId;
                    int type = key.kind;
                    // type 1 goes to the first map, type 2 to the second, others are skipped
                    HashMap target;
                    if (1 == type) {
                        target = (HashMap) this.first;
                    } else if (2 == type) {
                        target = (HashMap) second;
                    } else {
                        continue;
                    }
                    LicenseFeature copy = new LicenseFeature(feature.getName());
                    // Group lists are created only when a feature first lands in them.
                    if (target.get(group) == null) {
                        target.put(group, new ArrayList<>());
                    }
                    ((List) target.get(group)).add(copy);
                }
            }
        }
    }

    /**
     * Returns null for a type other than 1 or 2, or for a group that received no features.
     */
    public List getFeatures(int type, String group) {
        Object map;
        if (1 == type) {
            map = this.first;
        } else {
            if (2 != type) {
                return null;
            }
            map = second;
        }
        return (List) ((HashMap) map).get(group);
    }

    /**
     * Works only after the resources constructor. Returns null when the package has no string
     * resource by that name.
     */
    public String getString(String name) {
        String packageName = (String) this.second;
        Resources resources = (Resources) this.first;
        int identifier = resources.getIdentifier(name, "string", packageName);
        if (identifier == 0) {
            return null;
        }
        return resources.getString(identifier);
    }

    /**
     * Expects the first field to be a Callback and the second a key id, and the result to map key
     * ids to public keys.
     */
    @Override
    public void onSuccess(Object result) {
        Map keys = (Map) result;
        Callback callback = (Callback) this.first;
        String keyId = (String) this.second;
        PublicKey key = (PublicKey) keys.get(keyId);
        try {
            SignatureVerifier verifier = new SignatureVerifier(Collections.singletonList("RS256"));
            try {
                verifier.signature = Signature.getInstance("SHA256withRSA");
                verifier.signature.initVerify(key);
            } catch (NoSuchAlgorithmException ignored) {
                // the verifier is passed on without a signature
            }
            callback.onSuccess(verifier);
        } catch (InvalidKeyException e) {
            callback.onFailure(new PublicKeyNotFoundException(keyId));
        }
    }

    /**
     * The incoming error is not passed on; the callback always gets a PublicKeyNotFoundException for the
     * stored key id.
     */
    @Override
    public void onFailure(Auth0Exception error) {
        PublicKeyNotFoundException keyError = new PublicKeyNotFoundException((String) second);
        ((Callback) first).onFailure(keyError);
    }

    /**
     * Needs two Provider fields, the first supplying a Context and the second a
     * ComponentDependency.
     */
    @Override
    public Object get() {
        Context context = (Context) ((Provider) first).get();
        Object dependency = ((Provider) second).get();
        return new ContextComponent(context, (ComponentDependency) dependency);
    }

    public LicenseVerifier() {}
}
