/*
 * Exception with the WrongParams code whose message quotes the client's version and the minimum
 * supported one; for example, 3 and 5 give a message containing "3" and "5".
 */
package com.galmefen.odapi_ui;

class WrongParamsException extends OdapiException {
    WrongParamsException(int version, int supportedMinVersion) {
        super(OdapiException.ErrorCode.WrongParams, unsupportedVersionMessage(version, supportedMinVersion));
    }

    static String unsupportedVersionMessage(int version, int supportedMinVersion) {
        return "Open Dictionary API of client with version \""+version+
                "\" are not supported. Min supported version: \""+supportedMinVersion+
                "\". Please, checkout latest version of the Open Dictionary API library.";
    }
}
