package com.galmefen.odapi_ui;

/**
 * An answer whose kind the caller names (BitmapResponse).
 */
class TranslateRequest extends BaseRequest {
    TranslateRequest(String result) {
        super(result);
    }
}
