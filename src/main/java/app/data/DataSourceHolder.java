package app.data;

/**
 * The application's settings for downloads that the download notifications read: the holder of
 * the sorter of dictionary components (see app.async.DictionaryHolder).
 */
public interface DataSourceHolder {
}
