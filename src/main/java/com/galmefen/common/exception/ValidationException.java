/*
 * Non-final checked exception extending CommonException; NetworkException derives from it.
 */
package com.galmefen.common.exception;

public class ValidationException extends CommonException {}
