package com.galmefen.utils_slovoed.pdahpc;

/**
 * The acesProperties block of the catalog's extra section. No caller reads its fields.
 */
public final class AcesProperties {
}
