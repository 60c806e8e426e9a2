package com.galmefen.dictionary_manager;

import android.graphics.Bitmap;

import com.galmefen.dictionary_manager.exceptions.WrongTypeException;

/**
 * A dictionary's cover: a drawable resource, or else a bitmap.
 */
public interface CoverSource {
    /**
     * The cover's drawable resource; throws when the cover is a bitmap.
     */
    int getResourceId() throws WrongTypeException;

    Bitmap getBitmap();
}
