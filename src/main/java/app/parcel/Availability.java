package app.parcel;

/** Availability check. */
public interface Availability {
  /**
   * Answers only true or false; no reason for the answer is given.
   */
  boolean isAvailable();
}
