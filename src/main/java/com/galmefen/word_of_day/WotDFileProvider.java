package com.galmefen.word_of_day;

import android.support.v4.content.FileProvider;

/**
 * Adds nothing to FileProvider; all its behaviour is inherited.
 */
public class WotDFileProvider extends FileProvider {}
