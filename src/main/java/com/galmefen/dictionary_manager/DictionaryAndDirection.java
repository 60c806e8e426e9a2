/*
 * Immutable value pairing a dictionary id with a direction, usable as a map key and as a selection
 * event; Gson stores the two fields under the short names a and b.
 */
package com.galmefen.dictionary_manager;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class DictionaryAndDirection implements Serializable, SelectionEvent {
    @SerializedName("a")
    private final Dictionary.DictionaryId mDictionaryId;
    @SerializedName("b")
    private final Dictionary.Direction mDirection;

    public DictionaryAndDirection(Dictionary.DictionaryId dictionaryId, Dictionary.Direction direction) {
        this.mDictionaryId = dictionaryId;
        this.mDirection = direction;
    }

    public final Dictionary.DictionaryId getDictionaryId() {
        return this.mDictionaryId;
    }

    public final Dictionary.Direction getDirection() {
        return this.mDirection;
    }

    @Override
    public final Dictionary.Direction getDirectionId() {
        return this.mDirection;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires an exact class match, so a subclass instance never equals this one. Both fields
        // must be non-null for equals and hashCode to work.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DictionaryAndDirection that = (DictionaryAndDirection) obj;
        if (!this.mDictionaryId.equals(that.mDictionaryId)) {
            return false;
        }
        return this.mDirection.equals(that.mDirection);
    }

    @Override
    public final int hashCode() {
        // Uses the same two fields as equals, so equal pairs share a hash code.
        return (this.mDictionaryId.hashCode() * 31) + this.mDirection.hashCode();
    }

    @Override
    public final String toString() {
        return "DictionaryAndDirection{mDictionaryId=" + this.mDictionaryId + ", mDirection=" + this.mDirection + '}';
    }
}
