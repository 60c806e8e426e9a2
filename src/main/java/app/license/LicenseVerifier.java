package app.license;

import android.content.Context;
import android.content.res.Resources;

import com.galmefen.license_manager_api.LicenseFeature;
import com.galmefen.settings_manager.PreferencesStorage;

import di.ComponentDependency;
import di.ContextComponent;

import app.license3.FeatureKey;

import javax.inject.Provider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Each method reads the two fields with casts, so it works only on an instance built the way that
 * method expects: settings, string lookups, feature grouping or component provider (the key
 * callback is in LicenseVerifierRoles).
 */
public final class LicenseVerifier implements Provider {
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
