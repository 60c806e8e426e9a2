package com.galmefen.odapi_ui;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

/**
 * Reads a client's request bundle. Its "query" is a URI whose host names the request and whose
 * parameters carry the client's API version. A client older than the manifest's
 * open.dictionary.api.minVersionCode, or a request without a valid query, gets a WrongParams
 * error. The first commit holds no handler for any request kind (only the error answer,
 * ClientUsageHandler), so every other request is answered as not supported.
 */
final class RequestParser {
    private RequestParser() {
    }

    static RequestHandler parseRequest(Bundle request) {
        OdapiException error;
        try {
            ApiVersion version = BundleValueReader.getValue(request, "query", ApiVersion.parser);
            int minVersion = ApiVersion.readMinVersionCode(RequestHandler.getContext());
            if (version.getVersionCode() < minVersion) {
                throw new WrongParamsException(version.getVersionCode(), minVersion);
            }
            String kind = Uri.parse(BundleValueReader.getValue(request, "query", BundleValueReader.STRING_PARSER)).getHost();
            error = new OdapiException(OdapiException.ErrorCode.WrongParams, "Request \"" + kind + "\" is not supported.");
        } catch (OdapiException e) {
            error = e;
        } catch (BundleValueReader.MissingKeyException | BundleValueReader.InvalidValueException e) {
            error = new OdapiException(OdapiException.ErrorCode.WrongParams, "Missing or invalid query.");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return new ClientUsageHandler(error.toResponse());
    }
}
