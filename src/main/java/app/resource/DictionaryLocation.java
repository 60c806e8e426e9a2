package app.resource;

/**
 * Where a dictionary file is found: a file on a volume ({@link FileLocation}) or a bundled asset
 * ({@link AssetLocation}).
 */
public interface DictionaryLocation {
}
