package app.ui;

import com.galmefen.dictionary_manager.DictionaryDetailsFragment;

import io.reactivex.functions.Consumer;
import results.ResultItem;
import results.ResultType;

/**
 * Consumes the results of a purchase restore, switched on kind. Kind 2: a dictionary's details
 * screen; an error with its type shows that purchase error, any other result refreshes the shown
 * dictionary, whose state the restore may have changed.
 */
public final class ContentHandler implements Consumer<Object> {
    public final int kind;
    public final Object target;

    public ContentHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 2: {
                DictionaryDetailsFragment fragment = (DictionaryDetailsFragment) target;
                ResultItem result = (ResultItem) value;
                if (ResultType.ERROR.equals(result.status) && result.error != null) {
                    fragment.showPurchaseError(result.error);
                } else {
                    fragment.onDictionaryListChanged();
                }
                break;
            }
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
