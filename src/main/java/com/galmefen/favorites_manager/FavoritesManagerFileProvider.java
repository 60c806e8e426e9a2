package com.galmefen.favorites_manager;

/**
 * This class allows to share files from app to external application
 */

public class FavoritesManagerFileProvider extends androidx.core.content.FileProvider {
}
