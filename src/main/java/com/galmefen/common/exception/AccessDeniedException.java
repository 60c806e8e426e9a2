/*
 * Final checked exception extending CommonException directly, with no added state.
 */
package com.galmefen.common.exception;

public final class AccessDeniedException extends CommonException {}
