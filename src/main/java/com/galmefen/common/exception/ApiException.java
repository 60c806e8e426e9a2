/*
 * Checked exception extending CommonException; the connection, server, storage and timeout
 * exceptions derive from it.
 */
package com.galmefen.common.exception;

public class ApiException extends CommonException {}
