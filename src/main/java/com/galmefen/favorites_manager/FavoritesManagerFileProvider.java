package com.galmefen.favorites_manager;

/**
 * This class allows to share files from app to external application
 */

public class FavoritesManagerFileProvider extends android.support.v4.a.c_2 {
}
