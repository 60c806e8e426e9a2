/*
 * Empty FileProvider subclass whose behavior all comes from the androidx FileProvider it extends.
 */
package com.galmefen.word_of_day;

import androidx.core.content.FileProvider;

public class WotDFileProvider extends FileProvider {}
