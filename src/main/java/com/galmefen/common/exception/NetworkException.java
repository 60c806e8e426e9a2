/*
 * Final checked exception under ValidationException, so catching ApiException does not catch it.
 */
package com.galmefen.common.exception;

public final class NetworkException extends ValidationException {}
