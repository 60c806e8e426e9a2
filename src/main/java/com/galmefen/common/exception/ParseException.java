/*
 * Non-final checked exception extending CommonException directly, so it can be subclassed.
 */
package com.galmefen.common.exception;

public class ParseException extends CommonException {}
