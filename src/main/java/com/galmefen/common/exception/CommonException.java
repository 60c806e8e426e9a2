/*
 * Root checked exception of this hierarchy; every other exception here extends it, directly or
 * indirectly.
 */
package com.galmefen.common.exception;

public class CommonException extends Exception {}
