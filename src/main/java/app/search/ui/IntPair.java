/*
 * Immutable row and column pair with value equality, used for list scroll positions.
 */
package app.search.ui;

import java.util.Objects;

public final class IntPair {

    public final int row;
    public final int column;

    public IntPair(int row, int column) {
        this.row = row;
        this.column = column;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // Equality needs an exact class match, so a subclass instance never equals an IntPair.
        // hashCode hashes the same two fields to stay consistent with equals.
        if (o == null || getClass() != o.getClass()) return false;

        IntPair intPair = (IntPair) o;

        return row == intPair.row && column == intPair.column;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(row, column);
    }
}
