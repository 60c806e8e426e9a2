package util.ref;

/**
 * A resource released once its owner is gone (see CleanablePhantomReference).
 */
public interface Cleanable {
    void cleanUp();
}
