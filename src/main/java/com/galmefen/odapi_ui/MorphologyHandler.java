package com.galmefen.odapi_ui;

import com.galmefen.dictionary_manager.SelectionEvent;

/**
 * The "morphology" request: the headwords of the selected direction that the client's word may be
 * a form of, from the engine's suggestions.
 */
final class MorphologyHandler extends SelectionRequestHandler {
    private final String word;

    MorphologyHandler(String word) {
        this.word = word;
    }

    @Override
    BaseRequest answer(SelectionEvent selection) throws OdapiException {
        String[] forms = getArticleEngine().getSuggestions(selection.getDictionaryId(), selection.getDirectionId(), word);
        if (forms.length == 0) {
            throw new OdapiException(OdapiException.ErrorCode.NotFound, "No forms of \"" + word + "\" found.");
        }
        return new MorphologyResponse(forms);
    }
}
