package app.parcel;

import client.ClientCallback;

/**
 * Holds a {@link ClientCallback} as a {@link BaseClient.Callback}.
 */
public final class DialogCallbackHolder implements BaseClient.Callback {

  public final ClientCallback callback;

  /**
   * Stores the callback as given; null is not rejected.
   */
  public DialogCallbackHolder(ClientCallback callback) {
    this.callback = callback;
  }
}
