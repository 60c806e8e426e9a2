/*
 * Data source holder that exposes an item sorter field, null until assigned.
 */
package app.async;

import app.data.DataSourceHolder;

import app.sorting.ItemSorter;

public final class DictionaryHolder implements DataSourceHolder {
    public ItemSorter dataSource;
}
