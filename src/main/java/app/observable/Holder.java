/*
 * Keeps position, metadata, readiness and a cached value in plain fields and fires a notification
 * from each setter: a position change fires refresh, readiness fires attach and metadata fires
 * invalidate.
 */
package app.observable;

abstract public class Holder<ITEM_TYPE, METADATA_TYPE> extends ObservableSource<ITEM_TYPE, METADATA_TYPE> {
    /**
     * Starts at -1, not ready and with Integer.MIN_VALUE as the cached value; cachedValue has no
     * setter here.
     */
    public int position = -1;
    public METADATA_TYPE metadata;
    public boolean ready = false;
    public int cachedValue = Integer.MIN_VALUE;

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    final public boolean isReady() {
        return ready;
    }

    @Override
    final public int getCachedValue() {
        return cachedValue;
    }

    @Override
    final public METADATA_TYPE getMetadata() {
        return metadata;
    }

    @Override
    final public void setPosition(int position) {
        this.position = position;
        // The field is assigned before notifying, so listeners that read it back see the new
        // value.
        notifyRefresh();
    }

    final public void setReady(boolean ready) {
        this.ready = ready;
        notifyAttach();
    }

    final public void setMetadata(METADATA_TYPE metadata) {
        this.metadata = metadata;
        notifyInvalidate();
    }
}
