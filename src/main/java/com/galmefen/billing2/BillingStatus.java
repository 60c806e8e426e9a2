/*
 * Wraps an integer billing response code, treats only 0 as success, and turns every other code
 * into one of the common exception types.
 */
package com.galmefen.billing2;

import com.galmefen.common.exception.ConnectionException;
import com.galmefen.common.exception.NotFoundException;
import com.galmefen.common.exception.ServerException;
import com.galmefen.common.exception.StorageException;

public final class BillingStatus {
  private final int code;

  public BillingStatus(int code) {
    this.code = code;
  }

  public boolean isSuccess() {
    return 0 == code;
  }

  /**
   * Codes 8, 4, 7 and 1 each map to their own exception. Any other nonzero value, negative ones
   * included, falls to NotFoundException, so new BillingStatus(3).throwIfError() throws
   * NotFoundException.
   */
  public void throwIfError() throws NotFoundException, ServerException, ConnectionException,
      com.galmefen.common.exception.TimeoutException, StorageException {
    switch (code) {
      case 0:
        break;

      case 8:
        throw new ServerException();

      case 	4:
        throw new ConnectionException();

      case 	7:
        throw new com.galmefen.common.exception.TimeoutException();

      case 1:
        throw new StorageException();

      default:
        throw new NotFoundException();
    }
  }

  public int getCode() {
    return code;
  }
}
