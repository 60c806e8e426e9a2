package com.galmefen.odapi_ui;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import app.ipc.ImageRequest;

/**
 * Reads a client's request bundle. Its "query" is a URI whose host names the request and whose
 * parameters carry the client's API version; "value" holds the word. A client older than the
 * manifest's open.dictionary.api.minVersionCode, or a request without a valid query, gets a
 * WrongParams error. "morphology" and the picture sources of ImageRequest ("picture", "icon") are
 * answered; any other request is answered as not supported.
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
            if ("morphology".equals(kind)) {
                return new MorphologyHandler(BundleValueReader.getValue(request, "value", BundleValueReader.STRING_PARSER));
            }
            ImageRequest image = BundleValueReader.getValue(request, "query", ImageRequest::new);
            if (image.sourceType != 0) {
                return new PictureHandler(image, kind, image.sourceType == 1
                        ? BundleValueReader.getValue(request, "value", BundleValueReader.STRING_PARSER) : null);
            }
            error = new OdapiException(OdapiException.ErrorCode.WrongParams, "Request \"" + kind + "\" is not supported.");
        } catch (OdapiException e) {
            error = e;
        } catch (BundleValueReader.MissingKeyException | BundleValueReader.InvalidValueException e) {
            error = new OdapiException(OdapiException.ErrorCode.WrongParams, "Missing or invalid query or value.");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return new ClientUsageHandler(error.toResponse());
    }
}
