package com.galmefen.odapi_ui;

import android.os.Message;

import com.galmefen.dictionary_manager.SelectionEvent;

/**
 * A request answered from the dictionary and direction selected in the app, as the translation
 * screen answers: handle looks the answer up on the service's background thread, getResponse gives
 * it. Without a selection the app offers, the answer is a NoSelection error; a lookup that finds
 * nothing answers with its error.
 */
abstract class SelectionRequestHandler extends RequestHandler {
    private BaseRequest response;

    abstract BaseRequest answer(SelectionEvent selection) throws OdapiException;

    @Override
    void handle(Message request) {
        SelectionEvent selection = getSelectionEvent();
        try {
            if (selection == null || !getSelectionEvents().contains(selection)) {
                throw new OdapiException(OdapiException.ErrorCode.NoSelection, "No dictionary is selected.");
            }
            response = answer(selection);
        } catch (OdapiException e) {
            response = e.toResponse();
        }
    }

    @Override
    BaseRequest getResponse() {
        return response;
    }
}
