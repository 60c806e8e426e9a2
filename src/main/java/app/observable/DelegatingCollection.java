/*
 * An ObservableSource that answers readiness, cached-value and metadata queries, and applies
 * position updates, by forwarding to a wrapped delegate. It implements every listener interface so
 * it can register on the delegate and, through ObservableSource's on* methods, rebroadcast the
 * delegate's events to its own listeners.
 */
package app.observable;

public abstract class DelegatingCollection<ITEM, CORE_ITEM, METADATA, CORE_COLLECTION extends SearchCollectionView<CORE_ITEM, METADATA>> extends ObservableSource<ITEM, METADATA> implements
        SearchCollectionView.ChangeListener,
        SearchCollectionView.SyncListener,
        SearchCollectionView.ChildChangedListener,
        SearchCollectionView.InvalidateListener,
        SearchCollectionView.RefreshListener {
	/**
	 * Must be non-null before any forwarding method runs.
	 */
	public CORE_COLLECTION delegate;

	@Override
	final public boolean isReady() {
		return delegate.isReady();
	}

	@Override
	final public int getCachedValue() {
		return delegate.getCachedValue();
	}

	@Override
	final public METADATA getMetadata() {
		return delegate.getMetadata();
	}

	@Override
	public final void setPosition(int position) {
		delegate.setPosition(position);
	}
}
