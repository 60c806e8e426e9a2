package app.parcel;

import client.ClientListener;

/**
 * Holds a {@link ClientListener} as a {@link BaseClient.Listener}.
 */
public final class ListenerHolder implements BaseClient.Listener {

  public final ClientListener listener;

  /**
   * Stores the listener as given; null is not rejected.
   */
  public ListenerHolder(ClientListener listener) {
    this.listener = listener;
  }
}
