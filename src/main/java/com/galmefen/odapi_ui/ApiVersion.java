/*
 * Works with API version codes: reads the minimum accepted code from the app's manifest metadata,
 * and parses a client's code from a URL query parameter through a bundle-value parser.
 */
package com.galmefen.odapi_ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

class ApiVersion {
    private final int versionCode;
    /**
     * Meant for BundleValueReader.getValue, which turns any exception thrown here into
     * InvalidValueException, such as a missing or non-numeric query parameter.
     */
    static BundleValueReader.Parser<ApiVersion> parser =
            new BundleValueReader.Parser<ApiVersion>() {
                @Override
                public ApiVersion parse(String value) {
                    return new ApiVersion(value);
                }
            };

    static int readMinVersionCode(Context context) throws PackageManager.NameNotFoundException {
        if (context != null) {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo packageInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 when this key is absent from the metadata.
            return packageInfo.metaData.getInt("open.dictionary.api.minVersionCode");
        }
        // A null context fails with IllegalStateException rather than NameNotFoundException.
        throw new IllegalStateException();
    }

    private ApiVersion(String apiUrl) {
        Uri apiUri = Uri.parse(apiUrl);
        // For example, a URL whose query contains open_dictionary_api_version_code=7 gives
        // versionCode 7.
        versionCode = Integer.parseInt(apiUri.getQueryParameter("open_dictionary_api_version_code"));
    }

    int getVersionCode() {
        return versionCode;
    }
}
