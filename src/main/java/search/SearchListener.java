package search;

/**
 * Marks a holder of search results (SearchCache).
 */
public interface SearchListener {
}
