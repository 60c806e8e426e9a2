/*
 * Final checked exception under ApiException, so ApiException or CommonException handlers catch
 * it.
 */
package com.galmefen.common.exception;

public final class ServerException extends ApiException {}
