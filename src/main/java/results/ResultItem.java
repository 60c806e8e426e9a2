package results;

import app.billing.PurchaseResult;

import com.galmefen.dictionary_manager.Dictionary;

import java.util.Collections;
import java.util.List;

/**
 * The end of a restore of purchases: how it ended, the error of a failed one and the dictionaries
 * whose purchases it found.
 */
public final class ResultItem {
    public final ResultType status;
    public final PurchaseResult error;
    public final List<Dictionary.DictionaryId> restoredIds;

    public ResultItem(Builder builder) {
        this.status = builder.status;
        this.error = builder.errorType;
        this.restoredIds = builder.restoredIds;
    }

    public static final class Builder {
        public final ResultType status;
        public PurchaseResult errorType;
        public List<Dictionary.DictionaryId> restoredIds = Collections.emptyList();

        public Builder(ResultType status) {
            this.status = status;
        }
    }
}
