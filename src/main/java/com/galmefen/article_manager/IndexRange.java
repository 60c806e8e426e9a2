/*
 * Fixed start and end indices; no ordering between them is checked.
 */
package com.galmefen.article_manager;

public final class IndexRange {
    public final int end;
    public final int start;

    public IndexRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
